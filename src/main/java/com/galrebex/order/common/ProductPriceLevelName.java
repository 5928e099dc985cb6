package com.galrebex.order.common;

/**
 * The name of a price level (getCostLevelList).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class ProductPriceLevelName {

    /**
     * Each key is both the server's JSON key and the column name.
     */
    public static String TAG_ID = "Id";
    public static String TAG_PRICE_LEVEL_CODE = "PriceLevelCode";
    public static String TAG_PRICE_LEVEL_NAME = "PriceLevelName";
    public static String TAG_USER_ID = "UserId";

    private int PriceLevelCode;
    /**
     * PriceLevelName starts empty, so a new row never returns null from getPriceLevelName.
     */
    private String PriceLevelName = "";

    public int getPriceLevelCode() {
        return PriceLevelCode;
    }

    public void setPriceLevelCode(int priceLevelCode) {
        PriceLevelCode = priceLevelCode;
    }

    public String getPriceLevelName() {
        return PriceLevelName;
    }

    public void setPriceLevelName(String priceLevelName) {
        PriceLevelName = priceLevelName;
    }
}
