/*
 * Owns the app's SQLite file. Callers run open() before any query and close() afterwards, usually
 * as new DbAdapter(context).open(); DatabaseHelper creates every table the first time the file is
 * opened. Server rows arrive through AddRows, which maps JSON keys onto columns read from the
 * table at run time, and through AddOrUpdateServerCustomer. Device documents are written by the
 * Update… methods through save, using static getValues mappers that Parser also uses for uploads.
 * The …NotPublish queries pick a user's rows still marked DONT_PUBLISH, and getLastSync gives each
 * table's newest ModifyDate.
 */
package com.galrebex.order.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrebex.order.BaseActivity;
import com.galrebex.order.common.Bank;
import com.galrebex.order.common.Category;
import com.galrebex.order.common.CheckList;
import com.galrebex.order.common.Cheque;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.CustomerGroup;
import com.galrebex.order.common.DeliveryOrder;
import com.galrebex.order.common.EntitiesOfPromotion;
import com.galrebex.order.common.Income;
import com.galrebex.order.common.MoreCustomerInfo;
import com.galrebex.order.common.NonRegister;
import com.galrebex.order.common.Order;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.PayableTransfer;
import com.galrebex.order.common.PicturesProduct;
import com.galrebex.order.common.Product;
import com.galrebex.order.common.ProductInOrder;
import com.galrebex.order.common.ProductInReturn;
import com.galrebex.order.common.ProductPriceLevel;
import com.galrebex.order.common.ProductPriceLevelName;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.Promotion;
import com.galrebex.order.common.PromotionDetail;
import com.galrebex.order.common.Reason;
import com.galrebex.order.common.Receipt;
import com.galrebex.order.common.ReturnOfSale;
import com.galrebex.order.common.Setting;
import com.galrebex.order.common.TaxInSell_Extra_Data;
import com.galrebex.order.common.TransactionsLog;
import com.galrebex.order.common.User;
import com.galrebex.order.common.Visitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The app's local database. Tables are named as the sync names them (Customers, CustomersGroups,
 * TransactionsLog) and their columns as the models' TAG_* keys.
 */
public class DbAdapter {

    /**
     * The file SQLiteOpenHelper opens in the app's database directory; a different name starts an
     * empty database.
     */
    public static final String DATABASE_NAME = "GalrebexOrder.db";
    /**
     * Raising it makes SQLiteOpenHelper call onUpgrade, which is empty, so an existing install
     * keeps the tables it already has.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * These three tables are created from their own statements below rather than through
     * createTable.
     */
    public static final String TABLE_CUSTOMERS = "Customers";
    public static final String TABLE_CUSTOMERS_GROUPS = "CustomersGroups";
    public static final String TABLE_TRANSACTIONS_LOG = "TransactionsLog";

    // The tables the sync fills or sends, named as DataSyncActivity's getLastSync calls name them
    public static final String TABLE_USER = "User";
    /**
     * DataService passes these to AddRows, which reads their columns by name, so each must name a
     * table created in CREATE_SYNC_TABLES.
     */
    public static final String TABLE_BANKS = "Banks";
    public static final String TABLE_VISITORS = "Visitors";
    public static final String TABLE_CATEGORIES = "Categories";
    public static final String TABLE_PRODUCTS = "Products";
    public static final String TABLE_INCOMES = "Incomes";
    public static final String TABLE_CHECK_LIST = "CheckList";
    public static final String TABLE_PROMOTION = "Promotion";
    public static final String TABLE_PROMOTION_DETAIL = "PromotionDetail";
    public static final String TABLE_ENTITIES_OF_PROMOTIONS = "EntitiesOfPromotions";
    public static final String TABLE_REASONS = "Reasons";
    public static final String TABLE_MORE_CUSTOMER_INFO = "MoreCustomerInfo";
    public static final String TABLE_PRODUCT_PRICE_LEVELS = "ProductPriceLevels";
    public static final String TABLE_PRICE_LEVEL_NAMES = "PriceLevelNames";
    public static final String TABLE_DELIVERY_ORDERS = "DeliveryOrders";
    public static final String TABLE_PRODUCTS_IN_DELIVERY_ORDER = "ProductsInDeliveryOrder";
    public static final String TABLE_CONFIGS = "Configs";
    public static final String TABLE_PICTURES_PRODUCT = "PicturesProduct";
    public static final String TABLE_ORDERS = "Orders";
    public static final String TABLE_PRODUCT_IN_ORDER = "ProductInOrder";
    public static final String TABLE_RETURN_OF_SALES = "ReturnOfSales";
    public static final String TABLE_PRODUCT_IN_RETURN = "ProductInReturn";
    public static final String TABLE_NON_REGISTERS = "NonRegisters";
    public static final String TABLE_RECEIPTS = "Receipts";
    public static final String TABLE_CHEQUES = "Cheques";
    public static final String TABLE_PAYABLE_TRANSFERS = "PayableTransfers";

    // Columns of the tables whose models have no TAG for them
    private static final String KEY_ID = "Id", KEY_USER_ID = "UserId", KEY_MODIFY_DATE = "ModifyDate",
            KEY_PUBLISH = "Publish";
    /**
     * ModifyDate defaults to 0 so a row stored without one counts as 0 in getLastSync's MAX rather
     * than as NULL; Publish defaults to DONT_PUBLISH, so a row inserted without the field is
     * picked up by the …NotPublish queries.
     */
    private static final String MODIFY_DATE = KEY_MODIFY_DATE + " INTEGER DEFAULT 0",
            DONT_PUBLISH = KEY_PUBLISH + " INTEGER DEFAULT " + ProjectInfo.DONT_PUBLISH;

    /** CREATE TABLE with key as the integer primary key (the server's id, or a local one when none is given). */
    private static String createTable(String table, String key, String... columns) {
        // Columns are appended as written, each with its own type and default: createTable("T",
        // "K", "A TEXT", "B INTEGER") gives "CREATE TABLE T (K INTEGER PRIMARY KEY, A TEXT, B
        // INTEGER)". In SQLite an INTEGER PRIMARY KEY is the rowid, so an insert that leaves the
        // key out gets the next free number.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + key + " INTEGER PRIMARY KEY");
        for (String column : columns) {
            sql.append(", ").append(column);
        }
        return sql.append(")").toString();
    }

