/*
 * Hands card transactions to an activity in another installed app and routes the broadcast results
 * back to the caller. Each of purchase, balanceInquiry and merchantInfoInquiry stores its callback
 * in a static field of CallbackReceiver. It then starts a fixed activity by explicit component
 * name, with extras describing the request, and reports a launch failure at once with code 404.
 * CallbackReceiver later reads the result extras and sends them to the first non-null callback in
 * the order payment, balance, merchant info, then clears all three. A new call replaces the stored
 * callback, so a result still pending from an earlier request of the same kind reaches the newer
 * callback.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public class SDKManager {
    /**
     * purchaseAmount and reserveNumber are sent as String extras exactly as given; nothing is
     * parsed or checked here.
     */
    public static void purchase(final Context context, String reserveNumber,  String purchaseAmount, PaymentCallback paymentCallback){
        // The balance and merchant fields are not cleared here, which still works because
        // onReceive tests paymentCallback first.
        CallbackReceiver.paymentCallback = paymentCallback;

        Intent intentPayment = new Intent();
        // An explicit component targets one activity in another package, so the intent reaches it
        // only if that app is installed.
        intentPayment.setComponent(new ComponentName("com.lanmedor.payonepos",
                "com.lanmedor.payonepos.activities.CardPaymentActivity"));
        intentPayment.putExtra("externalPurchaseAmount", purchaseAmount);
        intentPayment.putExtra("externalInvoiceReserveNumber",  reserveNumber);
        intentPayment.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");// do not modify
        intentPayment.putExtra("txnType", 1);   // 1 if you want purchase, 2 if you want balance inquiry
        try {
            // startActivity throws ActivityNotFoundException when the component is missing; the
            // catch turns that into a failure callback, while the stored callback stays set.
            context.startActivity(intentPayment);
        } catch (Exception e) {
            e.printStackTrace();
            // Reported synchronously on the caller's thread with code 404, a fixed Persian
            // message, the reserve number and empty strings for the masked PAN and hash.
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    public static void balanceInquiry(final Context context, String reserveNumber, BalanceInquiryCallback balanceInquiryCallback){
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        // paymentCallback is cleared because onReceive checks it first; if it were left over from
        // an unfinished purchase, it would take this inquiry's result.
        CallbackReceiver.paymentCallback = null;

        Intent intentPayment = new Intent();
        intentPayment.setComponent(new ComponentName("com.lanmedor.payonepos",
                "com.lanmedor.payonepos.activities.CardPaymentActivity"));
        // The amount extra carries the marker "cpsdk_balance" instead of an amount.
        intentPayment.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intentPayment.putExtra("externalInvoiceReserveNumber",  reserveNumber);
        intentPayment.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");// do not modify
        intentPayment.putExtra("txnType", 2);   // 1 if you want purchase, 2 if you want balance inquiry
        try {
            context.startActivity(intentPayment);
        } catch (Exception e) {
            e.printStackTrace();
            // Balance failures carry only a code and message, unlike the purchase failure.
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    public static void merchantInfoInquiry(final Context context, MerchantInfoInquiryCallback merchantInfoInquiryCallback){
        CallbackReceiver.merchantInfoCallback = merchantInfoInquiryCallback;
        // Both higher-priority fields are cleared so the result reaches this callback, which is
        // last in onReceive's chain.
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intentPayment = new Intent();
        intentPayment.setComponent(new ComponentName("com.lanmedor.payonepos",
                "com.lanmedor.payonepos.activities.CardPaymentActivity"));
        // Uses the marker "cpsdk_merchant_info" as the amount and sends no reserve-number extra.
        intentPayment.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intentPayment.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");// do not modify
        intentPayment.putExtra("txnType", 6);   // 6 if you want merchant info inquiry
        try {
            context.startActivity(intentPayment);
        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Its callback fields are static, so a request call and a later broadcast share them whichever
     * receiver instance handles that broadcast.
     */
    public static class CallbackReceiver extends BroadcastReceiver{
        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoCallback;

        /**
         * A broadcast goes to at most one callback: the first non-null field in the order payment,
         * balance, merchant info. Within that branch the action picks the method, and an unmatched
         * action calls nothing.
         */
        @Override
        public void onReceive(Context ctx, Intent intt) {
            //recieve parameters
            String terminalNo = intt.hasExtra("terminalNo") ? intt.getExtras().getString("terminalNo", "") : "";
            // Like terminalNo, every extra falls back to "" when absent or null, since getString
            // with a default returns the default in both cases, so no value read here is null.
            String merchantId = intt.hasExtra("merchantId") ? intt.getExtras().getString("merchantId", "") : "";
            String posSerial = intt.hasExtra("posSerial") ? intt.getExtras().getString("posSerial", "") : "";
            String ref = intt.hasExtra("ref") ? intt.getExtras().getString("ref", "") : "";
            String maskedPan = intt.hasExtra("maskedPan") ? intt.getExtras().getString("maskedPan", "") : "";
            String panHash = intt.hasExtra("panHash") ? intt.getExtras().getString("panHash", "") : "";
            String txnDate = intt.hasExtra("txnDate") ? intt.getExtras().getString("txnDate", "") : "";
            String txnTime = intt.hasExtra("txnTime") ? intt.getExtras().getString("txnTime", "") : "";
            String reserveNumber = intt.hasExtra("reserveNumber") ? intt.getExtras().getString("reserveNumber", "") : "";
            String traceNumber = intt.hasExtra("traceNumber") ? intt.getExtras().getString("traceNumber", "") : "";
            String rrn = intt.hasExtra("rrn") ? intt.getExtras().getString("rrn", "") : "";
            String amount = intt.hasExtra("amount") ? intt.getExtras().getString("amount", "") : "";
            // errorCode defaults to 0; getInt also returns 0 if the extra was stored as another
            // type.
            int errorCode = intt.hasExtra("errorCode") ? intt.getExtras().getInt("errorCode", 0) : 0;
            String errorDescription = intt.hasExtra("errorDescription") ? intt.getExtras().getString("errorDescription", "") : "";
            String merchantNameFa = intt.hasExtra("merchantNameFa") ? intt.getExtras().getString("merchantNameFa", "") : "";
            String appVersion = intt.hasExtra("appVersion") ? intt.getExtras().getString("appVersion", "") : "";

            //call the proper methods
            if (paymentCallback != null){
                // Objects.equals makes a broadcast with no action match nothing instead of
                // throwing.
                if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed")) {
                    // Argument order differs from the extraction order above and must follow
                    // PaymentCallback's parameter list; most are Strings, so a swap would still
                    // compile.
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            }
            else if (balanceInquiryCallback != null) {
                // Balance results arrive under the same onPayment* actions; only the null checks
                // route them here.
                if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed")) {
                    // amount and panHash are read but not passed on for balance inquiries.
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            }
            else if (merchantInfoCallback != null) {
                if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onMerchantInfoInquirySucceed")) {
                    // Values the broadcast does not carry are filled with empty strings in their
                    // positions.
                    merchantInfoCallback.onMerchantInfoInquirySucceed(merchantNameFa, "", terminalNo, merchantId, "", "", posSerial, "", "", "", appVersion);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }
                else if (Objects.equals(intt.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onMerchantInfoInquiryFailed")) {
                    merchantInfoCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            }
            // a result ends the request; the irankish receiver gets the same actions, so a callback
            // left set here would also take the result of a later irankish request
            paymentCallback = null;
            balanceInquiryCallback = null;
            merchantInfoCallback = null;
        }
    }
}
