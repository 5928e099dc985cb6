/*
 * Carries one customer's contact details together with balance, credit, invoice and cheque figures
 * as mutable state behind paired getters and setters. Each setter stores its argument as given,
 * with no checks and no link between related values, so remainAmount, remainStatus and
 * creditAmount can disagree unless callers keep them in step. Amounts are doubles except the
 * cheque figures, which are ints. The TAG_ strings at the end give JSON key names for most of the
 * fields; nothing in this class builds or parses JSON.
 */
package com.galrebex.order.common;

/**
 * Customer summary with balance, credit, invoice and cheque figures. Strings default to "" and
 * numbers to 0, so an unfilled record shows blanks and zeros; UserId, Id, GalrebexId and DatabaseId
 * have no default and stay null.
 */
public class MoreCustomerInfo {

    /**
     * UserId is a String and Id a boxed Long, so both can be null; two Long ids should be compared
     * with equals, since == compares object references.
     */
    private String UserId;
    private Long Id;
    private String fullName = "";
    private String companyName = "";
    private String address = "";
    private String telephone = "";
    private String mobile = "";
    /**
     * A text identifier separate from the numeric Id; it starts as "" while Id starts null.
     */
    private String CustomerID = "";
    /**
     * Doubles hold values like 0.1 only approximately, so sums of these amounts can carry small
     * rounding errors; round or format before showing exact money values.
     */
    private double remainAmount = 0;
    /**
     * An int code with no range check; 0 until set.
     */
    private int remainStatus = 0;
    private double creditAmount = 0;
    private double lastInvoiceAmount = 0;
    /**
     * Plain text that is never parsed here, so any date format passes through unchanged; it reads
     * "" until set.
     */
    private String lastInvoiceDate = "";
    /**
     * Average values are stored as supplied, not computed from any invoices held in this class.
     */
    private double invoiceAVGAmount = 0;
    private double invoiceAVGDiscount = 0;
    private String storeAddress = "";
    /**
     * The eight cheque fields are ints, unlike the double amounts above: a fractional amount must
     * be rounded or cut before it is set, and totals above Integer.MAX_VALUE (2147483647) cannot
     * be held.
     */
    private int availableChequeAmount = 0;
    private int availableChequeCount = 0;
    private int inReceiptChequeAmount = 0;
    private int inReceiptChequeCount = 0;
    private int spentChequeAmount = 0;
    private int spentChequeCount = 0;
    private int returnChequeAmount = 0;
    private int returnChequeCount = 0;
    /**
     * Boxed with a 0L default; after setModifyDate(null) the getter returns null, and unboxing
     * that into a long throws NullPointerException.
     */
    private Long ModifyDate = 0L;
    private String GalrebexId;
    private String DatabaseId;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    /**
     * Setting a new remaining amount does not update remainStatus; the two are stored
     * independently.
     */
    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public int getRemainStatus() {
        return remainStatus;
    }

