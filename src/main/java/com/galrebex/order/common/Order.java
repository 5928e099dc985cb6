/*
 * Carries one order or invoice header as plain fields, each with a getter and a setter that assign
 * directly. Besides the local Id it holds a MasterId, a text Code, the customer and user, the
 * type, dates, a header discount, a settlement type and the same pair of text ids that NonRegister
 * carries. Text fields start empty, so none is null, and Publish starts at DONT_PUBLISH, so a new
 * header counts as unsent until something changes it.
 */
package com.galrebex.order.common;

/**
 * One order or invoice (OrderType tells which) made on the device; Publish tells whether the sync has sent it.
 * The TAG_* keys are the JSON keys and the table's column names.
 */
public class Order {

    private long Id;
    private long MasterId;
    /**
     * Kept as text, so a code keeps any leading zeros or letters exactly as given.
     */
    private String Code = "";
    private long CustomerId;
    private long UserId;
    private int OrderType;
    private long OrderDate;
    /**
     * Set separately from OrderDate; nothing here ties the two together or orders them.
     */
    private long DeliveryDate;
    private String Description = "";
    /**
     * A discount on the whole header, separate from the Discount that each OrderDetail line
     * carries.
     */
    private double Discount;
    private int SettlementType;
    /**
     * Like NonRegister's fields of the same names; both start empty rather than null.
     */
    private String GalrebexId = "";
    private String DatabaseId = "";
    private long ModifyDate;
    /**
     * The default makes every new Order start as not sent.
     */
    private int Publish = ProjectInfo.DONT_PUBLISH;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_MASTER_ID = "MasterId";
    public static String TAG_CODE = "Code";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_ORDER_TYPE = "OrderType";
    public static String TAG_ORDER_DATE = "OrderDate";
    public static String TAG_DELIVERY_DATE = "DeliveryDate";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_DISCOUNT = "Discount";
    public static String TAG_SETTLEMENT_TYPE = "SettlementType";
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

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderDate(long orderDate) {
        OrderDate = orderDate;
    }

    public long getOrderDate() {
        return OrderDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public long getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription() {
        return Description;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setSettlementType(int settlementType) {
        SettlementType = settlementType;
    }

    public int getSettlementType() {
        return SettlementType;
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
