package com.galrebex.order.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrebex.order.common.Customer;
import com.galrebex.order.common.CustomerGroup;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.TransactionsLog;

import java.util.ArrayList;

/**
 * The app's local database. Tables are named as the sync names them (Customers, CustomersGroups,
 * TransactionsLog) and their columns as the models' TAG_* keys.
 */
public class DbAdapter {

    public static final String DATABASE_NAME = "GalrebexOrder.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_CUSTOMERS = "Customers";
    public static final String TABLE_CUSTOMERS_GROUPS = "CustomersGroups";
    public static final String TABLE_TRANSACTIONS_LOG = "TransactionsLog";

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

    private static final String CREATE_CUSTOMERS_GROUPS = "CREATE TABLE " + TABLE_CUSTOMERS_GROUPS + " ("
            + CustomerGroup.TAG_ID + " INTEGER PRIMARY KEY, "
            + CustomerGroup.TAG_NAME + " TEXT, "
            + CustomerGroup.TAG_SELL_DEFAULT_COST_LEVEL + " TEXT, "
            + CustomerGroup.TAG_USER_ID + " INTEGER DEFAULT 0, "
            + CustomerGroup.TAG_MODIFY_DATE + " INTEGER DEFAULT 0)";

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

    private final Context mContext;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_CUSTOMERS);
            db.execSQL(CREATE_CUSTOMERS_GROUPS);
            db.execSQL(CREATE_TRANSACTIONS_LOG);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DbAdapter(Context context) {
        mContext = context;
    }

    public DbAdapter open() {
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    // Customers

    private ContentValues customerValues(Customer customer) {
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

    private ArrayList<Customer> getCustomers(String selection, String[] args) {
        ArrayList<Customer> customers = new ArrayList<Customer>();
        Cursor cursor = mDb.query(TABLE_CUSTOMERS, null, selection, args, null, null, Customer.TAG_NAME);
        while (cursor.moveToNext()) {
            customers.add(getCustomerFromCursor(cursor));
        }
        cursor.close();
        return customers;
    }

    /** The customers of a group, or all of them for ProjectInfo.DONT_CUSTOMER_GROUP, by name. */
    public ArrayList<Customer> getAllCustomer(long groupId) {
        if (groupId == ProjectInfo.DONT_CUSTOMER_GROUP) {
            return getCustomers(null, null);
        }
        return getCustomers(Customer.TAG_GROUP_ID + " = ?", new String[]{String.valueOf(groupId)});
    }

    public Customer getCustomer(long id) {
        ArrayList<Customer> customers = getCustomers(Customer.TAG_ID + " = ?", new String[]{String.valueOf(id)});
        return customers.isEmpty() ? null : customers.get(0);
    }

    public Customer getCustomerByBarcode(String barcode) {
        ArrayList<Customer> customers = getCustomers(Customer.TAG_BARCODE + " = ?", new String[]{barcode});
        return customers.isEmpty() ? null : customers.get(0);
    }

    public long AddCustomer(Customer customer) {
        return mDb.insert(TABLE_CUSTOMERS, null, customerValues(customer));
    }

    public boolean UpdateCustomer(Customer customer) {
        return mDb.update(TABLE_CUSTOMERS, customerValues(customer), Customer.TAG_ID + " = ?",
                new String[]{String.valueOf(customer.getId())}) > 0;
    }

    public boolean DeleteCustomer(long id) {
        return mDb.delete(TABLE_CUSTOMERS, Customer.TAG_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    // Customer groups

    public long AddCustomerGroup(CustomerGroup group) {
        ContentValues values = new ContentValues();
        values.put(CustomerGroup.TAG_ID, group.getId());
        values.put(CustomerGroup.TAG_NAME, group.getName());
        values.put(CustomerGroup.TAG_SELL_DEFAULT_COST_LEVEL, group.getSell_DefaultCostLevel());
        values.put(CustomerGroup.TAG_USER_ID, group.getUserId());
        values.put(CustomerGroup.TAG_MODIFY_DATE, group.getModifyDate());
        return mDb.insertWithOnConflict(TABLE_CUSTOMERS_GROUPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<CustomerGroup> getAllCustomerGroup() {
        ArrayList<CustomerGroup> groups = new ArrayList<CustomerGroup>();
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
        return mDb.insertWithOnConflict(TABLE_TRANSACTIONS_LOG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The transactions of the customer with this (local) id, oldest first. */
    public ArrayList<TransactionsLog> getAllTransactionsLog(long customerId) {
        ArrayList<TransactionsLog> logs = new ArrayList<TransactionsLog>();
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
}
