/*
 * Starts the terminal app's card payment screen with the amount and the invoice reserve number.
 * Before that, it registers the callback and the package name on CallbackReceiver so the later
 * result broadcast can be matched and delivered. If the activity cannot be started, the callback
 * is told at once through onPaymentInitializationFailed with code 404.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Entry point for starting payments in the terminal app.
 */
public class SDKManager {


    private static String packageName = "com.lanmedor.sdk.sep.rahyab";


    /**
     * Starts a card payment in the terminal app; the result arrives through {@link CallbackReceiver}.
     *
     * @param context         Activity context
     */
    public static void purchase(Context context, String invoiceReserveNumber, String purchaseAmount, PaymentCallback callback) {

        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.packageName = packageName;

        Intent intent = new Intent();
        // The target package is this field's value with every ".sdk" and ".rahyab" removed, and
        // the activity class name is built under that package.
        String modifiedPackageName = packageName.replace(".sdk", "").replace(".rahyab", "");

        intent.setComponent(new ComponentName(modifiedPackageName, modifiedPackageName + ".activities.CardPaymentActivity"));
        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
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
}