    public void setRemainStatus(int remainStatus) {
        this.remainStatus = remainStatus;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public double getLastInvoiceAmount() {
        return lastInvoiceAmount;
    }

    public void setLastInvoiceAmount(double lastInvoiceAmount) {
        this.lastInvoiceAmount = lastInvoiceAmount;
    }

    public String getLastInvoiceDate() {
        return lastInvoiceDate;
    }

    public void setLastInvoiceDate(String lastInvoiceDate) {
        this.lastInvoiceDate = lastInvoiceDate;
    }

    public double getInvoiceAVGAmount() {
        return invoiceAVGAmount;
    }

    public void setInvoiceAVGAmount(double invoiceAVGAmount) {
        this.invoiceAVGAmount = invoiceAVGAmount;
    }

    public double getInvoiceAVGDiscount() {
        return invoiceAVGDiscount;
    }

    public void setInvoiceAVGDiscount(double invoiceAVGDiscount) {
        this.invoiceAVGDiscount = invoiceAVGDiscount;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public int getAvailableChequeAmount() {
        return availableChequeAmount;
    }

    public void setAvailableChequeAmount(int availableChequeAmount) {
        this.availableChequeAmount = availableChequeAmount;
    }

    public int getAvailableChequeCount() {
        return availableChequeCount;
    }

    public void setAvailableChequeCount(int availableChequeCount) {
        this.availableChequeCount = availableChequeCount;
    }

    public int getInReceiptChequeAmount() {
        return inReceiptChequeAmount;
    }

    public void setInReceiptChequeAmount(int inReceiptChequeAmount) {
        this.inReceiptChequeAmount = inReceiptChequeAmount;
    }

    public int getInReceiptChequeCount() {
        return inReceiptChequeCount;
    }

    public void setInReceiptChequeCount(int inReceiptChequeCount) {
        this.inReceiptChequeCount = inReceiptChequeCount;
    }

    public int getSpentChequeAmount() {
        return spentChequeAmount;
    }

    public void setSpentChequeAmount(int spentChequeAmount) {
        this.spentChequeAmount = spentChequeAmount;
    }

    public int getSpentChequeCount() {
        return spentChequeCount;
    }

    public void setSpentChequeCount(int spentChequeCount) {
        this.spentChequeCount = spentChequeCount;
    }

    public int getReturnChequeAmount() {
        return returnChequeAmount;
    }

    public void setReturnChequeAmount(int returnChequeAmount) {
        this.returnChequeAmount = returnChequeAmount;
    }

    public int getReturnChequeCount() {
        return returnChequeCount;
    }

    public void setReturnChequeCount(int returnChequeCount) {
        this.returnChequeCount = returnChequeCount;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    /**
     * Stores as given; null replaces the "" default, so later reads can return null.
     */
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getGalrebexId() {
        return GalrebexId;
    }

    public void setGalrebexId(String galrebexId) {
        this.GalrebexId = galrebexId;
    }

    public String getDatabaseId() {
        return DatabaseId;
    }

    public void setDatabaseId(String databaseId) {
        this.DatabaseId = databaseId;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(Long modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    //TAGs
    public static String TAG_CompanyName = "CompanyName";
    /**
     * Keys are capitalized (FullName for the field fullName), so they cannot be taken from the
     * field names as written. No key is declared for UserId, Id, ModifyDate, GalrebexId or
     * DatabaseId.
     */
    public static String TAG_FullName = "FullName";
    public static String TAG_Address = "Address";
    public static String TAG_Telephone = "Telephone";
    public static String TAG_Mobile = "Mobile";
    public static String TAG_CustomerID = "CustomerID";
    public static String TAG_RemainAmount = "RemainAmount";
    public static String TAG_RemainStatus = "RemainStatus";
    public static String TAG_CreditAmount = "CreditAmount";
    public static String TAG_LastInvoiceAmount = "LastInvoiceAmount";
    public static String TAG_LastInvoiceDate = "LastInvoiceDate";
    public static String TAG_InvoiceAVGAmount = "InvoiceAVGAmount";
    public static String TAG_InvoiceAVGDiscount = "InvoiceAVGDiscount";
    public static String TAG_StoreAddress = "StoreAddress";
    public static String TAG_AvailableChequeAmount = "AvailableChequeAmount";
    public static String TAG_AvailableChequeCount = "AvailableChequeCount";
    public static String TAG_InReceiptChequeAmount = "InReceiptChequeAmount";
    public static String TAG_InReceiptChequeCount = "InReceiptChequeCount";
    public static String TAG_SpentChequeAmount = "SpentChequeAmount";
    public static String TAG_SpentChequeCount = "SpentChequeCount";
    public static String TAG_ReturnChequeAmount = "ReturnChequeAmount";
    public static String TAG_ReturnChequeCount = "ReturnChequeCount";
    /**
     * Names a key that no field of this class holds.
     */
    public static String TAG_Comment = "Comment";
}