    /**
     * Built once when the class loads and run in array order by onCreate; no statement refers to
     * another table, so the order has no effect on the result. The User table holds the sync state
     * in a single row keyed by Id. CheckList's Publish defaults to PUBLISH, the reverse of the
     * document tables, so a task stored without the field counts as sent, and only rows whose
     * Publish is DONT_PUBLISH reach getDoneCheckListNotPublish.
     */
    private static final String[] CREATE_SYNC_TABLES = {
            createTable(TABLE_USER, KEY_ID, User.TAG_DATE_SYNC + " INTEGER DEFAULT 0", User.TAG_SYNC_ID + " TEXT"),
            createTable(TABLE_BANKS, Bank.TAG_ID, Bank.TAG_NAME + " TEXT", MODIFY_DATE),
            createTable(TABLE_VISITORS, Visitor.TAG_ID, Visitor.TAG_NAME + " TEXT",
                    Visitor.TAG_SELL_DEFAULT_COST_LEVEL + " TEXT", Visitor.TAG_PRICE_ACCESS + " INTEGER",
                    Visitor.TAG_COST_LEVEL_ACCESS + " INTEGER", Visitor.TAG_SELECTED_COST_LEVELS + " TEXT",
                    Visitor.TAG_HAS_PRICE_ACCESS + " INTEGER", Visitor.TAG_SELECTED_PRICE_LEVELS + " TEXT",
                    Visitor.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_CATEGORIES, Category.TAG_ID, Category.TAG_NAME + " TEXT",
                    Category.TAG_PARENT_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_PRODUCTS, Product.TAG_ID, Product.TAG_PRODUCT_CODE + " INTEGER",
                    Product.TAG_NAME + " TEXT", Product.TAG_CATEGORY_ID + " INTEGER", Product.TAG_IN_BOX + " INTEGER",
                    Product.TAG_ASSET + " REAL", Product.TAG_PRICE + " REAL", Product.TAG_TAX + " INTEGER",
                    Product.TAG_CHARGE + " INTEGER", Product.TAG_ITEM_TYPE + " INTEGER",
                    Product.TAG_DEFAULT_PRICE_LEVEL + " TEXT",
                    Product.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_INCOMES, Income.TAG_INCOME_ID, Income.TAG_INCOME_CODE + " INTEGER",
                    Income.TAG_NAME + " TEXT", Income.TAG_CATEGORY_ID + " INTEGER", Income.TAG_DEFAULT_COST + " REAL",
                    Income.TAG_TAX + " INTEGER", Income.TAG_CHARGE + " INTEGER", Income.TAG_ITEM_TYPE + " INTEGER",
                    Income.TAG_SUM_COUNT1 + " REAL DEFAULT 0", Income.TAG_SUM_COUNT2 + " REAL DEFAULT 0",
                    Income.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_CHECK_LIST, CheckList.TAG_ID, CheckList.TAG_CUSTOMER_ID + " INTEGER",
                    CheckList.TAG_DESCRIPTION + " TEXT", CheckList.TAG_TYPE + " INTEGER",
                    CheckList.TAG_STATUS + " INTEGER", CheckList.TAG_USER_ID + " INTEGER", MODIFY_DATE,
                    CheckList.TAG_PUBLISH + " INTEGER DEFAULT " + ProjectInfo.PUBLISH),
            createTable(TABLE_PROMOTION, Promotion.TAG_ID, Promotion.TAG_PROMOTION_CODE + " INTEGER",
                    Promotion.TAG_NAME + " TEXT", Promotion.TAG_DATE_START + " INTEGER",
                    Promotion.TAG_DATE_END + " INTEGER", Promotion.TAG_IS_ACTIVE + " INTEGER",
                    Promotion.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_PROMOTION_DETAIL, PromotionDetail.TAG_ID, PromotionDetail.TAG_PROMOTION_CODE + " INTEGER",
                    PromotionDetail.TAG_MEET_AMOUNT + " REAL", PromotionDetail.TAG_TO_PAYMENT + " REAL",
                    PromotionDetail.TAG_HOW_TO_PROMOTION + " INTEGER", PromotionDetail.TAG_OFF_PERCENT + " REAL",
                    PromotionDetail.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_ENTITIES_OF_PROMOTIONS, EntitiesOfPromotion.TAG_ID,
                    EntitiesOfPromotion.TAG_PROMOTION_CODE + " INTEGER",
                    EntitiesOfPromotion.TAG_ENTITY_TYPE + " INTEGER", EntitiesOfPromotion.TAG_ENTITY_CODE + " INTEGER",
                    EntitiesOfPromotion.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_REASONS, Reason.TAG_ID, Reason.TAG_CODE + " INTEGER", Reason.TAG_NAME + " TEXT",
                    Reason.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_MORE_CUSTOMER_INFO, KEY_ID, MoreCustomerInfo.TAG_CustomerID + " TEXT",
                    MoreCustomerInfo.TAG_FullName + " TEXT", MoreCustomerInfo.TAG_CompanyName + " TEXT",
                    MoreCustomerInfo.TAG_Address + " TEXT", MoreCustomerInfo.TAG_Telephone + " TEXT",
                    MoreCustomerInfo.TAG_Mobile + " TEXT", MoreCustomerInfo.TAG_RemainAmount + " REAL",
                    MoreCustomerInfo.TAG_RemainStatus + " INTEGER", MoreCustomerInfo.TAG_CreditAmount + " REAL",
                    MoreCustomerInfo.TAG_LastInvoiceAmount + " REAL", MoreCustomerInfo.TAG_LastInvoiceDate + " TEXT",
                    MoreCustomerInfo.TAG_InvoiceAVGAmount + " REAL", MoreCustomerInfo.TAG_InvoiceAVGDiscount + " REAL",
                    MoreCustomerInfo.TAG_StoreAddress + " TEXT",
                    MoreCustomerInfo.TAG_AvailableChequeAmount + " INTEGER",
                    MoreCustomerInfo.TAG_AvailableChequeCount + " INTEGER",
                    MoreCustomerInfo.TAG_InReceiptChequeAmount + " INTEGER",
                    MoreCustomerInfo.TAG_InReceiptChequeCount + " INTEGER",
                    MoreCustomerInfo.TAG_SpentChequeAmount + " INTEGER",
                    MoreCustomerInfo.TAG_SpentChequeCount + " INTEGER",
                    MoreCustomerInfo.TAG_ReturnChequeAmount + " INTEGER",
                    MoreCustomerInfo.TAG_ReturnChequeCount + " INTEGER", MoreCustomerInfo.TAG_Comment + " TEXT",
                    DeliveryOrder.TAG_GALREBEX_ID + " TEXT", DeliveryOrder.TAG_DATABASE_ID + " TEXT",
                    KEY_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_PRODUCT_PRICE_LEVELS, ProductPriceLevel.TAG_ID,
                    ProductPriceLevel.TAG_PRODUCT_ID + " INTEGER", ProductPriceLevel.TAG_COST_LEVEL_SELL1 + " REAL",
                    ProductPriceLevel.TAG_COST_LEVEL_SELL2 + " REAL", ProductPriceLevel.TAG_COST_LEVEL_SELL3 + " REAL",
                    ProductPriceLevel.TAG_COST_LEVEL_SELL4 + " REAL", ProductPriceLevel.TAG_COST_LEVEL_SELL5 + " REAL",
                    ProductPriceLevel.TAG_COST_LEVEL_SELL6 + " REAL", ProductPriceLevel.TAG_COST_LEVEL_SELL7 + " REAL",
                    ProductPriceLevel.TAG_COST_LEVEL_SELL8 + " REAL", ProductPriceLevel.TAG_COST_LEVEL_SELL9 + " REAL",
                    ProductPriceLevel.TAG_COST_LEVEL_SELL10 + " REAL", ProductPriceLevel.TAG_PRICE_AVERAGE + " REAL",
                    ProductPriceLevel.TAG_LAST_PRICE_BUY + " REAL", ProductPriceLevel.TAG_DISCOUNT_PERCENT + " REAL",
                    ProductPriceLevel.TAG_USER_ID + " INTEGER",
                    MODIFY_DATE),
            createTable(TABLE_PRICE_LEVEL_NAMES, ProductPriceLevelName.TAG_ID,
                    ProductPriceLevelName.TAG_PRICE_LEVEL_CODE + " INTEGER",
                    ProductPriceLevelName.TAG_PRICE_LEVEL_NAME + " TEXT",
                    ProductPriceLevelName.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_DELIVERY_ORDERS, DeliveryOrder.TAG_ID, DeliveryOrder.TAG_CUSTOMER_ID + " INTEGER",
                    DeliveryOrder.TAG_USER_ID + " INTEGER", DeliveryOrder.TAG_GALREBEX_ID + " TEXT",
                    DeliveryOrder.TAG_DATABASE_ID + " TEXT", DeliveryOrder.TAG_MASTER_ID + " INTEGER",
                    DeliveryOrder.TAG_DISCOUNT + " TEXT", DeliveryOrder.TAG_SETTLEMENT_TYPE + " INTEGER",
                    DeliveryOrder.TAG_DESCRIPTION + " TEXT", DeliveryOrder.TAG_CODE + " TEXT",
                    DeliveryOrder.TAG_IMMEDIATE + " INTEGER", DeliveryOrder.TAG_ISDELETE + " INTEGER",
                    DeliveryOrder.TAG_DELIVERY_DATE + " INTEGER", MODIFY_DATE),
            createTable(TABLE_PRODUCTS_IN_DELIVERY_ORDER, ProductInOrder.TAG_ID,
                    ProductInOrder.TAG_PRODUCT_ID + " INTEGER", ProductInOrder.TAG_ORDER_ID + " INTEGER",
                    ProductInOrder.TAG_COUNT + " REAL", ProductInOrder.TAG_DESCRIPTION + " TEXT",
                    ProductInOrder.TAG_GIFT + " INTEGER", ProductInOrder.TAG_PRICE + " TEXT",
                    ProductInOrder.TAG_GALREBEX_ID + " TEXT", ProductInOrder.TAG_DATABASE_ID + " TEXT",
                    ProductInOrder.TAG_MASTER_ID + " INTEGER", ProductInOrder.TAG_TAX_PERCENT + " TEXT",
                    ProductInOrder.TAG_CHARGE_PERCENT + " TEXT", ProductInOrder.TAG_OFF_PERCENT + " TEXT",
                    ProductInOrder.TAG_Cost_Level + " INTEGER", ProductInOrder.TAG_Promotion_Code + " INTEGER",
                    ProductInOrder.TAG_Gift_Type + " INTEGER", KEY_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_CONFIGS, Setting.TAG_ID, Setting.TAG_SETTING_CODE + " INTEGER",
                    Setting.TAG_VALUE + " TEXT", Setting.TAG_VISITOR_ID + " INTEGER", Setting.TAG_USER_ID + " INTEGER",
                    MODIFY_DATE),
            createTable(TABLE_PICTURES_PRODUCT, PicturesProduct.TAG_ID, PicturesProduct.TAG_PRODUCT_ID + " INTEGER",
                    PicturesProduct.TAG_FILE_NAME + " TEXT", PicturesProduct.TAG_URL + " TEXT",
                    PicturesProduct.TAG_PATH + " TEXT", PicturesProduct.TAG_DATABASE_ID + " TEXT",
                    PicturesProduct.TAG_GALREBEX_ID + " TEXT", PicturesProduct.TAG_USER_ID + " INTEGER", MODIFY_DATE),
            createTable(TABLE_ORDERS, Order.TAG_ID, Order.TAG_MASTER_ID + " INTEGER", Order.TAG_CODE + " TEXT",
                    Order.TAG_CUSTOMER_ID + " INTEGER", Order.TAG_USER_ID + " INTEGER",
                    Order.TAG_ORDER_TYPE + " INTEGER", Order.TAG_ORDER_DATE + " INTEGER",
                    Order.TAG_DELIVERY_DATE + " INTEGER", Order.TAG_DESCRIPTION + " TEXT", Order.TAG_DISCOUNT + " REAL",
                    Order.TAG_SETTLEMENT_TYPE + " INTEGER", Order.TAG_GALREBEX_ID + " TEXT",
                    Order.TAG_DATABASE_ID + " TEXT", MODIFY_DATE, DONT_PUBLISH),
            createTable(TABLE_PRODUCT_IN_ORDER, ProductInOrder.TAG_ID, ProductInOrder.TAG_PRODUCT_ID + " INTEGER",
                    ProductInOrder.TAG_ORDER_ID + " INTEGER", ProductInOrder.TAG_COUNT + " REAL",
                    ProductInOrder.TAG_DESCRIPTION + " TEXT", ProductInOrder.TAG_GIFT + " INTEGER",
                    ProductInOrder.TAG_PRICE + " TEXT", ProductInOrder.TAG_GALREBEX_ID + " TEXT",
                    ProductInOrder.TAG_DATABASE_ID + " TEXT", ProductInOrder.TAG_MASTER_ID + " INTEGER",
                    ProductInOrder.TAG_TAX_PERCENT + " TEXT", ProductInOrder.TAG_CHARGE_PERCENT + " TEXT",
                    ProductInOrder.TAG_OFF_PERCENT + " TEXT", ProductInOrder.TAG_Cost_Level + " INTEGER",
                    ProductInOrder.TAG_Promotion_Code + " INTEGER", ProductInOrder.TAG_Gift_Type + " INTEGER",
                    ProductInOrder.TAG_ITEM_TYPE + " INTEGER", MODIFY_DATE, DONT_PUBLISH),
            createTable(TABLE_RETURN_OF_SALES, ReturnOfSale.TAG_ID, ReturnOfSale.TAG_CUSTOMER_ID + " INTEGER",
                    ReturnOfSale.TAG_USER_ID + " INTEGER", ReturnOfSale.TAG_RETURN_DATE + " INTEGER",
                    ReturnOfSale.TAG_MASTER_ID + " INTEGER", ReturnOfSale.TAG_COMMENT + " TEXT",
                    ReturnOfSale.TAG_CODE + " TEXT", ReturnOfSale.TAG_REASON_CODE + " INTEGER",
                    ReturnOfSale.TAG_DATABASE_ID + " TEXT", ReturnOfSale.TAG_GALREBEX_ID + " TEXT", MODIFY_DATE,
                    DONT_PUBLISH),
            createTable(TABLE_PRODUCT_IN_RETURN, ProductInReturn.TAG_ID, ProductInReturn.TAG_PRODUCT_ID + " INTEGER",
                    ProductInReturn.TAG_ROS_ID + " INTEGER", ProductInReturn.TAG_COUNT + " REAL",
                    ProductInReturn.TAG_PRICE + " TEXT", ProductInReturn.TAG_GALREBEX_ID + " TEXT",
                    ProductInReturn.TAG_DATABASE_ID + " TEXT", ProductInReturn.TAG_MASTER_ID + " INTEGER",
                    ProductInReturn.TAG_DESCRIPTION + " TEXT", MODIFY_DATE, DONT_PUBLISH),
            createTable(TABLE_NON_REGISTERS, NonRegister.TAG_ID, NonRegister.TAG_CUSTOMER_ID + " INTEGER",
                    NonRegister.TAG_USER_ID + " INTEGER", NonRegister.TAG_REASON_CODE + " INTEGER",
                    NonRegister.TAG_NON_REGISTER_DATE + " INTEGER", NonRegister.TAG_DESCRIPTION + " TEXT",
                    NonRegister.TAG_GALREBEX_ID + " TEXT", NonRegister.TAG_DATABASE_ID + " TEXT", MODIFY_DATE,
                    DONT_PUBLISH),
            createTable(TABLE_RECEIPTS, Receipt.TAG_ID, Receipt.TAG_MASTER_ID + " INTEGER", Receipt.TAG_CODE + " TEXT",
                    Receipt.TAG_CUSTOMER_ID + " INTEGER", Receipt.TAG_USER_ID + " INTEGER",
                    Receipt.TAG_RECEIPT_DATE + " INTEGER", Receipt.TAG_CASH_AMOUNT + " REAL",
                    Receipt.TAG_TRACKING_CODE + " TEXT", Receipt.TAG_DESCRIPTION + " TEXT",
                    Receipt.TAG_GALREBEX_ID + " TEXT", Receipt.TAG_DATABASE_ID + " TEXT", MODIFY_DATE, DONT_PUBLISH),
            createTable(TABLE_CHEQUES, Cheque.TAG_ID, Cheque.TAG_RECEIPT_ID + " INTEGER", Cheque.TAG_TYPE + " INTEGER",
                    Cheque.TAG_NUMBER + " TEXT", Cheque.TAG_AMOUNT + " REAL", Cheque.TAG_BANK_NAME + " TEXT",
                    Cheque.TAG_DATE + " INTEGER", Cheque.TAG_DESCRIPTION + " TEXT", MODIFY_DATE, DONT_PUBLISH),
            createTable(TABLE_PAYABLE_TRANSFERS, PayableTransfer.TAG_ID, PayableTransfer.TAG_USER_ID + " INTEGER",
                    PayableTransfer.TAG_RECEIVER_ID + " INTEGER", PayableTransfer.TAG_AMOUNT + " REAL",
                    PayableTransfer.TAG_TRANSFER_DATE + " INTEGER", PayableTransfer.TAG_DESCRIPTION + " TEXT",
                    PayableTransfer.TAG_GALREBEX_ID + " TEXT", PayableTransfer.TAG_DATABASE_ID + " TEXT", MODIFY_DATE,
                    DONT_PUBLISH)
    };

