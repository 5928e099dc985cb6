/*
 * Walks the receipt, no-sale and delivery-order screens, each started by a dashboard button and
 * built from the intent the click recorded. Customers are chosen through the customer list, whose
 * result is handed back to the calling screen, and card payments are answered by
 * PecTerminalStandIn through a broadcast. Saved rows are read through a DbAdapter opened on the
 * app's database, and a second sync checks what the local SOAP server received.
 */
package com.galrebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrebex.order.common.Cheque;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.Receipt;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.storage.DbAdapter;
import com.galrebex.order.stub.PecTerminalStandIn;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The receipt, delivery-order and no-sale screens, opened from the dashboard after a sync. */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {

    private SoapServerStandIn server;
    private DbAdapter db;
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work inline so each sync has finished when the next step runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = SoapServerStandIn.start(0, "stubs/server-data.json");
        ProjectInfo.SOAP_ADDRESS = server.getUrl();
        // Opened so the tests can read unsent receipts, cheques and visits directly; closed in
        // tearDown.
        db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The first sync fills the local store with the server's customers and delivery orders
        // before any screen opens.
        sync();
    }

    @After
    public void tearDown() {
        server.stop();
        db.close();
    }

    /**
     * The dashboard starts DataSyncActivity for a result; that screen is built from the intent,
     * its own sync button pressed and the looper drained. A test calls this again to push what it
     * saved.
     */
    private void sync() {
        dashboard.findViewById(R.id.btnSync).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(DataSyncActivity.class, intent).setup().get().findViewById(R.id.btnSync).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails at once if the button started a different screen than expected, before building that
     * screen through setup.
     */
    private <T extends Activity> T open(int button, Class<T> screen) {
        dashboard.findViewById(button).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks the customer at this row of the customer list (0 is the guest, then by name: 1 علی رضایی, 2 مریم احمدی). */
    private static void pickCustomer(Activity screen, int row) {
        screen.findViewById(R.id.btnCustomer).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        CustomersListActivity list = Robolectric.buildActivity(CustomersListActivity.class, pick).setup().get();
        idle();
        ((ListView) list.findViewById(R.id.lstCustomer)).performItemClick(null, row, 0);
        // Hands the list's result intent to the screen's onActivityResult, as Android would on
        // return, so the picked name shows on btnCustomer.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks the card terminal (its stand-in) for a card payment; returns the result it broadcast. */
    private static Intent payByCard(ManageReceiptActivity receipt, String amount) {
        type(receipt, R.id.txtCardAmount, amount);
        receipt.findViewById(R.id.btnCardPayment).performClick();
        // The started request goes to PecTerminalStandIn, which broadcasts the result; the drain
        // lets the screen's receiver handle it.
        Intent result = PecTerminalStandIn.answer(receipt, shadowOf(receipt).getNextStartedActivity());
        idle();
        return result;
    }

    private JsonArray serverTable(String name) {
        return server.getData().getAsJsonObject("Tables").getAsJsonArray(name);
    }

    @Test
    public void receiptAndNoSaleVisitReachTheServerOnTheNextSync() {
        ManageReceiptActivity receipt = open(R.id.btnReceipt, ManageReceiptActivity.class);
        pickCustomer(receipt, 1);
        assertEquals("علی رضایی", ((TextView) receipt.findViewById(R.id.btnCustomer)).getText().toString());
        type(receipt, R.id.txtCashAmount, "100000");
        type(receipt, R.id.txtChequeNumber, "778899");
        type(receipt, R.id.txtChequeAmount, "300000");
        type(receipt, R.id.txtChequeDate, "2026/01/31");
        ((Spinner) receipt.findViewById(R.id.spnBank)).setSelection(1);
        receipt.findViewById(R.id.btnAddCheque).performClick();
        // The RRN the terminal returned becomes the card entry's number, both on screen and in the
        // synced details.
        String rrn = payByCard(receipt, "50000").getStringExtra("RRN");
        // iTotalPay holds only the card's 50,000; cash is also left out of the shown sum, 300,000
        // cheque + 50,000 card = 350,000.
        assertEquals(50000, ManageReceiptActivity.iTotalPay);
        assertEquals("چک 778899 بانک ملی 2026/01/31: 300,000\nکارت " + rrn + " 603799******7893: 50,000\n"
                + "جمع چک و کارت: 350,000", ((TextView) receipt.findViewById(R.id.tvPayments)).getText().toString());
        receipt.findViewById(R.id.btnSave).performClick();
        assertTrue(receipt.isFinishing());

        NonRegisterActivity visit = open(R.id.btnNonRegister, NonRegisterActivity.class);
        // Saving with no customer shows the toast and stores no visit.
        visit.findViewById(R.id.btnSave).performClick();
        assertEquals("ابتدا مشتری را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getAllNonRegisterNotPublish(1).size());
        pickCustomer(visit, 2);
        ((Spinner) visit.findViewById(R.id.spnReason)).setSelection(2);
        // Spinner position 2 is sent as reason code 3, and customer rows 1 and 2 arrive as
        // customers 101 and 102.
        type(visit, R.id.txtDescription, "انبار پر است");
        visit.findViewById(R.id.btnSave).performClick();
        assertTrue(visit.isFinishing());

        Receipt saved = db.getAllReceiptNotPublish(1).get(0);
        ArrayList<Cheque> cheques = db.getAllCheque(saved.getId());
        // The card payment is kept with the cheques, as the second row, typed CASHRECEIPT_TYPE.
        assertEquals(ProjectInfo.CASHRECEIPT_TYPE, cheques.get(1).getType());
        sync();
        // After the sync both unsent lists are empty, so the receipt and the visit count as sent.
        assertEquals(0, db.getAllReceiptNotPublish(1).size() + db.getAllNonRegisterNotPublish(1).size());

        JsonObject sent = serverTable("GetReceipts").get(0).getAsJsonObject();
        assertEquals(101, sent.get(Receipt.TAG_CUSTOMER_ID).getAsLong());
        assertEquals(100000, sent.get(Receipt.TAG_CASH_AMOUNT).getAsDouble(), 0);
        JsonArray details = sent.getAsJsonArray("Details");
        assertEquals(2, details.size());
        assertEquals("بانک ملی", details.get(0).getAsJsonObject().get(Cheque.TAG_BANK_NAME).getAsString());
        assertEquals(rrn, details.get(1).getAsJsonObject().get(Cheque.TAG_NUMBER).getAsString());
        JsonObject visitSent = serverTable("setNonRegisterOrder").get(0).getAsJsonObject();
        assertEquals(102, visitSent.get("CustomerId").getAsLong());
        assertEquals(3, visitSent.get("ReasonCode").getAsInt());
        assertEquals("انبار پر است", visitSent.get("Description").getAsString());
    }

    @Test
    public void duplicateCardResultIsIgnored() {
        ManageReceiptActivity receipt = open(R.id.btnReceipt, ManageReceiptActivity.class);
        pickCustomer(receipt, 1);
        Intent result = payByCard(receipt, "70000");
        // Sending the same result intent again adds no payment: only the 70,000 and the later
        // 20,000 are stored.
        receipt.sendBroadcast(result);
        idle();
        payByCard(receipt, "20000");
        receipt.findViewById(R.id.btnSave).performClick();

        ArrayList<Cheque> cards = db.getAllCheque(db.getAllReceiptNotPublish(1).get(0).getId());
        assertEquals(2, cards.size());
        assertEquals(70000, cards.get(0).getAmount(), 0);
        assertEquals(20000, cards.get(1).getAmount(), 0);
    }

    @Test
    public void qrPaymentIsTakenAndAResultWithoutTransactionTypeIsIgnored() {
        ManageReceiptActivity receipt = open(R.id.btnReceipt, ManageReceiptActivity.class);
        type(receipt, R.id.txtCardAmount, "40000");
        receipt.findViewById(R.id.btnCardPayment).performClick();
        // The QR answer is accepted with QR_AM as its amount and its RRN as the number; the second
        // broadcast, carrying only a ResponseCode, adds nothing.
        receipt.sendBroadcast(new Intent(ManageReceiptActivity.PEC_ACTION_RESULT).putExtra("ResponseCode", "05")
                .putExtra("QR_Result", "success").putExtra("QR_AM", 40000).putExtra("RRN", "QR0001"));
        receipt.sendBroadcast(new Intent(ManageReceiptActivity.PEC_ACTION_RESULT).putExtra("ResponseCode", "51"));
        idle();
        // A QR payment brings no masked card number, so a blank stands before the colon.
        assertEquals("کارت QR0001 : 40,000\nجمع چک و کارت: 40,000",
                ((TextView) receipt.findViewById(R.id.tvPayments)).getText().toString());
    }

    @Test
    public void deliveryOrdersOfThePickedCustomer() {
        ManageDeliveryOrderActivity screen = open(R.id.btnDeliveryOrder, ManageDeliveryOrderActivity.class);
        pickCustomer(screen, 2);
        ListView list = screen.findViewById(R.id.lstDeliveryOrder);
        // Customer row 2 has exactly one delivery order, shown as its number, its date from
        // getDateAndTimeMiladi, and a line per product as name: count × price.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("D-502  " + ServiceTools.getDateAndTimeMiladi(1765700000000L) + "  \nدوغ ۱ لیتری: 24 × 220,000",
                list.getAdapter().getItem(0));
    }
}
