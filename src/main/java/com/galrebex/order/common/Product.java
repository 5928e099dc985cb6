package com.galrebex.order.common;

/**
 * A product (GetProduct rows whose ItemType is ProjectInfo.ITEM_TYPE_PRODUCT).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Product {

    public static String TAG_ID = "Id";
    public static String TAG_PRODUCT_CODE = "ProductCode";
    public static String TAG_NAME = "Name";
    public static String TAG_CATEGORY_ID = "CategoryId";
    public static String TAG_IN_BOX = "InBox";
    public static String TAG_ASSET = "Asset";
    public static String TAG_PRICE = "Price";
    public static String TAG_TAX = "Tax";
    public static String TAG_CHARGE = "Charge";
    public static String TAG_ITEM_TYPE = "ItemType";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_MODIFY_DATE = "ModifyDate";
}
