/*
 * Drives the product picker of a new invoice end to end under Robolectric: setUp starts a local
 * SOAP server from the stub data file and syncs it into the app, then each test opens the picker
 * from the invoice's add button and taps product rows to raise the line dialog. Results are read
 * back from the static InvoiceDetailActivity.orderDetails list, from the picker's total, or, after
 * a save and a second sync, from the invoice table the server recorded. Shared preferences and
 * direct SQL edits of the app database are applied before or between steps to steer which branch
 * the dialog takes.
 */
package com.galrebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.storage.DbAdapter;
import com.galrebex.order.stub.SoapServerStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Product lines of an invoice through the picker and CountPriceDialogFragment, after a sync. */
@RunWith(RobolectricTestRunner.class)
public class ProductPickerListActivityTest {

    private SoapServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work now runs straight away on the calling thread, so a sync or save has
        // finished by the time the next line asserts on its outcome.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 is passed, so the address is read back from the running server with getUrl rather
        // than built here.
        server = SoapServerStandIn.start(0, "stubs/server-data.json");
        // SOAP_ADDRESS is static, so this points every later request of the app at this server; it
        // has to be set before the sync below.
        ProjectInfo.SOAP_ADDRESS = server.getUrl();
        // Runs before any picker is opened, so the tests find the server's products (codes 1001
        // and 1002) in the local store.
        InvoiceDetailActivityTest.sync();
    }

    @After
    public void tearDown() {
        // Each setUp starts a fresh server, so this one is stopped after every test.
        server.stop();
    }

    /**
     * Under Robolectric the click only records the started intent; the picker is then built from
     * it and taken through setup (create, start, resume). getNextStartedActivity consumes that
     * intent, so each call needs its own click.
     */
    static ProductPickerListActivity openPicker(InvoiceDetailActivity invoice) {
        invoice.findViewById(R.id.btnAddProduct).performClick();
        return Robolectric.buildActivity(ProductPickerListActivity.class,
                shadowOf(invoice).getNextStartedActivity()).setup().get();
    }

    /** Taps a product row: the line dialog opens. */
    static AlertDialog dialog(Activity picker, int row) {
        // The row must already be laid out: findViewHolderForAdapterPosition returns null for a
        // position with no bound holder, and this line would then throw.
        InvoiceDetailActivityTest.list(picker).findViewHolderForAdapterPosition(row).itemView.performClick();
        // Drains the main looper so the dialog fragment's transaction has run before the fragment
        // is looked up by tag.
        InvoiceDetailActivityTest.idle();
        // The fragment is a framework DialogFragment, so it is found through getFragmentManager
        // under the tag "CountPriceDialog", and its dialog is cast to the AppCompat AlertDialog.
        return (AlertDialog) ((DialogFragment) picker.getFragmentManager().findFragmentByTag("CountPriceDialog")).getDialog();
    }

    /**
     * setText fires the field's text watchers at once, so errors and the OK button's state can be
     * asserted on the very next line.
     */
    static void type(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Joins the code shown in each row, in adapter order, with single spaces; an empty list gives
     * "". Every row must be laid out, as in dialog.
     */
    private static String codes(Activity picker) {
        StringBuilder codes = new StringBuilder();
        RecyclerView list = InvoiceDetailActivityTest.list(picker);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            codes.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tvProductCode)).getText()).append(' ');
        }
        return codes.toString().trim();
    }

    private static String search(Activity picker, String query) throws InterruptedException {
        ((TextView) picker.findViewById(R.id.txtSearch)).setText(query);
        // Fifty 20 ms sleeps, about one second of real time, each followed by a looper drain, so a
        // result the search posts late or from another thread lands before the codes are read.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            InvoiceDetailActivityTest.idle();
        }
        return codes(picker);
    }

    /**
     * Mode 0 is MODE_PRIVATE and commit writes synchronously, so the value is in place before the
     * picker opens. A String goes in with putString; anything else is cast to Integer, so another
     * type throws ClassCastException.
     */
    private static void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, 0).edit();
        (value instanceof String ? editor.putString(key, (String) value) : editor.putInt(key, (Integer) value)).commit();
    }

    @Test
    public void searchesByNameWordsOrCode() throws Exception {
        ProductPickerListActivity picker = openPicker(InvoiceDetailActivityTest.newInvoice().get());
        assertEquals("1001 1002", codes(picker));
        // A two-word name query narrows the list to one product, a code query does the same for
        // 1001, and an empty query brings both back.
        assertEquals("1002", search(picker, "دوغ لیتری"));
        assertEquals("1001", search(picker, "1001"));
        assertEquals("1001 1002", search(picker, ""));
    }

    @Test
    public void dialogAddsALineWithPriceLevelDiscountAndTax() {
        // With row discount type "1" the 10 typed into txtOff acts as a percent: 10 % of 3 ×
        // 160,000 = 480,000 gives the 48,000 asserted below.
        prefs(BaseActivity._Key_RowDiscountType, "1");
        prefs(BaseActivity._Key_TaxAndChargeIsActive, "1");
        ProductPickerListActivity picker = openPicker(InvoiceDetailActivityTest.newInvoice().get());
        AlertDialog dialog = dialog(picker, 0);
        assertEquals("150,000", ((TextView) dialog.findViewById(R.id.txtPrice)).getText().toString());
        ((Spinner) dialog.findViewById(R.id.spnPriceLevel)).setSelection(1);
        // Spinner position 1 is price level 2 (asserted below); the drain lets the price field
        // change from 150,000 to 160,000.
        InvoiceDetailActivityTest.idle();
        assertEquals("160,000", ((TextView) dialog.findViewById(R.id.txtPrice)).getText().toString());
        type(dialog, R.id.txtCount, "3");
        type(dialog, R.id.txtOff, "10");
        dialog.findViewById(R.id.ok_btn).performClick();

        OrderDetail line = InvoiceDetailActivity.orderDetails.get(0);
        assertEquals(11, line.getProductId());
        assertEquals(2, line.getCostLevel());
        assertEquals(160000, line.getPrice(), 0);
        assertEquals(48000, line.getDiscount(), 0);
        // (3 × 160,000 − 48,000) plus 6 % tax and 3 % charge
        assertEquals("470880.0", line.getFinalPrice());
        // 9 % of 432,000 is 38,880, so 432,000 + 38,880 = 470,880, and the picker's total shows
        // that sum with grouping commas.
        assertTrue(((TextView) picker.findViewById(R.id.tvTotal)).getText().toString().contains("470,880"));
    }

    /**
     * Opens the app's database file by name as a second connection and closes it after one
     * statement; the tests run it while the picker is open and expect the next dialog to see the
     * change.
     */
    private static void sql(String statement) {
        SQLiteDatabase sql = RuntimeEnvironment.getApplication().openOrCreateDatabase(DbAdapter.DATABASE_NAME, 0, null);
        sql.execSQL(statement);
        sql.close();
    }

    @Test
    public void dialogOpensWithoutGrantedLevelsPriceLevelRowOrVisitor() {
        prefs(BaseActivity._Key_AveragePrice, 1);
        ProductPickerListActivity picker = openPicker(InvoiceDetailActivityTest.newInvoice().get());
        // a visitor granted no levels is offered every level
        sql("UPDATE Visitors SET SelectedCostLevels = ''");
        // Even with no levels granted the spinner has a position 1, and the line is saved at cost
        // level 2 with that level's 160,000 price.
        AlertDialog dialog = dialog(picker, 0);
        ((Spinner) dialog.findViewById(R.id.spnPriceLevel)).setSelection(1);
        InvoiceDetailActivityTest.idle();
        assertEquals("160,000", ((TextView) dialog.findViewById(R.id.txtPrice)).getText().toString());
        type(dialog, R.id.txtCount, "3");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(2, InvoiceDetailActivity.orderDetails.get(0).getCostLevel());
        // a product with no price-level row keeps the price it came with
        sql("DELETE FROM ProductPriceLevels WHERE ProductId = 12");
        // Row 1 is product 12; with its price-level rows deleted its line keeps 220,000.
        dialog = dialog(picker, 1);
        type(dialog, R.id.txtCount, "2");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(220000, InvoiceDetailActivity.orderDetails.get(1).getPrice(), 0);
        // no visitor stored
        sql("DELETE FROM Visitors");
        // With the Visitors table emptied the dialog still opens and saves; the line at index 0
        // now reads 4, not 3, so adding product row 0 again keeps its line at index 0.
        dialog = dialog(picker, 0);
        type(dialog, R.id.txtCount, "4");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(4, InvoiceDetailActivity.orderDetails.get(0).getSumCountBaJoz(), 0);
    }

    @Test
    public void countsOverStockAreRefused() {
        ProductPickerListActivity picker = openPicker(InvoiceDetailActivityTest.newInvoice().get());
        AlertDialog dialog = dialog(picker, 0);
        // Counts are checked as they are typed: 121 units is over the stock, so the field carries
        // the error and OK is disabled.
        type(dialog, R.id.txtCount, "121");
        assertEquals("خطا: بیش از موجودی", ((TextView) dialog.findViewById(R.id.txtCount)).getError().toString());
        assertFalse(dialog.findViewById(R.id.ok_btn).isEnabled());

        // With units back at 0 the package count is checked on its own: 21 is refused and 20
        // accepted, which re-enables OK.
        type(dialog, R.id.txtCount, "0");
        type(dialog, R.id.txtCountPackage, "21");
        assertEquals("خطا: بیش از موجودی", ((TextView) dialog.findViewById(R.id.txtCountPackage)).getError().toString());
        assertFalse(dialog.findViewById(R.id.ok_btn).isEnabled());
        type(dialog, R.id.txtCountPackage, "20");
        assertTrue(dialog.findViewById(R.id.ok_btn).isEnabled());
    }

    @Test
    public void priceBelowAverageAsksBeforeAdding() {
        prefs(BaseActivity._Key_AveragePrice, 1);
        ProductPickerListActivity picker = openPicker(InvoiceDetailActivityTest.newInvoice().get());
        AlertDialog dialog = dialog(picker, 0);
        type(dialog, R.id.txtCount, "2");
        // With the average-price pref at 1, a typed price of 130,000, under the 150,000 list
        // price, makes OK raise a confirmation instead of adding the line.
        type(dialog, R.id.txtPrice, "130000");
        dialog.findViewById(R.id.ok_btn).performClick();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Nothing is added until the prompt's positive button is pressed; the line then keeps the
        // typed 130,000.
        assertTrue(InvoiceDetailActivity.orderDetails.isEmpty());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InvoiceDetailActivityTest.idle();
        assertEquals(130000, InvoiceDetailActivity.orderDetails.get(0).getPrice(), 0);
    }

    @Test
    public void savedProductLineReachesTheServer() {
        prefs(BaseActivity._Key_RowDiscountType, "1");
        ActivityController<InvoiceDetailActivity> invoice = InvoiceDetailActivityTest.newInvoice();
        ProductPickerListActivity picker = openPicker(invoice.get());
        // Row 1 is product 12 (asserted below); level 2 gives it 235,000, and the line goes out
        // with count 4.
        AlertDialog dialog = dialog(picker, 1);
        ((Spinner) dialog.findViewById(R.id.spnPriceLevel)).setSelection(1);
        InvoiceDetailActivityTest.idle();
        type(dialog, R.id.txtCount, "4");
        dialog.findViewById(R.id.ok_btn).performClick();
        // The picker's OK is pressed and the invoice screen paused and resumed, as on return from
        // the picker, before its save; the sync that follows sends what was saved.
        picker.findViewById(R.id.btnOk).performClick();
        invoice.pause().resume();
        invoice.get().findViewById(R.id.btnSave).performClick();
        InvoiceDetailActivityTest.sync();

        // The server keeps what it received under Tables; this is the first detail row of the
        // first invoice.
        JsonObject line = server.getData().getAsJsonObject("Tables").getAsJsonArray("GetInvoice").get(0)
                .getAsJsonObject().getAsJsonArray("Details").get(0).getAsJsonObject();
        assertEquals(12, line.get("ProductId").getAsInt());
        assertEquals(ProjectInfo.ITEM_TYPE_PRODUCT, line.get("ItemType").getAsInt());
        assertEquals(2, line.get("CostLevel").getAsInt());
        assertEquals(4, line.get("Count").getAsInt());
        assertEquals("235000.0", line.get("Price").getAsString());
        // the product's own discount percent (getGoodCostDiscount) is the dialog's default
        assertEquals("5.0", line.get("OffPercent").getAsString());
    }
}
