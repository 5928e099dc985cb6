/*
 * Static entry point for a POS terminal SDK: it launches the payment app's CardPaymentActivity for
 * purchases and balance inquiries, and fronts the printer and contactless card reader. init must
 * be called first; it stores the environment and starts one background thread that polls until the
 * environment is ready, then creates the printer and reader objects. Until that thread finishes,
 * the printer and reader methods return fallback values instead of delegating. purchase and
 * balanceInquiry store the caller's callback in CallbackReceiver's static fields, and
 * CallbackReceiver routes later result broadcasts, matched by action name, to whichever of the two
 * is set.
 */
package com.lanmedor.sdk.rahpos.rahyab.api;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.util.Objects;

public class SDKManager extends Thread {

    /**
     * Returned by getPrinterStatus while the printer object does not exist yet.
     */
    public final static int STATUS_UNKNOWN = -1;
    public static final int STATUS_OK = 1;          //Normal printing
    /**
     * Leading-zero literals are octal, but 00 to 07 equal their decimal values; 8 and 9 are
     * written without the zero because 08 and 09 would not compile.
     */
    public static final int STATUS_NO_PAPER = 00;   //No paper    
    public static final int STATUS_HARDERR  = 02;   //Hardware error
    public static final int STATUS_OVERHEAT = 03;   //Too hot
    public static final int STATUS_LOWVOL   = 04;   //Undervoltage
    public static final int STATUS_PAPERJAM = 05;   //Card jam
    public static final int STATUS_BUSY     = 06;   //Printer is busy
    public static final int STATUS_LIFTHEAD = 07;   //The print head lifted
    public static final int STATUS_CUTPOSITIONERR = 8;   //Paper cutting location error
    public static final int STATUS_LOWTEMP = 9;  //Low temperature alarm

    public static final int DEVICE_FORCE_CLOSED = -109;
    public static final int TIMEOUT = -106;
    public static final int DEVICE_NOT_OPEN = -112;
    public static final int DEVICE_USED = -113;

    /**
     * Set on every init call and read by the service getters and the background thread; null until
     * init runs.
     */
    private static com.lanmedor.sdk.rahpos.rahyab.a.a_2 environment;
    /**
     * Created once by the background thread; while null, print does nothing and getPrinterStatus
     * returns STATUS_UNKNOWN.
     */
    private static c printer;
    /**
     * Created once by the background thread from b.a(); while null, the contactless and Mifare
     * methods return fallback values.
     */
    private static b contactlessReader;
    @SuppressLint("StaticFieldLeak")
    private static volatile SDKManager instance;
    /**
     * Sent to the payment app as externalAppPackageName and also used as the prefix of every
     * action CallbackReceiver matches.
     */
    private static String packageName = "com.lanmedor.sdk.rahpos.rahyab";

    /**
     * Held from the first init call for the life of the singleton; the static instance keeps this
     * Context reachable, which the StaticFieldLeak suppression covers.
     */
    protected Context context;

    private SDKManager(Context context) {
        this.context = context;
    }

    /**
     * Throws NullPointerException if called before init has set environment.
     */
    static com.a.b.a.l.b getTerminalService() {
        return environment.a();
    }

    static com.a.b.a.d.b getCardService() {
        return environment.b();
    }

