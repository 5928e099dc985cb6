/*
 * Starts operations in a separate payment app by explicit Intent and routes their results back to
 * the caller's callback. Each public static method stores its callback in a static slot of
 * CallbackReceiver and clears the slots that onReceive checks before it. It then aims an Intent at
 * CardPaymentActivity in the target package, adds the operation's extras and a numeric txnType,
 * and starts it. If startActivity throws, the same callback gets an initialization failure at
 * once. Results arrive later as broadcasts, and onReceive hands them to the first non-null slot,
 * so only one pending operation's callback is served at a time.
 */
package com.lanmedor.sdk.mehrana.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanmedor.sdk.hybrid.util.Tools;

import java.util.Objects;

/**
 * Holds only static entry points and has no instance state; the shared state lives in
 * CallbackReceiver's static fields.
 */
public class SDKManager {

    /**
     * Returns true only when all three Tools checks pass; && evaluates them left to right and
     * stops at the first false, so the combined check runs only on ids that passed both single
     * checks.
     */
    private static boolean validateBillAndPaymentIds(String billId, String paymentId) {

        return Tools.checkBillID(billId) && Tools.checkPaymentID(paymentId) && Tools.checkBillIDAndPaymentID(billId, paymentId);
    }

    /**
     * @param billId               شناسه قبض
     * @param paymentId            شناسه پرداخت
     * @param optionalSettleNumber sent as the merchant index
     * @param message              ad message
     * @param displayMessage       display message
     * @param billPaymentCallback  callback
     */
    public static void payBill(Context context, String billId, String paymentId, String optionalSettleNumber, String message, String displayMessage, BillPaymentCallback billPaymentCallback) {

        // onReceive checks the payment, balance and txn slots before the bill slot, so all three
        // are cleared here; the merchant slot is checked after bill and may stay set, but it is
        // never reached while this one is non-null.
        CallbackReceiver.billPaymentCallback = billPaymentCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.txnInquiryCallback = null;

        String amount;
        // Strips leading zeros but keeps a lone zero: "000123456" becomes "123456" and "000"
        // becomes "0". paymentId must be non-null here.
        paymentId = paymentId.replaceFirst("^0+(?!$)", "");

        boolean shouldContinue = true;

        // Both ids must be non-empty and at least 6 characters long. The paymentId length is
        // tested after zero stripping, which guarantees that the substring below keeps at least
        // one digit.
        if (TextUtils.isEmpty(billId) || billId.length() < 6 || TextUtils.isEmpty(paymentId) || paymentId.length() < 6 || !validateBillAndPaymentIds(billId, paymentId))
            shouldContinue = false;

        if (shouldContinue) {
            // Drops the last five digits of the payment id and appends three zeros: "1234567890"
            // gives "12345" + "000" = "12345000", and a 6-digit id "123456" gives "1000".
            amount = paymentId.substring(0, paymentId.length() - 5) + "000";
        } else {
            // Invalid ids are reported synchronously with code 504 and a fixed message. The ids
            // are passed as they now stand, with paymentId already zero-stripped, and empty
            // strings fill the rest; no Intent is sent.
            billPaymentCallback.onPaymentInitializationFailed(504, "\u0634\u0646\u0627\u0633\u0647 \u0642\u0628\u0636 \u0648 \u0634\u0646\u0627\u0633\u0647 \u067e\u0631\u062f\u0627\u062e\u062a \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a.", billId, paymentId, "", "");
            return;
        }

        final Intent billPaymentIntent = new Intent();
        // Derives the target app's package by removing the .sdk and .rahyab segments from this
        // SDK's package name; every entry point repeats the same derivation.
        final String appPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        final String appActivityName = appPackageName + ".activities.CardPaymentActivity";
        ComponentName c = new ComponentName(appPackageName, appActivityName);
        billPaymentIntent.setComponent(c);
        // The amount derived above is sent as a String, not a number.
        billPaymentIntent.putExtra("externalPurchaseAmount", amount);
        // The zero-stripped payment id is sent as the reserve number, not the caller's original
        // string.
        billPaymentIntent.putExtra("externalInvoiceReserveNumber", paymentId);
        billPaymentIntent.putExtra("merchantIndex", optionalSettleNumber);
        billPaymentIntent.putExtra("adMessage", message);
        billPaymentIntent.putExtra("displayMessage", displayMessage);
        billPaymentIntent.putExtra("billId", billId);
        // txnType selects the operation in the target activity; this class sends 1 for purchase, 2
        // for balance, 3 for bill, 4 for charge, 6 for merchant info and 7 for transaction
        // inquiry.
        billPaymentIntent.putExtra("txnType", 3);
        // The caller package sent is this SDK's fixed package name and is not read from the
        // Context.
        billPaymentIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");

        try {
            // Only launches the activity; the outcome arrives later through CallbackReceiver, not
            // as a return value.
            context.startActivity(billPaymentIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from startActivity, such as ActivityNotFoundException when the target
            // app isn't installed, is reported as code 404 with a fixed message. The callback slot
            // set above stays assigned.
            billPaymentCallback.onPaymentInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.", billId, paymentId, "", "");
        }
    }

    public static void merchantInfoInquiry(Context context, MerchantInfoCallback merchantInfoCallback) {

        // The merchant slot is checked last in onReceive, so all four other slots are cleared
        // here; otherwise any of them would take the broadcast first.
        CallbackReceiver.merchantInfoCallback = merchantInfoCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.txnInquiryCallback = null;
        CallbackReceiver.billPaymentCallback = null;

        final Intent getMerchantInfoIntent = new Intent();
        final String appPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        final String appActivityName = appPackageName + ".activities.CardPaymentActivity";
        ComponentName c = new ComponentName(appPackageName, appActivityName);
        getMerchantInfoIntent.setComponent(c);
        // For operations other than purchase and bill, the amount extra carries a fixed marker
        // string instead of a number.
        getMerchantInfoIntent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        getMerchantInfoIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        getMerchantInfoIntent.putExtra("txnType", 6);

        try {
            context.startActivity(getMerchantInfoIntent);
        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoCallback.onMerchantInfoInquiryInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.");
        }
    }

    public static void txnInquiry(Context context, TxnInquiryType txnInquiryType, String invoiceReserveNumber, String message, String displayMessage,
                                  TxnInquiryCallback txnInquiryCallback) {

        // Clears the payment and balance slots, which onReceive checks before txnInquiryCallback,
        // and also the bill slot. The merchant slot is left as is, but it comes later in the
        // dispatch order.
        CallbackReceiver.txnInquiryCallback = txnInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.billPaymentCallback = null;


        final Intent txnInquiryIntent = new Intent();
        final String appPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        final String appActivityName = appPackageName + ".activities.CardPaymentActivity";
        ComponentName c = new ComponentName(appPackageName, appActivityName);
        txnInquiryIntent.setComponent(c);
        txnInquiryIntent.putExtra("externalPurchaseAmount", "cpsdk_txn_inquiry");
        txnInquiryIntent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        txnInquiryIntent.putExtra("adMessage", message);
        txnInquiryIntent.putExtra("displayMessage", displayMessage);
        txnInquiryIntent.putExtra("txnType", 7);
        // txnInquiryType must be non-null; its int value (0, 1 or 2) is what the Intent carries.
        txnInquiryIntent.putExtra("txnInquiryType", txnInquiryType.value);
        txnInquiryIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        try {
            context.startActivity(txnInquiryIntent);
        } catch (Exception e) {
            e.printStackTrace();
            txnInquiryCallback.onTxnInquiryInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.");
        }
    }

    public static void balanceInquiry(Context context, String invoiceReserveNumber, String message, String displayMessage,
                                      BalanceInquiryCallback2 balanceInquiryCallback) {

        // Only the payment slot is checked before balance in onReceive, so clearing it is what
        // matters. The txn and merchant slots may stay set, but they are shadowed.
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billPaymentCallback = null;

        final Intent balanceInquiryIntent = new Intent();
        final String appPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        final String appActivityName = appPackageName + ".activities.CardPaymentActivity";
        ComponentName c = new ComponentName(appPackageName, appActivityName);
        balanceInquiryIntent.setComponent(c);
        balanceInquiryIntent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        balanceInquiryIntent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        balanceInquiryIntent.putExtra("adMessage", message);
        balanceInquiryIntent.putExtra("displayMessage", displayMessage);
        balanceInquiryIntent.putExtra("txnType", 2);
        balanceInquiryIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        try {
            context.startActivity(balanceInquiryIntent);
        } catch (Exception e) {
            e.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.");
        }
    }

    /**
     * The amount and reserve number are passed through as given, with no validation.
     */
    public static void purchase(Context context, String invoiceReserveNumber, String amount, PaymentCallback paymentCallback) {

        // Sets only its own slot. paymentCallback is checked first in onReceive, so it takes later
        // broadcasts whatever the other slots hold, until another entry point replaces or clears
        // it.
        CallbackReceiver.paymentCallback = paymentCallback;

        final Intent purchaseIntent = new Intent();
        final String appPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        final String appActivityName = appPackageName + ".activities.CardPaymentActivity";
        ComponentName c = new ComponentName(appPackageName, appActivityName);
        purchaseIntent.setComponent(c);
        purchaseIntent.putExtra("externalPurchaseAmount", amount);
        purchaseIntent.putExtra("txnType", 1);
        purchaseIntent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        purchaseIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        try {
            context.startActivity(purchaseIntent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.", invoiceReserveNumber, "", "");
        }
    }

    /**
     * Sends no amount or reserve number; results come back through the same PaymentCallback
     * methods that purchase uses.
     */
    public static void charge(Context context, PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;

        CallbackReceiver.billPaymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        final Intent chargeIntent = new Intent();
        final String appPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        final String appActivityName = appPackageName + ".activities.CardPaymentActivity";
        ComponentName c = new ComponentName(appPackageName, appActivityName);
        chargeIntent.setComponent(c);

        chargeIntent.putExtra("txnType", 4);
        chargeIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");

        try {
            context.startActivity(chargeIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // On launch failure all id fields are empty, because none were supplied.
            paymentCallback.onPaymentInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.", "", "", "");
        }
    }

    /**
     * The static fields act as one shared slot per operation type. SDKManager's methods set them
     * and onReceive reads them, so any receiver instance sees the callback registered by the last
     * call.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        protected static PaymentCallback paymentCallback;
        protected static BillPaymentCallback billPaymentCallback;
        protected static BalanceInquiryCallback2 balanceInquiryCallback;
        protected static TxnInquiryCallback txnInquiryCallback;
        protected static MerchantInfoCallback merchantInfoCallback;

        /**
         * Copies every known extra into locals, then dispatches on the action to exactly one
         * callback: the first non-null slot of payment, balance, txn, bill and merchant, in that
         * order. An action that the chosen branch doesn't list is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("ContentValues", "onReceive: mehranaaaaaaaaaaaaaaaaaaaaaaaaaaa ");

            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String txnDate = "";
            String txnTime = "";
            String refId = "";
            String maskedPan = "";
            String panHash = "";

            int errCode = 0;
            String errMessage = "";

            // A true hasExtra means getExtras() is non-null; getString with a default also turns a
            // stored null into "".
            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");
            if (intent.hasExtra("merchantId"))
                merchantId = intent.getExtras().getString("merchantId", "");
            if (intent.hasExtra("posSerial"))
                posSerial = intent.getExtras().getString("posSerial", "");
            if (intent.hasExtra("ref"))
                refId = intent.getExtras().getString("ref", "");
            if (intent.hasExtra("maskedPan"))
                maskedPan = intent.getExtras().getString("maskedPan", "");
            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");
            if (intent.hasExtra("reserveNumber"))
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber"))
                traceNumber = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("rrn"))
                rrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");
            // Read with getInt, so an errorCode stored under another type yields the default 0.
            if (intent.hasExtra("errorCode"))
                errCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errMessage = intent.getExtras().getString("errorDescription", "");
            if (intent.hasExtra("panHash"))
                panHash = intent.getExtras().getString("panHash", "");

            Log.e("ContentValues", "onReceive: " + intent.getAction());

            // Payment
            if (paymentCallback != null) {
                // Objects.equals tolerates a null action, which then matches no branch.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed"))
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, refId, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed"))
                    paymentCallback.onPaymentInitializationFailed(errCode, errMessage, reserveNumber, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed"))
                    paymentCallback.onPaymentFailed(errCode, errMessage, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, refId, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled"))
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
            }
            // Balance Inquiry
            else if (balanceInquiryCallback != null) {
                // Balance results reuse the payment action names; the amount and panHash read
                // above are not passed on.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed"))
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, refId, txnDate, txnTime, maskedPan);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed"))
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errCode, errMessage);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed"))
                    balanceInquiryCallback.onBalanceInquiryFailed(errCode, errMessage, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, refId, txnDate, txnTime, maskedPan);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled"))
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
            }
            // Txn Inquiry
            else if (txnInquiryCallback != null) {
                // Transaction inquiry uses its own onInquiry* actions, not the payment ones.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquirySucceed"))
                    txnInquiryCallback.onTxnInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, refId, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryInitializationFailed"))
                    txnInquiryCallback.onTxnInquiryInitializationFailed(errCode, errMessage);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryFailed"))
                    txnInquiryCallback.onTxnInquiryFailed(errCode, errMessage, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, refId, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryCancelled"))
                    txnInquiryCallback.onTxnInquiryCancelled(reserveNumber, maskedPan, panHash);
            }
            // Bill Payment
            else if (billPaymentCallback != null) {
                // Each bill callback takes one more argument than its payment counterpart, and
                // that argument always receives an empty string here.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed"))
                    billPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, "", reserveNumber, traceNumber, rrn, refId, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed"))
                    billPaymentCallback.onPaymentInitializationFailed(errCode, errMessage, "", reserveNumber, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed"))
                    billPaymentCallback.onPaymentFailed(errCode, errMessage, terminalNo, merchantId, posSerial, "", reserveNumber, traceNumber, rrn, refId, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled"))
                    billPaymentCallback.onPaymentCancelled("", reserveNumber, maskedPan, panHash);
            }
            // Merchant Info Inquiry
            else if (merchantInfoCallback != null) {
                // Only terminalNo, merchantId and posSerial come from the broadcast; every other
                // argument is an empty string, and this branch has no cancel action.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onMerchantInfoInquirySucceed"))
                    merchantInfoCallback.onMerchantInfoInquirySucceed("", "", terminalNo, merchantId, "", "", posSerial, "", "", "", "");
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onMerchantInfoInquiryInitializationFailed"))
                    merchantInfoCallback.onMerchantInfoInquiryInitializationFailed(errCode, errMessage);
                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onMerchantInfoInquiryFailed"))
                    merchantInfoCallback.onMerchantInfoInquiryFailed(errCode, errMessage);
            }
        }
    }
}
