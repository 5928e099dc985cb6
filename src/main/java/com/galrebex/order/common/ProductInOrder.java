/*
 * Represents one product line inside an order: its quantity, text-held prices and percentages,
 * gift and promotion data, and sync ids. It moves between Android components as a Parcelable,
 * where the Parcel constructor must read values in exactly the order writeToParcel writes them,
 * and it converts to and from JSON by reflecting over its declared fields, using each Java field
 * name as the key. The no-argument constructor fills defaults through the setters, while the
 * eight-argument one sets only what it is given.
 */
package com.galrebex.order.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class ProductInOrder implements Parcelable {

    private long Id;
    private long ProductId;
    private long OrderId;
    /**
     * A double so fractional quantities fit; Min and Max are doubles too, but nothing here
     * compares Count against them.
     */
    private double Count;
    /**
     * Prices, the three percents and FixedOff are kept as text, so callers parse them before any
     * arithmetic; the no-argument constructor sets each to "0".
     */
    private String Price;
    private String PriceProduct;
    private String FinalPrice;
    private long ModifyDate;
    private int Publish;
    /**
     * Defaults to false; the no-argument constructor sets only IsValidateGift explicitly, which
     * has the same effect.
     */
    private boolean IsValidateCount;
    private boolean IsValidateGift;
    private String GalrebexId;
    private String DatabaseId;
    private long MasterId;
    private int Gift;
    private String Description;
    private String ProductName;
    private double Min;
    private double Max;
    private String TaxPercent;
    private String ChargePercent;
    private String OffPercent;
    private String FixedOff;
    private int PackageCount;
    private long ProductMasterId;
    private int costLevel;
    private int PromotionCode;
    private int GiftType;
    /**
     * The initializer runs in every constructor, so even the eight-argument one yields
     * ProjectInfo.ITEM_TYPE_PRODUCT; the Parcel and JSON paths then overwrite it.
     */
    private int itemType = ProjectInfo.ITEM_TYPE_PRODUCT;

    /**
     * The Strings left null here are GalrebexId and DatabaseId; numeric fields not set here, such
     * as Id, ProductId, PackageCount, MasterId, ProductMasterId, Min, Max and costLevel, keep
     * Java's zero.
     */
    public ProductInOrder() {
        setModifyDate(0);
        setPrice("0");
        setPriceProduct("0");
        setFinalPrice("0");
        setDescription("");
        setProductName("");
        setGift(0);
        setCount(0);
        setTaxPercent("0");
        setChargePercent("0");
        setOffPercent("0");
        setPublish(ProjectInfo.DONT_PUBLISH);
        setfixedOff("0");
        setIsValidateGift(false);
        setPromotionCode(0);
        setGiftType(0);
        setOrderId(0);
    }

    /**
     * Only the eight parameters are assigned, with Count widened from int, so FinalPrice,
     * ProductName, TaxPercent, ChargePercent, OffPercent and FixedOff stay null and Publish is 0
     * instead of ProjectInfo.DONT_PUBLISH; super() here is Object's constructor.
     */
    public ProductInOrder(long Id, long ProductId, long OrderId, int Count, String Price
            , String PriceProduct, int Gift, String Description) {
        super();

        this.Id = Id;
        this.ProductId = ProductId;
        this.OrderId = OrderId;
        this.Count = Count;
        this.Price = Price;
        this.PriceProduct = PriceProduct;
        this.Gift = Gift;
        this.Description = Description;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public long getId() {
        return Id;
    }

    public void setProductId(long ProductId) {
        this.ProductId = ProductId;
    }

    public long getProductId() {
        return ProductId;
    }

    public void setOrderId(long OrderId) {
        this.OrderId = OrderId;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setGift(int Gift) {
        this.Gift = Gift;
    }

    public int getGift() {
        return Gift;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getPrice() {
        return Price;
    }

    public void setPriceProduct(String totalPriceProduct) {
        this.PriceProduct = totalPriceProduct;
    }

    public String getPriceProduct() {
        return PriceProduct;
    }

    public void setFinalPrice(String finalPrice) {
        FinalPrice = finalPrice;
    }

    public String getFinalPrice() {
        return FinalPrice;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setModifyDate(long ModifyDate) {
        this.ModifyDate = ModifyDate;
    }

    public long getModifyDate() {
        return ModifyDate;
    }

    public void setPublish(int Publish) {
        this.Publish = Publish;
    }

    public int getPublish() {
        return Publish;
    }

    public void setIsValidateCount(boolean IsValidateCount) {
        this.IsValidateCount = IsValidateCount;
    }

    public boolean isIsValidateCount() {
        return IsValidateCount;
    }

    public void setIsValidateGift(boolean IsValidateGift) {
        this.IsValidateGift = IsValidateGift;
    }

    public boolean isIsValidateGift() {
        return IsValidateGift;
    }

    public void setGalrebexId(String GalrebexId) {
        this.GalrebexId = GalrebexId;
    }

    public String getGalrebexId() {
        return GalrebexId;
    }

    public void setDatabaseId(String DatabaseId) {
        this.DatabaseId = DatabaseId;
    }

    public String getDatabaseId() {
        return DatabaseId;
    }

    public void setMasterId(long MasterId) {
        this.MasterId = MasterId;
    }

    public long getMasterId() {
        return MasterId;
    }

    public void setTaxPercent(String TaxPercent) {
        this.TaxPercent = TaxPercent;
    }

    public String getTaxPercent() {
        return TaxPercent;
    }

    public void setChargePercent(String ChargePercent) {
        this.ChargePercent = ChargePercent;
    }

    public String getChargePercent() {
        return ChargePercent;
    }

    public void setOffPercent(String OffPercent) {
        this.OffPercent = OffPercent;
    }

    public String getOffPercent() {
        return OffPercent;
    }

    /**
     * Pairs with getFixedOff despite the lowercase f in its name.
     */
    public void setfixedOff(String fixedOff) {
        this.FixedOff = fixedOff;
    }

    public String getFixedOff() {
        return FixedOff;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    public double getMin() {
        return Min;
    }

    public void setMin(double min) {
        Min = min;
    }

    public double getMax() {
        return Max;
    }

    public void setMax(double max) {
        Max = max;
    }

    /**
     * Android finds this through its exact name CREATOR, which must stay public, static and final;
     * createFromParcel delegates to the Parcel constructor and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ProductInOrder> CREATOR = new Parcelable.Creator<ProductInOrder>() {

        public ProductInOrder createFromParcel(Parcel in) {
            return new ProductInOrder(in);
        }

        public ProductInOrder[] newArray(int size) {
            return new ProductInOrder[size];
        }
    };

    // Reads in the same order as writeToParcel writes
    ProductInOrder(Parcel in) {
        // Twenty-nine values are read; a new field needs its read here and its write in
        // writeToParcel at the same position, or every value after it lands in the wrong field.
        Id = in.readLong();
        OrderId = in.readLong();
        ProductId = in.readLong();
        Min = in.readDouble();
        Max = in.readDouble();
        Gift = in.readInt();
        Count = in.readDouble();
        Price = in.readString();
        PriceProduct = in.readString();
        ProductName = in.readString();
        Description = in.readString();
        TaxPercent = in.readString();
        ChargePercent = in.readString();
        OffPercent = in.readString();
        FinalPrice = in.readString();
        ModifyDate = in.readLong();
        Publish = in.readInt();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        IsValidateCount = in.readByte() != 0;
        IsValidateGift = in.readByte() != 0;
        GalrebexId = in.readString();
        DatabaseId = in.readString();
        MasterId = in.readLong();
        FixedOff = in.readString();
        PackageCount = in.readInt();
        ProductMasterId = in.readLong();
        costLevel = in.readInt();
        PromotionCode = in.readInt();
        GiftType = in.readInt();
        itemType = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 since no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // OrderId goes before ProductId, unlike the declaration order; the Parcel constructor
        // reads them in this same order.
        dest.writeLong(Id);
        dest.writeLong(OrderId);
        dest.writeLong(ProductId);
        dest.writeDouble(Min);
        dest.writeDouble(Max);
        dest.writeInt(Gift);
        dest.writeDouble(Count);
        // writeString accepts null and readString returns it, so Strings left null by the
        // eight-argument constructor come back null.
        dest.writeString(Price);
        dest.writeString(PriceProduct);
        dest.writeString(ProductName);
        dest.writeString(Description);
        dest.writeString(TaxPercent);
        dest.writeString(ChargePercent);
        dest.writeString(OffPercent);
        dest.writeString(FinalPrice);
        dest.writeLong(ModifyDate);
        dest.writeInt(Publish);
        dest.writeByte((byte) (IsValidateCount ? 1 : 0));
        dest.writeByte((byte) (IsValidateGift ? 1 : 0));
        dest.writeString(GalrebexId);
        dest.writeString(DatabaseId);
        dest.writeLong(MasterId);
        dest.writeString(FixedOff);
        dest.writeInt(PackageCount);
        dest.writeLong(ProductMasterId);
        dest.writeInt(costLevel);
        dest.writeInt(PromotionCode);
        dest.writeInt(GiftType);
        dest.writeInt(itemType);
    }

    /**
     * Keys are the Java field names, so the output uses costLevel and itemType rather than
     * TAG_Cost_Level's CostLevel or TAG_ITEM_TYPE's ItemType. Static fields are not skipped, so
     * CREATOR and every TAG_ constant are written too. Private fields are readable because the
     * access is made from inside this class.
     */
    public JSONObject toJson() {
        Class obj = this.getClass();
        JSONObject jsonObject = new JSONObject();
        try {
            for (Field field : obj.getDeclaredFields()) {
                // org.json removes a key whose value is null, so unset Strings such as GalrebexId
                // are left out; a NaN or infinite double makes put throw, and the catch then
                // returns only the keys added so far.
                jsonObject.put(field.getName(), field.get(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Fills this same instance in place and returns it, or null if parsing or any field set fails;
     * fields set before the failure keep their new values. Static fields (CREATOR, the TAG_
     * names) are skipped. A key missing from the JSON gives null
     * from opt, and setting null on a primitive field such as Count throws. JSON numbers may come
     * back as Integer or Long, which cannot be set into a double or long field by reflection.
     */
    public ProductInOrder getByJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            for (Field field : this.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                // Matching is by exact Java name, so output from toJson lines up, but JSON keyed
                // by the TAG_ spellings CostLevel or ItemType leaves costLevel and itemType
                // unmatched.
                field.set(this, jsonObject.opt(field.getName()));
            }

        } catch (Exception x) {
            x.printStackTrace();
            return null;
        }
        return this;
    }

    public int getPackageCount() {
        return PackageCount;
    }

    public void setPackageCount(int packageCount) {
        PackageCount = packageCount;
    }

    public long getProductMasterId() {
        return ProductMasterId;
    }

    public void setProductMasterId(long productMasterId) {
        ProductMasterId = productMasterId;
    }

    public int getCostLevel() {
        return costLevel;
    }

    public void setCostLevel(int costLevel) {
        this.costLevel = costLevel;
    }

    public int getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(int promotionCode) {
        PromotionCode = promotionCode;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }


    /**
     * TAG_ITEM_TYPE and TAG_Cost_Level differ from their fields itemType and costLevel by a
     * capital first letter, and TAG_OtherFields names no field here; no tag exists for
     * PriceProduct, FinalPrice, ProductName, FixedOff, ModifyDate or Publish.
     */
    public static String TAG_ITEM_TYPE = "ItemType";
    public static String TAG_ID = "Id";
    public static String TAG_PRODUCT_ID = "ProductId";
    public static String TAG_ORDER_ID = "OrderId";
    public static String TAG_COUNT = "Count";
    public static String TAG_DESCRIPTION = "Description";
    public static String TAG_GIFT = "Gift";
    public static String TAG_PRICE = "Price";
    public static String TAG_GALREBEX_ID = "GalrebexId";
    public static String TAG_DATABASE_ID = "DatabaseId";
    public static String TAG_MASTER_ID = "MasterId";
    public static String TAG_TAX_PERCENT = "TaxPercent";
    public static String TAG_CHARGE_PERCENT = "ChargePercent";
    public static String TAG_OFF_PERCENT = "OffPercent";
    public static String TAG_Cost_Level = "CostLevel";
    public static String TAG_Promotion_Code = "PromotionCode";
    public static String TAG_Gift_Type = "GiftType";
    public static String TAG_OtherFields = "OtherFields";
}
