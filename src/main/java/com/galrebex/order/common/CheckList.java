package com.galrebex.order.common;

/**
 * A task of the visitor's check list (GetCheckList); Status CHECKLIST_DONE marks it done on the device, and a done task waits with Publish DONT_PUBLISH for EditCheckList.
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class CheckList {

    public static String TAG_ID = "Id";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_TYPE = "Type";
    /**
     * Status CHECKLIST_DONE is set on the device, and a done task keeps Publish at DONT_PUBLISH.
     */
    public static String TAG_STATUS = "Status";
    public static String TAG_USER_ID = "UserId";
    /**
     * Holds DONT_PUBLISH until EditCheckList has sent the task.
     */
    public static String TAG_PUBLISH = "Publish";
}
