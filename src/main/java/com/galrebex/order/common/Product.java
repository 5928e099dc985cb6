package com.galrebex.order.common;

/**
 * A product (GetProduct rows whose ItemType is ProjectInfo.ITEM_TYPE_PRODUCT).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Product implements java.io.Serializable {

    /**
     * Serializable, so a Product can travel in an Intent or Bundle. The static TAG_* fields are
     * never serialized.
     */
    public static String TAG_ID = "Id";
    public static String TAG_PRODUCT_CODE = "ProductCode";
    public static String TAG_NAME = "Name";
    public static String TAG_CATEGORY_ID = "CategoryId";
    public static String TAG_IN_BOX = "InBox";
    public static String TAG_ASSET = "Asset";
    public static String TAG_PRICE = "Price";
    public static String TAG_TAX = "Tax";
    public static String TAG_CHARGE = "Charge";
    public static String TAG_ITEM_TYPE = "ItemType";
    public static String TAG_USER_ID = "UserId";
    public static String TAG_DEFAULT_PRICE_LEVEL = "DefaultPriceLevel";

    private long Id, ProductCode;
    /**
     * Name starts empty, so a new product never returns null from getName.
     */
    private String Name = "";
    /**
     * Tax and Charge are whole percents held as ints, so a fractional rate cannot be stored.
     */
    private int InBox, Tax, Charge;
    private double Asset, Price;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    /** The server's id of the product, the key of the Products table. */
    public long getMasterId() {
        // Same field as getId(); a product holds no separate master id.
        return Id;
    }

    public long getProductCode() {
        return ProductCode;
    }

    public void setProductCode(long productCode) {
        ProductCode = productCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getInBox() {
        return InBox;
    }

    public void setInBox(int inBox) {
        InBox = inBox;
    }

    /** The stock, in retail units. */
    public double getAsset() {
        return Asset;
    }

    public void setAsset(double asset) {
        Asset = asset;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    /** The tax percent of a sale, 0 when exempt (BaseActivity.TAX_EXEMPTE). */
    public int getTax() {
        return Tax;
    }

    public void setTax(int tax) {
        Tax = tax;
    }

    /** The charge percent of a sale, 0 when exempt (BaseActivity.CHARGE_EXEMPTE). */
    public int getCharge() {
        return Charge;
    }

    public void setCharge(int charge) {
        Charge = charge;
    }
}
