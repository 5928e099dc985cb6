/*
 * Holds one return-of-sale record as a mutable bean of ids, a date, a reason code, text fields and
 * publish and modify values, with no validation or conversion of its own. Two getters differ in
 * name from their setters: the date is written with setRosDate and read with getReturnDate, and
 * the description is written with setDescription and read with getComment.
 */
package com.galrebex.order.common;

public class ReturnOfSale {
    /**
     * String keys whose names line up with the getters, such as TAG_RETURN_DATE with getReturnDate
     * and TAG_COMMENT with getComment.
     */
    public static String TAG_ID = "Id",
            TAG_CUSTOMER_ID = "CustomerId",
            TAG_USER_ID = "UserId",
            TAG_RETURN_DATE = "ReturnDate",
            TAG_MASTER_ID = "MasterId",
            TAG_COMMENT = "Comment",
            TAG_CODE = "Code",
            TAG_REASON_CODE = "ReasonCode",
            TAG_DATABASE_ID = "DatabaseId",
            TAG_GALREBEX_ID="GalrebexId";

    /**
     * Parameters reuse these capitalised field names, so each setter needs this. to reach the
     * field.
     */
    private long Id;
    private long CustomerId;
    private long UserId;
    private long RosDate;
    private long MasterId;
    private int ReasonCode;
    private String Code;
    private String Description;
    private String GalrebexId;
    private String DatabaseId;
    private long ModifyDate;
    /**
     * The no-argument constructor sets this to ProjectInfo.DONT_PUBLISH, while the other
     * constructor leaves it at 0.
     */
    private int Publish;
    private String MarketName;
    private String CustomerName;
    private String Address;
    /**
     * With this constructor MarketName and Address remain null rather than empty, and Publish and
     * ModifyDate keep their default of 0.
     */
    public ReturnOfSale(long Id, long CustomerId, long UserId, long RosDate, long MasterId
            , String Code, String Description, int ReasonCode, int Publish, int ModifyDate) {
        this.Id = Id;
        this.CustomerId = CustomerId;
        this.UserId = UserId;
        this.RosDate = RosDate;
        setDescription(Description);

    }

    /**
     * A new record starts with empty description, market name and address, ModifyDate 0 and
     * Publish set to ProjectInfo.DONT_PUBLISH. CustomerName, Code, GalrebexId and DatabaseId stay
     * null until set.
     */
    public ReturnOfSale() {
        setDescription("");
        ModifyDate = 0L;
        Publish = ProjectInfo.DONT_PUBLISH;
        MarketName="";
        Address="";
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public long getId() {
        return this.Id;
    }

    public void setCustomerId(long CustomerId) {
        this.CustomerId = CustomerId;
    }

    public long getCustomerId() {
        return this.CustomerId;
    }

    public void setUserId(long UserId) {
        this.UserId = UserId;
    }

    public long getUserId() {
        return this.UserId;
    }

    public void setRosDate(long RosDate) {
        this.RosDate = RosDate;
    }

    /**
     * Returns the value given to setRosDate or to the constructor's RosDate argument, unchanged.
     */
    public long getReturnDate() {
        return this.RosDate;
    }

    public void setModifyDate(long ModifyDate) {
        this.ModifyDate = ModifyDate;
    }

    public long getModifyDate() {
        return ModifyDate;
    }

    public void setPublish(int Publish) {
        this.Publish = Publish;
    }

    public int getPublish() {
        return this.Publish;
    }

    public void setMarketName(String MarketName) {
        this.MarketName = MarketName;
    }

    public String getMarketName() {
        return this.MarketName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getCustomerName() {
        return this.CustomerName;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getAddress() {
        return this.Address;
    }

    public void setGalrebexId(String GalrebexId) {this.GalrebexId = GalrebexId; }

    public String getGalrebexId() { return this.GalrebexId; }

    public void setDatabaseId(String DatabaseId) { this.DatabaseId = DatabaseId; }

    public String getDatabaseId() {return this.DatabaseId;}

    public void setMasterId(long MasterId) { this.MasterId = MasterId; }

    public long getMasterId() { return this.MasterId; }

    /**
     * Returns the text set through setDescription, so the comment and the description are one
     * value.
     */
    public String getComment() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    /**
     * Stays 0 under either constructor until setReasonCode is called.
     */
    public int getReasonCode() { return ReasonCode; }

    public void setReasonCode(int ReasonCode) { this.ReasonCode = ReasonCode; }
}
