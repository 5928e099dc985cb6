/*
 * Runs the sync screen end to end against a local SOAP server and the app's own SQLite database.
 * The server's data is loaded from stubs/server-data.json. setUp makes each AsyncTask's background
 * part run inline, points ProjectInfo.SOAP_ADDRESS at the server and opens a DbAdapter so tests
 * can seed and read rows. Each test opens the sync screen the way the dashboard does, presses sync
 * and idles the main looper so queued step results are delivered. It then checks three things: the
 * 19 step status texts, the row counts in the database file, and the JSON tables where the server
 * keeps what the app uploaded. Tests edit the server's live JsonObject between presses to break a
 * step, order a wipe, refuse the app sign or change a customer row.
 */
package com.galrebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galrebex.order.common.Customer;
import com.galrebex.order.common.Order;
import com.galrebex.order.common.ProductInOrder;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.storage.DbAdapter;
import com.galrebex.order.stub.SoapServerStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataSyncActivityTest {

    /** The status views of the chain's steps 0..18, in order. */
    private static final int[] STEPS = {R.id.tvInvoiceList, R.id.tvOrderList, R.id.tvReturnOfSaleList,
            R.id.tvSendNonRegister, R.id.tvReceiptList, R.id.tvSendCustomerList, R.id.tvPayableList,
            R.id.tvSendDoneCheckList, R.id.tvCustomerList, R.id.tvVisitorٰList, R.id.tvProductList,
            R.id.tvActivityList, R.id.tvBill, R.id.tvPromotion, R.id.tvMoreInfo, R.id.tvPriceLevel,
            R.id.tvDeliveryOrder, R.id.tvConfig, R.id.tvPicturesProduct};

    /**
     * A new server is started for every test and stopped in tearDown. Its getData() object is both
     * the data it serves and the record of what it received, so edits made by a test show up in
     * later requests.
     */
    private SoapServerStandIn server;
    /**
     * Shares the database file the activities use, so rows added here, such as an invoice from
     * addInvoice, are what the sync chain uploads.
     */
    private DbAdapter db;

    @Before
    public void setUp() throws Exception {
        // each AsyncTask's background part runs at once (its HTTP request answered by the
        // stand-in's own threads), its result on idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = SoapServerStandIn.start(0, "stubs/server-data.json");
        // A static field, so it must be set before any activity is built; every SOAP request the
        // app makes in this test then reaches the local server.
        ProjectInfo.SOAP_ADDRESS = server.getUrl();
        db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void tearDown() {
        server.stop();
        db.close();
    }

    /** Opens the sync screen from the dashboard's button, as the app does. */
    private static DataSyncActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnSync).performClick();
        // The dashboard starts the sync screen for a result, so the intent is taken from
        // getNextStartedActivityForResult. Building DataSyncActivity with it passes on the same
        // extras the app would.
        Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DataSyncActivity.class, intent).setup().get();
    }

    private static void pressSync(DataSyncActivity activity) {
        activity.findViewById(R.id.btnSync).performClick();
        // With background work inline, each step's result waits on the main looper. One idle
        // delivers them in turn, so a single press runs the chain until it finishes or a step
        // stops it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String statuses(DataSyncActivity activity) {
        StringBuilder text = new StringBuilder();
        // Every status is followed by '|', including the last. A step that never ran adds an empty
        // entry, so the string shows "||".
        for (int id : STEPS) {
            text.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    private static String text(DataSyncActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The number of rows of one of the app's tables, read from its database file. */
    private static long count(String table) {
        // Reads the file directly instead of through DbAdapter, so the count sees whatever the app
        // committed. The finally block closes the handle even if the query throws.
        SQLiteDatabase sql = RuntimeEnvironment.getApplication().openOrCreateDatabase(DbAdapter.DATABASE_NAME, 0, null);
        try {
            return DatabaseUtils.queryNumEntries(sql, table);
        } finally {
            sql.close();
        }
    }

    private JsonArray serverTable(String name) {
        JsonArray table = server.getData().getAsJsonObject("Tables").getAsJsonArray(name);
        // Gson's getAsJsonArray gives null for a table the server never received. The empty array
        // makes size() count 0 instead of throwing, which lets the first test assert that nothing
        // was uploaded.
        return table == null ? new JsonArray() : table;
    }

    /**
     * Collects server-side ids. A customer made on the device and not yet given one by the server
     * shows up as 0, as in "[101, 102, 0]".
     */
    private static ArrayList<Long> serverIds(ArrayList<Customer> customers) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (Customer customer : customers) {
            ids.add(customer.getCustomerId());
        }
        return ids;
    }

    /**
     * Saves an invoice for customer 101 for the given user, with one line: product 11, count 3,
     * price 150000. UpdateOrder must run first, because the line's order id and the return value
     * are read from the invoice afterwards.
     */
    private long addInvoice(String code, long userId) {
        Order invoice = new Order();
        invoice.setOrderType(ProjectInfo.TYPE_INVOICE);
        invoice.setCode(code);
        invoice.setCustomerId(101);
        invoice.setUserId(userId);
        db.UpdateOrder(invoice);
        ProductInOrder line = new ProductInOrder();
        line.setOrderId(invoice.getId());
        line.setProductId(11);
        line.setCount(3);
        line.setPrice("150000");
        db.UpdateProductInOrder(line);
        return invoice.getId();
    }

    @Test
    public void syncDownloadsUploadsTheNewCustomerAndSyncsAgain() {
        // a customer added on the device before the first sync
        ManageCustomerActivity manage = Robolectric.buildActivity(ManageCustomerActivity.class).setup().get();
        ((EditText) manage.findViewById(R.id.txtName)).setText("مشتری جدید دستگاه");
        // Saving with only a name leaves a customer that getAllCustomerPublish still lists. The
        // chain's customer upload step must send it; the assertion further down shows that list
        // empty after the sync.
        manage.findViewById(R.id.btnSave).performClick();

        DataSyncActivity activity = openFromDashboard();
        // "0" is the date the screen shows before any sync has completed.
        assertEquals("0", text(activity, R.id.tvDate));
        pressSync(activity);

        String ok = str(R.string.str_message_ok), none = str(R.string.str_message_no_need);
        // Reads as 19 steps in order. Upload steps 0–4, 6 and 7 have nothing local to send and
        // show the no-need text. Step 5 sends the new customer and shows ok, as do download steps
        // 8–18.
        assertEquals(none + "|" + none + "|" + none + "|" + none + "|" + none + "|" + ok + "|" + none + "|" + none
                + "|" + ok + "|" + ok + "|" + ok + "|" + ok + "|" + ok + "|" + ok + "|" + ok + "|" + ok + "|" + ok
                + "|" + ok + "|" + ok + "|", statuses(activity));
        // The date changes only once the whole chain has finished.
        assertNotEquals("0", text(activity, R.id.tvDate));
        // nothing else to upload: no request was made for those steps
        assertEquals(0, serverTable("GetInvoice").size() + serverTable("GetOrders").size()
                + serverTable("GetReceipts").size() + serverTable("EditCheckList").size());
        // user 1's customers (not user 2's 201) beside the one made here, which reached the server
        // and is now published
        assertEquals("[101, 102, 0]", serverIds(db.getAllCustomer(ProjectInfo.DONT_CUSTOMER_GROUP)).toString());
        // The server stores uploaded customers in its GetCustomerLocation table; exactly one
        // arrived.
        assertEquals(1, serverTable("GetCustomerLocation").size());
        assertEquals("مشتری جدید دستگاه",
                serverTable("GetCustomerLocation").get(0).getAsJsonObject().get("Name").getAsString());
        assertTrue(db.getAllCustomerPublish().isEmpty());
        // Each downloaded table holds the two rows the server data has for user 1.
        assertEquals(2, count(DbAdapter.TABLE_PRODUCTS));
        assertEquals(2, count(DbAdapter.TABLE_INCOMES));
        assertEquals(2, count(DbAdapter.TABLE_TRANSACTIONS_LOG));
        assertEquals(2, count(DbAdapter.TABLE_PRICE_LEVEL_NAMES));
        assertEquals(2, count(DbAdapter.TABLE_PRODUCTS_IN_DELIVERY_ORDER));
        assertEquals(2, count(DbAdapter.TABLE_PICTURES_PRODUCT));
        // the new sync id the server handed out
        assertEquals(server.getData().getAsJsonArray("Users").get(0).getAsJsonObject().get("SyncId").getAsString(),
                activity.getPrefSyncId());

        // a second press runs the whole chain again: the invoice made meanwhile is sent
        addInvoice("F-1", ProjectInfo.DEFAULT_USER_ID);
        // The first chain has finished, so this press starts again at step 0 and uploads the
        // invoice added since.
        pressSync(activity);
        assertEquals(ok, text(activity, R.id.tvInvoiceList));
        assertEquals(1, serverTable("GetInvoice").size());
        JsonObject sent = serverTable("GetInvoice").get(0).getAsJsonObject();
        assertEquals("F-1", sent.get(Order.TAG_CODE).getAsString());
        // 3 is the count addInvoice gave the invoice's only line.
        assertEquals(3, sent.getAsJsonArray("Details").get(0).getAsJsonObject().get("Count").getAsInt());
        // Once sent, the invoice is no longer listed as unsent.
        assertTrue(db.getAllInvoiceNotPublish(ProjectInfo.DEFAULT_USER_ID).isEmpty());
    }

    @Test
    public void aCustomerEditedOnTheDeviceDoesNotHideEarlierServerChanges() {
        DataSyncActivity activity = openFromDashboard();
        pressSync(activity);
        // The first sync stores 101 before 102, the order the first test also shows.
        Customer ali = db.getAllCustomer(ProjectInfo.DONT_CUSTOMER_GROUP).get(0);
        Customer maryam = db.getAllCustomer(ProjectInfo.DONT_CUSTOMER_GROUP).get(1);
        // the server changes customer 101 a minute before customer 102 is edited here
        JsonObject row = serverTable("GetCustomers").get(0).getAsJsonObject();
        // The server's row for 101 gets a new balance, with a modify date one minute in the past.
        // Customer 102 is then edited on the device after that moment.
        row.addProperty(Customer.TAG_REMAINED, "990000");
        row.addProperty(Customer.TAG_MODIFY_DATE, System.currentTimeMillis() - 60000);
        Intent edit = new Intent().putExtra(BaseActivity.MODE_PAGE, BaseActivity.MODE_EDIT)
                .putExtra(BaseActivity.ID, maryam.getId());
        ManageCustomerActivity manage = Robolectric.buildActivity(ManageCustomerActivity.class, edit).setup().get();
        ((EditText) manage.findViewById(R.id.txtName)).setText("مریم احمدی نیا");
        manage.findViewById(R.id.btnSave).performClick();

        // The next download must still deliver 101's change. It would be skipped if the edit's
        // later local time were taken as the point after which server changes are fetched.
        pressSync(activity);
        assertEquals("990000", db.getCustomer(ali.getId()).getRemained());
    }

    @Test
    public void wrongAppSignIsRefusedWithTheServersMessage() {
        // Changes the app sign the server expects for user 1, so validation refuses this app
        // before any step runs.
        server.getData().getAsJsonArray("Users").get(0).getAsJsonObject().addProperty("AppSign", "OtherApp");
        DataSyncActivity activity = openFromDashboard();
        pressSync(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("امضای برنامه معتبر نیست، نسخه درست برنامه را نصب کنید", shadowOf(dialog).getMessage().toString());
        // The chain never started, so no step shows a status and no customers were stored.
        assertEquals("", text(activity, R.id.tvInvoiceList));
        assertEquals("", text(activity, R.id.tvCustomerList));
        assertEquals(0, count(DbAdapter.TABLE_CUSTOMERS));
    }

    @Test
    public void aFailingStepStopsTheChainAndTheNextPressResumesThere() {
        JsonObject tables = server.getData().getAsJsonObject("Tables");
        // The real rows are kept aside so the second press can be given them back.
        JsonArray products = tables.getAsJsonArray("GetProduct");
        JsonArray broken = new JsonArray();
        // An array whose only element is a string, not an object, so the product step (step 10)
        // fails to read its rows.
        broken.add(new JsonPrimitive("not a row"));
        tables.add("GetProduct", broken);

        DataSyncActivity activity = openFromDashboard();
        pressSync(activity);
        String ok = str(R.string.str_message_ok);
        assertEquals(ok, text(activity, R.id.tvVisitorٰList));
        assertEquals(str(R.string.str_message_error), text(activity, R.id.tvProductList));
        // The steps after the failed one stay blank, the button is usable again, and the date
        // stays "0" because the chain did not finish.
        assertEquals("", text(activity, R.id.tvActivityList));
        assertEquals("", text(activity, R.id.tvPicturesProduct));
        assertTrue(activity.findViewById(R.id.btnSync).isEnabled());
        assertEquals("0", text(activity, R.id.tvDate));

        tables.add("GetProduct", products);
        // The server's check list loses a row before the resumed press, so the single row counted
        // below comes from this press's download.
        server.getData().getAsJsonObject("Tables").getAsJsonArray("GetCheckList").remove(0);
        // Resumes at the step that failed, step 10, and runs on to step 18.
        pressSync(activity);
        assertEquals(ok, text(activity, R.id.tvProductList));
        assertEquals(ok, text(activity, R.id.tvPicturesProduct));
        assertEquals(2, count(DbAdapter.TABLE_PRODUCTS));
        assertEquals(1, count(DbAdapter.TABLE_CHECK_LIST));
    }

    @Test
    public void serverOrderedWipeAsksFirstWhenUnsentDocumentsWouldBeLost() {
        // user 2, whom the server has told to wipe the device's data
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, 0).edit()
                .putLong(BaseActivity._Key_UserMasterId, 2).putLong(BaseActivity._Key_UserId, 2).commit();
        Customer old = new Customer();
        old.setCustomerId(999);
        old.setPublish(ProjectInfo.DONT_PUBLISH);
        db.AddCustomer(old);
        // An unsent invoice for user 2 is what makes the wipe ask first. The silent test has the
        // same customer 999 but no invoice, and shows no dialog.
        addInvoice("F-2", 2);

        DataSyncActivity activity = openFromDashboard();
        pressSync(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("اطلاعات این دستگاه باید پاک شود. اطلاعات ارسال نشده از بین می رود. ادامه می دهید؟",
                shadowOf(dialog).getMessage().toString());
        // Nothing is deleted while the question is open.
        assertEquals(1, count(DbAdapter.TABLE_ORDERS));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer wipes local data, validates again and runs the chain.
        shadowOf(Looper.getMainLooper()).idle();
        // wiped, validated again with the flag (the server drops its order), then synced whole
        assertEquals(0, count(DbAdapter.TABLE_ORDERS));
        // Customer 999 is gone and only user 2's customer 201 came back from the download.
        assertEquals("[201]", serverIds(db.getAllCustomer(ProjectInfo.DONT_CUSTOMER_GROUP)).toString());
        // The second validation cleared the server's DeletedData flag for user 2.
        assertFalse(server.getData().getAsJsonArray("Users").get(1).getAsJsonObject().get("DeletedData").getAsBoolean());
        assertEquals(str(R.string.str_message_ok), text(activity, R.id.tvPicturesProduct));
    }

    @Test
    public void serverOrderedWipeWithNothingUnsentIsSilent() {
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SharedPreferencesGalrebex, 0).edit()
                .putLong(BaseActivity._Key_UserMasterId, 2).putLong(BaseActivity._Key_UserId, 2).commit();
        Customer old = new Customer();
        old.setCustomerId(999);
        old.setPublish(ProjectInfo.DONT_PUBLISH);
        db.AddCustomer(old);

        DataSyncActivity activity = openFromDashboard();
        pressSync(activity);
        // With no unsent invoice, the wipe runs without any dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[201]", serverIds(db.getAllCustomer(ProjectInfo.DONT_CUSTOMER_GROUP)).toString());
        assertEquals(str(R.string.str_message_ok), text(activity, R.id.tvPicturesProduct));

        // ordered again, and the chain stops at the products: the wipe gave a new local sync id
        server.getData().getAsJsonArray("Users").get(1).getAsJsonObject().addProperty("DeletedData", true);
        JsonArray broken = new JsonArray();
        broken.add(new JsonPrimitive("not a row"));
        server.getData().getAsJsonObject("Tables").add("GetProduct", broken);
        pressSync(activity);
        // The wipe left no products, and the broken step stored none.
        assertEquals(0, count(DbAdapter.TABLE_PRODUCTS));
        // The chain never finished, so the sync id is still the local one the wipe set: the time
        // in seconds, within a minute of now.
        assertTrue(Math.abs(Long.parseLong(activity.getPrefSyncId()) - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void aSecondPressWhileValidatingStartsNoSecondChain() {
        addInvoice("F-3", ProjectInfo.DEFAULT_USER_ID);
        DataSyncActivity activity = openFromDashboard();
        // This click starts validation but is not idled, so its result is still queued when the
        // next click comes.
        activity.findViewById(R.id.btnSync).performClick();
        pressSync(activity);
        // A single GetInvoice row shows the second press did not start a second upload of invoice
        // F-3.
        assertEquals(1, serverTable("GetInvoice").size());
        assertEquals(str(R.string.str_message_ok), text(activity, R.id.tvPicturesProduct));
    }

    @Test
    public void clearAllDataFromTheActionBarThenCancelCloses() {
        DataSyncActivity activity = openFromDashboard();
        pressSync(activity);
        assertEquals(2, count(DbAdapter.TABLE_CUSTOMERS));
        String syncId = activity.getPrefSyncId();

        // The action bar's custom view is the clear-all-data control; it asks before doing
        // anything.
        activity.getSupportActionBar().getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.str_message_delete_all_of_data), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(str(R.string.clean_database_alarm), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(DbAdapter.TABLE_CUSTOMERS));
        assertEquals(0, count(DbAdapter.TABLE_PRODUCTS));
        // Step statuses are cleared along with the data.
        assertEquals("", text(activity, R.id.tvCustomerList));
        // a new local sync id: the time in seconds
        assertNotEquals(syncId, activity.getPrefSyncId());
        assertTrue(Math.abs(Long.parseLong(activity.getPrefSyncId()) - System.currentTimeMillis() / 1000) < 60);

        // the next press starts from step 0 and fetches everything again
        pressSync(activity);
        assertEquals(2, count(DbAdapter.TABLE_CUSTOMERS));

        // Cancel closes the screen once a chain has ended.
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
