/*
 * Carries one visit with no order as plain fields with getters and setters that assign directly.
 * NonRegisterActivity.Save fills it and hands it to the database. Besides the visit itself it
 * holds the user, two text ids read from preferences, and a modify time. Publish starts at
 * DONT_PUBLISH, so a new record waits for the sync.
 */
package com.galrebex.order.common;

/**
 * A visit with no order: the customer, the reason code and a note.
 * The TAG_* keys are the JSON keys and the table's column names.
 */
public class NonRegister {

    /**
     * Save never sets this, so a newly built record carries 0 here.
     */
    private long Id;
    /**
     * The server's customer id when the picked row is found; otherwise the id the picker returned.
     */
    private long CustomerId;
    private long UserId;
    /**
     * The code of the chosen Reason, not the spinner position, so reordering the spinner does not
     * change what is stored.
     */
    private int ReasonCode;
    /**
     * Milliseconds since the epoch; Save puts the same instant here and in ModifyDate.
     */
    private long NonRegisterDate;
    private String Description = "";
    /**
     * Save fills this and DatabaseId from preferences; both start empty rather than null.
     */
    private String GalrebexId = "";
    private String DatabaseId = "";
    private long ModifyDate;
    /**
     * The default makes every new record start as unsent.
     */
    private int Publish = ProjectInfo.DONT_PUBLISH;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_REASON_CODE = "ReasonCode";
    public static String TAG_NON_REGISTER_DATE = "NonRegisterDate";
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

    public void setReasonCode(int reasonCode) {
        ReasonCode = reasonCode;
    }

    public int getReasonCode() {
        return ReasonCode;
    }

    public void setNonRegisterDate(long nonRegisterDate) {
        NonRegisterDate = nonRegisterDate;
    }

    public long getNonRegisterDate() {
        return NonRegisterDate;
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

    public void setPublish(int publish) {
        Publish = publish;
    }

    public int getPublish() {
        return Publish;
    }
}
