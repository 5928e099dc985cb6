package com.galrebex.order.common;

/**
 * A promotion (getPromotions).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Promotion {

    /**
     * Keys only. Each is the server's JSON key and the column name, so renaming one changes both.
     */
    public static String TAG_ID = "Id";
    public static String TAG_PROMOTION_CODE = "PromotionCode";
    public static String TAG_NAME = "Name";
    public static String TAG_DATE_START = "DateStart";
    public static String TAG_DATE_END = "DateEnd";
    public static String TAG_IS_ACTIVE = "IsActive";
    public static String TAG_USER_ID = "UserId";
}
