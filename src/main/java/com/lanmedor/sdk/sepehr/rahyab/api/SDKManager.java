/*
 * Starts card operations in an external app by launching one fixed activity with an explicit
 * intent, and routes the app's result broadcasts back to a callback supplied by the caller. Each
 * of the three starter methods stores its callback in a static field of CallbackReceiver and
 * clears the other two before launching, so the receiver knows which kind of result to expect. The
 * receiver copies every known extra into a local with an empty default. It then picks the one
 * non-null callback and dispatches on the broadcast action, which is appPackageName plus a fixed
 * suffix. If the activity cannot be started, the starter reports an initialization failure at once
 * on the caller's thread.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public class SDKManager {

    //Sepehr Rahyab App Package Name
    private static String appPackageName = "com.lanmedor.sdk.sepehr.rahyab";

    /**
     * Turns result broadcasts into calls on whichever callback the last starter stored; its state
     * is static only, so every instance the system creates sees the same callbacks.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        /**
         * Shared by all receiver instances and written by the starters; after any starter runs,
         * only its own field is non-null, and a later starter replaces it.
         */
        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Strings start empty so callbacks get "" rather than null for any extra the broadcast
            // omits; errorCode likewise defaults to 0.
            String terminalNo = "";
            String merchantNo = "";
            String terminalNo2 = "";
            String merchantNo2 = "";
            String posSerial = "";
            String refNum = "";
            String maskedPan = "";
            String txnDate = "";
            String txnTime = "";
            String invoiceReserveNumber = "";
            String traceNum = "";
            String rrnNum = "";
            String purchasePrice = "";
            String panHash = "";
            String merchantNameFa = "";
            String merchantNameEn = "";
            String teleNo = "";
            String accountStatus = "";
            String paymentStatusId = "";
            String notes = "";

            int errorCode = 0;
            String errorDescription = "";

            // hasExtra being true means getExtras() is non-null here; Bundle.getString with a
            // default also returns "" for an explicit null, or for a value stored under another
            // type, such as an int.
            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");

            // Extra keys differ from local names in several places: "merchantId" fills merchantNo,
            // "ref" fills refNum, "reserveNumber" fills invoiceReserveNumber and "amount" fills
            // purchasePrice.
            if (intent.hasExtra("merchantId"))
                merchantNo = intent.getExtras().getString("merchantId", "");

            if (intent.hasExtra("terminalNo2"))
                terminalNo2 = intent.getExtras().getString("terminalNo2", "");

            if (intent.hasExtra("merchantId2"))
                merchantNo2 = intent.getExtras().getString("merchantId2", "");

            if (intent.hasExtra("posSerial"))
                posSerial = intent.getExtras().getString("posSerial", "");

            if (intent.hasExtra("ref"))
                refNum = intent.getExtras().getString("ref", "");

            if (intent.hasExtra("maskedPan"))
                maskedPan = intent.getExtras().getString("maskedPan", "");

            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");

            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");

            if (intent.hasExtra("reserveNumber"))
                invoiceReserveNumber = intent.getExtras().getString("reserveNumber", "");

            if (intent.hasExtra("traceNumber"))
                traceNum = intent.getExtras().getString("traceNumber", "");

            if (intent.hasExtra("rrn"))
                rrnNum = intent.getExtras().getString("rrn", "");

            if (intent.hasExtra("amount"))
                purchasePrice = intent.getExtras().getString("amount", "");

            if (intent.hasExtra("panHash"))
                panHash = intent.getExtras().getString("panHash", "");

            if (intent.hasExtra("merchantNameFa"))
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");

            if (intent.hasExtra("merchantNameEn"))
                merchantNameEn = intent.getExtras().getString("merchantNameEn", "");

            if (intent.hasExtra("teleNo"))
                teleNo = intent.getExtras().getString("teleNo", "");

            if (intent.hasExtra("accountStatus"))
                accountStatus = intent.getExtras().getString("accountStatus", "");

            if (intent.hasExtra("paymentStatusId"))
                paymentStatusId = intent.getExtras().getString("paymentStatusId", "");

            if (intent.hasExtra("notes"))
                notes = intent.getExtras().getString("notes", "");

            // Read with getInt, so an error code sent as a string yields 0.
            if (intent.hasExtra("errorCode"))
                errorCode = intent.getExtras().getInt("errorCode", 0);

            if (intent.hasExtra("errorDescription"))
                errorDescription = intent.getExtras().getString("errorDescription", "");

            // Callbacks are checked in the fixed order payment, balance, merchant, and only the
            // first non-null one is considered; a broadcast whose action matches nothing in that
            // branch is dropped without any call.
            if (paymentCallback != null) {
                // Objects.equals tolerates a null action, which simply matches nothing. All twelve
                // arguments are strings, so the order here must match the callback's parameter
                // order exactly; a swap would still compile.
                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo,
                            merchantNo,
                            posSerial,
                            invoiceReserveNumber,
                            traceNum,
                            rrnNum,
                            refNum,
                            purchasePrice,
                            txnDate,
                            txnTime,
                            maskedPan,
                            panHash);
                    return;
                }

                // Initialization failure carries the error code and description plus only the
                // invoice and card fields.
                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, invoiceReserveNumber, maskedPan, panHash);
                    return;
                }

                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription,
                            terminalNo, merchantNo,
                            posSerial,
                            invoiceReserveNumber,
                            traceNum,
                            rrnNum,
                            refNum,
                            purchasePrice,
                            txnDate,
                            txnTime,
                            maskedPan,
                            panHash);
                    return;
                }

                // Cancellation carries only the invoice number and the two card fields.
                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(invoiceReserveNumber, maskedPan, panHash);
                    return;
                }
            } else if (balanceInquiryCallback != null) {
                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo,
                            merchantNo,
                            posSerial,
                            invoiceReserveNumber,
                            traceNum,
                            rrnNum,
                            refNum,
                            txnDate,
                            txnTime,
                            maskedPan,
                            panHash);
                    return;
                }

                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription, invoiceReserveNumber, maskedPan, panHash);
                    return;
                }

                // Same shape as the payment failure without purchasePrice, twelve arguments in
                // all.
                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription,
                            terminalNo,
                            merchantNo,
                            posSerial,
                            invoiceReserveNumber,
                            traceNum,
                            rrnNum,
                            refNum,
                            txnDate,
                            txnTime,
                            maskedPan,
                            panHash);
                    return;
                }

                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(invoiceReserveNumber, maskedPan, panHash);
                    return;
                }
            } else if (merchantInfoInquiryCallback != null) {
                // The only consumer of the second terminal and merchant numbers and the merchant
                // name, phone, status and notes extras; it passes eleven strings in this order.
                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa,
                            merchantNameEn,
                            terminalNo,
                            merchantNo,
                            terminalNo2,
                            merchantNo2,
                            posSerial,
                            teleNo,
                            accountStatus,
                            paymentStatusId,
                            notes);
                    return;
                }

                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                    return;
                }

                if (Objects.equals(intent.getAction(), SDKManager.appPackageName + ".onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                    return;
                }
            }
        }
    }


    /**
     * @param invoiceNumber      invoice reserve number
     * @param purchaseAmount     mablagh kharid (amount) : should convert to string (example : "22000")
     */
    public static void purchase(Context context, String invoiceNumber, String purchaseAmount, int purchaseType, PaymentCallback paymentCallback) {
        //Init Callback
        CallbackReceiver.paymentCallback = paymentCallback;
        // Clearing the other two makes the receiver's if-else chain reach paymentCallback; all
        // three fields are set before launching, so the callback is in place when results come
        // back.
        CallbackReceiver.merchantInfoInquiryCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        // All three starters target this same package and activity; they tell requests apart only
        // by txnType and the externalPurchaseAmount extra.
        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity"));

        // Forwarded unchanged with no check here; per the parameter doc it is a plain digit string
        // such as "22000".
        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", invoiceNumber);
        // The name results are expected to come back under; the receiver matches actions that
        // start with this same value.
        intent.putExtra("externalAppPackageName", appPackageName);
        // Purchase sends txnType 1, balance inquiry sends 2 and merchant info sends 5.
        intent.putExtra("txnType", 1);
        // Forwarded as a raw int; PurchaseType holds 1 for BON_CARD and 0 for NORMAL_CARD.
        intent.putExtra("purchaseType", purchaseType);

        // Any exception from startActivity is caught, so a failed launch never propagates to the
        // caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reported synchronously with code 404, the fixed message, the caller's invoice number
            // and empty card fields; the static callback stays set afterwards.
            paymentCallback.onPaymentInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.", invoiceNumber, "", "");
        }
    }


    /**
     * @param invoiceNumber           invoice reserve number
     * @param balanceInquiryCallback main balanceInquiry callback
     */
    public static void balanceInquiry(Context context, String invoiceNumber, BalanceInquiryCallback balanceInquiryCallback) {
        //Init Callback
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        // Same setup as purchase, leaving only balanceInquiryCallback non-null for the receiver.
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.merchantInfoInquiryCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity"));

        // The amount slot carries the marker "cpsdk_balance" instead of an amount, and no
        // purchaseType extra is sent.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", invoiceNumber);
        intent.putExtra("externalAppPackageName", appPackageName);
        intent.putExtra("txnType", 2);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses code 5000, unlike the 404 that the other two starters report on a failed
            // launch.
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(5000, "\u0641\u0631\u0622\u06cc\u0646\u062f \u0627\u0633\u062a\u0639\u0644\u0627\u0645 \u0645\u0648\u062c\u0648\u062f\u06cc \u0628\u0627 \u0645\u0634\u06a9\u0644\u06cc \u0645\u0648\u0627\u062c\u0647 \u0634\u062f", invoiceNumber, "", "");
        }
    }


    /**
     * @param merchantInfoInquiryCallback main merchant info inquiry callback
     */
    public static void merchantInfoInquiry(Context context, MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        //Init Callback
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        // Leaves only merchantInfoInquiryCallback non-null, so the receiver reaches the merchant
        // branch.
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity"));

        // The amount slot carries the marker "cpsdk_merchant_info"; unlike the other two starters,
        // no invoice number is sent.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", appPackageName);
        intent.putExtra("txnType", 5);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // This failure callback takes only a code and a message, so no invoice or card fields
            // are passed.
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u067e \u0627\u0635\u0644\u06cc \u067e\u0627\u06cc\u0627\u0646\u0647 \u0645\u06cc\u0633\u0631 \u0646\u06cc\u0633\u062a.");
        }
    }
}
