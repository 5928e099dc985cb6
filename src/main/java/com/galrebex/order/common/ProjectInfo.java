package com.galrebex.order.common;

/**
 * The app's fixed values: the server, publish and order states, the guest customer and the
 * directories on storage.
 */
public class ProjectInfo {

    // Server (SOAP), set by the system property galrebex.soap.address (the SOAP server stand-in on
    // this machine by default); the app signature is sent with every request
    public static String SOAP_ADDRESS = System.getProperty("galrebex.soap.address",
            "http://127.0.0.1:8080/GalrebexService.asmx");
    /**
     * Final, unlike SOAP_ADDRESS, which reads its system property once when the class loads and
     * stays reassignable afterwards.
     */
    public static final String APPSIGN = "GalrebexOrderAndroid";

    // The visitor and company database this install syncs as while the preferences name none
    // (there is no sign-in screen): the server's user 1
    public static final long DEFAULT_USER_ID = 1;
    /**
     * The ids are strings here while DEFAULT_USER_ID is a long, matching the String GalrebexId and
     * DatabaseId fields of the row classes.
     */
    public static final String DEFAULT_GALREBEX_ID = "1";
    public static final String DEFAULT_DATABASE_ID = "1";

    // Publish state of a row: sent to the server or not yet
    public static final int PUBLISH = 1;
    /**
     * PayableTransfer and Receipt start at DONT_PUBLISH.
     */
    public static final int DONT_PUBLISH = 0;

    // Order.getOrderType(): an order, or an invoice (a sale delivered at once)
    public static final int TYPE_INVOICE = 201;
    public static final int TYPE_ORDER = 203;

    // GetProduct rows: a product, or an income (a service)
    public static final int ITEM_TYPE_PRODUCT = 1;
    public static final int ITEM_TYPE_INCOME = 2;

    // CheckList status of a task done on the device
    public static final int CHECKLIST_DONE = 1;

    public static final int DONT_IMMEDIATE = 0;
    public static final int NOt_FINAL = 0;

    // The guest customer of the pickers, and the "all groups" entry of the group spinner
    public static final int CUSTOMERID_GUEST = -1;
    /**
     * Both are -1, but CUSTOMERID_GUEST is an int and DONT_CUSTOMER_GROUP a long.
     */
    public static final long DONT_CUSTOMER_GROUP = -1;

    // Directories on storage
    public static final String DIRECTORY_MAHAKORDER = "GalrebexOrder";

    // Receipt kinds
    public static final int CHEQUE_TYPE = 1;
    public static final int CASHRECEIPT_TYPE = 2;
}
