/*
 * Holds one line of a customer's account statement as plain fields, each with a getter and setter,
 * and names the keys under which those fields are stored and exchanged. DebitAmount, CreditAmount
 * and Balance are separate values, and nothing here computes Balance from the other two. Unlike
 * Receipt and PayableTransfer, the class has no Publish field, so it has no sent or unsent state.
 */
package com.galrebex.order.common;

/**
 * One line of a customer's account statement, as the server sends it; CustomerId is the
 * customer's server id (Customer.getCustomerId()).
 */
public class TransactionsLog {

    private long Id;
    private long CustomerId;
    private long Date;
    private String Description = "";
    /**
     * These three doubles are independent. For example, a line with debit 500 and credit 0 keeps
     * whatever Balance was set; it is not a running total.
     */
    private double DebitAmount;
    private double CreditAmount;
    /**
     * Balance stays 0.0 until setBalance is called, so a line read without that key shows a zero
     * balance.
     */
    private double Balance;
    private long UserId;
    private long ModifyDate;

    // Tag for Jsons (and the table's column names)
    public static String TAG_ID = "Id";
    public static String TAG_CUSTOMER_ID = "CustomerId";
    public static String TAG_DATE = "Date";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_DEBIT_AMOUNT = "DebitAmount";
    public static String TAG_CREDIT_AMOUNT = "CreditAmount";
    public static String TAG_BALANCE = "Balance";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_MODIFY_DATE = "ModifyDate";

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

    /**
     * The date is stored as the long given; the class does no conversion or check.
     */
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

    public void setDebitAmount(double debitAmount) {
        DebitAmount = debitAmount;
    }

    public double getDebitAmount() {
        return DebitAmount;
    }

    public void setCreditAmount(double creditAmount) {
        CreditAmount = creditAmount;
    }

    public double getCreditAmount() {
        return CreditAmount;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public double getBalance() {
        return Balance;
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
