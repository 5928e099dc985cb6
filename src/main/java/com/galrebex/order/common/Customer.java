/*
 * Carries one customer row as plain fields with getters and setters that assign directly. Two ids
 * are kept: Id, the local key that the screens pass around as CUSTOMERID_KEY, and CustomerId, the
 * server's. Text fields start empty, and Remained starts as "0", so a fresh object has no null
 * strings and reads as a zero balance. Publish starts at DONT_PUBLISH.
 */
package com.galrebex.order.common;

/**
 * One customer: the server's id (CustomerId, 0 for one added on this device), group, names,
 * contact, balance (Remained, a whole number: below 0 debtor, above 0 creditor) and barcode.
 */
public class Customer {

    private long Id;
    /**
     * Keep this apart from Id: NonRegisterActivity looks a customer up by the picker's id and then
     * stores this field in the record it saves.
     */
    private long CustomerId;
    private long GroupId;
    private String Name = "";
    private String MarketName = "";
    private String Address = "";
    private String Tell = "";
    private String Mobile = "";
    /**
     * Stored as text, so callers must parse it before comparing with 0; for example, "-1500" is a
     * debtor of 1500 and "2000" a creditor of 2000.
     */
    private String Remained = "0";
    private String Barcode = "";
    private String Organization = "";
    /**
     * Starts empty; CustomerGroup carries a field with the same name and tag.
     */
    private String Sell_DefaultCostLevel = "";
    private long UserId;
    private long ModifyDate;
    /**
     * The default makes every new Customer object start as not published.
     */
    private int Publish = ProjectInfo.DONT_PUBLISH;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_GROUP_ID = "GroupId";
    public static String TAG_NAME = "Name";
    public static String TAG_MARKET_NAME = "MarketName";
    public static String TAG_ADDRESS = "Address";
    public static String TAG_TELL = "Tell";
    public static String TAG_MOBILE = "Mobile";
    public static String TAG_REMAINED = "Remained";
    public static String TAG_BARCODE = "Barcode";
    public static String TAG_ORGANIZATION = "Organization";
    public static String TAG_SELL_DEFAULT_COST_LEVEL = "Sell_DefaultCostLevel";
    public static String TAG_USER_ID = "UserId";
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

    public void setGroupId(long groupId) {
        GroupId = groupId;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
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

    public void setTell(String tell) {
        Tell = tell;
    }

    public String getTell() {
        return Tell;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setRemained(String remained) {
        // The text is stored as given; nothing here checks that it is a whole number.
        Remained = remained;
    }

    public String getRemained() {
        return Remained;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setSell_DefaultCostLevel(String sell_DefaultCostLevel) {
        Sell_DefaultCostLevel = sell_DefaultCostLevel;
    }

    public String getSell_DefaultCostLevel() {
        return Sell_DefaultCostLevel;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getUserId() {
        return UserId;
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
