/*
 * Covers invoice editing with income lines: the income picker's plus and minus buttons, the line
 * editor's count, price and discount fields, the incomes list search, and uploading the saved
 * invoice. setUp runs one full sync against a local SOAP server so the database holds customers
 * 101 and 102 and incomes 21 and 22. The static helpers chain activities as the app does. Each
 * takes the intent an activity started, builds the next activity from it, and hands results back
 * with receiveResult. Lines are read from the static InvoiceDetailActivity.orderDetails, which the
 * picker, editor and invoice screen all share. list() measures and lays out the RecyclerView so
 * its rows are bound before a test taps a button inside one.
 */
package com.galrebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.storage.DbAdapter;
import com.galrebex.order.stub.SoapServerStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** An invoice with income lines, after a sync against the SOAP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailActivityTest {

    private SoapServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Each AsyncTask's background part runs at once on the calling thread; its result is
        // delivered when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = SoapServerStandIn.start(0, "stubs/server-data.json");
        ProjectInfo.SOAP_ADDRESS = server.getUrl();
        // One sync per test fills the database the invoice screens read customers and incomes
        // from.
        sync();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DataSyncActivity sync() {
        // Built without an intent, then pressed and idled so the whole step chain runs. It is also
        // used after saving an invoice to upload it.
        DataSyncActivity activity = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
        activity.findViewById(R.id.btnSync).performClick();
        idle();
        return activity;
    }

    /** Dashboard, new invoice, its customer picked from the list (row 1: customer 101). */
    static ActivityController<InvoiceDetailActivity> newInvoice() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnNewInvoice).performClick();
        ActivityController<InvoiceDetailActivity> invoice = Robolectric.buildActivity(InvoiceDetailActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        invoice.get().findViewById(R.id.btnCustomer).performClick();
        // The customer button opens the customer list for a result; the same intent later
        // identifies that result.
        Intent pick = shadowOf(invoice.get()).getNextStartedActivityForResult().intent;
        CustomersListActivity customers = Robolectric.buildActivity(CustomersListActivity.class, pick).setup().get();
        // Lets work the list has posted to the main looper run before a row is clicked.
        idle();
        ((ListView) customers.findViewById(R.id.lstCustomer)).performItemClick(null, 1, 0);
        // Feeds the list's result intent back to the invoice screen as if the list had closed with
        // RESULT_OK.
        shadowOf(invoice.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(customers).getResultIntent());
        return invoice;
    }

    static IncomePickerListActivity openPicker(InvoiceDetailActivity invoice) {
        invoice.findViewById(R.id.btnAddIncome).performClick();
        return Robolectric.buildActivity(IncomePickerListActivity.class,
                shadowOf(invoice).getNextStartedActivity()).setup().get();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.lstProduct);
        // Robolectric performs no layout pass of its own. Without this measure and layout, the
        // RecyclerView binds no rows and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static void press(Activity picker, int row, int button) {
        // Works only for rows that fit in the 800-pixel-high list laid out above.
        list(picker).findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    /** Taps a row's count: the line editor opens. */
    static IncomeSelectActivity edit(Activity picker, int row) {
        press(picker, row, R.id.txtCount);
        // Tapping a count starts the editor; it is built from the recorded intent.
        return Robolectric.buildActivity(IncomeSelectActivity.class, shadowOf(picker).getNextStartedActivity())
                .setup().get();
    }

    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus is set before the text so the field counts as the one being typed into, as a
        // user's input would. The editor's linked count, price, percent and amount fields can then
        // follow whichever one changed.
        field.requestFocus();
        field.setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plusAndMinusPickIncomes() {
        IncomePickerListActivity picker = openPicker(newInvoice().get());
        press(picker, 0, R.id.plus);
        press(picker, 0, R.id.plus);
        press(picker, 1, R.id.plus);
        press(picker, 1, R.id.minus);

        // Row 1's plus and then minus left no line, so only income 21's line remains.
        assertEquals(1, InvoiceDetailActivity.orderDetails.size());
        OrderDetail line = InvoiceDetailActivity.orderDetails.get(0);
        assertEquals(21, (int) line.getIncomeId());
        assertEquals(2, line.getSumCountBaJoz(), 0);
        // 2 × 500000, income 21's price.
        assertEquals("1000000.0", line.getFinalPrice());
        // The total is shown with thousands separators.
        assertTrue(text(picker, R.id.tvTotal).contains("1,000,000"));
    }

    @Test
    @Config(qualifiers = "fa")
    public void lineEditorOpensOnAPersianDevice() {
        // the row shows its price in Persian digits; the editor reads it back
        IncomePickerListActivity picker = openPicker(newInvoice().get());
        press(picker, 0, R.id.plus);
        IncomeSelectActivity editor = edit(picker, 0);
        assertEquals(500000, ServiceTools.toDouble(text(editor, R.id.txtPrice)), 0);
    }

    @Test
    public void lineEditorSavesALineOfAnIncomeWithoutPrice() {
        // Row discount settings shared with the next test: type "1" and permission to change a
        // row's discount.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, 0).edit()
                .putString(BaseActivity._Key_RowDiscountType, "1")
                .putInt(BaseActivity._Key_RowDiscountChangePermission, 1).commit();
        InvoiceDetailActivity invoice = newInvoice().get();
        SQLiteDatabase sql = RuntimeEnvironment.getApplication().openOrCreateDatabase(DbAdapter.DATABASE_NAME, 0, null);
        // Clears every income's price after the sync, so the line being edited has none.
        sql.execSQL("UPDATE Incomes SET DefaultCost = 0");
        sql.close();
        IncomePickerListActivity picker = openPicker(invoice);
        press(picker, 0, R.id.plus);
        IncomeSelectActivity editor = edit(picker, 0);
        type(editor, R.id.txtCount, "2");
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());
        // With a price of 0 the save still succeeds and the line gets no discount.
        assertEquals(0, InvoiceDetailActivity.orderDetails.get(0).getDiscount(), 0);
    }

    @Test
    public void lineEditorRefusesCountOverStockAndReturnsTheLine() {
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, 0).edit()
                .putString(BaseActivity._Key_RowDiscountType, "1")
                .putInt(BaseActivity._Key_RowDiscountChangePermission, 1).commit();
        IncomePickerListActivity picker = openPicker(newInvoice().get());
        press(picker, 0, R.id.plus);
        IncomeSelectActivity editor = edit(picker, 0);

        // A count of 11 is refused with the negative-asset message, and the editor stays open.
        type(editor, R.id.txtCount, "11");
        editor.findViewById(R.id.btnSave).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(editor.getString(R.string.str_negative_asset), shadowOf(refused).getMessage().toString());
        assertFalse(editor.isFinishing());

        type(editor, R.id.txtCount, "3");
        type(editor, R.id.txtPrice, "450000");
        type(editor, R.id.txtOffPercent, "10");
        // 10% of 3 × 450000 = 1350000 gives 135000.
        assertEquals("135000.0", text(editor, R.id.txtOff));
        type(editor, R.id.txtDescription, "نصب در محل");
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());

        OrderDetail line = InvoiceDetailActivity.orderDetails.get(0);
        assertEquals(3, line.getSumCountBaJoz(), 0);
        assertEquals(450000, line.getPrice(), 0);
        assertEquals(135000, line.getDiscount(), 0);
        assertEquals("نصب در محل", line.getDescription());
        // 1350000 − 135000 = 1215000.
        assertEquals("1215000.0", line.getFinalPrice());
        // a later + keeps the row discount and the price set in the editor
        press(picker, 0, R.id.plus);
        assertEquals(4, line.getSumCountBaJoz(), 0);
        assertEquals(135000, line.getDiscount(), 0);
        assertEquals(450000, line.getPrice(), 0);
        // reopened, the editor shows the line's own discount and description and keeps them
        editor = edit(picker, 0);
        assertEquals("135000.0", text(editor, R.id.txtOff));
        // 135000 of 4 × 450000 = 1800000 is 7.5%.
        assertEquals("7.5", text(editor, R.id.txtOffPercent));
        assertEquals("نصب در محل", text(editor, R.id.txtDescription));
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(135000, line.getDiscount(), 0);
        assertEquals("نصب در محل", line.getDescription());
        // 1800000 − 135000 = 1665000.
        assertEquals("1665000.0", line.getFinalPrice());
        // an amount typed, then the count changed: the amount stays, the percent follows
        editor = edit(picker, 0);
        type(editor, R.id.txtOff, "90000");
        type(editor, R.id.txtCount, "2");
        assertEquals("90000.0", text(editor, R.id.txtOff));
        // 90000 of 2 × 450000 = 900000 is 10%.
        assertEquals("10.0", text(editor, R.id.txtOffPercent));
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(90000, line.getDiscount(), 0);
        // the amount cleared: no discount
        editor = edit(picker, 0);
        type(editor, R.id.txtOff, "");
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(0, line.getDiscount(), 0);
        // a percent typed, then cleared: no discount either
        editor = edit(picker, 0);
        type(editor, R.id.txtOffPercent, "10");
        // Clearing the percent must not leave the amount it produced behind.
        type(editor, R.id.txtOffPercent, "");
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(0, line.getDiscount(), 0);
    }

    @Test
    public void linesTakeTheTaxAndChargeOfTheirOwnIncome() {
        // income 21 bears tax and charge, 22 (the row bound last) none
        IncomePickerListActivity picker = openPicker(newInvoice().get());
        IncomeSelectActivity editor = edit(picker, 0);
        type(editor, R.id.txtCount, "1");
        editor.findViewById(R.id.btnSave).performClick();
        OrderDetail line = InvoiceDetailActivity.orderDetails.get(0);
        assertEquals(500000, line.getPrice(), 0);
        assertTrue(line.isEhtesab_tax_charge());
        press(picker, 0, R.id.minus);
        // Minus removes the line and plus adds it again after row 1 was bound. The new line must
        // still take income 21's tax and charge flag, not that of the last bound row.
        press(picker, 0, R.id.plus);
        line = InvoiceDetailActivity.orderDetails.get(0);
        assertTrue(line.isEhtesab_tax_charge());
        // Re-saving from the editor keeps the flag too.
        edit(picker, 0).findViewById(R.id.btnSave).performClick();
        assertTrue(line.isEhtesab_tax_charge());
    }

    @Test
    public void incomesListSearchesByNameAndCode() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnIncomes).performClick();
        IncomesListActivity incomes = Robolectric.buildActivity(IncomesListActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Both incomes are listed. The count panel is hidden on this list, which only browses
        // incomes.
        assertEquals(2, list(incomes).getAdapter().getItemCount());
        assertEquals(View.GONE, list(incomes).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.panelCount).getVisibility());

        // One query matches by name and the other by code; each must narrow the list to a single
        // row.
        assertEquals("حمل و نقل", search(incomes, "حمل"));
        assertEquals("نصب و راه اندازی", search(incomes, "2001"));
    }

    private static String search(Activity activity, String query) throws InterruptedException {
        // txtSearch is a static field of the list activity.
        IncomesListActivity.txtSearch.setText(query);
        // the filter runs on its own thread and publishes on the main looper
        RecyclerView list = list(activity);
        // Polls for up to 100 × 20 ms = 2 s, idling each time so the filter's result reaches the
        // adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        return ((TextView) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName))
                .getText().toString();
    }

    @Test
    public void savedInvoiceIsUploadedByTheNextSync() {
        ActivityController<InvoiceDetailActivity> invoice = newInvoice();
        IncomePickerListActivity picker = openPicker(invoice.get());
        press(picker, 0, R.id.plus);
        press(picker, 1, R.id.plus);
        IncomeSelectActivity editor = edit(picker, 1);
        type(editor, R.id.txtCount, "2");
        // Income 22's line now has count 2; income 21's line keeps count 1.
        editor.findViewById(R.id.btnSave).performClick();
        picker.findViewById(R.id.btnOk).performClick();
        // Pausing and resuming makes the invoice screen pick up the lines changed in the picker
        // and editor.
        invoice.pause().resume();
        // 500000 for income 21 plus 600000 for the two of income 22.
        assertTrue(text(invoice.get(), R.id.tvTotal).contains("1,100,000"));

        invoice.get().findViewById(R.id.btnSave).performClick();
        // Saving finishes the invoice screen and leaves the invoice unsent until the next sync.
        assertTrue(invoice.get().isFinishing());
        sync();

        JsonArray sent = server.getData().getAsJsonObject("Tables").getAsJsonArray("GetInvoice");
        assertEquals(1, sent.size());
        JsonObject uploaded = sent.get(0).getAsJsonObject();
        assertEquals(101, uploaded.get("CustomerId").getAsInt());
        assertEquals(ProjectInfo.TYPE_INVOICE, uploaded.get("OrderType").getAsInt());
        JsonArray lines = uploaded.getAsJsonArray("Details");
        assertEquals(2, lines.size());
        // Lines keep the order they were added, so the second one is income 22's.
        JsonObject second = lines.get(1).getAsJsonObject();
        assertEquals(22, second.get("ProductId").getAsInt());
        // An income line is sent under ProductId and marked as an income by ItemType.
        assertEquals(ProjectInfo.ITEM_TYPE_INCOME, second.get("ItemType").getAsInt());
        assertEquals(2, second.get("Count").getAsInt());
    }
}
