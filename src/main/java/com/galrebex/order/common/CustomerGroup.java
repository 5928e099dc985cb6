/*
 * Carries one customer group as plain fields with getters and setters. Unlike Customer, it has a
 * single id, the server's, and no Publish field.
 */
package com.galrebex.order.common;

/**
 * One customer group; its Id is the server's.
 */
public class CustomerGroup {

    private long Id;
    private String Name = "";
    /**
     * Same name and tag as the field on Customer; it starts empty, so it is never null unless a
     * caller sets null.
     */
    private String Sell_DefaultCostLevel = "";
    private long UserId;
    private long ModifyDate;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_NAME = "Name";
    public static String TAG_SELL_DEFAULT_COST_LEVEL = "Sell_DefaultCostLevel";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_MODIFY_DATE = "ModifyDate";

    public void setId(long id) {
        Id = id;
    }

    public long getId() {
        return Id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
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
}
