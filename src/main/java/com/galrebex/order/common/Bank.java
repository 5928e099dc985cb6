package com.galrebex.order.common;

/**
 * A bank (GetBank).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Bank {

    /**
     * Renaming a value changes the JSON key and the column together.
     */
    public static String TAG_ID = "Id";
    public static String TAG_NAME = "Name";
}
