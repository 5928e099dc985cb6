/*
 * Static facade that lets a point-of-sale app print, read cards and barcodes, open a data channel
 * and run payment operations through whichever host payment app is installed. init must be called
 * first. It stores the device and system managers, starts one background instance of this class,
 * and returns the HostApp whose package is installed with the expected signature. That thread
 * waits for the device connection and then fills the static controller fields; until then the
 * hardware methods see null controllers and fall back to no-ops or error values. Each payment
 * method switches on the HostApp value and wraps the caller's general callback in the host SDK's
 * own callback, which forwards every result.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;
import com.lanmedor.sdk.irankish.rahyab.api.MerchantInfoInquiryCallback;
import com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback;
import com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryType;
import com.calsadex.ops.tms.TmsManager;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.SystemManager;

/**
 * Extends Thread so that init can start the single instance and run() can wait for the device off
 * the caller's thread. Every public method except run is static and works on the shared static
 * fields.
 */
public class SDKManager extends Thread {

    /**
     * Negative result codes published for callers; they lie outside the range of the STATUS_
     * values below, which run from -1 to 9.
     */
    public final static int TIMEOUT = -106;
    public final static int DEVICE_USED = -113;
    public final static int DEVICE_FORCE_CLOSED = -109;
    public final static int DEVICE_NOT_OPEN = -112;

    /**
     * getPrinterStatus() returns STATUS_UNKNOWN also before the printer controller exists.
     * Callers cannot tell "not ready yet" from an unknown printer state.
     */
    public final static int STATUS_UNKNOWN = -1;
    /**
     * STATUS_NO_PAPER through STATUS_LOWTEMP are consecutive from 0 to 9, so with STATUS_UNKNOWN
     * the printer states span -1 to 9. getPrinterStatus produces only STATUS_UNKNOWN itself and
     * otherwise passes on whatever PrinterUtil.getStatus returns.
     */
    public final static int STATUS_NO_PAPER = 0;
    public final static int STATUS_OK = 1;
    public final static int STATUS_HARDERR = 2;
    public final static int STATUS_OVERHEAT = 3;
    public final static int STATUS_LOWVOL = 4;
    public final static int STATUS_PAPERJAM = 5;
    public final static int STATUS_BUSY = 6;
    public final static int STATUS_LIFTHEAD = 7;
    public final static int STATUS_CUTPOSITIONERR = 8;
    public final static int STATUS_LOWTEMP = 9;

    /**
     * Package names of the host payment apps. init tests them in this same declaration order, from
     * PACKAGE_PEC_MEHRANA to PACKAGE_SEP, and the first one that is installed with a matching
     * signature decides the result.
     */
    private final static String PACKAGE_PEC_MEHRANA = "com.lanmedor.mehrana";
    private final static String PACKAGE_SAYAN_CARD = "com.rahyab.sayancard";

    private final static String PACKAGE_SEPEHR = "com.lanmedor.rahyab.sepehr";

    private final static String PACKAGE_SEP_IKCC = "com.lanmedor.sepIkcc";
    private static final String PACKAGE_PEC = "com.lanmedor.parsian";
    private static final String PACKAGE_IKC = "com.lanmedor.rahpos.irankish";
    private static final String PACKAGE_NAVACO = "com.lanmedor.rahpos.navaco";

    private static final String PACKAGE_FANAVA = "com.lanmedor.payonepos";
    private static final String PACKAGE_SEP = "com.lanmedor.sep";


    /**
     * One value is shared by all nine packages, so every host app must yield this same signature
     * string to be detected. The string ends in a newline and hasValidSignature compares it with
     * equals, so the Tools.getSignature result must carry the same trailing newline to match.
     */
    private static final String HOST_APP_SIGNATURE =
            "DGzFlMf0HkrELUu/+malx6oVODcl0hOEOXdxN6+FSRY=\n"; // expected signing certificate hash of a host app


    /**
     * The hardware controllers are null until run() on the worker thread sees the device
     * connected. Each public method that uses one checks it for null first, then either does
     * nothing or reports an error value.
     */
    private static PrinterUtil printerController;
    /**
     * Set again on every init call. getPrinter, getMagneticStripeCardReader,
     * getContactlessCardReader and getCameraScan use it with no null check, so they throw
     * NullPointerException if init has not run. run() also polls it for the connection.
     */
    private static DeviceTransManager transManager;
    /**
     * Holds the context of the init call that created the instance; later init calls with other
     * contexts do not replace it. run() hands it to ChannelRegistrar.
     */
    protected Context context;
    private static ContactlessCardManager contactlessController;
    private static ChannelRegistrar channelManager;

