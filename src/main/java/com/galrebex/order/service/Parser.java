/*
 * Serialises local data for upload and parses one page of downloaded transactions. Each Send…
 * opens its own DbAdapter, reads rows still to be sent (the current user's DONT_PUBLISH rows,
 * except customers and check-list tasks, which have their own filters), turns each into a JSON
 * object, nests a document's lines under TAG_DETAILS and closes the database in finally. The
 * answer is the array's text, or the string "null" when there is nothing to send or a
 * JSONException occurs. Nothing here marks rows as sent.
 */
package com.galrebex.order.service;

import android.content.ContentValues;
import android.content.Context;

import com.galrebex.order.BaseActivity;
import com.galrebex.order.common.Cheque;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.NonRegister;
import com.galrebex.order.common.Order;
import com.galrebex.order.common.PayableTransfer;
import com.galrebex.order.common.ProductInOrder;
import com.galrebex.order.common.ProductInReturn;
import com.galrebex.order.common.Receipt;
import com.galrebex.order.common.ReturnOfSale;
import com.galrebex.order.common.TransactionsLog;
import com.galrebex.order.storage.DbAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds what the sync uploads: each Send… gives the JSON array of this user's rows not sent yet
 * (a document with its lines under TAG_DETAILS), or "null" when there are none.
 */
public class Parser {

    /** The key of a document's lines (an order's products, a return's products, a receipt's cheques). */
    public static final String TAG_DETAILS = "Details";

