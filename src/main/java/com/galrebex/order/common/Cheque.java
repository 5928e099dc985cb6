/*
 * Holds one cheque or card payment line as plain fields, each with a getter and a setter that
 * assign directly. The text fields start empty, so a new object has no null strings. Publish
 * starts at DONT_PUBLISH, so a new line counts as not yet sent until something sets it.
 */
package com.galrebex.order.common;

/**
 * A cheque or card receipt of a receipt (ReceiptId is the receipt's local Id).
 * The TAG_* keys are the JSON keys and the table's column names.
 */
public class Cheque {

    private long Id;
    private long ReceiptId;
    /**
     * Tells a cheque from a card receipt; the numeric codes are set by the callers, not here.
     */
    private int Type;
    private String Number = "";
    /**
     * Kept as a double, so amounts with a fractional part are stored as given.
     */
    private double Amount;
    private String BankName = "";
    private long Date;
    private String Description = "";
    private long ModifyDate;
    /**
     * The default makes every new Cheque start as unsent.
     */
    private int Publish = ProjectInfo.DONT_PUBLISH;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    /**
     * Each tag serves as both the JSON key and the column name, so renaming one changes both the
     * stored column and the sync format.
     */
    public static String TAG_RECEIPT_ID = "ReceiptId";
    public static String TAG_TYPE = "Type";
    public static String TAG_NUMBER = "Number";
    public static String TAG_AMOUNT = "Amount";
    public static String TAG_BANK_NAME = "BankName";
    public static String TAG_DATE = "Date";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_MODIFY_DATE = "ModifyDate";
    public static String TAG_PUBLISH = "Publish";

    public void setId(long id) {
        Id = id;
    }

    public long getId() {
        return Id;
    }

    public void setReceiptId(long receiptId) {
        ReceiptId = receiptId;
    }

    public long getReceiptId() {
        return ReceiptId;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getNumber() {
        return Number;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setDate(long date) {
        Date = date;
    }

    public long getDate() {
        return Date;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription() {
        return Description;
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
