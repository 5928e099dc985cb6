/*
 * Drives the device printer and handles its results on the main thread. print renders one
 * PrintableData. printBitmapPages scales a bitmap, may cut it into 500-row strips, and prints the
 * result as a chain of pages. Each page opens the printer, is rendered to a bitmap and goes
 * through printBitmapWithCallback, whose listener posts to the main-looper handler and either
 * schedules the next step after a delay or reports a message chosen by status. The callback field
 * is shared by every job: each entry point sets it to a dialog handler that retries that job, so
 * the last entry point called decides how errors are shown.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanmedor.sdk.hybrid.util.Tools;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.util.ArrayList;
import java.util.Locale;

class PrinterUtil {
    private final Printer printer;
    /**
     * Bound to the main looper because the AIDL listener may be called on a binder thread, and the
     * callbacks and dialogs need the UI thread.
     */
    private final Handler handler;
    /**
     * Error handler for the current job, set by print and printBitmapPages and passed as errorCall
     * for every page.
     */
    private DataCallback callback;
    /**
     * Status read when the printer reports back; it picks the error message.
     */
    private int status;

    PrinterUtil() {
        handler = new Handler(Looper.getMainLooper());
        printer = SDKManager.getPrinter();
    }

    /**
     * Example: height 1200 gives end 2 and remainder 200, so end becomes 3 and strips of 500, 500
     * and 200 rows start at y 0, 500 and 1000. Height 1000 gives two strips of 500 rows.
     */
    private ArrayList<Bitmap> splitBitmap(Bitmap bitmap) {
        ArrayList<Bitmap> list_bitmaps = new ArrayList<>();
        int HEIGHT = 500;
        int h = bitmap.getHeight();
        int remainder = (h % HEIGHT);

        int end = h / HEIGHT;

        // An exact multiple leaves no remainder, so the last strip is given a full 500 rows.
        if (remainder == 0)
            remainder = HEIGHT;
        else
            end++;

        Bitmap strip;
        int y = 0;

        for (int i = 0; i < end; i++) {
            if (i != 0) {
                y = y + HEIGHT;
            }
            int w = bitmap.getWidth();
            if (end != i + 1)
                strip = Bitmap.createBitmap(bitmap, 0, y, w, HEIGHT);
            else
                strip = Bitmap.createBitmap(bitmap, 0, y, w, remainder);
            if (strip != null) {
                list_bitmaps.add(strip);
            }
        }
        return list_bitmaps;
    }

    /**
     * Queues the image, sets density in the config and starts printing. On success, callback runs
     * after density*10 ms when density is over 10 and after 500 ms otherwise (density 15 waits 150
     * ms, density 8 waits 500 ms).
     */
    private void printBitmapWithCallback(Context context, Bitmap bitmap, DataCallback errorCall, int density, DataCallback callback) {
        printer.addImg(bitmap);
        Bundle bundle = new Bundle();
        bundle.putInt("density", density);
        printer.setConfig(bundle);

        printer.start(new IPrinterListener.Stub() {
            @Override
            public void PrinterNotify(int ret) {
                handler.post(() -> {
                    // Status is read inside the posted task, after the printer has reported, so
                    // the switch below sees the printer's state at that moment.
                    status = printer.getStatus();
                    Log.d("PrinterUtil", "Printer Status: " + status);
                    Log.d("PrinterUtil", "Printer Notify retCode: " + ret);
                    if (ret == 0) {
                        Log.d("PrinerUtil", "Printer Notified. Successful End");
                        // A zero ret with any status other than STATUS_OK calls neither callback.
                        if (callback != null && status == Printer.STATUS_OK) {
                            // The no-argument Handler binds to the current looper, which is the
                            // main looper because this runs inside the posted task.
                            new Handler().postDelayed(callback::onDataInserted, density > 10 ? density * 10 : 500);
                            Log.d("PrinerUtil", "Print End Callback");
                        }
                    } else {
                        Log.d("PrinerUtil", "Printer Notified. ERROR");
                        switch (status) {
                            case Printer.STATUS_LOWTEMP:
                                errorCall.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_OVERHEAT:
                                errorCall.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_LOWVOL:
                                errorCall.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی\u200cگردد.\n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_BUSY:
                                errorCall.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n لطفا تا اتمام پرینت رسید قبلی تامل نمایید سپس جهت پرینت رسید جدید دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_NO_PAPER:
                                errorCall.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_PAPERJAM:
                                errorCall.onDataInserted("کاغذ پرینتر مچاله شده است.\n لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_LIFTHEAD:
                                errorCall.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            default:
                                // Unlisted statuses get a generic message that shows both status
                                // and ret, formatted with Locale.ENGLISH so the digits stay Latin.
                                errorCall.onDataInserted(String.format(Locale.ENGLISH, "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", status, ret));
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes only when a printer exists and is not already closed.
     */
    void close() {
        if (printer != null && printer.getStatus() != Printer.STATUS_CLOSED) {
            printer.close();
        }
    }

    /**
     * Used by print: the view is wrapped in ReceiptView and then rendered with getBitmapFromView,
     * unlike printViewData.
     */
    private void printData(Context context, PrintableData printableData, int density, DataCallback callback) {
        printer.open();
        Bitmap bitmap = Tools.getBitmapFromView(new ReceiptView(printableData.toView(context)).toView(context));
        printBitmapWithCallback(context, bitmap, this.callback, density, callback);
    }

    /**
     * Prints page pos and asks the factory for pos + 1 only from that page's success callback, so
     * pages print one at a time. A print error stops the chain, and the first null page ends it
     * and runs callback.
     */
    private void printPages(Context context, PrintableFactory printableFactory, int pos, int density, DataCallback callback) {
        PrintableData printable = printableFactory.createPrintable(context, pos);
        if (printable != null) {
            printViewData(context, printable, density, result -> printPages(context, printableFactory, pos + 1, density, callback));
        } else if (callback != null) {
            callback.onDataInserted();
        }
    }

    /**
     * Used for page chains: the page view is rendered straight to a bitmap with
     * getBitmapFromView2, and the printer is opened before every page.
     */
    private void printViewData(Context context, PrintableData printableData, int density, DataCallback callback) {
        printer.open();
        Bitmap bitmap = Tools.getBitmapFromView2(printableData.toView(context));
        printBitmapWithCallback(context, bitmap, this.callback, density, callback);
    }

    void printBitmapPages(Context context, Bitmap bitmap, boolean addLastTwoPages, int density, DataCallback callback) {
        // Any non-zero width other than 384 is scaled to 384 pixels wide, keeping the original
        // height.
        if (bitmap.getWidth() > 0 && bitmap.getWidth() != 384)
            bitmap = Bitmap.createScaledBitmap(bitmap, 384, bitmap.getHeight(), false);

        ArrayList<Bitmap> arrayList;
        Log.e("os_version: ", SDKManager.getOsVersion(context) + "");
        // This holds only when the OS version is at least 16468 and addLastTwoPages is false. The
        // bitmap then prints as one page; otherwise it is cut into 500-row strips.
        if (SDKManager.getOsVersion(context) >= 16468 && (SDKManager.getOsVersion(context) < 16468 || !addLastTwoPages)) {
            arrayList = new ArrayList<>();
            arrayList.add(bitmap);
        } else
            arrayList = splitBitmap(bitmap);

        // Errors show the same dialog as print()'s, whose action prints these pages again.
        this.callback = announcement -> {
            if (context instanceof Activity)
                Tools.displaySafeDialog((Activity) context, new AnnounceDialog(context, (String) announcement[0], view -> printPages(context, new BitmapPageSource(arrayList), 0, density, callback), 0,
                        null), null);
        };
        // Starting at pos 0 prints the header first, then the bitmaps, then the footer.
        printPages(context, new BitmapPageSource(arrayList), 0, density, callback);
    }

    /**
     * defaultFontSize is passed on as the print density, and idPurch is optional.
     */
    void print(Context context, PrintableData printableData, DataCallback callback, int defaultFontSize, long... idPurch) {
        long l = 0;
        if (idPurch.length > 0)
            l = idPurch[0];
        // The dialog's action reprints the same PrintableData with the same density and completion
        // callback.
        this.callback = announcement -> {
            String message = (String) announcement[0];
            Log.d("PrinterUtil", "displaySafeDialog");
            if (context instanceof Activity)
                Tools.displaySafeDialog((Activity) context, new AnnounceDialog(context, message, view -> printData(context, printableData, defaultFontSize, callback), 0,
                        null), null);
        };
        printData(context, printableData, defaultFontSize, callback);
    }


    /**
     * Opens the printer to read its status. A missing printer or a negative open result gives
     * STATUS_UNKNOWN.
     */
    int getStatus() {
        if (printer != null && printer.open() >= 0)
            return printer.getStatus();
        return Printer.STATUS_UNKNOWN;
    }
}
