/*
 * Starts purchase, charge, multiplexing, bill payment, merchant info and balance inquiry requests
 * in the terminal app's helper activity, and routes the result broadcasts back to the caller's
 * callback. Each request method stores its callback in a static field of the nested
 * CallbackReceiver and clears some of the others. It then sends an explicit intent whose txnType
 * extra names the request kind, together with this package name. The receiver reads the extras and
 * picks a target from the action suffix and from which callback field is set, in a fixed order of
 * precedence. If the activity cannot start, the same callback is told synchronously with code 404.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmedor.sdk.hybrid.util.Tools;

import java.util.Objects;

/**
 * Entry point for starting transactions in the terminal app.
 */
public class SDKManager {


    /**
     * Sent as externalAppPackageName, and used by CallbackReceiver as the prefix of every action
     * it accepts.
     */
    private static String packageName = "com.lanmedor.sdk.sepIkcc.rahyab";

    /**
     * Starts a purchase in the terminal app; the result arrives through {@link CallbackReceiver}.
     *
     * @param context         Activity context
     */
    public static void purchase(Context context, String invoiceReserveNumber, String purchaseAmount, String merchantIndex, String adMessage, String displayMessage, PaymentCallback callback) {

        // The callback must be registered before the launch so that the result broadcast finds it.
        // The receiver checks paymentCallback before the balance, bill and merchant info
        // callbacks.
        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();


        // The explicit component sends the request only to the helper activity, and every request
        // method here targets that same activity.
        intent.setComponent(new ComponentName(
                "com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"));

        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        intent.putExtra("merchantIndex", merchantIndex);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        // Both purchase overloads send txnType 1. The receiver itself only tells 5 apart from all
        // other values.
        intent.putExtra("txnType", 1);
        intent.putExtra("externalAppPackageName", packageName);

        try {
            // No FLAG_ACTIVITY_NEW_TASK is added, so a context that is not an Activity can make
            // startActivity throw, which lands in the catch below.
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reports the failure synchronously as code 404, with the invoice reserve number and
            // empty card fields.
            callback.onPaymentInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    invoiceReserveNumber, "", "");
        }
    }

    /**
     * Starts a charge request (txnType 4) that carries no amount and no reserve number, so its
     * initialization failure reports an empty reserve number. Results come back through
     * paymentCallback, as for a purchase.
     */
    public static void charge(Context context, PaymentCallback callback) {

        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();

        intent.setComponent(new ComponentName(
                "com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"));

        // Only the request kind and the reply package are sent. All other details are left to the
        // terminal app.
        intent.putExtra("txnType", 4);
        intent.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onPaymentInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    "", "", "");
        }
    }

    /**
     * Asks the terminal app for multiplexing data (txnType 5). The answer comes to
     * multiplexingCallback, which the receiver clears after any broadcast that finds it set.
     * paymentCallback is not touched here, so a payment callback registered earlier can still get
     * a payment result.
     */
    public static void getMultiplexing(Context context, String adMessage, String displayMessage, MultiPlexingCallback callback) {

        CallbackReceiver.multiplexingCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();


        intent.setComponent(new ComponentName(
                "com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"));

        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        // With txnType 5 in the result broadcast, the receiver reads only the multiplexing and
        // error extras.
        intent.putExtra("txnType", 5);
        intent.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The code is passed as the string "404" because MultiPlexingCallback takes its codes
            // as strings.
            callback.onInitializationFailed(
                    "404",
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Starts a purchase with multiplexing data in the terminal app; the result arrives through {@link CallbackReceiver}.
     *
     * @param context         Activity context
     */
    public static void purchase(Context context, String invoiceReserveNumber, String purchaseAmount, String multiplexingData, String merchantIndex,
                                String adMessage, String displayMessage, PaymentCallback callback) {

        // Same flow, txnType and failure report as the first purchase overload. The only added
        // extra is multiplexingData.
        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();


        intent.setComponent(new ComponentName(
                "com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"));

        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        intent.putExtra("merchantIndex", merchantIndex);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("multiplexingData", multiplexingData);
        intent.putExtra("txnType", 1);
        intent.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onPaymentInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    invoiceReserveNumber, "", "");
        }
    }

    /**
     * Pays a bill (txnType 3) after checking the ids locally. Every failure is reported through
     * the single onPaymentInitializationFailed call at the end: 504 when the ids fail the checks,
     * 404 when the activity cannot start. On success the method returns inside the try, so the
     * callback is not called.
     */
    public static void payBill(Context context, String billId, String paymentId, String merchantIndex, String adMessage, String displayMessage, BillCallback callback) {

        CallbackReceiver.billCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        // These defaults are overwritten on both failure paths before the final report uses them.
        int errorCode = 404;
        String errorDescription = "";

        // Strips leading zeros but keeps at least one digit: "0012345678" becomes "12345678" and
        // "000" becomes "0". The stripped value is the one checked, sent and reported back.
        paymentId = paymentId.replaceFirst("^0+(?!$)", "");

        // The checks short-circuit, so the Tools checks run only when both ids are non-empty and
        // at least six characters long. The six-character floor also keeps substring(0, length -
        // 5) at one character or more.
        boolean isInvalid = TextUtils.isEmpty(billId) || billId.length() < 6 ||
                TextUtils.isEmpty(paymentId) || paymentId.length() < 6 ||
                !validateBillAndPayment(billId, paymentId);

        if (isInvalid) {
            errorCode = 504;
            errorDescription = "شناسه قبض و شناسه پرداخت معتبر نیست.";
        } else {

            // amount: payment id without its last five digits, followed by "000"
            String purchaseAmount = paymentId.substring(0, paymentId.length() - 5) + "000";

            // For paymentId "12345678" the amount is "123" + "000" = "123000". A six-digit id
            // gives one digit followed by "000".
            Intent intent = new Intent();

            intent.setComponent(new ComponentName(
                    "com.lanmedor.sepIkcc",
                    "com.lanmedor.sepIkcc.activities.PspHelperActivity"));

            intent.putExtra("externalPurchaseAmount", purchaseAmount);
            // The stripped payment id is also used as the invoice reserve number, which comes back
            // as reserveNumber in the result broadcast.
            intent.putExtra("externalInvoiceReserveNumber", paymentId);
            intent.putExtra("merchantIndex", merchantIndex);
            intent.putExtra("adMessage", adMessage);
            intent.putExtra("displayMessage", displayMessage);
            intent.putExtra("billId", billId);
            intent.putExtra("txnType", 3);
            intent.putExtra("externalAppPackageName", packageName);

            try {
                context.startActivity(intent);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                errorCode = 404;
                errorDescription = "دسترسی به اپ اصلی پایانه میسر نیست.";
            }
        }
        // Reached only on failure. It reports the bill id and the stripped payment id with empty
        // card fields.
        callback.onPaymentInitializationFailed(errorCode, errorDescription, billId, paymentId, "", "");
    }

    /**
     * Requests merchant details (txnType 6) and clears the payment, balance and bill callbacks.
     * The receiver checks those before merchantInfoInquiryCallback, so a callback left from an
     * earlier request would take precedence, and the merchant info actions would match none of its
     * suffixes.
     */
    public static void merchantInfoInquiry(Context context, MerchantInfoInquiryCallback callback) {

        CallbackReceiver.merchantInfoInquiryCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.billCallback = null;

        Intent intent = new Intent();


        intent.setComponent(new ComponentName(
                "com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"));


        // externalPurchaseAmount carries a fixed marker instead of an amount for this request.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", packageName);
        intent.putExtra("txnType", 6);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onMerchantInfoInquiryInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Requests a card balance (txnType 2) and clears the payment and bill callbacks. That lets the
     * receiver reach balanceInquiryCallback, which it checks second, right after paymentCallback.
     */
    public static void balanceInquiry(Context context, String invoiceReserveNumber, String adMessage, String displayMessage, BalanceInquiryCallback callback) {

        CallbackReceiver.balanceInquiryCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;

        Intent intent = new Intent();


        intent.setComponent(new ComponentName(
                "com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"));

        // A fixed marker takes the place of an amount, as with merchant info.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("txnType", 2);
        intent.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Balance failures carry only a code and a description, with no reserve number.
            callback.onBalanceInquiryInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * All three Tools checks must return true; && stops at the first false.
     */
    private static boolean validateBillAndPayment(String billId, String paymentId) {
        return Tools.checkBillID(billId) && Tools.checkPaymentID(paymentId)
                && Tools.checkBillIDAndPaymentID(billId, paymentId);
    }


    /**
     * Receives transaction result broadcasts from the terminal app and forwards them to the registered callback.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        /**
         * Each field is set by its SDKManager request method. onReceive delivers to at most one of
         * the payment, balance, bill and merchant info callbacks, in that order of precedence, and
         * separately to the multiplexing callback.
         */
        protected static PaymentCallback paymentCallback;
        /**
         * The only callback that this receiver clears, after any broadcast that finds it set.
         */
        protected static MultiPlexingCallback multiplexingCallback;
        protected static BillCallback billCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        /**
         * Only merchantInfoInquiry sets this field, and it is reached only when the payment,
         * balance and bill callbacks are all null.
         */
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Shows a short toast for every broadcast received, before any dispatch.
            Toast.makeText(context, "sep Ikcc Callback", Toast.LENGTH_SHORT).show();

            // Extract data

            int txnType =  intent.hasExtra("txnType") ? intent.getExtras().getInt("txnType", -1) : 0;
            // The txnType read above is -1 when the extra exists but is not an int, and 0 when it
            // is absent. Only 5 selects the multiplexing extras, and any other value goes to the
            // payment-style branch. Fields start empty, so callbacks get "" for anything their
            // branch does not read.
            String terminalNo ="", merchantId="", posSerial="", ref="", maskedPan="", txnDate="", txnTime="", reserveNumber="",
                    traceNumber="", rrn="", amount="", errorDescription="", panHash="";
            int errorCode=0;
            String multiplexingType = "", multiplexingData = "";

            // This branch reads only four extras and calls none of the payment, balance, bill or
            // merchant info callbacks.
            if(txnType==5){

                multiplexingType =  intent.hasExtra("multiplexingType") ? intent.getExtras().getString("multiplexingType", "") : "";
                multiplexingData =  intent.hasExtra("multiplexingData") ? intent.getExtras().getString("multiplexingData", "") : "";
                errorCode = intent.hasExtra("errorCode") ? intent.getExtras().getInt("errorCode", 0) : 0;
                errorDescription = intent.hasExtra("errorDescription") ? intent.getExtras().getString("errorDescription", "") : "";

            }else{

                terminalNo = intent.hasExtra("terminalNo") ? intent.getExtras().getString("terminalNo", "") : "";
                merchantId = intent.hasExtra("merchantId") ? intent.getExtras().getString("merchantId", "") : "";
                posSerial = intent.hasExtra("posSerial") ? intent.getExtras().getString("posSerial", "") : "";
                ref = intent.hasExtra("ref") ? intent.getExtras().getString("ref", "") : "";
                maskedPan = intent.hasExtra("maskedPan") ? intent.getExtras().getString("maskedPan", "") : "";
                txnDate = intent.hasExtra("txnDate") ? intent.getExtras().getString("txnDate", "") : "";
                txnTime = intent.hasExtra("txnTime") ? intent.getExtras().getString("txnTime", "") : "";
                reserveNumber = intent.hasExtra("reserveNumber") ? intent.getExtras().getString("reserveNumber", "") : "";
                traceNumber = intent.hasExtra("traceNumber") ? intent.getExtras().getString("traceNumber", "") : "";
                rrn = intent.hasExtra("rrn") ? intent.getExtras().getString("rrn", "") : "";
                amount = intent.hasExtra("amount") ? intent.getExtras().getString("amount", "") : "";
                errorCode = intent.hasExtra("errorCode") ? intent.getExtras().getInt("errorCode", 0) : 0;
                errorDescription = intent.hasExtra("errorDescription") ? intent.getExtras().getString("errorDescription", "") : "";
                panHash = intent.hasExtra("panHash") ? intent.getExtras().getString("panHash", "") : "";

                // status and status_desc are passed only to billCallback's initialization failure,
                // in place of errorCode and errorDescription.
                String statusDesc = intent.hasExtra("status_desc") ? intent.getExtras().getString("status_desc", "") : "";
                int status = intent.hasExtra("status") ? intent.getExtras().getInt("status", 0) : 0;

                // billId goes to the bill callbacks, and merchantNameFa and appVersion go to the
                // merchant info success.
                String billId = intent.hasExtra("billId") ? intent.getExtras().getString("billId", "") : "";
                String paymentId = intent.hasExtra("paymentId") ? intent.getExtras().getString("paymentId", "") : "";
                String merchantNameFa = intent.hasExtra("merchantNameFa") ? intent.getExtras().getString("merchantNameFa", "") : "";
                String appVersion = intent.hasExtra("appVersion") ? intent.getExtras().getString("appVersion", "") : "";

                // Only the first non-null callback among payment, balance, bill and merchant info
                // gets the broadcast. An action that matches none of its suffixes is ignored, and
                // the callback stays registered, since this receiver clears only
                // multiplexingCallback.
                if (paymentCallback != null) {
                    if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                        paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref,
                                amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentInitializationFailed")) {
                        paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentFailed")) {
                        paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                                posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                        paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                    }
                } else if (balanceInquiryCallback != null) {
                    // Balance results reuse the payment action names, and amount and panHash are
                    // not passed on.
                    if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                        balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber,
                                traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentInitializationFailed")) {
                        balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentFailed")) {
                        balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId,
                                posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                        balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                    }
                }
                else if (billCallback != null) {
                    if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                        // Bill results add billId to the payment fields.
                        billCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber,
                                traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentInitializationFailed")) {
                        billCallback.onPaymentInitializationFailed(status, statusDesc, billId, reserveNumber, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentFailed")) {
                        billCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                                posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                        billCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                    }
                }
                else if (merchantInfoInquiryCallback != null) {
                    // Merchant info uses its own action names, so a payment-style action reaching
                    // this branch calls nothing.
                    if (Objects.equals(intent.getAction(), packageName + ".onMerchantInfoInquirySucceed")) {
                        // Fields that the broadcast does not carry are passed as empty strings.
                        merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, "",
                                terminalNo, merchantId, "", "", posSerial, "", "", "", appVersion);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onMerchantInfoInquiryInitializationFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onMerchantInfoInquiryFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                    }
                }

            }

            // This check runs for every broadcast, whatever its txnType. A payment broadcast
            // matches none of the multiplexing suffixes, yet it still clears the callback below.
            if (multiplexingCallback != null) {
                if (Objects.equals(intent.getAction(), packageName + ".onMultiplexingSucceed")) {
                    multiplexingCallback.onMultiplexingSucceed(multiplexingData, multiplexingType);
                } else if (Objects.equals(intent.getAction(), packageName + ".onInitializationFailed")) {
                    // Integer codes are converted to strings for this interface, so a missing code
                    // arrives as "0".
                    multiplexingCallback.onInitializationFailed(String.valueOf(errorCode), errorDescription);
                } else if (Objects.equals(intent.getAction(), packageName + ".onMultiplexingFailed")) {
                    multiplexingCallback.onMultiplexingFailed(String.valueOf(errorCode), errorDescription);
                }

                // Clearing the field ends the multiplexing request, so a second broadcast for it
                // reaches no callback.
                multiplexingCallback = null;
            }
        }

    }
}
