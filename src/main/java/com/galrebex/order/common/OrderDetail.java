/*
 * Holds one line of the invoice being entered as plain fields with getters and setters. Every
 * setter stores its argument as given, except setPrice, which takes text and stores the double
 * that ServiceTools.RegulartoDouble returns. Price is therefore a number, while FinalPrice stays
 * text and starts as "0". Nothing in the class keeps FinalPrice in step with the counts, Price or
 * Discount, so the caller must set it.
 */
package com.galrebex.order.common;

/**
 * One line of the invoice being entered: an income (ItemType ITEM_TYPE_INCOME, IncomeId) or a
 * product (ITEM_TYPE_PRODUCT, ProductId), its count, unit price, row discount (an amount) and
 * final price.
 */
public class OrderDetail {

    /**
     * A boxed Integer, so it stays null until set, unlike ProductId, which starts at 0; unboxing a
     * null value here throws NullPointerException.
     */
    private Integer IncomeId;
    private long ProductId;
    private int ItemType, GiftType, CostLevel;
    /**
     * The counts are doubles, so fractional quantities are kept; TaxPercent and ChargePercent are
     * percents, unlike Discount.
     */
    private double Count1, Count2, SumCountBaJoz, Price, Discount, TaxPercent, ChargePercent;
    private long DiscountType;
    /**
     * FinalPrice is text starting at "0", while Price is a double, so the two are set by different
     * paths.
     */
    private String ProductName = "", Description = "", FinalPrice = "0";
    private boolean Ehtesab_tax_charge;

    public Integer getIncomeId() {
        return IncomeId;
    }

    public void setIncomeId(Integer incomeId) {
        IncomeId = incomeId;
    }

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        ProductId = productId;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    /** The price level code of a product line, 0 for none. */
    public int getCostLevel() {
        return CostLevel;
    }

    public void setCostLevel(int costLevel) {
        CostLevel = costLevel;
    }

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public double getCount1() {
        return Count1;
    }

    public void setCount1(double count1) {
        Count1 = count1;
    }

    public double getCount2() {
        return Count2;
    }

    public void setCount2(double count2) {
        Count2 = count2;
    }

    public double getSumCountBaJoz() {
        return SumCountBaJoz;
    }

    public void setSumCountBaJoz(double sumCountBaJoz) {
        SumCountBaJoz = sumCountBaJoz;
    }

    public double getPrice() {
        return Price;
    }

    /**
     * The price arrives as a string and is stored as the double that ServiceTools.RegulartoDouble
     * returns, so getPrice hands back a number, not the text that was passed in.
     */
    public void setPrice(String price) {
        Price = ServiceTools.RegulartoDouble(price);
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public void setDiscountType(long discountType) {
        DiscountType = discountType;
    }

    public double getTaxPercent() {
        return TaxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        TaxPercent = taxPercent;
    }

    public double getChargePercent() {
        return ChargePercent;
    }

    public void setChargePercent(double chargePercent) {
        ChargePercent = chargePercent;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFinalPrice() {
        return FinalPrice;
    }

    /**
     * Stored exactly as given; no parsing or recalculation happens here.
     */
    public void setFinalPrice(String finalPrice) {
        FinalPrice = finalPrice;
    }

    public boolean isEhtesab_tax_charge() {
        return Ehtesab_tax_charge;
    }

    public void setEhtesab_tax_charge(boolean ehtesab_tax_charge) {
        Ehtesab_tax_charge = ehtesab_tax_charge;
    }
}
