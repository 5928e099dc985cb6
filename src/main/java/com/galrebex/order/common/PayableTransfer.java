/*
 * Holds one money transfer as plain fields, each with a getter and setter, and names the keys
 * under which those fields are stored and exchanged. No setter checks or derives anything; each
 * stores its argument as given. Code that builds a transfer from a JSON object or a table row
 * reads each TAG_* key and calls the matching setter. The string fields start empty and Publish
 * starts at ProjectInfo.DONT_PUBLISH, so a new transfer counts as unsent until setPublish changes
 * it.
 */
package com.galrebex.order.common;

/**
 * A transfer of money the visitor made to an account (setTransferAccount).
 * The TAG_* keys are the JSON keys and the table's column names.
 */
public class PayableTransfer {

    /**
     * Id, UserId and ReceiverId are all zero until set, and a zero cannot be told apart from a
     * real id of zero.
     */
    private long Id;
    private long UserId;
    private long ReceiverId;
    /**
     * Amount is a double, so sums of many transfers can pick up binary rounding error;
     * ServiceTools.formatDoublePrice rounds a value to two decimals.
     */
    private double Amount;
    private long TransferDate;
    private String Description = "";
    private String GalrebexId = "";
    private String DatabaseId = "";
    private long ModifyDate;
    private int Publish = ProjectInfo.DONT_PUBLISH;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_RECEIVER_ID = "ReceiverId";
    public static String TAG_AMOUNT = "Amount";
    public static String TAG_TRANSFER_DATE = "TransferDate";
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

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getUserId() {
        return UserId;
    }

    public void setReceiverId(long receiverId) {
        ReceiverId = receiverId;
    }

    public long getReceiverId() {
        return ReceiverId;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setTransferDate(long transferDate) {
        TransferDate = transferDate;
    }

    public long getTransferDate() {
        return TransferDate;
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
