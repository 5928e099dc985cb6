package com.galrebex.order.common;

/**
 * A product picture (GetPictures); Path is the picture's file on the device once ReadOfflinePicturesProducts finds it.
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class PicturesProduct {

    /**
     * This class holds only keys. Each one is both the server's JSON key and the column name, so
     * renaming one changes both.
     */
    public static String TAG_ID = "Id";
    public static String TAG_PRODUCT_ID = "ProductId";
    public static String TAG_FILE_NAME = "FileName";
    public static String TAG_URL = "Url";
    public static String TAG_PATH = "Path";
    public static String TAG_DATABASE_ID = "DatabaseId";
    public static String TAG_GALREBEX_ID = "GalrebexId";
    public static String TAG_USER_ID = "UserId";
}
