/*
 * Stores server data locally: each Insert… parses the server's JSON text and hands the rows to
 * DbAdapter, most through AddRows, which writes the keys that match the target table's columns and
 * replaces rows with the same key. Customers go row by row through AddOrUpdateServerCustomer
 * because their local key is not the server's id; product rows are split between two tables by
 * item type; picture rows are stamped before storage; tracking settings go to preferences instead
 * of a table. Text that is not a JSON array throws JSONException before anything is written for
 * that call.
 */
package com.galrebex.order.service;

import com.galrebex.order.BaseActivity;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.PicturesProduct;
import com.galrebex.order.common.Product;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.TransactionsLog;
import com.galrebex.order.storage.DbAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Writes what the server sends (a JSON array of rows, keyed by the models' TAG_* names) into the
 * local tables.
 */
public class DataService {

    public static void InsertCustomerGroup(DbAdapter db, String json) throws JSONException {
        // One AddRows call runs as one transaction, so a bad element leaves the table as it was.
        db.AddRows(DbAdapter.TABLE_CUSTOMERS_GROUPS, new JSONArray(json));
    }

    /** The server's customers, matched with the local ones by CustomerId (the server's id). */
    public static void InsertCustomer(DbAdapter db, String json) throws JSONException {
        // Not AddRows: the Customers key is a local autoincrement Id, so each server row is
        // matched on its CustomerId instead of replaced by key.
        JSONArray rows = new JSONArray(json);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Customer customer = new Customer();
            // getLong throws JSONException when CustomerId is missing or not numeric, ending the
            // loop; customers already written stay, since each is stored by its own call.
            customer.setCustomerId(row.getLong(Customer.TAG_CUSTOMER_ID));
            // The opt getters fill a missing field with 0 or "", except Remained, which falls back
            // to "0".
            customer.setGroupId(row.optLong(Customer.TAG_GROUP_ID));
            customer.setName(row.optString(Customer.TAG_NAME));
            customer.setMarketName(row.optString(Customer.TAG_MARKET_NAME));
            customer.setAddress(row.optString(Customer.TAG_ADDRESS));
            customer.setTell(row.optString(Customer.TAG_TELL));
            customer.setMobile(row.optString(Customer.TAG_MOBILE));
            customer.setRemained(row.optString(Customer.TAG_REMAINED, "0"));
            customer.setBarcode(row.optString(Customer.TAG_BARCODE));
            customer.setOrganization(row.optString(Customer.TAG_ORGANIZATION));
            customer.setSell_DefaultCostLevel(row.optString(Customer.TAG_SELL_DEFAULT_COST_LEVEL));
            customer.setUserId(row.optLong(Customer.TAG_USER_ID));
            customer.setModifyDate(row.optLong(Customer.TAG_MODIFY_DATE));
            // Also marks the row as one that is not to be sent back.
            db.AddOrUpdateServerCustomer(customer);
        }
    }

    public static void InsertBank(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_BANKS, new JSONArray(json));
    }

    public static void InsertVisitor(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_VISITORS, new JSONArray(json));
    }

    public static void InsertCategory(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_CATEGORIES, new JSONArray(json));
    }

    /** Products go to Products, incomes (ItemType ITEM_TYPE_INCOME) to Incomes. */
    public static void InsertProduct(DbAdapter db, String json) throws JSONException {
        JSONArray rows = new JSONArray(json);
        // Both arrays are filled first so each table is written in a single AddRows transaction.
        JSONArray products = new JSONArray(), incomes = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // A row without ItemType counts as a product; only the income type goes to Incomes.
            if (row.optInt(Product.TAG_ITEM_TYPE, ProjectInfo.ITEM_TYPE_PRODUCT) == ProjectInfo.ITEM_TYPE_INCOME) {
                incomes.put(row);
            } else {
                products.put(row);
            }
        }
        // Products are committed before incomes, so a failure in the incomes call leaves the
        // products already stored.
        db.AddRows(DbAdapter.TABLE_PRODUCTS, products);
        db.AddRows(DbAdapter.TABLE_INCOMES, incomes);
    }

    public static void InsertCheckList(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_CHECK_LIST, new JSONArray(json));
    }

    /**
     * Takes the raw list that Parser.getTransactionsLog returns; an element that is not a
     * TransactionsLog throws ClassCastException.
     */
    public static void InsertTransactionsLog(DbAdapter db, ArrayList list) {
        for (Object log : list) {
            // Stored by Id with replace, so fetching the same page again does not duplicate its
            // rows.
            db.AddTransactionsLog((TransactionsLog) log);
        }
    }

    public static void InsertPromotion(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_PROMOTION, new JSONArray(json));
    }

    public static void InsertPromotionDetails(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_PROMOTION_DETAIL, new JSONArray(json));
    }

    public static void InsertEntitiesOfPromotions(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_ENTITIES_OF_PROMOTIONS, new JSONArray(json));
    }

    public static void InsertReason(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_REASONS, new JSONArray(json));
    }

    public static void InsertMoreCustomerInfo(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_MORE_CUSTOMER_INFO, new JSONArray(json));
    }

    /** getGoodCostDiscount: each product's price levels. */
    public static void InsertGoodCostDiscount(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_PRODUCT_PRICE_LEVELS, new JSONArray(json));
    }

    /** getCostLevelList: the names of the price levels. */
    public static void InsertCostLevelList(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_PRICE_LEVEL_NAMES, new JSONArray(json));
    }

    public static void InsertDeliveryOrder(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_DELIVERY_ORDERS, new JSONArray(json));
    }

    public static void InsertProductsInDeliveryOrder(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_PRODUCTS_IN_DELIVERY_ORDER, new JSONArray(json));
    }

    /** GetAppSettings: the visitor's settings. */
    public static void InsertConfig(DbAdapter db, String json) throws JSONException {
        db.AddRows(DbAdapter.TABLE_CONFIGS, new JSONArray(json));
    }

    /**
     * getTrackingConfiguration: rows {Name, Value} where Name is AdminControl or TrackingControl
     * set those settings (the sync sets both to 0 before it asks).
     */
    public static void ChangeTrackingConfig(String json) throws JSONException {
        // Writes no table; only the two named settings change and any other Name is ignored.
        JSONArray rows = new JSONArray(json);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String name = row.optString("Name");
            if (name.equals(BaseActivity._Key_AdminControl)) {
                // optInt gives 0 when Value is missing or not a number.
                BaseActivity.setPrefAdminControl(row.optInt("Value"));
            } else if (name.equals(BaseActivity._Key_TrackingControl)) {
                BaseActivity.setPrefTrackingControl(row.optInt("Value"));
            }
        }
    }

    /** GetPictures: the product pictures' rows, stamped with the database and user they belong to. */
    public static void InsertPicturesProduct(DbAdapter db, String json, String databaseId, String galrebexId,
                                             long userId) throws JSONException {
        JSONArray rows = new JSONArray(json);
        for (int i = 0; i < rows.length(); i++) {
            // The stamps go into the parsed rows themselves, overwriting same-named keys the
            // server sent, so they are stored in the same AddRows call.
            rows.getJSONObject(i).put(PicturesProduct.TAG_DATABASE_ID, databaseId)
                    .put(PicturesProduct.TAG_GALREBEX_ID, galrebexId)
                    .put(PicturesProduct.TAG_USER_ID, userId);
        }
        db.AddRows(DbAdapter.TABLE_PICTURES_PRODUCT, rows);
    }
}
