package com.galrebex.order.common;

/**
 * The app's fixed values: the server, publish and order states, the guest customer and the
 * directories on storage.
 */
public class ProjectInfo {

    // Server (SOAP); the app signature is sent with every request
    public static final String SOAP_ADDRESS = "http://127.0.0.1:8080/GalrebexService.asmx";
    public static final String APPSIGN = "GalrebexOrderAndroid";

    // Publish state of a row: sent to the server or not yet
    public static final int PUBLISH = 1;
    public static final int DONT_PUBLISH = 0;

    public static final int DONT_IMMEDIATE = 0;
    public static final int NOt_FINAL = 0;

    // The guest customer of the pickers, and the "all groups" entry of the group spinner
    public static final int CUSTOMERID_GUEST = -1;
    public static final long DONT_CUSTOMER_GROUP = -1;

    // Directories on storage
    public static final String DIRECTORY_MAHAKORDER = "GalrebexOrder";
    public static final String DIRECTORY_BACKUPS = "Backups";

    // Receipt kinds
    public static final int TYPE_CASH = 0;
    public static final int CHEQUE_TYPE = 1;
    public static final int CASHRECEIPT_TYPE = 2;
}
