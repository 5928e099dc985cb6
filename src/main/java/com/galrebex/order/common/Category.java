package com.galrebex.order.common;

/**
 * A product category (GetCategoris).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Category {

    /**
     * The class holds only shared key names and no per-row fields.
     */
    public static String TAG_ID = "Id";
    public static String TAG_NAME = "Name";
    public static String TAG_PARENT_ID = "ParentId";
}
