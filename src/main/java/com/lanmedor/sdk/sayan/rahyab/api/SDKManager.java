/*
 * Drives three operations in a separate terminal app, purchase, balance inquiry and merchant info
 * inquiry, each by launching the same activity with an explicit intent that differs in the amount
 * extra and txnType. The three callbacks live in static fields of CallbackReceiver; each launch
 * method sets its own and clears those that would outrank it, because onReceive hands a broadcast
 * to the first non-null field in the order payment, balance, merchant info. After every broadcast
 * all three fields are cleared, so each request gets at most one result and only one request can
 * be pending.
 */
package com.lanmedor.sdk.sayan.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

/** @noinspection unused*/
public class SDKManager {

    /**
     * Starts a balance inquiry; the result comes back as a broadcast, not from this call.
     */
    public static void balanceInquiry(Context context, String reserveNumber, BalanceInquiryCallback balanceInquiryCallback) {
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        // Cleared because a set paymentCallback would take the result ahead of the balance
        // callback; a leftover merchant info callback ranks lower and is outranked.
        CallbackReceiver.paymentCallback = null;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.rahyab.sayancard", "com.rahyab.sayancard.activities.CardPaymentActivity"));
        // A fixed marker string takes the place of an amount here, and txnType 2 goes with it.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
        intent.putExtra("txnType", 2);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Starts a merchant info inquiry; no reserve number is sent for it.
     */
    public static void merchantInfoInquiry(Context context, MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        // Both higher-ranked callbacks are cleared so the broadcast reaches the merchant info
        // branch.
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.rahyab.sayancard", "com.rahyab.sayancard.activities.CardPaymentActivity"));
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
        // txnType 6 with its own marker string in the amount extra; purchase sends 1 and the
        // balance inquiry 2.
        intent.putExtra("txnType", 6);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Other callbacks are left set, yet the payment callback is checked first, so a purchase
     * result still reaches it.
     */
    public static void purchase(Context context, String reserveNumber, String amount, PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.rahyab.sayancard", "com.rahyab.sayancard.activities.CardPaymentActivity"));
        // Amount and reserve number go out as given, unchecked and as strings.
        intent.putExtra("externalPurchaseAmount", amount);
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
        intent.putExtra("txnType", 1);
        try {
            // A missing or unstartable component throws here; each launch method reports that as
            // code 404 with a fixed message on its own callback.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Maps result broadcasts onto whichever callback is pending, then clears all of them.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        @Override
        public void onReceive(Context context, Intent intent) {
            // All extras are read up front; strings default to empty, and getExtras is non-null
            // once hasExtra is true.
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
            String panSha1 = "";
            if (intent.hasExtra("panHash")) {
                panSha1 = intent.getExtras().getString("panHash", "");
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
                // A reserve number sent with a non-string type reads as the default empty string.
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
                // 0 both when absent and when not an int.
                errorCode = intent.getExtras().getInt("errorCode", 0);
            }
            String errorDescription = "";
            if (intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            }
            // Only the merchant info success call uses this and appVersion.
            String merchantNameFa = "";
            if (intent.hasExtra("merchantNameFa")) {
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            }
            String appVersion = "";
            if (intent.hasExtra("appVersion")) {
                appVersion = intent.getExtras().getString("appVersion", "");
            }
            // Payment outranks the balance inquiry, which outranks merchant info, so only the
            // first non-null callback gets the broadcast; the clearing after the dispatch runs
            // even when no branch matched, so the next operation must register a callback again.
            if (paymentCallback != null) {
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, purchaseAmount, txnDate, txnTime, maskedPan, panSha1);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panSha1);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, purchaseAmount, txnDate, txnTime, maskedPan, panSha1);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panSha1);
                }
            } else if (balanceInquiryCallback != null) {
                // The balance inquiry reuses the payment action names; amount and panHash are read
                // but not passed on.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrievalReferenceNumber, retRef, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            } else if (merchantInfoInquiryCallback != null) {
                // Merchant info has its own action names and no action maps to a cancellation
                // call.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onMerchantInfoInquirySucceed")) {
                    // Fields the broadcast does not carry are passed as empty strings in their
                    // argument positions.
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, "", terminalNo, merchantId, "", "", posSerial, "", "", "", appVersion);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            }
            // a result ends the request
            paymentCallback = null;
            balanceInquiryCallback = null;
            merchantInfoInquiryCallback = null;
        }
    }
}