    /**
     * AUTOINCREMENT makes SQLite never reuse a local Id, even after the row with the highest one
     * is deleted; CustomerId holds the server's id and defaults to 0 for a customer made on the
     * device.
     */
    private static final String CREATE_CUSTOMERS = "CREATE TABLE " + TABLE_CUSTOMERS + " ("
            + Customer.TAG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Customer.TAG_CUSTOMER_ID + " INTEGER DEFAULT 0, "
            + Customer.TAG_GROUP_ID + " INTEGER DEFAULT 0, "
            + Customer.TAG_NAME + " TEXT, "
            + Customer.TAG_MARKET_NAME + " TEXT, "
            + Customer.TAG_ADDRESS + " TEXT, "
            + Customer.TAG_TELL + " TEXT, "
            + Customer.TAG_MOBILE + " TEXT, "
            + Customer.TAG_REMAINED + " TEXT, "
            + Customer.TAG_BARCODE + " TEXT, "
            + Customer.TAG_ORGANIZATION + " TEXT, "
            + Customer.TAG_SELL_DEFAULT_COST_LEVEL + " TEXT, "
            + Customer.TAG_USER_ID + " INTEGER DEFAULT 0, "
            + Customer.TAG_MODIFY_DATE + " INTEGER DEFAULT 0, "
            + Customer.TAG_PUBLISH + " INTEGER DEFAULT 0)";

    /**
     * Keyed by the server's group id, so AddRows replaces a group that is sent again.
     */
    private static final String CREATE_CUSTOMERS_GROUPS = "CREATE TABLE " + TABLE_CUSTOMERS_GROUPS + " ("
            + CustomerGroup.TAG_ID + " INTEGER PRIMARY KEY, "
            + CustomerGroup.TAG_NAME + " TEXT, "
            + CustomerGroup.TAG_SELL_DEFAULT_COST_LEVEL + " TEXT, "
            + CustomerGroup.TAG_USER_ID + " INTEGER DEFAULT 0, "
            + CustomerGroup.TAG_MODIFY_DATE + " INTEGER DEFAULT 0)";

    /**
     * Keyed by the server's transaction Id; CustomerId here is the server's customer id, which
     * getAllTransactionsLog joins to Customers.CustomerId.
     */
    private static final String CREATE_TRANSACTIONS_LOG = "CREATE TABLE " + TABLE_TRANSACTIONS_LOG + " ("
            + TransactionsLog.TAG_ID + " INTEGER PRIMARY KEY, "
            + TransactionsLog.TAG_CUSTOMER_ID + " INTEGER, "
            + TransactionsLog.TAG_DATE + " INTEGER, "
            + TransactionsLog.TAG_DESCRIPTION + " TEXT, "
            + TransactionsLog.TAG_DEBIT_AMOUNT + " REAL, "
            + TransactionsLog.TAG_CREDIT_AMOUNT + " REAL, "
            + TransactionsLog.TAG_BALANCE + " REAL, "
            + TransactionsLog.TAG_USER_ID + " INTEGER DEFAULT 0, "
            + TransactionsLog.TAG_MODIFY_DATE + " INTEGER DEFAULT 0)";

