/*
 * Represents one product line of a return, carrying RosId alongside a text price, a quantity and
 * sync ids. It travels between Android components as a Parcelable whose read order must mirror
 * writeToParcel, and it converts to and from JSON by reflecting over its declared fields with each
 * Java name as the key.
 */
package com.galrebex.order.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class ProductInReturn implements Parcelable {

    private long Id;
    private long ProductId;
    private long RosId;
    private double Count;
    private String Price;
    private long ModifyDate;
    private int Publish;
    private String Description;
    private String ProductName;
    private String GalrebexId;
    private String DatabaseId;
    private long MasterId;
    private double Min;
    private double Max;
    private int PackageCount;

    /**
     * Sets only five fields; Price, GalrebexId and DatabaseId stay null, and Id, ProductId, RosId,
     * MasterId, Min, Max and PackageCount keep Java's zero.
     */
    public ProductInReturn() {
        ModifyDate = 0;
        Description = "";
        ProductName = "";
        Count = 0;
        Publish = ProjectInfo.DONT_PUBLISH;
    }

    /**
     * Count is widened from int.
     */
    public ProductInReturn(long Id, long ProductId, long RosId, int Count, String Price,
                           String DatabaseId, int PackageCount, String description) {
        super();

        // Fields not among the parameters keep Java defaults: ProductName and GalrebexId are null,
        // and Publish, ModifyDate, MasterId, Min and Max are 0, not the no-argument constructor's
        // values.
        this.Id = Id;
        this.ProductId = ProductId;
        this.RosId = RosId;
        this.Count = Count;
        this.Price = Price;
        this.DatabaseId = DatabaseId;
        this.PackageCount = PackageCount;
        this.Description = description;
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

    public void setRosId(long RosId) {
        this.RosId = RosId;
    }

    public long getRosId() {
        return RosId;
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

    public double getCount() {
        return Count;
    }

    /**
     * Accepts fractional counts even though the eight-argument constructor takes an int.
     */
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
     * Android looks this up by the exact name CREATOR; createFromParcel hands off to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ProductInReturn> CREATOR = new Parcelable.Creator<ProductInReturn>() {

        public ProductInReturn createFromParcel(Parcel in) {
            return new ProductInReturn(in);
        }

        public ProductInReturn[] newArray(int size) {
            return new ProductInReturn[size];
        }
    };

    // Reads in the same order as writeToParcel writes
    ProductInReturn(Parcel in) {
        // Fifteen values are read, RosId before ProductId exactly as writeToParcel writes them; a
        // new field needs its read and write at matching positions or all later fields shift.
        Id = in.readLong();
        RosId = in.readLong();
        ProductId = in.readLong();
        Min = in.readDouble();
        Max = in.readDouble();
        Count = in.readDouble();
        ProductName = in.readString();
        Description = in.readString();
        Price = in.readString();
        ModifyDate = in.readLong();
        Publish = in.readInt();
        GalrebexId = in.readString();
        DatabaseId = in.readString();
        MasterId = in.readLong();
        PackageCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeLong(RosId);
        dest.writeLong(ProductId);
        dest.writeDouble(Min);
        dest.writeDouble(Max);
        dest.writeDouble(Count);
        dest.writeString(ProductName);
        dest.writeString(Description);
        // writeString accepts null, so a Price or DatabaseId left null by a constructor comes back
        // null.
        dest.writeString(Price);
        dest.writeLong(ModifyDate);
        dest.writeInt(Publish);
        dest.writeString(GalrebexId);
        dest.writeString(DatabaseId);
        dest.writeLong(MasterId);
        dest.writeInt(PackageCount);
    }

    /**
     * Static fields are included, so CREATOR and each TAG_ string are written beside the instance
     * fields; Description goes out under its Java name, not under TAG_DESCRIPTION's Comment key.
     */
    public JSONObject toJson() {
        Class obj = this.getClass();
        JSONObject jsonObject = new JSONObject();

        try {
            for (Field field : obj.getDeclaredFields()) {
                // A null value removes the key in org.json, so unset Strings are absent; a NaN or
                // infinite Count, Min or Max makes put throw, and the catch keeps only the keys
                // written before it.
                jsonObject.put(field.getName(), field.get(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Overwrites this instance's own fields, skipping the static ones (CREATOR, the TAG_ names);
     * the first failing field makes it return null and leaves earlier fields already changed.
     */
    public ProductInReturn getByJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            for (Field field : this.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                // Keys must match Java names exactly, so JSON carrying the description under
                // Comment leaves Description unmatched.
                field.set(this, jsonObject.opt(field.getName()));
            }

        } catch (Exception x) {
            x.printStackTrace();
            return null;
        }
        return this;
    }

    public static String TAG_ID = "Id";
    public static String TAG_PRODUCT_ID = "ProductId";
    public static String TAG_ROS_ID = "RosId";
    public static String TAG_COUNT = "Count";
    public static String TAG_PRICE = "Price";
    public static String TAG_GALREBEX_ID = "GalrebexId";
    public static String TAG_DATABASE_ID = "DatabaseId";
    public static String TAG_MASTER_ID = "MasterId";
    /**
     * Unlike the other tags, its key Comment differs from the field name Description.
     */
    public static String TAG_DESCRIPTION = "Comment";

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getPackageCount() {
        return PackageCount;
    }

    public void setPackageCount(int packageCount) {
        PackageCount = packageCount;
    }
}