    /**
     * Using this method will open the pos payment activity and requests the payment on that.
     * So you should start this activity anywhere from your activity and pass necessary parameters.
     *
     * @param context                The activity context you want to start the CardPaymentActivity from that.
     * @param invoiceReserveNumber   The invoice reserve number you want to pass to pos.
     * @param purchaseAmount         The purchase amount you want to pass
     * @param paymentCallback        You will get the result of payment here.
     */
    public static void purchase(@NonNull final Context context,
                                final String invoiceReserveNumber,
                                final String purchaseAmount,
                                @NonNull PaymentCallback paymentCallback) {

        // Setting this callback and clearing the balance one makes the receiver route the next
        // result broadcasts to the payment callback; a second purchase before the first result
        // arrives replaces the earlier callback.
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent posPaymentActivityIntent = new Intent();
        String componentName = "com.lanmedor.payonepos" + ".activities.CardPaymentActivity";
        // Explicit component, so only the named activity in the payment app can be started; if
        // that app is not installed, startActivity throws.
        posPaymentActivityIntent.setComponent(new ComponentName("com.lanmedor.payonepos", componentName));

        // Add parameters to intent
        posPaymentActivityIntent.putExtra("externalPurchaseAmount", purchaseAmount);
        posPaymentActivityIntent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        posPaymentActivityIntent.putExtra("externalAppPackageName", packageName);

        // Any failure to start the activity is reported synchronously through
        // onPaymentInitializationFailed with an empty second argument.
        try {
            context.startActivity(posPaymentActivityIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(invoiceReserveNumber, "");
        }
    }

    /**
     * Using this method will open the pos payment activity and requests a balance inquiry on that.
     * So you should start this activity anywhere from your activity and pass necessary parameters.
     *
     * @param context                 The activity context you want to start the CardPaymentActivity from that.
     * @param invoiceReserveNumber    The invoice reserve number you want to pass to pos.
     * @param balanceInquiryCallback  You will get the result of balance inquiry here.
     */
    public static void balanceInquiry(@NonNull final Context context,
                                final String invoiceReserveNumber,
                                @NonNull BalanceInquiryCallback balanceInquiryCallback) {

        // Clearing paymentCallback is required because the receiver checks it first and would
        // otherwise send the inquiry result to an older payment callback.
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;

        Intent posPaymentActivityIntent = new Intent();
        String componentName = "com.lanmedor.payonepos" + ".activities.CardPaymentActivity";
        posPaymentActivityIntent.setComponent(new ComponentName("com.lanmedor.payonepos", componentName));

        // Add parameters to intent
        posPaymentActivityIntent.putExtra("externalPurchaseAmount", "cpsdk_balance"); // special text that is used to show balance inquiry request.
        posPaymentActivityIntent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        posPaymentActivityIntent.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(posPaymentActivityIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(invoiceReserveNumber, "");
        }
    }

    /**
     * Reassigns environment on each call, but the thread is created and started only by the first
     * call; later calls with another Context keep the first one.
     */
    public static void init(Context context) {
        environment = com.lanmedor.sdk.rahpos.rahyab.a.a_2.a(context);
        if (instance == null) {
            //check if the instance is already created
            //to avoid execution of the synchronized block
            synchronized (SDKManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating and starting a thread.
                if (instance == null) {
                    instance = new SDKManager(context);

                    instance.start();
                }
            }
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since the thread was constructed without a Runnable.
        super.run();
        //noinspection ALL
        while (!environment.c()) {
            // waiting for environment manager to be ready
            try {
                // Polls every 200 ms with no limit; an interrupt is only printed, so the loop
                // keeps waiting until environment.c() returns true.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The null checks keep existing objects if run executes again; each object is created only
        // after the environment is ready.
        if(printer == null)
            printer = new c();

        if (contactlessReader == null) {
             contactlessReader = b.a();
        }
    }

    /**
     * Does nothing before the background thread has created the printer.
     */
    public static void closePrinter(){
        if(printer != null)
            printer.a();
    }

    /**
     * STATUS_UNKNOWN (-1) is returned until the printer exists; afterwards the value is whatever
     * b() returns.
     */
    public static int getPrinterStatus(){
        return printer != null ? printer.b() : STATUS_UNKNOWN;
    }

    /**
     * Silently drops the job before the printer exists, so callback is never called in that case.
     */
    public static void print(Context context, PrintableData printableData, DataCallback callback){
        if(printer != null)
            printer.a(context, printableData, callback);
    }

    public static int getContactlessCardReaderStatus() {
        // -1 means the reader has not been created yet.
        return contactlessReader != null ? contactlessReader.c() : -1;
    }

    public static void closeContactlessCardReader() {
        // b() is called only when c() reports a status other than 242; with no reader nothing
        // happens.
        if (contactlessReader != null && contactlessReader.c() != 242) {
            contactlessReader.b();
        }
    }

    public static void initContactlessCardReader(DataCallback timeOutCallback,
                                                 DataCallback statusCallback,
                                                 DataCallback onCardReadCallback) {
        // Without a reader only onCardReadCallback hears about it, receiving -3000; the timeout
        // and status callbacks are not called, and a null onCardReadCallback throws
        // NullPointerException.
        if (contactlessReader != null) {
            contactlessReader.a(timeOutCallback, statusCallback, onCardReadCallback);
        } else {
            onCardReadCallback.onDataInserted(-3000);
        }
    }

    public static String getContactlessCardUID() {
        // Empty string when the reader has not been created.
        return contactlessReader != null ? contactlessReader.d() : "";
    }

    public static int verifyPinMifare(int block, int type, byte[] pswd) {
        // This and the read and write methods return -999 when the reader has not been created;
        // otherwise block, type and buffer are forwarded unchanged and the reader's result passes
        // through.
        return contactlessReader != null ? contactlessReader.c(block, type, pswd) : -999;
    }

    public static int readMifare(int block, int type, byte[] dataRead) {
        return contactlessReader != null ? contactlessReader.b(block, type, dataRead) : -999;
    }

    public static int writeMifare(int block, int type, byte[] dataWrite) {
        return contactlessReader != null ? contactlessReader.a(block, type, dataWrite) : -999;
    }

    // Receives the payment result broadcasts from the POS app.
    public static class CallbackReceiver extends BroadcastReceiver {

        /**
         * Static, so the callback set by purchase or balanceInquiry outlives any receiver
         * instance; it is not cleared after a result, so later broadcasts reach it too.
         */
        protected static PaymentCallback paymentCallback;

        protected static BalanceInquiryCallback balanceInquiryCallback;

        /**
         * java.util.Objects, used below, is available only from API 19 (KITKAT).
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each value stays an empty string, and errorCode stays 0, when the broadcast lacks
            // that extra.
            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String ref = "";
            String amount = "";
            int errorCode = 0;
            String errorDescription = "";
            String txnDate = "";
            String txnTime = "";
            String maskedPan = "";

            if(intent.hasExtra("terminalNo")) {
                // hasExtra returning true means getExtras() is non-null, so these lookups cannot
                // throw NullPointerException.
                terminalNo = intent.getExtras().getString("terminalNo", "");
            }
            if(intent.hasExtra("merchantId")) {
                merchantId = intent.getExtras().getString("merchantId", "");
            }
            if(intent.hasExtra("posSerial")) {
                posSerial = intent.getExtras().getString("posSerial", "");
            }
            if(intent.hasExtra("ref")) {
                ref = intent.getExtras().getString("ref", "");
            }
            if(intent.hasExtra("maskedPan")) {
                maskedPan = intent.getExtras().getString("maskedPan", "");
            }
            if(intent.hasExtra("txnDate")) {
                txnDate = intent.getExtras().getString("txnDate", "");
            }
            if(intent.hasExtra("txnTime")) {
                txnTime = intent.getExtras().getString("txnTime", "");
            }
            if(intent.hasExtra("reserveNumber")) {
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
            }
            if(intent.hasExtra("traceNumber")) {
                traceNumber = intent.getExtras().getString("traceNumber", "");
            }
            if(intent.hasExtra("rrn")) {
                rrn = intent.getExtras().getString("rrn", "");
            }
            if(intent.hasExtra("amount")) {
                amount = intent.getExtras().getString("amount", "");
            }

            if(intent.hasExtra("errorCode")) {
                errorCode = intent.getExtras().getInt("errorCode", 0);
            }
            if(intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            }

            // paymentCallback takes priority; purchase and balanceInquiry each clear the other
            // field, so normally only one is set, and broadcasts with any other action are
            // ignored.
            if (paymentCallback != null){

                if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                    // For example, during a purchase a broadcast with action
                    // com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed lands here.
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(reserveNumber, maskedPan);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentFailed")) {
                    // Failure details arrive in errorCode and errorDescription alongside the same
                    // transaction fields as a success.
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan);
                }

            } else if (balanceInquiryCallback != null) {

                // Balance inquiries reuse the payment action names; their callbacks receive the
                // same fields as payments except amount.
                if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(reserveNumber, maskedPan);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            }
        }
    }
}
