/*
 * Holds one receipt as plain fields, each with a getter and setter, and names the keys under which
 * those fields are stored and exchanged. Setters store their argument unchanged, with no check of
 * range or null, so any validation falls to the code that fills the object. Id and MasterId are
 * separate fields; neither is derived from the other, so each must be set on its own. The strings
 * start empty and Publish starts at ProjectInfo.DONT_PUBLISH, so a new receipt counts as unsent
 * until setPublish marks it.
 */
package com.galrebex.order.common;

/**
 * A receipt (cash and cheques) taken from a customer on the device; Publish tells whether the sync has sent it.
 * The TAG_* keys are the JSON keys and the table's column names.
 */
public class Receipt {

    private long Id;
    /**
     * MasterId is zero until set, so an unset MasterId looks the same as a real id of zero.
     */
    private long MasterId;
    private String Code = "";
    /**
     * CustomerId is zero until set; nothing here checks that it names an existing customer.
     */
    private long CustomerId;
    private long UserId;
    private long ReceiptDate;
    /**
     * Only a cash amount is held; the class has no field for cheque amounts, and no total is
     * computed from other values.
     */
    private double CashAmount;
    /**
     * TrackingCode and Code start empty rather than null, so they can be written to a row or a
     * JSON object without a null check unless a setter passed null.
     */
    private String TrackingCode = "";
    private String Description = "";
    private String GalrebexId = "";
    private String DatabaseId = "";
    private long ModifyDate;
    private int Publish = ProjectInfo.DONT_PUBLISH;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_MASTER_ID = "MasterId";
    public static String TAG_CODE = "Code";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_RECEIPT_DATE = "ReceiptDate";
    public static String TAG_CASH_AMOUNT = "CashAmount";
    public static String TAG_TRACKING_CODE = "TrackingCode";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_GALREBEX_ID = "GalrebexId";
    public static String TAG_DATABASE_ID = "DatabaseId";
    public static String TAG_MODIFY_DATE = "ModifyDate";
    public static String TAG_PUBLISH = "Publish";

    public void setId(long id) {
        Id = id;
    }

    public long getId() {
        return Id;
    }

    /**
     * setMasterId and setId write different fields, so setting one leaves the other unchanged.
     */
    public void setMasterId(long masterId) {
        MasterId = masterId;
    }

    public long getMasterId() {
        return MasterId;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCode() {
        return Code;
    }

    public void setCustomerId(long customerId) {
        CustomerId = customerId;
    }

    public long getCustomerId() {
        return CustomerId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getUserId() {
        return UserId;
    }

    public void setReceiptDate(long receiptDate) {
        ReceiptDate = receiptDate;
    }

    public long getReceiptDate() {
        return ReceiptDate;
    }

    public void setCashAmount(double cashAmount) {
        CashAmount = cashAmount;
    }

    public double getCashAmount() {
        return CashAmount;
    }

    public void setTrackingCode(String trackingCode) {
        TrackingCode = trackingCode;
    }

    public String getTrackingCode() {
        return TrackingCode;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription() {
        return Description;
    }

    public void setGalrebexId(String galrebexId) {
        GalrebexId = galrebexId;
    }

    public String getGalrebexId() {
        return GalrebexId;
    }

    public void setDatabaseId(String databaseId) {
        DatabaseId = databaseId;
    }

    public String getDatabaseId() {
        return DatabaseId;
    }

    public void setModifyDate(long modifyDate) {
        ModifyDate = modifyDate;
    }

    public long getModifyDate() {
        return ModifyDate;
    }

    /**
     * Any int is stored, including values other than ProjectInfo.PUBLISH (1) and DONT_PUBLISH (0).
     */
    public void setPublish(int publish) {
        Publish = publish;
    }

    public int getPublish() {
        return Publish;
    }
}