    /**
     * getValues leaves the key out, so Id is put first; a values key also named Id would overwrite
     * it.
     */
    private static JSONObject toJson(long id, ContentValues values) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Id", id);
        // ContentValues keeps no order, so the key order inside each object is not fixed.
        for (String key : values.keySet()) {
            json.put(key, values.get(key));
        }
        return json;
    }

    private static String result(JSONArray array) {
        // The text "null", not "[]", is what an empty upload sends.
        return array.length() == 0 ? "null" : array.toString();
    }

    private static String SendOrders(Context context, boolean invoices) {
        // Opened and closed per call; the finally block closes it on success and on JSONException
        // alike.
        DbAdapter db = new DbAdapter(context).open();
        try {
            // The user id from preferences, which the NotPublish queries match against each row's
            // UserId.
            long userId = BaseActivity.getPrefUserId(context);
            // Orders and invoices share one table and differ only in OrderType.
            List<Order> orders = invoices ? db.getAllInvoiceNotPublish(userId) : db.getAllOrderNotPublish(userId);
            JSONArray array = new JSONArray();
            for (Order order : orders) {
                JSONArray lines = new JSONArray();
                // Lines are fetched by the order's local Id, whatever their own Publish value.
                for (ProductInOrder line : db.getAllProductInOrder(order.getId())) {
                    lines.put(toJson(line.getId(), DbAdapter.getValues(line)));
                }
                // put returns the same object, so the lines are attached to the order's JSON in
                // one expression.
                array.put(toJson(order.getId(), DbAdapter.getValues(order)).put(TAG_DETAILS, lines));
            }
            return result(array);
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    public static String SendInvoiceWithProductInInvoice(Context context) {
        return SendOrders(context, true);
    }

    public static String SendOrderWithProductInOrder(Context context) {
        return SendOrders(context, false);
    }

    /**
     * Same shape as SendOrders, with each return of sale's lines nested under Details.
     */
    public static String SendReturnsWithProductInReturn(Context context) {
        DbAdapter db = new DbAdapter(context).open();
        try {
            JSONArray array = new JSONArray();
            for (ReturnOfSale ros : db.getAllReturnOfSaleNotPublish(BaseActivity.getPrefUserId(context))) {
                JSONArray lines = new JSONArray();
                for (ProductInReturn line : db.getAllProductInReturn(ros.getId())) {
                    lines.put(toJson(line.getId(), DbAdapter.getValues(line)));
                }
                array.put(toJson(ros.getId(), DbAdapter.getValues(ros)).put(TAG_DETAILS, lines));
            }
            return result(array);
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    /**
     * Visits with no order have no lines, so each row is sent flat.
     */
    public static String SendNonRegister(Context context) {
        DbAdapter db = new DbAdapter(context).open();
        try {
            JSONArray array = new JSONArray();
            for (NonRegister nonRegister : db.getAllNonRegisterNotPublish(BaseActivity.getPrefUserId(context))) {
                array.put(toJson(nonRegister.getId(), DbAdapter.getValues(nonRegister)));
            }
            return result(array);
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    /**
     * Cheques are fetched by the receipt's local Id and nested as its Details.
     */
    public static String SendReceiptsWithCheques(Context context) {
        DbAdapter db = new DbAdapter(context).open();
        try {
            JSONArray array = new JSONArray();
            for (Receipt receipt : db.getAllReceiptNotPublish(BaseActivity.getPrefUserId(context))) {
                JSONArray cheques = new JSONArray();
                for (Cheque cheque : db.getAllCheque(receipt.getId())) {
                    cheques.put(toJson(cheque.getId(), DbAdapter.getValues(cheque)));
                }
                array.put(toJson(receipt.getId(), DbAdapter.getValues(receipt)).put(TAG_DETAILS, cheques));
            }
            return result(array);
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    /** The customers made or changed on this device and not sent yet (CustomerId 0 for a new one). */
    public static String SendCustomerLocation(Context context) {
        DbAdapter db = new DbAdapter(context).open();
        try {
            JSONArray array = new JSONArray();
            // Selected by Publish alone, with no user filter, unlike the other Send… methods.
            for (Customer customer : db.getAllCustomerPublish()) {
                // Built field by field, so the remaining balance, organization, default cost
                // level, modify date and publish flag are left out of each object.
                array.put(new JSONObject()
                        .put(Customer.TAG_ID, customer.getId())
                        .put(Customer.TAG_CUSTOMER_ID, customer.getCustomerId())
                        .put(Customer.TAG_GROUP_ID, customer.getGroupId())
                        .put(Customer.TAG_NAME, customer.getName())
                        .put(Customer.TAG_MARKET_NAME, customer.getMarketName())
                        .put(Customer.TAG_ADDRESS, customer.getAddress())
                        .put(Customer.TAG_TELL, customer.getTell())
                        .put(Customer.TAG_MOBILE, customer.getMobile())
                        .put(Customer.TAG_BARCODE, customer.getBarcode())
                        .put(Customer.TAG_USER_ID, customer.getUserId()));
            }
            return result(array);
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    public static String SendPayableTransfer(Context context) {
        DbAdapter db = new DbAdapter(context).open();
        try {
            JSONArray array = new JSONArray();
            for (PayableTransfer payable : db.getAllPayableNotPublish(BaseActivity.getPrefUserId(context))) {
                array.put(toJson(payable.getId(), DbAdapter.getValues(payable)));
            }
            return result(array);
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    public static String SendDoneCheckList(Context context) {
        DbAdapter db = new DbAdapter(context).open();
        try {
            // DbAdapter already builds these rows as JSON; only the "null" rule for an empty
            // result is added here.
            return result(db.getDoneCheckListNotPublish());
        } catch (JSONException e) {
            return "null";
        } finally {
            db.close();
        }
    }

    /** GetTransaction's Input: the page number. */
    public static String SetPage(int page) {
        // The page number goes as its decimal text: page 3 gives "3".
        return String.valueOf(page);
    }

    /** One page of GetTransaction's rows as TransactionsLog items. */
    public static ArrayList getTransactionsLog(String json) throws JSONException {
        ArrayList<TransactionsLog> logs = new ArrayList<TransactionsLog>();
        JSONArray rows = new JSONArray(json);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TransactionsLog log = new TransactionsLog();
            // getLong throws JSONException for a row without an Id, failing the whole page; the
            // other fields fall back to 0 or "".
            log.setId(row.getLong(TransactionsLog.TAG_ID));
            log.setCustomerId(row.optLong(TransactionsLog.TAG_CUSTOMER_ID));
            log.setDate(row.optLong(TransactionsLog.TAG_DATE));
            log.setDescription(row.optString(TransactionsLog.TAG_DESCRIPTION));
            // The explicit fallback gives 0 for a missing amount, where org.json's optDouble
            // without one would give NaN.
            log.setDebitAmount(row.optDouble(TransactionsLog.TAG_DEBIT_AMOUNT, 0));
            log.setCreditAmount(row.optDouble(TransactionsLog.TAG_CREDIT_AMOUNT, 0));
            log.setBalance(row.optDouble(TransactionsLog.TAG_BALANCE, 0));
            log.setUserId(row.optLong(TransactionsLog.TAG_USER_ID));
            log.setModifyDate(row.optLong(TransactionsLog.TAG_MODIFY_DATE));
            logs.add(log);
        }
        return logs;
    }
}
