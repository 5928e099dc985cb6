/*
 * Holds a visitor's price settings: a default cost level, three access flags and two
 * selected-level strings. Each has a getter and setter. Id and Name have TAG_* keys but no field
 * here. The selected-level strings start empty and are stored as given; this class never splits or
 * parses them.
 */
package com.galrebex.order.common;

/**
 * A visitor (salesperson) of the company (getVisitorList).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Visitor {

    public static String TAG_ID = "Id";
    public static String TAG_NAME = "Name";
    public static String TAG_SELL_DEFAULT_COST_LEVEL = "Sell_DefaultCostLevel";
    public static String TAG_PRICE_ACCESS = "PriceAccess";
    public static String TAG_COST_LEVEL_ACCESS = "CostLevelAccess";
    public static String TAG_SELECTED_COST_LEVELS = "SelectedCostLevels";
    public static String TAG_HAS_PRICE_ACCESS = "HasPriceAccess";
    public static String TAG_SELECTED_PRICE_LEVELS = "SelectedPriceLevels";
    public static String TAG_USER_ID = "UserId";

    /**
     * Sell_DefaultCostLevel is 0 until set, and any int is accepted.
     */
    private int Sell_DefaultCostLevel;
    /**
     * The three flags are false until set. Nothing links PriceAccess to HasPriceAccess or
     * CostLevelAccess, so each must be read on its own.
     */
    private boolean PriceAccess, CostLevelAccess, HasPriceAccess;
    private String SelectedCostLevels = "", SelectedPriceLevels = "";

    public int getSell_DefaultCostLevel() {
        return Sell_DefaultCostLevel;
    }

    public void setSell_DefaultCostLevel(int sell_DefaultCostLevel) {
        Sell_DefaultCostLevel = sell_DefaultCostLevel;
    }

    public boolean isPriceAccess() {
        return PriceAccess;
    }

    public void setPriceAccess(boolean priceAccess) {
        PriceAccess = priceAccess;
    }

    public boolean isCostLevelAccess() {
        return CostLevelAccess;
    }

    public void setCostLevelAccess(boolean costLevelAccess) {
        CostLevelAccess = costLevelAccess;
    }

    public String getSelectedCostLevels() {
        return SelectedCostLevels;
    }

    /**
     * The string is stored whole; any list format inside it is left to the code that reads it
     * back.
     */
    public void setSelectedCostLevels(String selectedCostLevels) {
        SelectedCostLevels = selectedCostLevels;
    }

    public boolean isHasPriceAccess() {
        return HasPriceAccess;
    }

    public void setHasPriceAccess(boolean hasPriceAccess) {
        HasPriceAccess = hasPriceAccess;
    }

    public String getSelectedPriceLevels() {
        return SelectedPriceLevels;
    }

    public void setSelectedPriceLevels(String selectedPriceLevels) {
        SelectedPriceLevels = selectedPriceLevels;
    }
}
