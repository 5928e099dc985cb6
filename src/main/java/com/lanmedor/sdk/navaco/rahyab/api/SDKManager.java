/*
 * Starts a card purchase in a separate terminal app through an explicit activity intent and maps
 * the result broadcasts that app sends back onto PaymentCallback methods. purchase parks the
 * callback in a static field of CallbackReceiver and onReceive reads it later, so purchase must
 * run first and only one purchase can be pending. A bad amount or a failed launch is reported at
 * once through onPaymentInitializationFailed.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** @noinspection unused*/
public class SDKManager {

    /**
     * Sent to the terminal app and used as the prefix of every result action the receiver matches.
     */
    private static String packageName = "com.lanmedor.sdk.navaco.rahyab";

    public static void purchase(Context context, String reserveNumber, String amount, PaymentCallback paymentCallback) {
        // Stored before validation, so it stays registered even when the amount is rejected; a
        // second purchase replaces it, and a late result of the first then reaches the new
        // callback.
        CallbackReceiver.paymentCallback = paymentCallback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahpos.navaco", "com.lanmedor.rahpos.navaco.activities.CardActivity"));
        // Optional minus, digits, optional fraction: "1500", "-3" and "12.50" pass; "", "12." and
        // "1,500" fail with code 404 and nothing is launched.
        if (TextUtils.isEmpty(amount) || (!amount.matches("-?\\d+(\\.\\d+)?"))) {
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
            return;
        }
        intent.putExtra("externalPurchaseAmount", amount);
        // Optional: up to 18 digits always fit in a long, so parseLong cannot overflow; "123" goes
        // out as 123L, while an empty, non-numeric or 19-digit value is omitted.
        if (!TextUtils.isEmpty(reserveNumber) && reserveNumber.matches("-?\\d{1,18}")) {
            intent.putExtra("externalInvoiceReserveNumber", Long.parseLong(reserveNumber));
        }
        intent.putExtra("externalAppPackageName", packageName);
        try {
            // A missing or unstartable target throws here and becomes the same initialization
            // failure.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Forwards result broadcasts to the stored callback, which is never cleared here, so later
     * broadcasts keep reaching it.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        protected static PaymentCallback paymentCallback;

        @Override
        public void onReceive(Context context, Intent intent) {
            // With no stored callback the broadcast is ignored and no extras are read.
            if (paymentCallback != null) {
                String terminalNo = "";
                // Every field defaults to an empty string; getExtras is non-null once hasExtra is
                // true.
                if (intent.hasExtra("terminalNo")) {
                    terminalNo = intent.getExtras().getString("terminalNo", "");
                }
                String merchantId = "";
                if (intent.hasExtra("merchantId")) {
                    merchantId = intent.getExtras().getString("merchantId", "");
                }
                String posSerial = "";
                if (intent.hasExtra("posSerial")) {
                    posSerial = intent.getExtras().getString("posSerial", "");
                }
                String txnDate = "";
                if (intent.hasExtra("txnDate")) {
                    txnDate = intent.getExtras().getString("txnDate", "");
                }
                String txnTime = "";
                if (intent.hasExtra("txnTime")) {
                    txnTime = intent.getExtras().getString("txnTime", "");
                }
                String reserveNumber = "";
                if (intent.hasExtra("reserveNumber")) {
                    // Read as a long: 123 becomes "123", and an extra of another type yields the
                    // default 0, so "0".
                    reserveNumber = String.valueOf(intent.getExtras().getLong("reserveNumber", 0));
                }
                String retRef = "";
                if (intent.hasExtra("ref")) {
                    retRef = intent.getExtras().getString("ref", "");
                }
                String traceNumber = "";
                if (intent.hasExtra("traceNumber")) {
                    traceNumber = intent.getExtras().getString("traceNumber", "");
                }
                String retrievalReferenceNumber = "";
                if (intent.hasExtra("rrn")) {
                    retrievalReferenceNumber = intent.getExtras().getString("rrn", "");
                }
                String amount = "";
                if (intent.hasExtra("amount")) {
                    amount = intent.getExtras().getString("amount", "");
                }
                int errorCode = 0;
                if (intent.hasExtra("errorCode")) {
                    // Absent gives 0, present but not an int gives -1.
                    errorCode = intent.getExtras().getInt("errorCode", -1);
                }
                String errorDescription = "";
                if (intent.hasExtra("errorDescription")) {
                    errorDescription = intent.getExtras().getString("errorDescription", "");
                }
                String maskedPan = "";
                if (intent.hasExtra("maskedPan")) {
                    maskedPan = intent.getExtras().getString("maskedPan", "");
                }
                String panHash = "";
                if (intent.hasExtra("panHash")) {
                    panHash = intent.getExtras().getString("panHash", "");
                }
                // An action matching none of the four suffixes is dropped without a call.
                if (intent.getAction().equals(packageName + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (intent.getAction().equals(packageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                } else if (intent.getAction().equals(packageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (intent.getAction().equals(packageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            }
        }
    }
}