    private static BarcodeScanner barcodeScannerController;

    /**
     * Volatile, so the double-checked locking in init sees a fully constructed instance. It is
     * written only in init and never reset, so at most one worker thread is ever started.
     */
    private static volatile SDKManager instance = null;
    /**
     * Public and mutable. init overwrites it on every call, and getOsVersion creates it lazily if
     * it is still null.
     */
    public static SystemManager mSystemManager;


    /**
     * Private, so instances come only from init, which keeps it to one.
     */
    private SDKManager(Context context) {
        this.context = context;
    }



    /**
     * Can be called more than once: the two managers are refreshed and TmsManager.init runs on
     * every call, but the thread is started only on the first. It returns as soon as the package
     * checks finish, without waiting for the worker thread, so right after init the
     * controller-backed methods may still find null controllers.
     */
    public static HostApp init(Context context) {
        HostApp initResult = HostApp.UNKNOWN;
        transManager = DeviceTransManager.getInstance(context);
        mSystemManager = SystemManager.getInstance(context);

        // Double-checked locking: the unlocked test skips the monitor once the instance exists.
        // The second test inside the lock stops two threads that both passed the first test from
        // each creating and starting an instance.
        if (instance == null) {

            synchronized (SDKManager.class) {
                if (instance == null) {
                    // Thread.start throws IllegalThreadStateException if it is called twice on one
                    // Thread, so it is kept inside the block that creates the instance.
                    instance = new SDKManager(context);
                    instance.start(); // waits for the device connection, then creates the controllers
                }
            }
        }


        // Any failure in TmsManager.init is printed and swallowed, so host detection still runs
        // and init still returns a HostApp.
        try {
            TmsManager.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Host detection: each package is tested for presence, then for signature, and the &&
        // means hasValidSignature is reached only for an installed package. For example, if both
        // the PEC and SEP packages are installed and correctly signed, the PEC test comes first
        // and PEC is returned. A package that is present but signed differently is skipped and the
        // chain moves on.
        PackageManager pm = context.getPackageManager();
        if (isPackageInstalled(PACKAGE_PEC_MEHRANA, pm) && hasValidSignature(PACKAGE_PEC_MEHRANA, pm))
            initResult = HostApp.PEC_MEHRANA;
        else if (isPackageInstalled(PACKAGE_SAYAN_CARD, pm) && hasValidSignature(PACKAGE_SAYAN_CARD, pm))
            initResult = HostApp.SAYAN_CARD;
        else if (isPackageInstalled(PACKAGE_SEPEHR, pm) && hasValidSignature(PACKAGE_SEPEHR, pm))
            initResult = HostApp.SEPEHR;
        else if (isPackageInstalled(PACKAGE_SEP_IKCC, pm) && hasValidSignature(PACKAGE_SEP_IKCC, pm))
            initResult = HostApp.SEP_IKCC;
        else if (isPackageInstalled(PACKAGE_PEC, pm) && hasValidSignature(PACKAGE_PEC, pm))
            initResult = HostApp.PEC;
        else if (isPackageInstalled(PACKAGE_IKC, pm) && hasValidSignature(PACKAGE_IKC, pm))
            initResult = HostApp.IKC;
        else if (isPackageInstalled(PACKAGE_NAVACO, pm) && hasValidSignature(PACKAGE_NAVACO, pm))
            initResult = HostApp.NAVACO;
        else if (isPackageInstalled(PACKAGE_FANAVA, pm) && hasValidSignature(PACKAGE_FANAVA, pm))
            initResult = HostApp.FANAVA;
        else if (isPackageInstalled(PACKAGE_SEP, pm) && hasValidSignature(PACKAGE_SEP, pm))
            initResult = HostApp.SEP;
        else
            initResult = HostApp.UNKNOWN;


        // UNKNOWN comes back when none of the nine packages passes both tests. Every payment
        // method below then matches no branch and calls no callback.
        return initResult;
    }

    /**
     * Reads the firmware OS version from the device info, lets Tools.convertToNumber turn it into
     * a digit string, and parses that as a long. Long.parseLong throws NumberFormatException for
     * an empty or non-numeric result, and this method does not catch it.
     */
    static long getOsVersion(Context mContext) {
        // Creates the SystemManager itself when init has not set it yet, so this method also works
        // before init.
        if (mSystemManager == null) {
            mSystemManager = SystemManager.getInstance(mContext);
        }

        return Long.parseLong(Tools.convertToNumber(mSystemManager.getDeviceInfo().getFirmware_os_version()));

    }

    /**
     * Presence test by lookup: getPackageInfo throws NameNotFoundException for a package that is
     * not installed, and that becomes false. Flags 0 asks for no extra package details.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Exact, case-sensitive string comparison against HOST_APP_SIGNATURE. The Tools result is the
     * receiver of equals, so a null return from it would throw instead of giving false.
     */
    private static boolean hasValidSignature(String packagename, PackageManager pm) {
        return Tools.getSignature(packagename, pm).equals(HOST_APP_SIGNATURE);
    }

    /**
     * While the printer controller has not been created, this does nothing and never calls
     * onResult. Otherwise the controller gets the same arguments with degree moved to the end.
     */
    public static void print(Context context, PrintableData printContent, int degree, DataCallback onResult) {
        if (printerController != null) {

            printerController.print(context, printContent, onResult, degree);
        }
    }

    /**
     * No-op before the worker thread has made the controller, so it can be called at any time
     * after init.
     */
    public static void closePrinter() {
        if (printerController != null)
            printerController.close();
    }

    public static int getPrinterStatus() {
        if (printerController != null)
            return printerController.getStatus();
        else
            return STATUS_UNKNOWN;
    }

    /**
     * Package-private access to the device printer straight from the transaction manager,
     * bypassing PrinterUtil. It needs init to have set transManager.
     */
    static Printer getPrinter() {
        return transManager.getPrinter();
    }

    /**
     * Same null rule as print: without a controller the bitmap is dropped and onResult is never
     * called. wrap and degree pass to printBitmapPages unchanged.
     */
    public static void printBitmap(Context context, Bitmap bitmap, boolean wrap, int degree, DataCallback onResult){
        if (printerController != null) {
           printerController.printBitmapPages(context, bitmap, wrap, degree, onResult);
        }
    }

    /**
     * Routes a purchase to the SDK of the given host app, and which arguments reach the host
     * depends on the branch. IKC and SEP_IKCC get consumerID, amount and the three additionalData
     * strings; SEPEHR gets consumerID, amount and consumerType. FANAVA, SAYAN_CARD, PEC_MEHRANA,
     * PEC, NAVACO and SEP get only consumerID and amount. For UNKNOWN or null no branch matches
     * and generalPaymentCallback is never called.
     */
    public static void purchase(Context context, HostApp app, String amount, String consumerID, int consumerType, String additionalData, String additionalData2, String additionalData3
            , GeneralPaymentCallback generalPaymentCallback) {
        if (app == HostApp.IKC) {
            // Every host purchase call takes consumerID before amount, the reverse of this
            // method's parameter order, so keep the two in place when editing these calls.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.purchase(context, consumerID, amount, additionalData, additionalData2, additionalData3,
                    new com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback() {
                        // Each override forwards to the general callback method of the same name
                        // with its arguments in the same order. Every branch below follows this
                        // pattern, so a change to GeneralPaymentCallback touches all of them.
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial,
                                                     String reserveNumber, String traceNumber, String rrn,
                                                     String ref, String amount,
                                                     String txnDate, String txnTime,
                                                     String maskedPan, String panHash) {
                            // Inside these overrides the parameter amount hides the purchase
                            // argument of the same name, so the amount forwarded is the one the
                            // host reports, not the one requested.
                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn,
                                    ref, amount,
                                    txnDate, txnTime,
                                    maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                                    String posSerial, String reserveNumber, String traceNumber,
                                                    String rrn, String ref, String amount,
                                                    String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                                    posSerial, reserveNumber, traceNumber,
                                    rrn, ref, amount,
                                    txnDate, txnTime, maskedPan, panHash);


                        }
                    });
        } else if (app == HostApp.SEP_IKCC) {

            // As for IKC, this host's results have the general callback's fields in the same order
            // and are forwarded unchanged.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.purchase(context, consumerID, amount, additionalData, additionalData2, additionalData3,
                    new com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial,
                                                     String reserveNumber, String traceNumber, String rrn, String ref,
                                                     String amount, String txnDate, String txnTime,
                                                     String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                                    String posSerial, String reserveNumber, String traceNumber, String rrn,
                                                    String ref, String amount, String txnDate,
                                                    String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });


        } else if (app == HostApp.SEPEHR) {

            // consumerType is passed here and in no other purchase branch; the additionalData
            // strings are not passed to this host.
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.purchase(context, consumerID, amount, consumerType,
                    new com.lanmedor.sdk.sepehr.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                     String traceNumber, String rrn, String ref,
                                                     String paidAmount, String txnDate,
                                                     String txnTime, String maskedPan, String panHash) {

                            // the requested amount is reported in place of paidAmount, the amount the host returns
                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo,
                                                    String merchantId, String posSerial, String reserveNumber,
                                                    String traceNumber, String rrn, String ref,
                                                    String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                            // Here the host's amount parameter hides the requested amount, so a
                            // failure reports the host's value while a success, above, reports the
                            // requested one.
                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                        }
                    });

        } else if (app == HostApp.FANAVA) {

            // Only consumerID and amount reach this host; consumerType and the additionalData
            // strings are ignored.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.purchase(context, consumerID, amount,
                    new com.lanmedor.sdk.fanava.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                     String traceNumber, String rrn, String ref,
                                                     String amount, String txnDate, String txnTime,
                                                     String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn, ref,
                                    amount, txnDate, txnTime,
                                    maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });

        } else if (app == HostApp.SAYAN_CARD) {

            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.purchase(context, consumerID, amount,
                    new com.lanmedor.sdk.sayan.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                     String traceNumber, String rrn, String ref,
                                                     String amount, String txnDate, String txnTime,
                                                     String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn, ref,
                                    amount, txnDate, txnTime,
                                    maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });

        } else if (app == HostApp.PEC_MEHRANA) {

            // PEC_MEHRANA is first in init's detection order, but here it is handled like the
            // other hosts that take only consumerID and amount.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.purchase(context, consumerID, amount,
                    new com.lanmedor.sdk.mehrana.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                     String traceNumber, String rrn, String ref,
                                                     String amount, String txnDate, String txnTime,
                                                     String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn, ref,
                                    amount, txnDate, txnTime,
                                    maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });

        } else if (app == HostApp.PEC) {

            // PEC, NAVACO and SEP below take the same two arguments, and their callbacks forward
            // every field unchanged.
            com.lanmedor.sdk.parsian.rahyab.api.SDKManager.purchase(context, consumerID, amount,
                    new com.lanmedor.sdk.parsian.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial,
                                                     String reserveNumber, String traceNumber, String rrn,
                                                     String ref, String amount, String txnDate,
                                                     String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn,
                                    ref, amount, txnDate,
                                    txnTime, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                                    String posSerial, String reserveNumber, String traceNumber,
                                                    String rrn, String ref, String amount,
                                                    String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });

        } else if (app == HostApp.NAVACO) {

            com.lanmedor.sdk.navaco.rahyab.api.SDKManager.purchase(context, consumerID, amount,
                    new com.lanmedor.sdk.navaco.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial,
                                                     String reserveNumber, String traceNumber, String rrn,
                                                     String ref, String amount, String txnDate,
                                                     String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn,
                                    ref, amount, txnDate,
                                    txnTime, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                                    String posSerial, String reserveNumber, String traceNumber,
                                                    String rrn, String ref, String amount,
                                                    String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });

        } else if (app == HostApp.SEP) {

            com.lanmedor.sdk.sep.rahyab.api.SDKManager.purchase(context, consumerID, amount,
                    new com.lanmedor.sdk.sep.rahyab.api.PaymentCallback() {
                        @Override
                        public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                            generalPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                     String traceNumber, String rrn, String ref,
                                                     String amount, String txnDate, String txnTime,
                                                     String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial,
                                    reserveNumber, traceNumber, rrn, ref,
                                    amount, txnDate, txnTime,
                                    maskedPan, panHash);
                        }

                        @Override
                        public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                            generalPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);


                        }
                    });

        }
    }

    /**
     * Starts a charge purchase for IKC, SEP_IKCC or PEC_MEHRANA; any other HostApp gets no call
     * and no callback. The paymentCallback type is the IKC SDK's PaymentCallback from the imports,
     * so callers implement that interface for all three hosts. No amount or consumer data is
     * passed, because each host's charge takes only the context and a callback.
     */
    public static void buyCharge(Context context, HostApp app, PaymentCallback paymentCallback) {
        if (app == HostApp.IKC) {
            // This branch wraps one IKC PaymentCallback in another, and the wrapper forwards all
            // four results unchanged.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);

                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                             String traceNumber, String rrn, String ref,
                                             String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber,
                                            String rrn, String ref, String amount, String txnDate, String txnTime,
                                            String maskedPan, String panHash) {

                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }
            });
        } else if (app == HostApp.SEP_IKCC) {
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);

                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial,
                                             String reserveNumber, String traceNumber, String rrn, String ref,
                                             String amount, String txnDate, String txnTime,
                                             String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                            String posSerial, String reserveNumber, String traceNumber, String rrn,
                                            String ref, String amount, String txnDate,
                                            String txnTime, String maskedPan, String panHash) {

                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }
            });
        } else if (app == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA's results are forwarded field for field through the same IKC callback
            // type.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.mehrana.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);

                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                             String traceNumber, String rrn,
                                             String ref, String amount, String txnDate, String txnTime,
                                             String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial,
                                            String reserveNumber, String traceNumber, String rrn, String ref,
                                            String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }
            });
        }
    }

    /**
     * Asks the host app for merchant and terminal details, and handles six hosts: IKC, SEP_IKCC,
     * PEC_MEHRANA, FANAVA, SAYAN_CARD and SEPEHR. PEC, NAVACO, SEP and UNKNOWN get no call and no
     * callback. All three outcomes are forwarded with their arguments in order.
     */
    public static void merchantInfoInquiry(Context context, HostApp app, GeneralMerchantInfoInquiryCallback generalMerchantInfoInquiryCallback) {
        if (app == HostApp.IKC) {
            // MerchantInfoInquiryCallback here is the IKC type from the imports; the other
            // branches name their host's type in full.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.merchantInfoInquiry(context, new MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo,
                                                         String merchantId, String terminalNo2, String merchantId2,
                                                         String posSerial, String teleNo, String accountStatus, String paymentStatusId, String appVersion) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, appVersion);


                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {

                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);


                }
            });
        } else if (app == HostApp.SEP_IKCC) {
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sepIkcc.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo,
                                                         String merchantId, String terminalNo2, String merchantId2,
                                                         String posSerial, String teleNo, String accountStatus, String paymentStatusId, String appVersion) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, appVersion);


                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {

                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);


                }
            });
        } else if (app == HostApp.PEC_MEHRANA) {
            // This host's callback type is named MerchantInfoCallback, but it has the same three
            // methods as the others.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.mehrana.rahyab.api.MerchantInfoCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo,
                                                         String merchantId, String terminalNo2, String merchantId2,
                                                         String posSerial, String teleNo, String accountStatus, String paymentStatusId, String appVersion) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, appVersion);


                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {

                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);


                }
            });
        } else if (app == HostApp.FANAVA) {
            // FANAVA and SAYAN_CARD are handled for merchant inquiry, although buyCharge and
            // billPayment do not handle them.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.fanava.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo,
                                                         String merchantId, String terminalNo2, String merchantId2,
                                                         String posSerial, String teleNo, String accountStatus, String paymentStatusId, String appVersion) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, appVersion);


                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {

                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);


                }
            });
        } else if (app == HostApp.SAYAN_CARD) {
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sayan.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo,
                                                         String merchantId, String terminalNo2, String merchantId2,
                                                         String posSerial, String teleNo, String accountStatus, String paymentStatusId, String appVersion) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, appVersion);


                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {

                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);


                }
            });
        } else if (app == HostApp.SEPEHR) {
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sepehr.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo,
                                                         String merchantId, String terminalNo2, String merchantId2,
                                                         String posSerial, String teleNo, String accountStatus, String paymentStatusId, String notes) {
                    // The host's last parameter is named notes. It is passed in the position the
                    // other hosts fill with appVersion, so for this host callers receive notes
                    // there.
                    generalMerchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, notes);


                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {

                    generalMerchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);


                }
            });
        }

    }

    /**
     * Starts a balance inquiry on the chosen host. IKC, SEP_IKCC and PEC_MEHRANA receive
     * consumerType and additionalData; FANAVA, SAYAN_CARD and SEPEHR receive only consumerID. PEC,
     * NAVACO, SEP and UNKNOWN are not handled, and no callback fires for them. consumerType is a
     * String here, unlike the int in purchase.
     */
    public static void balanceInquiry(Context context, HostApp app, String consumerID, String consumerType, String additionalData, GeneralBalanceInquiryCallback generalBalanceInquiryCallback) {
        if (app == HostApp.IKC) {
            // The IKC call takes a null in the slot after consumerID, a parameter the other hosts'
            // calls do not have.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.balanceInquiry(context, consumerID, null, consumerType, additionalData, new com.lanmedor.sdk.irankish.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber,
                                                    String rrn, String ref, String txnDate, String txnTime, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);


                }

                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalBalanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);

                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                   String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);


                }
            });
        } else if (app == HostApp.SEP_IKCC) {
            // The SEP_IKCC call has no null slot: consumerType and additionalData follow
            // consumerID directly.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.balanceInquiry(context, consumerID, consumerType, additionalData, new com.lanmedor.sdk.sepIkcc.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                    String traceNumber, String rrn, String ref,
                                                    String txnDate, String txnTime, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }

                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalBalanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                                   String posSerial, String reserveNumber, String traceNumber,
                                                   String rrn, String ref, String txnDate, String txnTime, String maskedPan) {

                    generalBalanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }
            });
        } else if (app == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA's callback type is BalanceInquiryCallback2; its four methods match the
            // general callback one for one.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.balanceInquiry(context, consumerID, consumerType, additionalData, new com.lanmedor.sdk.mehrana.rahyab.api.BalanceInquiryCallback2() {
                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber,
                                                    String traceNumber, String rrn, String ref,
                                                    String txnDate, String txnTime, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);


                }

                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalBalanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                                   String posSerial, String reserveNumber, String traceNumber, String rrn,
                                                   String ref, String txnDate, String txnTime, String maskedPan) {

                    generalBalanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }
            });
        } else if (app == HostApp.FANAVA) {
            // FANAVA and SAYAN_CARD take only consumerID and forward their results unchanged.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.balanceInquiry(context, consumerID, new com.lanmedor.sdk.fanava.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn,
                                                    String ref, String txnDate, String txnTime, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }

                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalBalanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial,
                                                   String reserveNumber, String traceNumber, String rrn,
                                                   String ref, String txnDate, String txnTime, String maskedPan) {

                    generalBalanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }
            });
        } else if (app == HostApp.SAYAN_CARD) {
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.balanceInquiry(context, consumerID, new com.lanmedor.sdk.sayan.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn,
                                                    String ref, String txnDate, String txnTime, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }

                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    generalBalanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    generalBalanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial,
                                                   String reserveNumber, String traceNumber, String rrn,
                                                   String ref, String txnDate, String txnTime, String maskedPan) {

                    generalBalanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }
            });
        } else if (app == HostApp.SEPEHR) {
            // this host reports one field more than the general callback takes; the last one is dropped
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.balanceInquiry(context, consumerID, new com.lanmedor.sdk.sepehr.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash) {
                    generalBalanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }

                // The general callback takes only a code and a description; the reserve number, masked
                // PAN and PAN hash after them are dropped.
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                    generalBalanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                // The host's panHash is dropped because the general callback takes only reserveNumber
                // and maskedPan.
                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan, String panHash) {
                    generalBalanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }

                // panHash is dropped to fit the general callback's twelve fields.
                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber,
                                                   String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash) {

                    generalBalanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);

                }
            });
        }

    }

    /**
     * Pays a bill through IKC, SEP_IKCC or PEC_MEHRANA, passing billId, paymentId and the three
     * additionalData strings to every host in the same order. Other HostApp values are ignored
     * without a callback. billId comes back in every callback, including cancel and initialization
     * failure.
     */
    public static void billPayment(Context context, HostApp app, String billId, String paymentId, String additionalData, String additionalData2, String additionalData3, GeneralBillPaymentCallback generalBillPaymentCallback) {

        if (app == HostApp.IKC) {
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.payBill(context, billId, paymentId, additionalData, additionalData2, additionalData3, new com.lanmedor.sdk.irankish.rahyab.api.BillCallback() {
                // In these overrides the billId parameter hides the method's argument, so the id
                // forwarded is the one the host reports.
                @Override
                public void onPaymentInitializationFailed(int errorCode, String errorDescription, String billId, String reserveNumber, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, billId, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String reserveNumber, String traceNumber,
                                             String rrn, String ref, String amount, String txnDate,
                                             String txnTime, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                            String posSerial, String billId, String reserveNumber, String traceNumber,
                                            String rrn, String ref, String amount, String txnDate, String txnTime,
                                            String maskedPan, String panHash) {

                    generalBillPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }
            });
        } else if (app == HostApp.SEP_IKCC) {
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.payBill(context, billId, paymentId, additionalData, additionalData2, additionalData3, new com.lanmedor.sdk.sepIkcc.rahyab.api.BillCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorCode, String errorDescription, String billId, String reserveNumber, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, billId, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String reserveNumber,
                                             String traceNumber, String rrn, String ref, String amount,
                                             String txnDate, String txnTime, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                            String posSerial, String billId, String reserveNumber, String traceNumber,
                                            String rrn, String ref,
                                            String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                    generalBillPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }
            });
        } else if (app == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA's bill callback type is BillPaymentCallback, not BillCallback, but its
            // four methods line up with the general ones.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.payBill(context, billId, paymentId, additionalData, additionalData2, additionalData3, new com.lanmedor.sdk.mehrana.rahyab.api.BillPaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorCode, String errorDescription, String billId, String reserveNumber, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, billId, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String reserveNumber,
                                             String traceNumber, String rrn, String ref, String amount,
                                             String txnDate, String txnTime, String maskedPan, String panHash) {
                    generalBillPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId,
                                            String posSerial, String billId, String reserveNumber, String traceNumber,
                                            String rrn, String ref,
                                            String amount, String txnDate, String txnTime, String maskedPan, String panHash) {

                    generalBillPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);

                }
            });
        }
    }

    /**
     * Transaction inquiry exists only for PEC_MEHRANA, and TxnInquiryType is that host's own type
     * from the imports. For every other HostApp nothing happens and the callback is never called.
     * CustomerID, CustomerType and RefNum go to the host unchanged.
     */
    public static void txnInquiry(Context context, HostApp app, TxnInquiryType txnType, String CustomerID, String CustomerType, String RefNum, GeneralTxnInquiryCallback generalTxnInquiryCallback) {
        if(app == HostApp.PEC_MEHRANA){

        com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.txnInquiry(context, txnType, CustomerID,CustomerType,RefNum, new com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryCallback() {

            // The overrides are declared in a different order from the other inquiries, but each
            // still forwards to the general method of the same name with its arguments in order.
            @Override
            public void onTxnInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                generalTxnInquiryCallback.onTxnInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
            }

            @Override
            public void onTxnInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                generalTxnInquiryCallback.onTxnInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
            }

            @Override
            public void onTxnInquiryInitializationFailed(int errorCode, String errorDescription) {
                generalTxnInquiryCallback.onTxnInquiryInitializationFailed(errorCode, errorDescription);
            }

            @Override
            public void onTxnInquiryCancelled(String reserveNumber, String maskedPan, String panHash) {
                generalTxnInquiryCallback.onTxnInquiryCancelled(reserveNumber, maskedPan, panHash);
            }
        });

        }

    }

    /**
     * Barcode Reader
     **/

    public static void openBarcodeScanner(boolean tone, boolean flash, DataCallback onResult, DataCallback onError) {
        // onError gets -3000 until the worker thread has created barcodeScannerController.
        if (barcodeScannerController != null)
            barcodeScannerController.startScan(flash, tone, onResult, onError);
        else
            onError.onDataInserted(-3000);
    }


    /**
     * Magnetic Card Reader
     */
    public static void openMagneticStripeCardReader(Activity currentActivity, DataCallback readerCallback, DataCallback onErrorListener) {
        // Unlike the card and barcode readers, this does not wait for a controller. It builds an
        // intent from both callbacks, launches the reader activity from currentActivity at once,
        // and returns as soon as startActivity is called.
        currentActivity.startActivity(MagneticCardReaderActivity.createIntent(currentActivity, readerCallback, onErrorListener));
    }

    /**
     * Package-private; it reads from transManager, so init must have been called first.
     */
    static MagneticStripeCardReader getMagneticStripeCardReader() {
        return transManager.getMagneticStripeCardReader();
    }

    /**
     * Before the controller exists, only statusCallback is told, with -3000, and dataCallback and
     * errorCallback are never called. Once it exists, startCardDetection receives the callbacks as
     * status, data, error, a different order from this method's parameters.
     */
    public static void initContactlessCardReader(DataCallback dataCallback, DataCallback errorCallback, DataCallback statusCallback) {
        if (contactlessController != null)
            contactlessController.startCardDetection(statusCallback, dataCallback, errorCallback);
        else {
            statusCallback.onDataInserted(-3000);
        }

    }

    /**
     * Returns the library's contactless reader straight from the transaction manager; it needs
     * init first.
     */
    static ContactlessCardReader getContactlessCardReader() {
        return transManager.getContactlessCardReader();
    }

    /**
     * Until the worker thread has created channelManager, onError is called as when TMS is not
     * ready.
     */
    public static void openChannel(DataCallback onReceived, DataCallback onSent, DataCallback onError) {
        // registerChannel takes onError first, then onReceived and onSent, unlike this method's
        // parameter order.
        if (channelManager != null)
            channelManager.registerChannel(onError, onReceived, onSent);
        else
            onError.onDataInserted();
    }

    /**
     * The sector, block and data are passed unchanged to the controller. -999 means the controller
     * has not been created yet.
     */
    public static int writeMifare(int sector, int block, byte[] data) {
        if (contactlessController != null)
            return contactlessController.writeMifareBlock(sector, block, data);
        else
            return -999;//cl_controller_is_null
    }

    /**
     * Same -999 rule as writeMifare. sector, keyType and key pass to verifyMifarePin unchanged.
     */
    public static int verifyPinMifare(int sector, int keyType, byte[] key) {
        if (contactlessController != null)
            return contactlessController.verifyMifarePin(sector, keyType, key);
        else
            return -999;//cl_controller_is_null
    }

    /**
     * data goes to readMifareBlock as given, and the controller's int result, or -999 without a
     * controller, is returned to the caller.
     */
    public static int readMifare(int sector, int block, byte[] data) {
        if (contactlessController != null)
            return contactlessController.readMifareBlock(sector, block, data);
        else
            return -999;// cl_controller_is_null
    }

    /**
     * This returns "", the UID before any card is found, while the controller does not exist yet.
     */
    public static String getContactlessCardUID() {
        if (contactlessController != null)
            return contactlessController.getCardUid();
        else
            return "";
    }

    public static int getContactlessCardReaderStatus() {

        // The fallback is the card library's STATUS_UNKNOWN, not this class's STATUS_UNKNOWN of
        // -1, so compare this result with ContactlessCardReader constants.
        if (contactlessController != null)
            return contactlessController.getStatus();
        else
            return ContactlessCardReader.STATUS_UNKNOWN;
    }

    public static void closeContactlessCardReader() {


        // close() is skipped when the controller is missing or already reports STATUS_CLOSED, so
        // repeated calls reach close only while the reader is not closed.
        if (contactlessController != null && contactlessController.getStatus() != ContactlessCardReader.STATUS_CLOSED)
            contactlessController.close();
    }

    /**
     * Camera scanner straight from the transaction manager; before init, the null transManager
     * makes this throw.
     */
    static CameraScan getCameraScan() {
        return transManager.getCameraScan();
    }


    /**
     * Body of the worker thread that init starts once. It polls the transaction manager every 200
     * ms with no time limit, so if the device never connects the loop never ends and every
     * controller stays null. After the connection it creates the controllers one by one, so for a
     * short time some may exist while later ones are still null.
     */
    @Override
    public void run() {
        // The instance is built without a Runnable, so Thread.run returns at once here.
        super.run();
        while (!transManager.isConnect()) {
            // An interrupt during sleep is only printed and the loop keeps polling, so
            // interrupting this thread does not stop the wait.
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Each controller is created only if its field is still null, so a value already present
        // is kept.
        if (printerController == null)
            printerController = new PrinterUtil();

        // The contactless controller comes from ContactlessCardManager.getInstance instead of
        // being constructed here.
        if (contactlessController == null)
            contactlessController = ContactlessCardManager.getInstance();

        // ChannelRegistrar receives the context from the first init call.
        if (channelManager == null)
            channelManager = new ChannelRegistrar(context);

        if (barcodeScannerController == null) {

            barcodeScannerController = new BarcodeScanner();
        }
    }
}
