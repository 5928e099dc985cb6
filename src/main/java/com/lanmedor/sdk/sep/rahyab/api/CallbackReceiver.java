/*
 * Turns result broadcasts from the terminal app into calls on the PaymentCallback that
 * SDKManager.purchase stores in the two static fields before it starts the payment screen.
 * onReceive reads every result extra first. It then compares the broadcast action with the stored
 * package name plus one of four suffixes to pick the callback method. Because the state is static
 * and shared, only one payment can be awaited at a time, and a later purchase replaces the earlier
 * callback.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives payment result broadcasts from the terminal app and forwards them to the registered callback.
 */
public class CallbackReceiver extends BroadcastReceiver {

    /**
     * Set by SDKManager.purchase and cleared in onReceive after the first broadcast that arrives
     * while it is set, even when that broadcast's action matches none of the four suffixes.
     */
    static PaymentCallback paymentCallback;
    /**
     * Prefix for the four action names. It is assigned together with paymentCallback, so it is set
     * whenever a callback is waiting.
     */
    static String packageName;


    @Override
    public void onReceive(Context context, Intent intent) {


        // Extract data
        String terminalNo = intent.hasExtra("terminalNo") ? intent.getExtras().getString("terminalNo", "") : "";
        // Every string extra becomes "" when it is missing, null or not a string, and errorCode
        // becomes 0, so callbacks never receive null fields.
        String merchantId = intent.hasExtra("merchantId") ? intent.getExtras().getString("merchantId", "") : "";
        String posSerial = intent.hasExtra("posSerial") ? intent.getExtras().getString("posSerial", "") : "";
        String ref = intent.hasExtra("ref") ? intent.getExtras().getString("ref", "") : "";
        String maskedPan = intent.hasExtra("maskedPan") ? intent.getExtras().getString("maskedPan", "") : "";
        String txnDate = intent.hasExtra("txnDate") ? intent.getExtras().getString("txnDate", "") : "";
        String txnTime = intent.hasExtra("txnTime") ? intent.getExtras().getString("txnTime", "") : "";
        String reserveNumber = intent.hasExtra("reserveNumber") ? intent.getExtras().getString("reserveNumber", "") : "";
        String traceNumber = intent.hasExtra("traceNumber") ? intent.getExtras().getString("traceNumber", "") : "";
        String rrn = intent.hasExtra("rrn") ? intent.getExtras().getString("rrn", "") : "";
        String amount = intent.hasExtra("amount") ? intent.getExtras().getString("amount", ""):"";
        int errorCode = intent.hasExtra("errorCode") ? intent.getExtras().getInt("errorCode",0) : 0;
        String errorDescription = intent.hasExtra("errorDescription") ? intent.getExtras().getString("errorDescription", "") : "";
        String panHash = intent.hasExtra("panHash") ? intent.getExtras().getString("panHash", "") : "";


        // With no callback registered the broadcast is dropped and nothing changes.
        if (paymentCallback != null) {
            if (intent.getAction().equals(packageName + ".onPaymentSucceed")) {
                paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref,
                        amount, txnDate, txnTime, maskedPan, panHash);
            }
            else if (intent.getAction().equals(packageName + ".onPaymentInitializationFailed")) {
                // An initialization failure passes only the error, the reserve number and the card
                // fields, with no terminal or trace data.
                paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
            }
            else if (intent.getAction().equals(packageName + ".onPaymentFailed")) {
                paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                        posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
            }
            else if (intent.getAction().equals(packageName + ".onPaymentCancelled")) {
                paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
            }
            // a result ends the request
            paymentCallback = null;
        }

    }
}
