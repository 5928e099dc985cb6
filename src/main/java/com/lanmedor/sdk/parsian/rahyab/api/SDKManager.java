/*
 * Starts a card payment in a separate terminal app through an explicit activity intent and maps
 * the broadcasts it sends back onto PaymentCallback methods. purchase stores the callback in a
 * static field that CallbackReceiver.onReceive reads later, so purchase must run before any result
 * arrives and a new purchase replaces the pending callback. Only a failed launch is reported at
 * once, through onPaymentInitializationFailed.
 */
package com.lanmedor.sdk.parsian.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

/** @noinspection unused*/
public class SDKManager {

    /**
     * Sent to the terminal app, used as the prefix of each result action, and the source of the
     * launch target below.
     */
    private static String packageName = "com.lanmedor.sdk.parsian.rahyab";

    public static void purchase(Context context, String reserveNumber, String amount, PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;
        Intent intent = new Intent();
        // Deleting the ".sdk" and ".rahyab" segments from the own package name gives the terminal
        // app's package, so changing packageName also moves the launch target.
        String corePackage =
                packageName.replace(".sdk", "").replace(".rahyab", "");
        String className = corePackage + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(corePackage, className));
        // Amount and reserve number go out unchecked and both as strings, so empty or non-numeric
        // values reach the terminal app as they are.
        intent.putExtra("externalPurchaseAmount", amount);
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        intent.putExtra("externalAppPackageName", packageName);
        try {
            // Throws if the component is missing or cannot start; that becomes a 404
            // initialization failure with empty card fields.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Forwards result broadcasts to the callback stored by purchase; the callback is not cleared
     * afterwards, so it also receives later broadcasts.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        protected static PaymentCallback paymentCallback;

        @Override
        public void onReceive(Context context, Intent intent) {
            // All extras are read before the callback check; each defaults to an empty string, and
            // getExtras is non-null once hasExtra is true.
            String terminalNo = "";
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
            String retRef = "";
            if (intent.hasExtra("ref")) {
                retRef = intent.getExtras().getString("ref", "");
            }
            String maskedPan = "";
            if (intent.hasExtra("maskedPan")) {
                maskedPan = intent.getExtras().getString("maskedPan", "");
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
                // Read as a string: a reserve number sent with another type yields the default
                // empty string.
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
            }
            String traceNumber = "";
            if (intent.hasExtra("traceNumber")) {
                traceNumber = intent.getExtras().getString("traceNumber", "");
            }
            String retrievalReferenceNumber = "";
            if (intent.hasExtra("rrn")) {
                retrievalReferenceNumber = intent.getExtras().getString("rrn", "");
            }
            String purchaseAmount = "";
            if (intent.hasExtra("amount")) {
                purchaseAmount = intent.getExtras().getString("amount", "");
            }
            int errorCode = 0;
            if (intent.hasExtra("errorCode")) {
                // 0 both when the extra is absent and when it is not an int.
                errorCode = intent.getExtras().getInt("errorCode", 0);
            }
            String errorDescription = "";
            if (intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            }
            String panSha1 = "";
            if (intent.hasExtra("panHash")) {
                panSha1 = intent.getExtras().getString("panHash", "");
            }
            if (paymentCallback != null) {
                // Objects.equals copes with a null action, which matches no branch, as does any
                // unknown action.
                if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, purchaseAmount, txnDate, txnTime, maskedPan, panSha1);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panSha1);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, purchaseAmount, txnDate, txnTime, maskedPan, panSha1);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panSha1);
                }
            }
        }
    }
}