    /**
     * Used to build the helper in open() and to read preferences in getLastSync, getVisitor,
     * AvarezMaliat and rowDiscount.
     */
    private final Context mContext;
    /**
     * Both stay null until open(); every query method relies on open() having run.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Passes DATABASE_NAME and DATABASE_VERSION to SQLiteOpenHelper, which calls onCreate only
     * when the file does not exist yet.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The null factory means the default cursor type is used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves
            // no partial schema; the three hand-written tables come first, then each statement of
            // CREATE_SYNC_TABLES.
            db.execSQL(CREATE_CUSTOMERS);
            db.execSQL(CREATE_CUSTOMERS_GROUPS);
            db.execSQL(CREATE_TRANSACTIONS_LOG);
            for (String sql : CREATE_SYNC_TABLES) {
                db.execSQL(sql);
            }
        }

        /**
         * Empty: a version change alters no tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Only keeps the context; no database is opened here.
     */
    public DbAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each call builds a new helper; getWritableDatabase creates the file and tables on first use
     * and throws SQLiteException when the database cannot be opened. Returning this allows new
     * DbAdapter(context).open() in one expression.
     */
    public DbAdapter open() {
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and with it mDb; mDbHelper is set only by open(), so open() must come
     * first.
     */
    public void close() {
        mDbHelper.close();
    }

    // Customers

    private ContentValues customerValues(Customer customer) {
        // The local Id is left out, so an insert gets a new one and an update never changes the
        // key; Publish is written as the model holds it, so the caller decides whether the row is
        // to be sent.
        ContentValues values = new ContentValues();
        values.put(Customer.TAG_CUSTOMER_ID, customer.getCustomerId());
        values.put(Customer.TAG_GROUP_ID, customer.getGroupId());
        values.put(Customer.TAG_NAME, customer.getName());
        values.put(Customer.TAG_MARKET_NAME, customer.getMarketName());
        values.put(Customer.TAG_ADDRESS, customer.getAddress());
        values.put(Customer.TAG_TELL, customer.getTell());
        values.put(Customer.TAG_MOBILE, customer.getMobile());
        values.put(Customer.TAG_REMAINED, customer.getRemained());
        values.put(Customer.TAG_BARCODE, customer.getBarcode());
        values.put(Customer.TAG_ORGANIZATION, customer.getOrganization());
        values.put(Customer.TAG_SELL_DEFAULT_COST_LEVEL, customer.getSell_DefaultCostLevel());
        values.put(Customer.TAG_USER_ID, customer.getUserId());
        values.put(Customer.TAG_MODIFY_DATE, customer.getModifyDate());
        values.put(Customer.TAG_PUBLISH, customer.getPublish());
        return values;
    }

    private Customer getCustomerFromCursor(Cursor cursor) {
        Customer customer = new Customer();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a schema
        // mismatch shows at the first read.
        customer.setId(cursor.getLong(cursor.getColumnIndexOrThrow(Customer.TAG_ID)));
        customer.setCustomerId(cursor.getLong(cursor.getColumnIndexOrThrow(Customer.TAG_CUSTOMER_ID)));
        customer.setGroupId(cursor.getLong(cursor.getColumnIndexOrThrow(Customer.TAG_GROUP_ID)));
        customer.setName(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_NAME)));
        customer.setMarketName(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_MARKET_NAME)));
        customer.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_ADDRESS)));
        customer.setTell(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_TELL)));
        customer.setMobile(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_MOBILE)));
        customer.setRemained(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_REMAINED)));
        customer.setBarcode(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_BARCODE)));
        customer.setOrganization(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_ORGANIZATION)));
        customer.setSell_DefaultCostLevel(cursor.getString(cursor.getColumnIndexOrThrow(Customer.TAG_SELL_DEFAULT_COST_LEVEL)));
        customer.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow(Customer.TAG_USER_ID)));
        customer.setModifyDate(cursor.getLong(cursor.getColumnIndexOrThrow(Customer.TAG_MODIFY_DATE)));
        customer.setPublish(cursor.getInt(cursor.getColumnIndexOrThrow(Customer.TAG_PUBLISH)));
        return customer;
    }

    /**
     * Shared by the customer lookups; a null selection with null args returns every customer.
     */
    private ArrayList<Customer> getCustomers(String selection, String[] args) {
        ArrayList<Customer> customers = new ArrayList<Customer>();
        // Ordered by name, so callers that take the first match get the first by name.
        Cursor cursor = mDb.query(TABLE_CUSTOMERS, null, selection, args, null, null, Customer.TAG_NAME);
        while (cursor.moveToNext()) {
            customers.add(getCustomerFromCursor(cursor));
        }
        cursor.close();
        return customers;
    }

    /** The customers of a group, or all of them for ProjectInfo.DONT_CUSTOMER_GROUP, by name. */
    public ArrayList<Customer> getAllCustomer(long groupId) {
        // The sentinel group means no group filter.
        if (groupId == ProjectInfo.DONT_CUSTOMER_GROUP) {
            return getCustomers(null, null);
        }
        return getCustomers(Customer.TAG_GROUP_ID + " = ?", new String[]{String.valueOf(groupId)});
    }

    public Customer getCustomer(long id) {
        ArrayList<Customer> customers = getCustomers(Customer.TAG_ID + " = ?", new String[]{String.valueOf(id)});
        // null when no customer has this local Id.
        return customers.isEmpty() ? null : customers.get(0);
    }

    public Customer getCustomerByBarcode(String barcode) {
        // Several customers may share a barcode; the first by name is returned, or null for none.
        ArrayList<Customer> customers = getCustomers(Customer.TAG_BARCODE + " = ?", new String[]{barcode});
        return customers.isEmpty() ? null : customers.get(0);
    }

    public long AddCustomer(Customer customer) {
        // Returns the new local Id, or -1 when the insert fails.
        return mDb.insert(TABLE_CUSTOMERS, null, customerValues(customer));
    }

    public boolean UpdateCustomer(Customer customer) {
        // Matched by the local Id; true only if a row changed.
        return mDb.update(TABLE_CUSTOMERS, customerValues(customer), Customer.TAG_ID + " = ?",
                new String[]{String.valueOf(customer.getId())}) > 0;
    }

    public boolean DeleteCustomer(long id) {
        // True only if a row with this local Id existed and was removed.
        return mDb.delete(TABLE_CUSTOMERS, Customer.TAG_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    // Customer groups

    public ArrayList<CustomerGroup> getAllCustomerGroup() {
        ArrayList<CustomerGroup> groups = new ArrayList<CustomerGroup>();
        // Groups ordered by name, every column mapped into the model.
        Cursor cursor = mDb.query(TABLE_CUSTOMERS_GROUPS, null, null, null, null, null, CustomerGroup.TAG_NAME);
        while (cursor.moveToNext()) {
            CustomerGroup group = new CustomerGroup();
            group.setId(cursor.getLong(cursor.getColumnIndexOrThrow(CustomerGroup.TAG_ID)));
            group.setName(cursor.getString(cursor.getColumnIndexOrThrow(CustomerGroup.TAG_NAME)));
            group.setSell_DefaultCostLevel(cursor.getString(cursor.getColumnIndexOrThrow(CustomerGroup.TAG_SELL_DEFAULT_COST_LEVEL)));
            group.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow(CustomerGroup.TAG_USER_ID)));
            group.setModifyDate(cursor.getLong(cursor.getColumnIndexOrThrow(CustomerGroup.TAG_MODIFY_DATE)));
            groups.add(group);
        }
        cursor.close();
        return groups;
    }

    // Transactions (a customer's account statement)

    public long AddTransactionsLog(TransactionsLog log) {
        ContentValues values = new ContentValues();
        values.put(TransactionsLog.TAG_ID, log.getId());
        values.put(TransactionsLog.TAG_CUSTOMER_ID, log.getCustomerId());
        values.put(TransactionsLog.TAG_DATE, log.getDate());
        values.put(TransactionsLog.TAG_DESCRIPTION, log.getDescription());
        values.put(TransactionsLog.TAG_DEBIT_AMOUNT, log.getDebitAmount());
        values.put(TransactionsLog.TAG_CREDIT_AMOUNT, log.getCreditAmount());
        values.put(TransactionsLog.TAG_BALANCE, log.getBalance());
        values.put(TransactionsLog.TAG_USER_ID, log.getUserId());
        values.put(TransactionsLog.TAG_MODIFY_DATE, log.getModifyDate());
        // Replacing by Id keeps a single row per transaction when the same page is stored twice.
        return mDb.insertWithOnConflict(TABLE_TRANSACTIONS_LOG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The transactions of the customer with this (local) id, oldest first. */
    public ArrayList<TransactionsLog> getAllTransactionsLog(long customerId) {
        ArrayList<TransactionsLog> logs = new ArrayList<TransactionsLog>();
        // customerId is a local Customers Id; the join finds that customer's server CustomerId and
        // returns the transactions filed under it, ordered by date. For a customer with local Id 7
        // and CustomerId 1203, the rows with CustomerId 1203 come back.
        Cursor cursor = mDb.rawQuery("SELECT t.* FROM " + TABLE_TRANSACTIONS_LOG + " t INNER JOIN " + TABLE_CUSTOMERS
                + " c ON t." + TransactionsLog.TAG_CUSTOMER_ID + " = c." + Customer.TAG_CUSTOMER_ID
                + " WHERE c." + Customer.TAG_ID + " = ? ORDER BY t." + TransactionsLog.TAG_DATE,
                new String[]{String.valueOf(customerId)});
        while (cursor.moveToNext()) {
            TransactionsLog log = new TransactionsLog();
            log.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_ID)));
            log.setCustomerId(cursor.getLong(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_CUSTOMER_ID)));
            log.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_DATE)));
            log.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_DESCRIPTION)));
            log.setDebitAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_DEBIT_AMOUNT)));
            log.setCreditAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_CREDIT_AMOUNT)));
            log.setBalance(cursor.getDouble(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_BALANCE)));
            log.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_USER_ID)));
            log.setModifyDate(cursor.getLong(cursor.getColumnIndexOrThrow(TransactionsLog.TAG_MODIFY_DATE)));
            logs.add(log);
        }
        cursor.close();
        return logs;
    }

    // The sync: the user row, rows from the server, rows to send

    private static long getLong(Cursor cursor, String column) {
        // These helpers throw IllegalArgumentException when the column is absent; a NULL value
        // reads as 0 from the numeric getters and as null from getString.
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    private static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private static double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /** The local user row (one row); a fresh one, never synced, when there is none yet. */
    public User getUser() {
        // With no row the caller gets a User whose fields are left at the model's own defaults.
        User user = new User();
        Cursor cursor = mDb.query(TABLE_USER, null, null, null, null, null, null);
        // Only the first row is read; UpdateUser keeps the table at one row.
        if (cursor.moveToFirst()) {
            user.setDateSync(getLong(cursor, User.TAG_DATE_SYNC));
            user.setSyncId(getString(cursor, User.TAG_SYNC_ID));
        }
        cursor.close();
        return user;
    }

    public long UpdateUser(User user) {
        ContentValues values = new ContentValues();
        // A fixed Id with CONFLICT_REPLACE keeps a single row: each call replaces the previous one
        // rather than adding another.
        values.put(KEY_ID, 1);
        values.put(User.TAG_DATE_SYNC, user.getDateSync());
        values.put(User.TAG_SYNC_ID, user.getSyncId());
        // Returns the row id, 1, or -1 when the write fails.
        return mDb.insertWithOnConflict(TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Wipes every table (the user row included). */
    public void DeleteAllData() {
        // The sqlite% pattern covers SQLite's own tables, sqlite_sequence among them, and
        // android_metadata holds the locale; both are skipped, so the Customers AUTOINCREMENT
        // counter survives and new local Ids continue past the old ones.
        Cursor cursor = mDb.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE ?"
                + " AND name <> ?", new String[]{"sqlite%", "android_metadata"});
        while (cursor.moveToNext()) {
            // A null where clause removes every row while keeping the table and its schema.
            mDb.delete(cursor.getString(0), null, null);
        }
        cursor.close();
    }

    /**
     * The newest ModifyDate of a table (0 when empty), sent as LastUpdate so the server answers only
     * rows changed since: CondWithUserId and CondTran count this user's rows, CondDelivery the lines
     * of this user's delivery orders, CondDontUserId all rows.
     */
    public long getLastSync(String table, int cond) {
        // The value bound is the user master id, not the user id.
        String[] user = {String.valueOf(BaseActivity.getPrefUserMasterId(mContext))};
        // MAX over no rows still yields one row holding NULL, which getLong reads as 0, so an
        // empty table reports 0.
        String sql = "SELECT MAX(" + KEY_MODIFY_DATE + ") FROM " + table;
        // This branch adds no placeholder, so the argument array is dropped to match.
        if (cond == BaseActivity.CondDontUserId) {
            user = null;
        } else if (cond == BaseActivity.CondDelivery) {
            // Counts only lines whose order id is the MasterId of one of this user's delivery
            // orders; the table must have the ProductInOrder order id column.
            sql += " WHERE " + ProductInOrder.TAG_ORDER_ID + " IN (SELECT " + DeliveryOrder.TAG_MASTER_ID + " FROM "
                    + TABLE_DELIVERY_ORDERS + " WHERE " + DeliveryOrder.TAG_USER_ID + " = ?)";
        } else {
            // Every other cond filters on a column literally named UserId, so the table must have
            // one.
            sql += " WHERE " + KEY_USER_ID + " = ?";
        }
        Cursor cursor = mDb.rawQuery(sql, user);
        long lastSync = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return lastSync;
    }

    public long getLastUpdatePicturesProduct() {
        // The newest ModifyDate over every picture row, with no user filter.
        return getLastSync(TABLE_PICTURES_PRODUCT, BaseActivity.CondDontUserId);
    }

    /**
     * Writes the server's rows into a table: each key that is a column of the table, the others
     * left out; a row whose key is already there replaces it.
     */
    public void AddRows(String table, JSONArray rows) throws JSONException {
        // The column names are read from the table on each call, so a server key with no matching
        // column is skipped instead of failing the insert.
        ArrayList<String> columns = new ArrayList<String>();
        // The table name is pasted into the SQL, so it must be one of the TABLE_ constants.
        Cursor cursor = mDb.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        // All rows of the call commit together: a row that is not a JSON object throws before
        // setTransactionSuccessful, and endTransaction in finally rolls back the rows already
        // written.
        mDb.beginTransaction();
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = row.get(key);
                    if (!columns.contains(key)) {
                        continue;
                    }
                    // JSON null becomes SQL NULL rather than the text "null".
                    if (value == JSONObject.NULL) {
                        values.putNull(key);
                    } else if (value instanceof Boolean) {
                        // Booleans are stored as 1 and 0, matching the INTEGER flag columns.
                        values.put(key, (Boolean) value ? 1 : 0);
                    } else if (value instanceof Integer || value instanceof Long) {
                        // Whole numbers stay integers and other numbers become REAL: 5 is stored
                        // as 5 and 2.5 as 2.5.
                        values.put(key, ((Number) value).longValue());
                    } else if (value instanceof Number) {
                        values.put(key, ((Number) value).doubleValue());
                    } else {
                        // Strings go in as they are, and a nested array or object as its JSON
                        // text.
                        values.put(key, value.toString());
                    }
                }
                // CONFLICT_REPLACE deletes the old row with the same key before inserting, so a
                // column the server left out goes back to its default or NULL rather than keeping
                // its old value.
                mDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Must come before endTransaction in finally, or the whole batch is rolled back.
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /** Adds a customer the server sends, or updates the one with its CustomerId; it is not to be sent back. */
    public void AddOrUpdateServerCustomer(Customer customer) {
        // Changes the caller's object as well as the stored row.
        customer.setPublish(ProjectInfo.DONT_PUBLISH);
        ContentValues values = customerValues(customer);
        // Every local row with this CustomerId is overwritten, local edits and the PUBLISH mark
        // included; an insert happens only when no row matched.
        if (mDb.update(TABLE_CUSTOMERS, values, Customer.TAG_CUSTOMER_ID + " = ?",
                new String[]{String.valueOf(customer.getCustomerId())}) == 0) {
            mDb.insert(TABLE_CUSTOMERS, null, values);
        }
    }

    /** The customers made or changed on this device, marked PUBLISH until the sync sends them (SetCustomerLocation). */
    public ArrayList<Customer> getAllCustomerPublish() {
        // In Customers, PUBLISH marks rows waiting to be sent, the reverse of the document tables,
        // where DONT_PUBLISH does.
        return getCustomers(Customer.TAG_PUBLISH + " = ?", new String[]{String.valueOf(ProjectInfo.PUBLISH)});
    }

    /**
     * Each DeleteAll… empties one table and returns the number of rows removed.
     */
    public int DeleteAllPriceLevelName() {
        return mDb.delete(TABLE_PRICE_LEVEL_NAMES, null, null);
    }

    public int DeleteAllProductPriceLevels() {
        return mDb.delete(TABLE_PRODUCT_PRICE_LEVELS, null, null);
    }

    public int DeleteAllPromotion() {
        return mDb.delete(TABLE_PROMOTION, null, null);
    }

    public int DeleteAllPromotionDetail() {
        return mDb.delete(TABLE_PROMOTION_DETAIL, null, null);
    }

    public int DeleteAllEntitiesOfPromotion() {
        return mDb.delete(TABLE_ENTITIES_OF_PROMOTIONS, null, null);
    }

    /** The check-list tasks done on the device and not sent yet (EditCheckList), as the server's rows. */
    public JSONArray getDoneCheckListNotPublish() throws JSONException {
        JSONArray rows = new JSONArray();
        // Done tasks still marked DONT_PUBLISH; each row carries only Id, CustomerId and Status.
        Cursor cursor = mDb.query(TABLE_CHECK_LIST, null, CheckList.TAG_STATUS + " = ? AND " + CheckList.TAG_PUBLISH
                + " = ?", new String[]{String.valueOf(ProjectInfo.CHECKLIST_DONE),
                String.valueOf(ProjectInfo.DONT_PUBLISH)}, null, null, null);
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            row.put(CheckList.TAG_ID, getLong(cursor, CheckList.TAG_ID));
            row.put(CheckList.TAG_CUSTOMER_ID, getLong(cursor, CheckList.TAG_CUSTOMER_ID));
            row.put(CheckList.TAG_STATUS, getInt(cursor, CheckList.TAG_STATUS));
            rows.put(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Uses the same where clause as getDoneCheckListNotPublish, so it marks as sent the rows that
     * query returns, and returns how many changed.
     */
    public int UpdateDoneCheckListPublished() {
        ContentValues values = new ContentValues();
        values.put(CheckList.TAG_PUBLISH, ProjectInfo.PUBLISH);
        return mDb.update(TABLE_CHECK_LIST, values, CheckList.TAG_STATUS + " = ? AND " + CheckList.TAG_PUBLISH + " = ?",
                new String[]{String.valueOf(ProjectInfo.CHECKLIST_DONE), String.valueOf(ProjectInfo.DONT_PUBLISH)});
    }

    /**
     * UserId and Publish are literal column names here, so each table queried with this clause
     * must have both; the arguments come from notPublishOfUser in the same order.
     */
    private static final String NOT_PUBLISH_OF_USER = KEY_USER_ID + " = ? AND " + KEY_PUBLISH + " = ?";

    private static String[] notPublishOfUser(long userId) {
        return new String[]{String.valueOf(userId), String.valueOf(ProjectInfo.DONT_PUBLISH)};
    }

    /**
     * Id 0 means a new row: insert returns the new Id, or -1 on failure. Otherwise the row whose
     * column Id matches is updated, and the given id is returned even when no row matched.
     */
    private long save(String table, long id, ContentValues values) {
        if (id == 0) {
            return mDb.insert(table, null, values);
        }
        mDb.update(table, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        return id;
    }

    // Orders and invoices (Order.getOrderType(): ProjectInfo.TYPE_ORDER or TYPE_INVOICE)

    public static ContentValues getValues(Order order) {
        // The local Id is left out so save can insert or update with the same values; Parser adds
        // the Id itself when it builds the upload.
        ContentValues values = new ContentValues();
        values.put(Order.TAG_MASTER_ID, order.getMasterId());
        values.put(Order.TAG_CODE, order.getCode());
        values.put(Order.TAG_CUSTOMER_ID, order.getCustomerId());
        values.put(Order.TAG_USER_ID, order.getUserId());
        values.put(Order.TAG_ORDER_TYPE, order.getOrderType());
        values.put(Order.TAG_ORDER_DATE, order.getOrderDate());
        values.put(Order.TAG_DELIVERY_DATE, order.getDeliveryDate());
        values.put(Order.TAG_DESCRIPTION, order.getDescription());
        values.put(Order.TAG_DISCOUNT, order.getDiscount());
        values.put(Order.TAG_SETTLEMENT_TYPE, order.getSettlementType());
        values.put(Order.TAG_GALREBEX_ID, order.getGalrebexId());
        values.put(Order.TAG_DATABASE_ID, order.getDatabaseId());
        values.put(Order.TAG_MODIFY_DATE, order.getModifyDate());
        values.put(Order.TAG_PUBLISH, order.getPublish());
        return values;
    }

    /** Adds the order (Id 0) or updates it; returns its Id. */
    public long UpdateOrder(Order order) {
        // The Id is written back into the model, so a new order's Id is at hand for its lines
        // right after.
        order.setId(save(TABLE_ORDERS, order.getId(), getValues(order)));
        return order.getId();
    }

    private ArrayList<Order> getOrders(int orderType, long userId) {
        ArrayList<Order> orders = new ArrayList<Order>();
        // The arguments follow the placeholders: user, DONT_PUBLISH, then the order type; ordered
        // by Id, which for inserted rows is the order they were made in.
        Cursor cursor = mDb.query(TABLE_ORDERS, null, NOT_PUBLISH_OF_USER + " AND " + Order.TAG_ORDER_TYPE + " = ?",
                new String[]{String.valueOf(userId), String.valueOf(ProjectInfo.DONT_PUBLISH),
                        String.valueOf(orderType)}, null, null, Order.TAG_ID);
        while (cursor.moveToNext()) {
            Order order = new Order();
            order.setId(getLong(cursor, Order.TAG_ID));
            order.setMasterId(getLong(cursor, Order.TAG_MASTER_ID));
            order.setCode(getString(cursor, Order.TAG_CODE));
            order.setCustomerId(getLong(cursor, Order.TAG_CUSTOMER_ID));
            order.setUserId(getLong(cursor, Order.TAG_USER_ID));
            order.setOrderType(getInt(cursor, Order.TAG_ORDER_TYPE));
            order.setOrderDate(getLong(cursor, Order.TAG_ORDER_DATE));
            order.setDeliveryDate(getLong(cursor, Order.TAG_DELIVERY_DATE));
            order.setDescription(getString(cursor, Order.TAG_DESCRIPTION));
            order.setDiscount(getDouble(cursor, Order.TAG_DISCOUNT));
            order.setSettlementType(getInt(cursor, Order.TAG_SETTLEMENT_TYPE));
            order.setGalrebexId(getString(cursor, Order.TAG_GALREBEX_ID));
            order.setDatabaseId(getString(cursor, Order.TAG_DATABASE_ID));
            order.setModifyDate(getLong(cursor, Order.TAG_MODIFY_DATE));
            order.setPublish(getInt(cursor, Order.TAG_PUBLISH));
            orders.add(order);
        }
        cursor.close();
        return orders;
    }

    public ArrayList<Order> getAllOrderNotPublish(long userId) {
        return getOrders(ProjectInfo.TYPE_ORDER, userId);
    }

    public ArrayList<Order> getAllInvoiceNotPublish(long userId) {
        return getOrders(ProjectInfo.TYPE_INVOICE, userId);
    }

    /**
     * ItemType is stored with each line, so product and income lines share this table and
     * OrderdetailWithproductDetailId can tell them apart.
     */
    public static ContentValues getValues(ProductInOrder line) {
        ContentValues values = new ContentValues();
        values.put(ProductInOrder.TAG_PRODUCT_ID, line.getProductId());
        values.put(ProductInOrder.TAG_ORDER_ID, line.getOrderId());
        values.put(ProductInOrder.TAG_COUNT, line.getCount());
        values.put(ProductInOrder.TAG_DESCRIPTION, line.getDescription());
        values.put(ProductInOrder.TAG_GIFT, line.getGift());
        values.put(ProductInOrder.TAG_PRICE, line.getPrice());
        values.put(ProductInOrder.TAG_GALREBEX_ID, line.getGalrebexId());
        values.put(ProductInOrder.TAG_DATABASE_ID, line.getDatabaseId());
        values.put(ProductInOrder.TAG_MASTER_ID, line.getMasterId());
        values.put(ProductInOrder.TAG_TAX_PERCENT, line.getTaxPercent());
        values.put(ProductInOrder.TAG_CHARGE_PERCENT, line.getChargePercent());
        values.put(ProductInOrder.TAG_OFF_PERCENT, line.getOffPercent());
        values.put(ProductInOrder.TAG_Cost_Level, line.getCostLevel());
        values.put(ProductInOrder.TAG_Promotion_Code, line.getPromotionCode());
        values.put(ProductInOrder.TAG_Gift_Type, line.getGiftType());
        values.put(ProductInOrder.TAG_ITEM_TYPE, line.getItemType());
        values.put(KEY_MODIFY_DATE, line.getModifyDate());
        values.put(KEY_PUBLISH, line.getPublish());
        return values;
    }

    /** Adds the line (Id 0) or updates it; returns its Id. */
    public long UpdateProductInOrder(ProductInOrder line) {
        // Same insert-or-update rule as UpdateOrder, through save.
        line.setId(save(TABLE_PRODUCT_IN_ORDER, line.getId(), getValues(line)));
        return line.getId();
    }

    /** The lines of the order with this local Id. */
    public ArrayList<ProductInOrder> getAllProductInOrder(long orderId) {
        ArrayList<ProductInOrder> lines = new ArrayList<ProductInOrder>();
        // Every line of the order, sent or not, ordered by Id.
        Cursor cursor = mDb.query(TABLE_PRODUCT_IN_ORDER, null, ProductInOrder.TAG_ORDER_ID + " = ?",
                new String[]{String.valueOf(orderId)}, null, null, ProductInOrder.TAG_ID);
        while (cursor.moveToNext()) {
            ProductInOrder line = new ProductInOrder();
            line.setId(getLong(cursor, ProductInOrder.TAG_ID));
            line.setProductId(getLong(cursor, ProductInOrder.TAG_PRODUCT_ID));
            line.setOrderId(getLong(cursor, ProductInOrder.TAG_ORDER_ID));
            line.setCount(getDouble(cursor, ProductInOrder.TAG_COUNT));
            line.setDescription(getString(cursor, ProductInOrder.TAG_DESCRIPTION));
            line.setGift(getInt(cursor, ProductInOrder.TAG_GIFT));
            line.setPrice(getString(cursor, ProductInOrder.TAG_PRICE));
            line.setGalrebexId(getString(cursor, ProductInOrder.TAG_GALREBEX_ID));
            line.setDatabaseId(getString(cursor, ProductInOrder.TAG_DATABASE_ID));
            line.setMasterId(getLong(cursor, ProductInOrder.TAG_MASTER_ID));
            line.setTaxPercent(getString(cursor, ProductInOrder.TAG_TAX_PERCENT));
            line.setChargePercent(getString(cursor, ProductInOrder.TAG_CHARGE_PERCENT));
            line.setOffPercent(getString(cursor, ProductInOrder.TAG_OFF_PERCENT));
            line.setCostLevel(getInt(cursor, ProductInOrder.TAG_Cost_Level));
            line.setPromotionCode(getInt(cursor, ProductInOrder.TAG_Promotion_Code));
            line.setGiftType(getInt(cursor, ProductInOrder.TAG_Gift_Type));
            line.setItemType(getInt(cursor, ProductInOrder.TAG_ITEM_TYPE));
            line.setModifyDate(getLong(cursor, KEY_MODIFY_DATE));
            line.setPublish(getInt(cursor, KEY_PUBLISH));
            lines.add(line);
        }
        cursor.close();
        return lines;
    }

    // Returns of sale

    public static ContentValues getValues(ReturnOfSale ros) {
        // The comment and return date are written from getComment and getReturnDate and read back
        // below through setDescription and setRosDate.
        ContentValues values = new ContentValues();
        values.put(ReturnOfSale.TAG_CUSTOMER_ID, ros.getCustomerId());
        values.put(ReturnOfSale.TAG_USER_ID, ros.getUserId());
        values.put(ReturnOfSale.TAG_RETURN_DATE, ros.getReturnDate());
        values.put(ReturnOfSale.TAG_MASTER_ID, ros.getMasterId());
        values.put(ReturnOfSale.TAG_COMMENT, ros.getComment());
        values.put(ReturnOfSale.TAG_CODE, ros.getCode());
        values.put(ReturnOfSale.TAG_REASON_CODE, ros.getReasonCode());
        values.put(ReturnOfSale.TAG_DATABASE_ID, ros.getDatabaseId());
        values.put(ReturnOfSale.TAG_GALREBEX_ID, ros.getGalrebexId());
        values.put(KEY_MODIFY_DATE, ros.getModifyDate());
        values.put(KEY_PUBLISH, ros.getPublish());
        return values;
    }

    public long UpdateReturnOfSale(ReturnOfSale ros) {
        ros.setId(save(TABLE_RETURN_OF_SALES, ros.getId(), getValues(ros)));
        return ros.getId();
    }

    public ArrayList<ReturnOfSale> getAllReturnOfSaleNotPublish(long userId) {
        ArrayList<ReturnOfSale> list = new ArrayList<ReturnOfSale>();
        // The user's unsent returns of sale, ordered by Id.
        Cursor cursor = mDb.query(TABLE_RETURN_OF_SALES, null, NOT_PUBLISH_OF_USER, notPublishOfUser(userId),
                null, null, ReturnOfSale.TAG_ID);
        while (cursor.moveToNext()) {
            ReturnOfSale ros = new ReturnOfSale();
            ros.setId(getLong(cursor, ReturnOfSale.TAG_ID));
            ros.setCustomerId(getLong(cursor, ReturnOfSale.TAG_CUSTOMER_ID));
            ros.setUserId(getLong(cursor, ReturnOfSale.TAG_USER_ID));
            ros.setRosDate(getLong(cursor, ReturnOfSale.TAG_RETURN_DATE));
            ros.setMasterId(getLong(cursor, ReturnOfSale.TAG_MASTER_ID));
            ros.setDescription(getString(cursor, ReturnOfSale.TAG_COMMENT));
            ros.setCode(getString(cursor, ReturnOfSale.TAG_CODE));
            ros.setReasonCode(getInt(cursor, ReturnOfSale.TAG_REASON_CODE));
            ros.setDatabaseId(getString(cursor, ReturnOfSale.TAG_DATABASE_ID));
            ros.setGalrebexId(getString(cursor, ReturnOfSale.TAG_GALREBEX_ID));
            ros.setModifyDate(getLong(cursor, KEY_MODIFY_DATE));
            ros.setPublish(getInt(cursor, KEY_PUBLISH));
            list.add(ros);
        }
        cursor.close();
        return list;
    }

    public static ContentValues getValues(ProductInReturn line) {
        ContentValues values = new ContentValues();
        values.put(ProductInReturn.TAG_PRODUCT_ID, line.getProductId());
        values.put(ProductInReturn.TAG_ROS_ID, line.getRosId());
        values.put(ProductInReturn.TAG_COUNT, line.getCount());
        values.put(ProductInReturn.TAG_PRICE, line.getPrice());
        values.put(ProductInReturn.TAG_GALREBEX_ID, line.getGalrebexId());
        values.put(ProductInReturn.TAG_DATABASE_ID, line.getDatabaseId());
        values.put(ProductInReturn.TAG_MASTER_ID, line.getMasterId());
        values.put(ProductInReturn.TAG_DESCRIPTION, line.getDescription());
        values.put(KEY_MODIFY_DATE, line.getModifyDate());
        values.put(KEY_PUBLISH, line.getPublish());
        return values;
    }

    public long UpdateProductInReturn(ProductInReturn line) {
        line.setId(save(TABLE_PRODUCT_IN_RETURN, line.getId(), getValues(line)));
        return line.getId();
    }

    /** The lines of the return of sale with this local Id. */
    public ArrayList<ProductInReturn> getAllProductInReturn(long rosId) {
        ArrayList<ProductInReturn> lines = new ArrayList<ProductInReturn>();
        // Every line of the return, sent or not, ordered by Id.
        Cursor cursor = mDb.query(TABLE_PRODUCT_IN_RETURN, null, ProductInReturn.TAG_ROS_ID + " = ?",
                new String[]{String.valueOf(rosId)}, null, null, ProductInReturn.TAG_ID);
        while (cursor.moveToNext()) {
            ProductInReturn line = new ProductInReturn();
            line.setId(getLong(cursor, ProductInReturn.TAG_ID));
            line.setProductId(getLong(cursor, ProductInReturn.TAG_PRODUCT_ID));
            line.setRosId(getLong(cursor, ProductInReturn.TAG_ROS_ID));
            line.setCount(getDouble(cursor, ProductInReturn.TAG_COUNT));
            line.setPrice(getString(cursor, ProductInReturn.TAG_PRICE));
            line.setGalrebexId(getString(cursor, ProductInReturn.TAG_GALREBEX_ID));
            line.setDatabaseId(getString(cursor, ProductInReturn.TAG_DATABASE_ID));
            line.setMasterId(getLong(cursor, ProductInReturn.TAG_MASTER_ID));
            line.setDescription(getString(cursor, ProductInReturn.TAG_DESCRIPTION));
            line.setModifyDate(getLong(cursor, KEY_MODIFY_DATE));
            line.setPublish(getInt(cursor, KEY_PUBLISH));
            lines.add(line);
        }
        cursor.close();
        return lines;
    }

    // Visits with no order

    public static ContentValues getValues(NonRegister nonRegister) {
        // Same keyless mapping as the other getValues, so save can insert or update with it.
        ContentValues values = new ContentValues();
        values.put(NonRegister.TAG_CUSTOMER_ID, nonRegister.getCustomerId());
        values.put(NonRegister.TAG_USER_ID, nonRegister.getUserId());
        values.put(NonRegister.TAG_REASON_CODE, nonRegister.getReasonCode());
        values.put(NonRegister.TAG_NON_REGISTER_DATE, nonRegister.getNonRegisterDate());
        values.put(NonRegister.TAG_DESCRIPTION, nonRegister.getDescription());
        values.put(NonRegister.TAG_GALREBEX_ID, nonRegister.getGalrebexId());
        values.put(NonRegister.TAG_DATABASE_ID, nonRegister.getDatabaseId());
        values.put(NonRegister.TAG_MODIFY_DATE, nonRegister.getModifyDate());
        values.put(NonRegister.TAG_PUBLISH, nonRegister.getPublish());
        return values;
    }

    public long UpdateNonRegister(NonRegister nonRegister) {
        nonRegister.setId(save(TABLE_NON_REGISTERS, nonRegister.getId(), getValues(nonRegister)));
        return nonRegister.getId();
    }

    public ArrayList<NonRegister> getAllNonRegisterNotPublish(long userId) {
        ArrayList<NonRegister> list = new ArrayList<NonRegister>();
        // The user's unsent visits with no order, ordered by Id.
        Cursor cursor = mDb.query(TABLE_NON_REGISTERS, null, NOT_PUBLISH_OF_USER, notPublishOfUser(userId),
                null, null, NonRegister.TAG_ID);
        while (cursor.moveToNext()) {
            NonRegister nonRegister = new NonRegister();
            nonRegister.setId(getLong(cursor, NonRegister.TAG_ID));
            nonRegister.setCustomerId(getLong(cursor, NonRegister.TAG_CUSTOMER_ID));
            nonRegister.setUserId(getLong(cursor, NonRegister.TAG_USER_ID));
            nonRegister.setReasonCode(getInt(cursor, NonRegister.TAG_REASON_CODE));
            nonRegister.setNonRegisterDate(getLong(cursor, NonRegister.TAG_NON_REGISTER_DATE));
            nonRegister.setDescription(getString(cursor, NonRegister.TAG_DESCRIPTION));
            nonRegister.setGalrebexId(getString(cursor, NonRegister.TAG_GALREBEX_ID));
            nonRegister.setDatabaseId(getString(cursor, NonRegister.TAG_DATABASE_ID));
            nonRegister.setModifyDate(getLong(cursor, NonRegister.TAG_MODIFY_DATE));
            nonRegister.setPublish(getInt(cursor, NonRegister.TAG_PUBLISH));
            list.add(nonRegister);
        }
        cursor.close();
        return list;
    }

    // Receipts and their cheques

    public static ContentValues getValues(Receipt receipt) {
        // Keyless like the other mappers; the cheques are stored in their own table with the
        // receipt's local Id.
        ContentValues values = new ContentValues();
        values.put(Receipt.TAG_MASTER_ID, receipt.getMasterId());
        values.put(Receipt.TAG_CODE, receipt.getCode());
        values.put(Receipt.TAG_CUSTOMER_ID, receipt.getCustomerId());
        values.put(Receipt.TAG_USER_ID, receipt.getUserId());
        values.put(Receipt.TAG_RECEIPT_DATE, receipt.getReceiptDate());
        values.put(Receipt.TAG_CASH_AMOUNT, receipt.getCashAmount());
        values.put(Receipt.TAG_TRACKING_CODE, receipt.getTrackingCode());
        values.put(Receipt.TAG_DESCRIPTION, receipt.getDescription());
        values.put(Receipt.TAG_GALREBEX_ID, receipt.getGalrebexId());
        values.put(Receipt.TAG_DATABASE_ID, receipt.getDatabaseId());
        values.put(Receipt.TAG_MODIFY_DATE, receipt.getModifyDate());
        values.put(Receipt.TAG_PUBLISH, receipt.getPublish());
        return values;
    }

    public long UpdateReceipt(Receipt receipt) {
        receipt.setId(save(TABLE_RECEIPTS, receipt.getId(), getValues(receipt)));
        return receipt.getId();
    }

    public ArrayList<Receipt> getAllReceiptNotPublish(long userId) {
        ArrayList<Receipt> list = new ArrayList<Receipt>();
        // The user's unsent receipts, ordered by Id; their cheques come from getAllCheque.
        Cursor cursor = mDb.query(TABLE_RECEIPTS, null, NOT_PUBLISH_OF_USER, notPublishOfUser(userId),
                null, null, Receipt.TAG_ID);
        while (cursor.moveToNext()) {
            Receipt receipt = new Receipt();
            receipt.setId(getLong(cursor, Receipt.TAG_ID));
            receipt.setMasterId(getLong(cursor, Receipt.TAG_MASTER_ID));
            receipt.setCode(getString(cursor, Receipt.TAG_CODE));
            receipt.setCustomerId(getLong(cursor, Receipt.TAG_CUSTOMER_ID));
            receipt.setUserId(getLong(cursor, Receipt.TAG_USER_ID));
            receipt.setReceiptDate(getLong(cursor, Receipt.TAG_RECEIPT_DATE));
            receipt.setCashAmount(getDouble(cursor, Receipt.TAG_CASH_AMOUNT));
            receipt.setTrackingCode(getString(cursor, Receipt.TAG_TRACKING_CODE));
            receipt.setDescription(getString(cursor, Receipt.TAG_DESCRIPTION));
            receipt.setGalrebexId(getString(cursor, Receipt.TAG_GALREBEX_ID));
            receipt.setDatabaseId(getString(cursor, Receipt.TAG_DATABASE_ID));
            receipt.setModifyDate(getLong(cursor, Receipt.TAG_MODIFY_DATE));
            receipt.setPublish(getInt(cursor, Receipt.TAG_PUBLISH));
            list.add(receipt);
        }
        cursor.close();
        return list;
    }

    /**
     * The receipt's local Id is stored with each cheque, which getAllCheque filters on.
     */
    public static ContentValues getValues(Cheque cheque) {
        ContentValues values = new ContentValues();
        values.put(Cheque.TAG_RECEIPT_ID, cheque.getReceiptId());
        values.put(Cheque.TAG_TYPE, cheque.getType());
        values.put(Cheque.TAG_NUMBER, cheque.getNumber());
        values.put(Cheque.TAG_AMOUNT, cheque.getAmount());
        values.put(Cheque.TAG_BANK_NAME, cheque.getBankName());
        values.put(Cheque.TAG_DATE, cheque.getDate());
        values.put(Cheque.TAG_DESCRIPTION, cheque.getDescription());
        values.put(Cheque.TAG_MODIFY_DATE, cheque.getModifyDate());
        values.put(Cheque.TAG_PUBLISH, cheque.getPublish());
        return values;
    }

    public long UpdateCheque(Cheque cheque) {
        cheque.setId(save(TABLE_CHEQUES, cheque.getId(), getValues(cheque)));
        return cheque.getId();
    }

    /** The cheques of the receipt with this local Id. */
    public ArrayList<Cheque> getAllCheque(long receiptId) {
        ArrayList<Cheque> list = new ArrayList<Cheque>();
        // Every cheque of the receipt, sent or not, ordered by Id.
        Cursor cursor = mDb.query(TABLE_CHEQUES, null, Cheque.TAG_RECEIPT_ID + " = ?",
                new String[]{String.valueOf(receiptId)}, null, null, Cheque.TAG_ID);
        while (cursor.moveToNext()) {
            Cheque cheque = new Cheque();
            cheque.setId(getLong(cursor, Cheque.TAG_ID));
            cheque.setReceiptId(getLong(cursor, Cheque.TAG_RECEIPT_ID));
            cheque.setType(getInt(cursor, Cheque.TAG_TYPE));
            cheque.setNumber(getString(cursor, Cheque.TAG_NUMBER));
            cheque.setAmount(getDouble(cursor, Cheque.TAG_AMOUNT));
            cheque.setBankName(getString(cursor, Cheque.TAG_BANK_NAME));
            cheque.setDate(getLong(cursor, Cheque.TAG_DATE));
            cheque.setDescription(getString(cursor, Cheque.TAG_DESCRIPTION));
            cheque.setModifyDate(getLong(cursor, Cheque.TAG_MODIFY_DATE));
            cheque.setPublish(getInt(cursor, Cheque.TAG_PUBLISH));
            list.add(cheque);
        }
        cursor.close();
        return list;
    }

    // Payable transfers

    public static ContentValues getValues(PayableTransfer payable) {
        // Keyless like the other mappers, so save can insert or update with it.
        ContentValues values = new ContentValues();
        values.put(PayableTransfer.TAG_USER_ID, payable.getUserId());
        values.put(PayableTransfer.TAG_RECEIVER_ID, payable.getReceiverId());
        values.put(PayableTransfer.TAG_AMOUNT, payable.getAmount());
        values.put(PayableTransfer.TAG_TRANSFER_DATE, payable.getTransferDate());
        values.put(PayableTransfer.TAG_DESCRIPTION, payable.getDescription());
        values.put(PayableTransfer.TAG_GALREBEX_ID, payable.getGalrebexId());
        values.put(PayableTransfer.TAG_DATABASE_ID, payable.getDatabaseId());
        values.put(PayableTransfer.TAG_MODIFY_DATE, payable.getModifyDate());
        values.put(PayableTransfer.TAG_PUBLISH, payable.getPublish());
        return values;
    }

    public long UpdatePayable(PayableTransfer payable) {
        payable.setId(save(TABLE_PAYABLE_TRANSFERS, payable.getId(), getValues(payable)));
        return payable.getId();
    }

    public ArrayList<PayableTransfer> getAllPayableNotPublish(long userId) {
        ArrayList<PayableTransfer> list = new ArrayList<PayableTransfer>();
        // The user's unsent payable transfers, ordered by Id.
        Cursor cursor = mDb.query(TABLE_PAYABLE_TRANSFERS, null, NOT_PUBLISH_OF_USER, notPublishOfUser(userId),
                null, null, PayableTransfer.TAG_ID);
        while (cursor.moveToNext()) {
            PayableTransfer payable = new PayableTransfer();
            payable.setId(getLong(cursor, PayableTransfer.TAG_ID));
            payable.setUserId(getLong(cursor, PayableTransfer.TAG_USER_ID));
            payable.setReceiverId(getLong(cursor, PayableTransfer.TAG_RECEIVER_ID));
            payable.setAmount(getDouble(cursor, PayableTransfer.TAG_AMOUNT));
            payable.setTransferDate(getLong(cursor, PayableTransfer.TAG_TRANSFER_DATE));
            payable.setDescription(getString(cursor, PayableTransfer.TAG_DESCRIPTION));
            payable.setGalrebexId(getString(cursor, PayableTransfer.TAG_GALREBEX_ID));
            payable.setDatabaseId(getString(cursor, PayableTransfer.TAG_DATABASE_ID));
            payable.setModifyDate(getLong(cursor, PayableTransfer.TAG_MODIFY_DATE));
            payable.setPublish(getInt(cursor, PayableTransfer.TAG_PUBLISH));
            list.add(payable);
        }
        cursor.close();
        return list;
    }

    /** Sets each picture's Path to its file in the directory, or null when it is not there; returns the number found. */
    public int UpdatePicturesProductPaths(java.io.File directory) {
        // Visits every picture row, whatever its user.
        int found = 0;
        Cursor cursor = mDb.query(TABLE_PICTURES_PRODUCT, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // The FileName column names the file inside the given directory.
            java.io.File file = new java.io.File(directory, getString(cursor, PicturesProduct.TAG_FILE_NAME));
            ContentValues values = new ContentValues();
            // A row whose file is not there gets its Path cleared, so no earlier path survives a
            // missing file.
            values.put(PicturesProduct.TAG_PATH, file.isFile() ? file.getAbsolutePath() : null);
            found += file.isFile() ? 1 : 0;
            // Each row is updated by its own Id while the query cursor is still open.
            mDb.update(TABLE_PICTURES_PRODUCT, values, PicturesProduct.TAG_ID + " = ?",
                    new String[]{String.valueOf(getLong(cursor, PicturesProduct.TAG_ID))});
        }
        cursor.close();
        return found;
    }

    // Receipts, delivery orders and visits with no order: the lists their screens show

    public ArrayList<String> getAllBankName() {
        ArrayList<String> names = new ArrayList<String>();
        // Bank names only, sorted by name.
        Cursor cursor = mDb.query(TABLE_BANKS, null, null, null, null, null, Bank.TAG_NAME);
        while (cursor.moveToNext()) {
            names.add(getString(cursor, Bank.TAG_NAME));
        }
        cursor.close();
        return names;
    }

    public ArrayList<Reason> getAllReason() {
        ArrayList<Reason> reasons = new ArrayList<Reason>();
        // Reasons with code and name, ordered by code.
        Cursor cursor = mDb.query(TABLE_REASONS, null, null, null, null, null, Reason.TAG_CODE);
        while (cursor.moveToNext()) {
            Reason reason = new Reason();
            reason.setCode(getInt(cursor, Reason.TAG_CODE));
            reason.setName(getString(cursor, Reason.TAG_NAME));
            reasons.add(reason);
        }
        cursor.close();
        return reasons;
    }

    /** The delivery orders of the customer with this server CustomerId. */
    public ArrayList<DeliveryOrder> getAllDeliveryOrder(long customerId) {
        ArrayList<DeliveryOrder> orders = new ArrayList<DeliveryOrder>();
        // IsDelete = 0 also leaves out rows whose IsDelete is NULL, since NULL never equals 0; the
        // rest are sorted by delivery date.
        Cursor cursor = mDb.query(TABLE_DELIVERY_ORDERS, null, DeliveryOrder.TAG_CUSTOMER_ID + " = ? AND "
                + DeliveryOrder.TAG_ISDELETE + " = 0", new String[]{String.valueOf(customerId)}, null, null,
                DeliveryOrder.TAG_DELIVERY_DATE);
        while (cursor.moveToNext()) {
            DeliveryOrder order = new DeliveryOrder();
            order.setId(getLong(cursor, DeliveryOrder.TAG_ID));
            order.setCustomerId(getLong(cursor, DeliveryOrder.TAG_CUSTOMER_ID));
            order.setMasterId(getLong(cursor, DeliveryOrder.TAG_MASTER_ID));
            order.setCode(getString(cursor, DeliveryOrder.TAG_CODE));
            order.setDescription(getString(cursor, DeliveryOrder.TAG_DESCRIPTION));
            order.setDeliveryDate(getLong(cursor, DeliveryOrder.TAG_DELIVERY_DATE));
            orders.add(order);
        }
        cursor.close();
        return orders;
    }

    /** The products of the delivery order with this MasterId, with their names. */
    public ArrayList<ProductInOrder> getAllProductInDeliveryOrder(long orderId) {
        ArrayList<ProductInOrder> lines = new ArrayList<ProductInOrder>();
        // The LEFT JOIN keeps a line whose product is missing from Products, with a null name; the
        // line's own Id is not copied into the model.
        Cursor cursor = mDb.rawQuery("SELECT d.*, p." + Product.TAG_NAME + " FROM " + TABLE_PRODUCTS_IN_DELIVERY_ORDER
                + " d LEFT JOIN " + TABLE_PRODUCTS + " p ON p." + Product.TAG_ID + " = d." + ProductInOrder.TAG_PRODUCT_ID
                + " WHERE d." + ProductInOrder.TAG_ORDER_ID + " = ? ORDER BY d." + ProductInOrder.TAG_ID,
                new String[]{String.valueOf(orderId)});
        while (cursor.moveToNext()) {
            ProductInOrder line = new ProductInOrder();
            line.setProductId(getLong(cursor, ProductInOrder.TAG_PRODUCT_ID));
            line.setOrderId(getLong(cursor, ProductInOrder.TAG_ORDER_ID));
            line.setCount(getDouble(cursor, ProductInOrder.TAG_COUNT));
            line.setPrice(getString(cursor, ProductInOrder.TAG_PRICE));
            line.setProductName(getString(cursor, Product.TAG_NAME));
            lines.add(line);
        }
        cursor.close();
        return lines;
    }

    // Visitor, settings, incomes and price levels of the invoice screens

    /** The visitor this install works as (the Visitors row of the user master id), or null. */
    public Visitor getVisitor() {
        // The Visitors row whose Id equals the user master id from preferences; only the first
        // match is read.
        Cursor cursor = mDb.query(TABLE_VISITORS, null, Visitor.TAG_ID + " = ?",
                new String[]{String.valueOf(BaseActivity.getPrefUserMasterId(mContext))}, null, null, null);
        Visitor visitor = null;
        if (cursor.moveToFirst()) {
            visitor = new Visitor();
            // The level is stored as TEXT and read with getInt, so SQLite converts it: "3" gives 3
            // and text that is not a number gives 0.
            visitor.setSell_DefaultCostLevel(getInt(cursor, Visitor.TAG_SELL_DEFAULT_COST_LEVEL));
            // Each access flag is true only for the stored value 1.
            visitor.setPriceAccess(getInt(cursor, Visitor.TAG_PRICE_ACCESS) == 1);
            visitor.setCostLevelAccess(getInt(cursor, Visitor.TAG_COST_LEVEL_ACCESS) == 1);
            visitor.setSelectedCostLevels(getString(cursor, Visitor.TAG_SELECTED_COST_LEVELS));
            visitor.setHasPriceAccess(getInt(cursor, Visitor.TAG_HAS_PRICE_ACCESS) == 1);
            visitor.setSelectedPriceLevels(getString(cursor, Visitor.TAG_SELECTED_PRICE_LEVELS));
        }
        cursor.close();
        return visitor;
    }

    public ArrayList<Setting> getAllSettingsWithVisitorId(long visitorId) {
        ArrayList<Setting> settings = new ArrayList<Setting>();
        // The visitor's settings, ordered by Id, with only code and value mapped.
        Cursor cursor = mDb.query(TABLE_CONFIGS, null, Setting.TAG_VISITOR_ID + " = ?",
                new String[]{String.valueOf(visitorId)}, null, null, Setting.TAG_ID);
        while (cursor.moveToNext()) {
            Setting setting = new Setting();
            setting.setSettingCode(getLong(cursor, Setting.TAG_SETTING_CODE));
            setting.setValue(getString(cursor, Setting.TAG_VALUE));
            settings.add(setting);
        }
        cursor.close();
        return settings;
    }

    private ArrayList<Income> getIncomes(String selection, String[] args) {
        ArrayList<Income> incomes = new ArrayList<Income>();
        // Ordered by income code; only the fields the income list uses are mapped.
        Cursor cursor = mDb.query(TABLE_INCOMES, null, selection, args, null, null, Income.TAG_INCOME_CODE);
        while (cursor.moveToNext()) {
            Income income = new Income();
            income.setIncomeId(getInt(cursor, Income.TAG_INCOME_ID));
            income.setIncomeCode(getLong(cursor, Income.TAG_INCOME_CODE));
            income.setName(getString(cursor, Income.TAG_NAME));
            income.setDefaultCost(getDouble(cursor, Income.TAG_DEFAULT_COST));
            income.setSumCount1(getDouble(cursor, Income.TAG_SUM_COUNT1));
            income.setSumCount2(getDouble(cursor, Income.TAG_SUM_COUNT2));
            incomes.add(income);
        }
        cursor.close();
        return incomes;
    }

    public Income GetIncomeWithIncomeId(int incomeId) {
        ArrayList<Income> incomes = getIncomes(Income.TAG_INCOME_ID + " = ?", new String[]{String.valueOf(incomeId)});
        // null when no income has this id.
        return incomes.isEmpty() ? null : incomes.get(0);
    }

    /** The incomes whose name or code holds the query (all for ""), of one category or of all for 0. */
    public ArrayList<Income> getAllIncome(String query, long categoryId) {
        // The query sits between wildcards, so "" matches every non-null name, and a % or _ typed
        // by the user acts as a wildcard. The code column is compared as text: "12" finds code
        // 3120.
        String like = "%" + query + "%";
        // Only a positive category filters; 0 or less searches every category.
        if (categoryId > 0) {
            // The parentheses keep the OR inside the category filter.
            return getIncomes("(" + Income.TAG_NAME + " LIKE ? OR " + Income.TAG_INCOME_CODE + " LIKE ?) AND "
                    + Income.TAG_CATEGORY_ID + " = ?", new String[]{like, like, String.valueOf(categoryId)});
        }
        return getIncomes(Income.TAG_NAME + " LIKE ? OR " + Income.TAG_INCOME_CODE + " LIKE ?", new String[]{like, like});
    }

    /** Tax and charge are reckoned on the sale of the income with this code when it has either. */
    public TaxInSell_Extra_Data getTaxInSellExtra(long incomeCode) {
        Cursor cursor = mDb.query(TABLE_INCOMES, null, Income.TAG_INCOME_CODE + " = ?",
                new String[]{String.valueOf(incomeCode)}, null, null, null);
        // No row, or 0 for both tax and charge, gives false.
        boolean taxInSell = cursor.moveToFirst()
                && (getInt(cursor, Income.TAG_TAX) > 0 || getInt(cursor, Income.TAG_CHARGE) > 0);
        cursor.close();
        return new TaxInSell_Extra_Data(taxInSell);
    }

    /** The saved line of an income in an order, or null. */
    public OrderDetail OrderdetailWithproductDetailId(long orderId, Integer incomeId) {
        OrderDetail detail = null;
        // Every line is checked and the last match, the one with the highest Id, wins; its count
        // fills both count1 and the total, and count2 is left unset.
        for (ProductInOrder line : getAllProductInOrder(orderId)) {
            if (line.getItemType() == ProjectInfo.ITEM_TYPE_INCOME && line.getProductId() == incomeId) {
                detail = new OrderDetail();
                detail.setIncomeId(incomeId);
                detail.setItemType(line.getItemType());
                detail.setCount1(line.getCount());
                detail.setSumCountBaJoz(line.getCount());
                detail.setPrice(line.getPrice());
                detail.setDescription(line.getDescription());
            }
        }
        return detail;
    }

    public ArrayList<ProductPriceLevelName> getAllPriceLevelName() {
        ArrayList<ProductPriceLevelName> names = new ArrayList<ProductPriceLevelName>();
        // RecyclerProductAdapter.getCostLevel indexes this list by spinner position, so it relies
        // on this code order.
        Cursor cursor = mDb.query(TABLE_PRICE_LEVEL_NAMES, null, null, null, null, null,
                ProductPriceLevelName.TAG_PRICE_LEVEL_CODE);
        while (cursor.moveToNext()) {
            ProductPriceLevelName name = new ProductPriceLevelName();
            name.setPriceLevelCode(getInt(cursor, ProductPriceLevelName.TAG_PRICE_LEVEL_CODE));
            name.setPriceLevelName(getString(cursor, ProductPriceLevelName.TAG_PRICE_LEVEL_NAME));
            names.add(name);
        }
        cursor.close();
        return names;
    }

    // Products and the product line dialog

    /** All products, by code. */
    public ArrayList<Product> getAllProduct() {
        // Only products: incomes are stored in Incomes.
        ArrayList<Product> products = new ArrayList<Product>();
        Cursor cursor = mDb.query(TABLE_PRODUCTS, null, null, null, null, null, Product.TAG_PRODUCT_CODE);
        while (cursor.moveToNext()) {
            Product product = new Product();
            product.setId(getLong(cursor, Product.TAG_ID));
            product.setProductCode(getLong(cursor, Product.TAG_PRODUCT_CODE));
            product.setName(getString(cursor, Product.TAG_NAME));
            product.setInBox(getInt(cursor, Product.TAG_IN_BOX));
            product.setAsset(getDouble(cursor, Product.TAG_ASSET));
            product.setPrice(getDouble(cursor, Product.TAG_PRICE));
            product.setTax(getInt(cursor, Product.TAG_TAX));
            product.setCharge(getInt(cursor, Product.TAG_CHARGE));
            products.add(product);
        }
        cursor.close();
        return products;
    }

    /** The product's price levels (getGoodCostDiscount), or null. */
    public ProductPriceLevel getcostLevelSellById(long productId) {
        // Only the first row for the product is read.
        Cursor cursor = mDb.query(TABLE_PRODUCT_PRICE_LEVELS, null, ProductPriceLevel.TAG_PRODUCT_ID + " = ?",
                new String[]{String.valueOf(productId)}, null, null, null);
        ProductPriceLevel level = null;
        if (cursor.moveToFirst()) {
            level = new ProductPriceLevel();
            String[] columns = {ProductPriceLevel.TAG_COST_LEVEL_SELL1, ProductPriceLevel.TAG_COST_LEVEL_SELL2,
                    ProductPriceLevel.TAG_COST_LEVEL_SELL3, ProductPriceLevel.TAG_COST_LEVEL_SELL4,
                    ProductPriceLevel.TAG_COST_LEVEL_SELL5, ProductPriceLevel.TAG_COST_LEVEL_SELL6,
                    ProductPriceLevel.TAG_COST_LEVEL_SELL7, ProductPriceLevel.TAG_COST_LEVEL_SELL8,
                    ProductPriceLevel.TAG_COST_LEVEL_SELL9, ProductPriceLevel.TAG_COST_LEVEL_SELL10};
            // Index i + 1 pairs level 1 with the SELL1 column, up to level 10 with SELL10.
            for (int i = 0; i < columns.length; i++) {
                level.setCostLevelSell(i + 1, getDouble(cursor, columns[i]));
            }
            level.setPriceAverage(getDouble(cursor, ProductPriceLevel.TAG_PRICE_AVERAGE));
            level.setLastPriceBuy(getDouble(cursor, ProductPriceLevel.TAG_LAST_PRICE_BUY));
        }
        cursor.close();
        return level;
    }

    /** The product's discount percent (getGoodCostDiscount), "0" when it has none. */
    public String GetDiscountPercent(String productId) {
        Cursor cursor = mDb.query(TABLE_PRODUCT_PRICE_LEVELS, new String[]{ProductPriceLevel.TAG_DISCOUNT_PERCENT},
                ProductPriceLevel.TAG_PRODUCT_ID + " = ?", new String[]{productId}, null, null, null);
        // No row, or a NULL percent, reads as 0.
        double percent = cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        cursor.close();
        // String.valueOf of a double always has a decimal part: no row gives "0.0" and a percent
        // of 12.5 gives "12.5".
        return String.valueOf(percent);
    }

    /** The product's default price level code, "0" when it has none. */
    public String getProductDefaultPrice(long productId) {
        Cursor cursor = mDb.query(TABLE_PRODUCTS, new String[]{Product.TAG_DEFAULT_PRICE_LEVEL}, Product.TAG_ID + " = ?",
                new String[]{String.valueOf(productId)}, null, null, null);
        // A missing product or a NULL level gives "0".
        String level = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "0";
        cursor.close();
        return level;
    }

    public long GetgroupIdFromCustomer(Customer customer) {
        // A null customer gives group 0.
        return customer == null ? 0 : customer.getGroupId();
    }

    public CustomerGroup GetCustomerGroup(long groupId) {
        // Loads every group and scans them in name order; null when none has this id.
        for (CustomerGroup group : getAllCustomerGroup()) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }

    /** "1" when tax and charge are reckoned on sales (the TaxAndChargeIsActive preference), else "0". */
    public String AvarezMaliat() {
        // Read from preferences, not the database; "0" when the key was never set.
        return mContext.getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, Context.MODE_PRIVATE)
                .getString(BaseActivity._Key_TaxAndChargeIsActive, "0");
    }

    /** "0" when row discounts are off (the RowDiscountType preference is BaseActivity.invisible), else "1". */
    public String rowDiscount() {
        // An unset preference counts as invisible, so row discounts are off until it is set to
        // another value.
        return mContext.getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, Context.MODE_PRIVATE)
                .getString(BaseActivity._Key_RowDiscountType, BaseActivity.invisible).equals(BaseActivity.invisible) ? "0" : "1";
    }
}
