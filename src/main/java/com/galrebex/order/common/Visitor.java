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
    public static String TAG_MODIFY_DATE = "ModifyDate";
}
