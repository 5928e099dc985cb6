package com.galrebex.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.stub.PecTerminalStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start command (README): launches the dashboard under Robolectric, prints what it shows and
 * saves target/dashboard.png; presses Sync and then the sync screen's Sync button, waits for the
 * server's answers (the SOAP server stand-in at ProjectInfo.SOAP_ADDRESS, set by the system
 * property galrebex.soap.address) and saves target/datasync.png; then opens the customer list
 * from the dashboard the same way (target/customers.png); then the receipt, no-sale visit and
 * delivery-order screens and a second sync (visitScreens); then enters a new invoice with two
 * income lines (target/income_select.png, income_picker.png) and a product line at price level 2
 * with a 10 % discount (count_price.png, product_picker.png), shows it (invoice.png), saves it and
 * syncs again (target/datasync_invoice.png).
 * Run on request only, the server stand-in started first:
 * bash start.sh
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        show(dashboard, "dashboard", 800);

        dashboard.findViewById(R.id.btnSync).performClick();
        Intent sync = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        Activity dataSync = Robolectric.buildActivity(DataSyncActivity.class, sync).setup().get();
        System.out.println("Sync with " + ProjectInfo.SOAP_ADDRESS);
        dataSync.findViewById(R.id.btnSync).performClick();
        // the requests run on AsyncTask's threads; their results arrive on the main looper
        View loading = dataSync.findViewById(R.id.pbLoading);
        // Polls for at most 1200 × 50 ms = 60 s, until the progress bar hides. Each idle()
        // delivers whatever results the background threads have posted.
        for (int i = 0; i < 1200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(dataSync, "datasync", 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever shown, so both null and isShowing are
        // checked.
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), "dialog", 800);
        }
        // Closes the sync screen so the dashboard is the one that starts the next activity.
        dataSync.onBackPressed();

        dashboard.findViewById(R.id.btnCustomers).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        Activity customers = Robolectric.buildActivity(CustomersListActivity.class, intent).setup().get();
        // The customer list loads asynchronously. Idling lets its result reach the list before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        show(customers, "customers", 800);

        // This runs before overrideExecutor below, so these screens and their sync still use real
        // AsyncTask threads and must poll.
        visitScreens(dashboard);
        customers.finish();

        // a new invoice for a picked customer, two income lines (the second edited in the line
        // editor), saved, then sent by the next sync
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the setting that shows the row discount (no settings screen sets it)
        dashboard.getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, 0).edit()
                .putString(BaseActivity._Key_RowDiscountType, "1").commit();
        // From here on, AsyncTask background work runs at once on the calling thread, so the
        // invoice steps need no polling.
        ActivityController<InvoiceDetailActivity> invoice = InvoiceDetailActivityTest.newInvoice();
        IncomePickerListActivity picker = InvoiceDetailActivityTest.openPicker(invoice.get());
        InvoiceDetailActivityTest.press(picker, 0, R.id.plus);
        InvoiceDetailActivityTest.press(picker, 1, R.id.plus);
        // The picker's row 1 was added above. Its line is now opened in the editor to change the
        // count to 2.
        IncomeSelectActivity editor = InvoiceDetailActivityTest.edit(picker, 1);
        InvoiceDetailActivityTest.type(editor, R.id.txtCount, "2");
        show(editor, "income_select", 600);
        editor.findViewById(R.id.btnSave).performClick();
        show(picker, "income_picker", 600);
        picker.findViewById(R.id.btnOk).performClick();
        ProductPickerListActivity products = ProductPickerListActivityTest.openPicker(invoice.get());
        androidx.appcompat.app.AlertDialog line = ProductPickerListActivityTest.dialog(products, 0);
        ((android.widget.Spinner) line.findViewById(R.id.spnPriceLevel)).setSelection(1);
        // The spinner's selection listener runs from the main looper, so it must run before the
        // count and discount are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ProductPickerListActivityTest.type(line, R.id.txtCount, "3");
        ProductPickerListActivityTest.type(line, R.id.txtOff, "10");
        show(line.getWindow().getDecorView(), "count_price", 800);
        line.findViewById(R.id.ok_btn).performClick();
        show(products, "product_picker", 600);
        products.findViewById(R.id.btnOk).performClick();
        // Pausing and resuming makes the invoice screen refresh its lines with those the pickers
        // returned.
        invoice.pause().resume();
        show(invoice.get(), "invoice", 600);
        invoice.get().findViewById(R.id.btnSave).performClick();
        show(InvoiceDetailActivityTest.sync(), "datasync_invoice", 1000);
    }

    /**
     * Receipt (cash and a card payment from the PEC terminal stand-in) and no-sale visit, each for a
     * customer picked in the list, a customer's delivery orders, then Sync again (target/receipt.png,
     * nonregister.png, deliveryorder.png, datasync2.png).
     */
    private static void visitScreens(DashboardActivity dashboard) throws Exception {
        ManageReceiptActivity receipt = open(dashboard, R.id.btnReceipt, ManageReceiptActivity.class);
        pick(receipt, 1);
        ((EditText) receipt.findViewById(R.id.txtCashAmount)).setText("100000");
        ((EditText) receipt.findViewById(R.id.txtCardAmount)).setText("50000");
        receipt.findViewById(R.id.btnCardPayment).performClick();
        PecTerminalStandIn.answer(receipt, shadowOf(receipt).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        show(receipt, "receipt", 1000);
        receipt.findViewById(R.id.btnSave).performClick();

        NonRegisterActivity visit = open(dashboard, R.id.btnNonRegister, NonRegisterActivity.class);
        // Row 0 is the guest, so rows 1 and 2 are the first two real customers.
        pick(visit, 2);
        ((EditText) visit.findViewById(R.id.txtDescription)).setText("انبار پر است");
        show(visit, "nonregister", 500);
        visit.findViewById(R.id.btnSave).performClick();

        // Only the delivery orders screen is shown. Nothing is saved there.
        show(pick(open(dashboard, R.id.btnDeliveryOrder, ManageDeliveryOrderActivity.class), 1), "deliveryorder", 500);

        dashboard.findViewById(R.id.btnSync).performClick();
        Activity dataSync = Robolectric.buildActivity(DataSyncActivity.class,
                shadowOf(dashboard).getNextStartedActivityForResult().intent).setup().get();
        dataSync.findViewById(R.id.btnSync).performClick();
        // Same 60 s ceiling as the first sync.
        waitWhileShown(dataSync.findViewById(R.id.pbLoading));
        show(dataSync, "datasync2", 1000);
    }

    private static <T extends Activity> T open(DashboardActivity dashboard, int button, Class<T> screen) {
        dashboard.findViewById(button).performClick();
        // Builds the screen from the intent the dashboard button started, as the system would.
        return Robolectric.buildActivity(screen, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Presses the screen's customer button and picks the list's row (0 is the guest). */
    private static <T extends Activity> T pick(T screen, int row) throws Exception {
        screen.findViewById(R.id.btnCustomer).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(CustomersListActivity.class, intent).setup().get();
        ListView lstCustomer = list.findViewById(R.id.lstCustomer);
        // Waits up to 200 × 50 ms = 10 s for the list to hold more than row rows, because its
        // loading task runs on a thread here.
        for (int i = 0; i < 200 && (lstCustomer.getAdapter() == null || lstCustomer.getAdapter().getCount() <= row); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        lstCustomer.performItemClick(null, row, 0);
        // The list's result is handed back to the screen by hand, since no real activity stack
        // delivers it.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return screen;
    }

    private static void waitWhileShown(View loading) throws Exception {
        for (int i = 0; i < 1200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity, String name, int height) throws Exception {
        show(activity.getWindow().getDecorView(), name, height);
    }

    private static void show(View decor, String name, int height) throws Exception {
        // The decor gets an exact size of 480 × height before drawing. The bitmap has the same
        // size, so the screenshot shows exactly the laid-out area.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, height);
        StringBuilder text = new StringBuilder();
        texts(decor, text);
        System.out.println("== " + name + " ==\n" + text);

        Bitmap bitmap = Bitmap.createBitmap(480, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    private static void texts(View view, StringBuilder text) {
        // Hidden views and all their children are skipped, so the printout matches what is drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
