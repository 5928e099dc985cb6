package com.galrebex.order.common;

/**
 * An income, a service sold like a product (GetProduct rows whose ItemType is ProjectInfo.ITEM_TYPE_INCOME).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Income {

    public static String TAG_INCOME_ID = "IncomeId";
    public static String TAG_INCOME_CODE = "IncomeCode";
    public static String TAG_NAME = "Name";
    public static String TAG_CATEGORY_ID = "CategoryId";
    public static String TAG_DEFAULT_COST = "DefaultCost";
    public static String TAG_TAX = "Tax";
    public static String TAG_CHARGE = "Charge";
    public static String TAG_ITEM_TYPE = "ItemType";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_MODIFY_DATE = "ModifyDate";
}
