package com.galrebex.order.common;

/**
 * An income, a service sold like a product (GetProduct rows whose ItemType is ProjectInfo.ITEM_TYPE_INCOME).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Income {

    public static String TAG_INCOME_ID = "IncomeId";
    public static String TAG_INCOME_CODE = "IncomeCode";
    public static String TAG_NAME = "Name";
    /**
     * CategoryId, Tax, Charge, ItemType and UserId have keys but no fields, so an Income object
     * does not keep them.
     */
    public static String TAG_CATEGORY_ID = "CategoryId";
    public static String TAG_DEFAULT_COST = "DefaultCost";
    public static String TAG_TAX = "Tax";
    public static String TAG_CHARGE = "Charge";
    public static String TAG_ITEM_TYPE = "ItemType";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_SUM_COUNT1 = "SumCount1";
    public static String TAG_SUM_COUNT2 = "SumCount2";

    /**
     * An Integer, so it is null until set, whereas IncomeCode and the counts default to 0.
     */
    private Integer IncomeId;
    private long IncomeCode;
    private String Name = "";
    private double DefaultCost, SumCount1, SumCount2;

    /**
     * May return null, and unboxing it into an int then throws NullPointerException.
     */
    public Integer getIncomeId() {
        return IncomeId;
    }

    public void setIncomeId(Integer incomeId) {
        IncomeId = incomeId;
    }

    public long getIncomeCode() {
        return IncomeCode;
    }

    public void setIncomeCode(long incomeCode) {
        IncomeCode = incomeCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getDefaultCost() {
        return DefaultCost;
    }

    public void setDefaultCost(double defaultCost) {
        DefaultCost = defaultCost;
    }

    /** The stock of the income in its first unit. */
    public double getSumCount1() {
        return SumCount1;
    }

    public void setSumCount1(double sumCount1) {
        SumCount1 = sumCount1;
    }

    public double getSumCount2() {
        return SumCount2;
    }

    public void setSumCount2(double sumCount2) {
        SumCount2 = sumCount2;
    }
}
