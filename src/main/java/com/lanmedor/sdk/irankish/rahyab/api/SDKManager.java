/*
 * Starts card operations in the terminal's payment app through an explicit intent and routes the
 * broadcast results back to the caller's callback. Each request method first stores its callback
 * in a static field of CallbackReceiver, then puts a txnType and the extras that operation needs
 * on the intent and starts the payment activity. Result broadcasts carry an action made of
 * appPackageName plus an event suffix. onReceive reads their extras, calls the first registered
 * callback whose suffix matches and then clears the stored callbacks. A start failure is reported
 * to the callback at once with code 404.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmedor.sdk.hybrid.util.Tools;

import java.util.Objects;

public class SDKManager {

    /**
     * Every action matched in onReceive is this value plus a suffix, and each request also sends
     * it as externalAppPackageName.
     */
    private static String appPackageName = "com.lanmedor.sdk.rahpos.rahyab";

    /**
     * Turns result broadcasts into callback calls. The receiver has no link to the request that
     * started the operation, so the pending callbacks live in the static fields below:
     * SDKManager's request methods set them and onReceive reads and clears them.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Per broadcast, at most one of the four transaction callbacks runs, checked in the order
         * payment, balance inquiry, bill, merchant info. The multiplexing callback is handled on
         * its own after them. A new request of the same kind overwrites the stored callback.
         */
        protected static PaymentCallback paymentCallback;
        protected static MultiPlexingCallback multiplexingCallback;
        protected static BillCallback billCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every field starts as the empty string, and getString's default covers both a
            // missing key and a null value, so callbacks get "" and never null for text fields.
            String terminalNo = "", merchantId = "", posSerial = "", reserveNumber = "", traceNumber = "";
            String rrn = "", ref = "", maskedPan = "", txnDate = "", txnTime = "";
            String amount = "", errorDescription = "", panHash = "", billId = "", merchantNameFa = "";
            String multiplexingData = "", multiplexingType = "", appVersion = "";

            // errorCode stays 0 when the extra is absent, and the multiplexing callback then
            // receives it as "0".
            int errorCode = 0;
            // txnType stays 0 when the extra is missing, and getInt returns -1 when it is present
            // but not an int. Only 5 selects the multiplexing branch, so both defaults fall
            // through to the transaction extras.
            int txnType = 0;

            if (intent.hasExtra("txnType"))
                txnType = intent.getExtras().getInt("txnType", -1);

            // Multiplexing results carry only type, data and error fields. Taking this branch
            // skips the transaction dispatch entirely, so for txnType 5 the only callback that can
            // run is the multiplexing one.
            if (txnType == 5) {
                if (intent.hasExtra("multiplexingType"))
                    multiplexingType = intent.getExtras().getString("multiplexingType", "");

                if (intent.hasExtra("multiplexingData"))
                    multiplexingData = intent.getExtras().getString("multiplexingData", "");

                if (intent.hasExtra("errorCode"))
                    errorCode = intent.getExtras().getInt("errorCode", 0);

                if (intent.hasExtra("errorDescription"))
                    errorDescription = intent.getExtras().getString("errorDescription", "");

            } else {
                // Every transaction field is read up front, and each callback below takes just the
                // subset its signature needs.
                if (intent.hasExtra("terminalNo")) terminalNo = intent.getExtras().getString("terminalNo", "");

                if (intent.hasExtra("merchantId"))
                    merchantId = intent.getExtras().getString("merchantId", "");

                if (intent.hasExtra("posSerial"))
                    posSerial = intent.getExtras().getString("posSerial", "");

                if (intent.hasExtra("ref"))
                    ref = intent.getExtras().getString("ref", "");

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

                if (intent.hasExtra("errorCode"))
                    errorCode = intent.getExtras().getInt("errorCode", 0);

                if (intent.hasExtra("errorDescription"))
                    errorDescription = intent.getExtras().getString("errorDescription", "");

                if (intent.hasExtra("panHash"))
                    panHash = intent.getExtras().getString("panHash", "");

                if (intent.hasExtra("billId"))
                    billId = intent.getExtras().getString("billId", "");

                if (intent.hasExtra("merchantNameFa"))
                    merchantNameFa = intent.getExtras().getString("merchantNameFa", "");

                if (intent.hasExtra("appVersion"))
                    appVersion = intent.getExtras().getString("appVersion", "");

                // Purchase and charge both register paymentCallback, so both results arrive here.
                // An action that matches none of the four suffixes calls nothing, but the
                // callbacks are still cleared at the end.
                if (paymentCallback != null) {
                    // Objects.equals tolerates a broadcast with no action: null never equals a
                    // suffixed name, so nothing is called.
                    if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                        paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber,
                                traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                        paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription,
                                reserveNumber, maskedPan, panHash);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                        paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                                posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate,
                                txnTime, maskedPan, panHash);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                        paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                    }

                } else if (balanceInquiryCallback != null) {
                    // Balance inquiry results reuse the payment action suffixes, so the method
                    // that runs depends on which callback is registered, not on the action. amount
                    // and panHash are not passed on.
                    if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                        balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber,
                                traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                        balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                        balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId,
                                posSerial, reserveNumber, traceNumber, rrn, ref, txnDate,
                                txnTime, maskedPan);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                        balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                    }

                } else if (billCallback != null) {

                    // Bill results also arrive on the payment actions and add billId, which is
                    // read from the broadcast.
                    if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                        billCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber,
                                traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                        billCallback.onPaymentInitializationFailed(errorCode, errorDescription, billId,
                                reserveNumber, maskedPan, panHash);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                        billCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                                posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate,
                                txnTime, maskedPan, panHash);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                        billCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                    }
                } else if (merchantInfoInquiryCallback != null) {

                    // Merchant info has its own suffixes. Only the name, terminal number, merchant
                    // id, POS serial and app version come from the broadcast, and the other
                    // argument positions are always filled with empty strings.
                    if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquirySucceed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, "", terminalNo,
                                merchantId, "", "", posSerial, "", "", "", appVersion);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);

                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquiryFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                    }
                }
            }

            // This check runs after the transaction dispatch and does not depend on it, so a
            // matching action reaches the multiplexing callback whatever txnType was. The int
            // error code is handed over as text, so 404 becomes "404".
            if (multiplexingCallback != null) {
                if (Objects.equals(intent.getAction(), appPackageName + ".onMultiplexingSucceed")) {
                    multiplexingCallback.onMultiplexingSucceed(multiplexingData, multiplexingType);

                } else if (Objects.equals(intent.getAction(), appPackageName + ".onInitializationFailed")) {
                    multiplexingCallback.onInitializationFailed(String.valueOf(errorCode), errorDescription);

                } else if (Objects.equals(intent.getAction(), appPackageName + ".onMultiplexingFailed")) {
                    multiplexingCallback.onMultiplexingFailed(String.valueOf(errorCode), errorDescription);
                }

                // The callback is cleared after any broadcast that arrives while it is set, even
                // one matching none of the three suffixes, so each multiplexing request gets at
                // most one answer.
                multiplexingCallback = null;
            }
            // a result ends the request; the fanava receiver gets the same actions, so a callback
            // left set here would also take the result of a later fanava request
            paymentCallback = null;
            balanceInquiryCallback = null;
            billCallback = null;
            merchantInfoInquiryCallback = null;
        }
    }

    /**
     * Returns true only when the bill ID, the payment ID and the pair all pass the Tools checks.
     * && stops at the first check that fails.
     */
    private static boolean validateBillAndPayment(String billID, String paymentID) {
        return (Tools.checkBillID(billID) && Tools.checkPaymentID(paymentID) &&
                Tools.checkBillIDAndPaymentID(billID, paymentID));
    }

    /**
     * Purchase variant that also forwards multiplexingData and is otherwise the same as the
     * overload without it. The merchant info and multiplexing callbacks are left as they are.
     */
    public static void purchase(Context context,
                                String receiptReferenceNumber,
                                String purchaseAmount,
                                String multiplexingData,
                                String merchantIndex,
                                String adMessage,
                                String displayMessage,
                                PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
        // purchaseAmount and receiptReferenceNumber are passed on exactly as given, with no format
        // check here.
        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", receiptReferenceNumber);
        intent.putExtra("merchantIndex", merchantIndex);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("multiplexingData", multiplexingData);
        // The txnType values used in this class are 1 purchase, 2 balance inquiry, 3 bill, 4
        // charge, 5 multiplexing and 6 merchant info. Only 5 changes how onReceive reads the
        // result.
        intent.putExtra("txnType", 1);
        intent.putExtra("externalAppPackageName", appPackageName);

        // startActivity throws when the component cannot be resolved or started. The catch reports
        // code 404 to the callback on the caller's thread, with the reference number and empty
        // card fields, so paymentCallback must be non-null.
        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.",
                    receiptReferenceNumber, "", "");
        }
    }

    /**
     * Checks the bill and payment IDs, derives the amount from the payment ID and starts a bill
     * payment. Invalid IDs are reported at once with code 504 and no activity is started.
     * paymentID must not be null, because its leading zeros are stripped before any check.
     */
    public static void payBill(Context context,
                               String billID,
                               String paymentID,
                               String merchantIndex,
                               String adMessage,
                               String displayMessage,
                               BillCallback billCallback) {

        CallbackReceiver.billCallback = billCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        // strip leading zeros, keeping at least one digit
        String normalizedPaymentID = paymentID.replaceFirst("^0+(?!$)", "");
        String billInfoDigits = "";

        boolean hasNoError = true;

        // A null or empty billID is caught here, so validateBillAndPayment only ever sees IDs of
        // at least six characters.
        if (TextUtils.isEmpty(billID) || billID.length() < 6) {// valid bill id length is 6,7,8 ,...
            hasNoError = false;
        }

        // The length is checked after normalizing, so "000012345" counts as five digits and is
        // rejected.
        if (TextUtils.isEmpty(normalizedPaymentID) || normalizedPaymentID.length() < 6) {// valid payment id length is 6,7,8 ,...
            hasNoError = false;
        }

        // The Tools checks run only when both lengths already passed.
        if (hasNoError && !validateBillAndPayment(billID, normalizedPaymentID)) {
            hasNoError = false;
        }

        if (hasNoError) {
            // amount is the payment ID without its last five digits, followed by "000"
            billInfoDigits = normalizedPaymentID.substring(0, normalizedPaymentID.length() - 5);
            String purchaseAmount = billInfoDigits + "000";

            Intent intent = new Intent();

            intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                    "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));

            intent.putExtra("externalPurchaseAmount", purchaseAmount);
            // The normalized payment ID, not the raw one, is sent as the reserve number and is
            // also the one reported on failure.
            intent.putExtra("externalInvoiceReserveNumber", normalizedPaymentID);
            intent.putExtra("merchantIndex", merchantIndex);
            intent.putExtra("adMessage", adMessage);
            intent.putExtra("displayMessage", displayMessage);
            intent.putExtra("billId", billID);
            // Bill results come back on the payment actions. They reach billCallback only because
            // this method cleared paymentCallback and balanceInquiryCallback, which onReceive
            // checks first.
            intent.putExtra("txnType", 3);
            intent.putExtra("externalAppPackageName", appPackageName);

            try {
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                // Same 404 report as purchase, with billID and the normalized payment ID in the
                // bill and reserve positions and the card fields empty.
                billCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.",
                        billID, normalizedPaymentID, "", "");
            }
        } else {
            // Reached for a null, short or Tools-rejected ID, and the intent is never built.
            billCallback.onPaymentInitializationFailed(504, "شناسه قبض و شناسه پرداخت معتبر نیست.",
                    billID, normalizedPaymentID, "", "");
        }
    }

    /**
     * Same as the first purchase overload, except that no multiplexingData extra is sent.
     */
    public static void purchase(Context context,
                                String receiptReferenceNumber,
                                String purchaseAmount,
                                String merchantIndex,
                                String adMessage,
                                String displayMessage,
                                PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", receiptReferenceNumber);
        intent.putExtra("merchantIndex", merchantIndex);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("txnType", 1);
        intent.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.",
                    receiptReferenceNumber, "", "");
        }
    }

    /**
     * Starts a balance inquiry. paymentCallback is cleared because onReceive checks it first and
     * balance results arrive on the same payment actions, so a leftover one would take this
     * result.
     */
    public static void balanceInquiry(Context context,
                                      String receiptReferenceNumber,
                                      String balanceID,
                                      String adMessage,
                                      String displayMessage,
                                      BalanceInquiryCallback balanceInquiryCallback) {

        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
        // A fixed marker string goes in the amount extra in place of a number, and merchantIndex
        // is not sent.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", receiptReferenceNumber);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("txnType", 2);
        intent.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Registers the multiplexing callback, which onReceive handles apart from the transaction
     * callbacks and clears after the first broadcast it sees.
     */
    public static void getMultiplexing(Context context,
                                       String adMessage,
                                       String displayMessage,
                                       MultiPlexingCallback multiPlexingCallback) {

        CallbackReceiver.multiplexingCallback = multiPlexingCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("txnType", 5);
        intent.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // The multiplexing interface takes codes as strings, so 404 is passed as "404".
            multiPlexingCallback.onInitializationFailed("404", "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Clears the other three transaction callbacks because onReceive checks them before this one.
     * A leftover payment callback, for example, would take the merchant info broadcast, match none
     * of its payment suffixes and call nothing.
     */
    public static void merchantInfoInquiry(Context context,
                                           MerchantInfoInquiryCallback merchantInfoInquiryCallback) {

        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.billCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
        // Like balance inquiry, this sends a marker string in the amount extra, together with
        // txnType 6.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", appPackageName);
        intent.putExtra("txnType", 6);

        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Starts a charge with no amount or reference. Its result goes to paymentCallback just as a
     * purchase's does, and a start failure reports an empty reserve number.
     */
    public static void charge(Context context, PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
        intent.putExtra("txnType", 4);
        intent.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.",
                    "", "", "");
        }
    }
}
