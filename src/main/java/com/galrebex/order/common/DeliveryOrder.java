/*
 * Holds the fields of one delivery order as plain mutable state, reached through paired setters
 * and getters that store and return values with no checks and no derived results. Ids, dates and
 * flags are numeric, while Discount, Code and the names are text, and the flag fields start at
 * ProjectInfo constants. The TAG_ strings give JSON key names for thirteen of the fields; nothing
 * in this class reads or writes JSON itself.
 */
package com.galrebex.order.common;

/**
 * Plain holder for one delivery order; text fields start as empty strings and Discount as "0", so
 * unset values read back as those rather than null. CustomerName, GalrebexId and DatabaseId have no
 * default and stay null until set.
 */
public class DeliveryOrder {

    private long Id;
    private long CustomerId;
    private long UserId;
    private String GalrebexId;
    private String DatabaseId;
    private long MasterId;
    /**
     * Held as text, so any arithmetic on it must parse the string first; it reads "0" until
     * setDiscount is called.
     */
    private String Discount = "0";
    private int SettlementType = 0;
    private String Description = "";
    private String Code = "";
    private long ModifyDate = 0;
    /**
     * No initializer, so like ModifyDate it is 0 until set.
     */
    private long DeliveryDate;
    private String MarketName = "";
    private String CustomerName;
    private String Address = "";
    /**
     * Immediate, Publish and IsFinal start at the ProjectInfo constants DONT_IMMEDIATE,
     * DONT_PUBLISH and NOt_FINAL rather than Java's default 0.
     */
    private int Immediate = ProjectInfo.DONT_IMMEDIATE;
    private int Publish = ProjectInfo.DONT_PUBLISH;
    /**
     * No initializer, so it reads 0 through IsDelete() until setIsDelete is called.
     */
    private int isDelete;
    private int IsFinal = ProjectInfo.NOt_FINAL;

    // Tag for Jsons
    public static String TAG_ID = "Id";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_GALREBEX_ID = "GalrebexId";
    public static String TAG_DATABASE_ID = "DatabaseId";
    public static String TAG_MASTER_ID = "MasterId";
    /**
     * Spelled with a capital C, unlike the field Discount; org.json keys match case-sensitively,
     * so only the exact key "DisCount" reaches this value.
     */
    public static String TAG_DISCOUNT = "DisCount";
    public static String TAG_SETTLEMENT_TYPE = "SettlementType";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_CODE = "Code";
    public static String TAG_IMMEDIATE = "Immediate";
    public static String TAG_ISDELETE = "IsDelete";
    /**
     * No tag is declared for ModifyDate, MarketName, CustomerName, Address, Publish or IsFinal.
     */
    public static String TAG_DELIVERY_DATE = "DeliveryDate";


    public void setId(long Id) {
        this.Id = Id;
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

    public void setMasterId(long masterId) {
        MasterId = masterId;
    }

    public long getMasterId() {
        return MasterId;
    }

    /**
     * Stores the string as given with no numeric check; passing null replaces the "0" default.
     */
    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription() {
        return Description;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCode() {
        return Code;
    }

    public void setSettlementType(int settlementType) {
        SettlementType = settlementType;
    }

    public int getSettlementType() {
        return SettlementType;
    }

    public void setImmediate(int immediate) {
        this.Immediate = immediate;
    }

    public int getImmediate() {
        return Immediate;
    }

    public void setPublish(int publish) {
        this.Publish = publish;
    }

    public int getPublish() {
        return Publish;
    }

    public void setDeliveryDate(long deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public long getDeliveryDate() {
        return DeliveryDate;
    }

    public void setModifyDate(long modifyDate) {
        ModifyDate = modifyDate;
    }

    public long getModifyDate() {
        return ModifyDate;
    }


    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setMarketName(String marketName) {
        MarketName = marketName;
    }

    public String getMarketName() {
        return MarketName;
    }


    public void setAddress(String address) {
        Address = address;
    }

    public String getAddress() {
        return Address;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Getter for isDelete without the get prefix the other getters use, so callers must call it by
     * this exact name.
     */
    public int IsDelete() {
        return isDelete;
    }

    public void setIsFinal(int isFinal) {
        IsFinal = isFinal;
    }

    public int getIsFinal() {
        return IsFinal;
    }
}
