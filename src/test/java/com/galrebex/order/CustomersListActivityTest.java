/*
 * Drives CustomersListActivity under Robolectric over a real DbAdapter database, which setUp seeds
 * with two customer groups and three customers. AsyncTask work runs inline when submitted, while
 * its result reaches the screen only when the main looper is idled. For this reason start, search
 * and rowMenu all idle before the test reads the list. Rows are read by asking the adapter for
 * fresh views and joining four texts, so assertions compare whole rows as drawn. The tests cover
 * search, the group filter, deletion, calling, inserting and editing through
 * ManageCustomerActivity, picker mode, barcode scanning and the transactions screen.
 */
package com.galrebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrebex.order.common.Customer;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.TransactionsLog;
import com.galrebex.order.scan.SmallCaptureActivity;
import com.galrebex.order.storage.DbAdapter;
import com.google.zxing.client.android.Intents;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomersListActivityTest {

    private DbAdapter db;
    /**
     * Local database ids returned by AddCustomer, which differ from the server ids passed to
     * customer(). Results and intents are expected to carry these local ids.
     */
    private long aliId, hasanId, maryamId;

    @Before
    public void setUp() throws Exception {
        // the list loads in an AsyncTask: run its background part at once, its result on idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        // The group spinner lists these two groups in name order, so group 20 comes before group
        // 10.
        db.AddRows(DbAdapter.TABLE_CUSTOMERS_GROUPS, new JSONArray("[{Id: 10, Name: 'عمده'}, {Id: 20, Name: 'خرده'}]"));
        // The balances cover the three cases the list shows. A negative balance (-1500) appears as
        // 1,500 with one status, a positive one (2000) as 2,000 with another, and zero with a
        // third.
        aliId = db.AddCustomer(customer(100, 10, "علی رضایی", "فروشگاه نور", "-1500", "111"));
        // The market name is written with Arabic ك and ي, which the search test reaches with the
        // Persian letters.
        hasanId = db.AddCustomer(customer(200, 20, "حسن", "سوپر كريم", "2000", "222"));
        // This customer has server id 0 and an empty barcode.
        maryamId = db.AddCustomer(customer(0, 10, "مریم", "بازار", "0", ""));
    }

    private static Customer customer(long serverId, long groupId, String name, String market, String remained, String barcode) {
        Customer customer = new Customer();
        customer.setCustomerId(serverId);
        customer.setGroupId(groupId);
        customer.setName(name);
        customer.setMarketName(market);
        customer.setRemained(remained);
        customer.setBarcode(barcode);
        // Every customer gets the same mobile number, which the call test expects back in the tel:
        // URI.
        customer.setMobile("09120000000");
        return customer;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The PAGE extra sets the screen's mode. PAGE_DASHBORD lists customers for browsing and
     * editing. PAGE_Invoice_Detail_Activity turns the list into a picker that returns a result and
     * shows a guest row on top.
     */
    private static CustomersListActivity start(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomersListActivity.class);
        intent.putExtra(BaseActivity.PAGE, page);
        CustomersListActivity activity = Robolectric.buildActivity(CustomersListActivity.class, intent).setup().get();
        // Idling delivers the list-loading task's result, so the adapter is filled when this
        // returns.
        idle();
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.lstCustomer);
    }

    /** The name, market and balance texts of each row as the list draws it. */
    private static ArrayList<String> rows(Activity activity) {
        ListView list = list(activity);
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row each time, and the
            // count reflects the current filter.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tvCustomerName) + "|" + text(row, R.id.tvMarketName) + "|"
                    + text(row, R.id.tvRemained) + "|" + text(row, R.id.tvCustomerStatus));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void search(Activity activity, String query) {
        ((EditText) activity.findViewById(R.id.txtSearch)).setText(query);
        idle();
    }

    private static void rowMenu(Activity activity, int position, int itemId) {
        ListView list = list(activity);
        // The menu button is clicked on a freshly built row view. Robolectric records the popup it
        // opens, and its listener is invoked directly with the chosen item.
        list.getAdapter().getView(position, null, list).findViewById(R.id.btnmenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void listShowsBalanceStatusAndSearchFallsBackToMarketName() {
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        // The expected order differs from the order of insertion.
        assertEquals("[حسن|سوپر كريم|2,000|بستانکار, علی رضایی|فروشگاه نور|1,500|بدهکار, مریم|بازار|0|بی حساب]",
                rows(activity).toString());

        search(activity, "علی");
        assertEquals("[علی رضایی|فروشگاه نور|1,500|بدهکار]", rows(activity).toString());
        // no name holds it: the market names are searched, Persian ک/ی matching Arabic ك/ي
        search(activity, "کریم");
        assertEquals("[حسن|سوپر كريم|2,000|بستانکار]", rows(activity).toString());
        search(activity, "");
        // An empty query brings back all three customers.
        assertEquals(3, list(activity).getCount());
    }

    @Test
    public void groupSpinnerShowsOnlyThatGroup() {
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        Spinner spnGroup = activity.findViewById(R.id.spnGroup);
        // The spinner has three entries: position 0 plus the two groups.
        assertEquals(3, spnGroup.getCount());

        spnGroup.setSelection(1); // groups by name: خرده (20), then عمده (10)
        idle();
        assertEquals("[حسن|سوپر كريم|2,000|بستانکار]", rows(activity).toString());
        spnGroup.setSelection(2);
        idle();
        // Position 2 is group 10, which holds two of the three customers.
        assertEquals(2, list(activity).getCount());

        shadowOf(activity).clickMenuItem(android.R.id.home); // the Up button closes the list
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesCustomerFromDatabaseAndList() {
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        // Row 1 is the customer with local id aliId, by the order asserted in the first test.
        // Pressing the dialog's positive button confirms the delete.
        rowMenu(activity, 1, R.id.mnuDelete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(db.getCustomer(aliId));
        assertEquals(2, list(activity).getCount());
        // a later search starts from the list without it
        search(activity, "ی");
        // Searching and then clearing rebuilds the rows from the list held after the delete, so
        // the removed customer does not come back.
        search(activity, "");
        assertEquals("[حسن|سوپر كريم|2,000|بستانکار, مریم|بازار|0|بی حساب]", rows(activity).toString());
    }

    @Test
    public void callIsPlacedOnlyOnceThePhonePermissionIsGranted() {
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        shadowOf(activity).clearNextStartedActivities(); // the permission request made at opening
        rowMenu(activity, 1, R.id.mnuCall);
        assertNull(shadowOf(activity).getNextStartedActivity()); // no call without the permission

        // After the grant, the same menu item starts an ACTION_CALL intent built from the
        // customer's mobile number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rowMenu(activity, 1, R.id.mnuCall);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09120000000", call.getDataString());
    }

    @Test
    public void newAndEditedCustomerAreSavedAndListed() {
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        shadowOf(activity).clickMenuItem(R.id.mnuInsertMode);
        // The insert menu item starts ManageCustomerActivity for a result, with MODE_NEW in
        // MODE_PAGE.
        Intent insert = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BaseActivity.MODE_NEW, insert.getIntExtra(BaseActivity.MODE_PAGE, -1));

        ManageCustomerActivity form = Robolectric.buildActivity(ManageCustomerActivity.class, insert).setup().get();
        form.findViewById(R.id.btnSave).performClick();
        // Saving with an empty name leaves the form open.
        assertTrue(!form.isFinishing()); // a name is required
        ((EditText) form.findViewById(R.id.txtName)).setText("زهرا");
        ((EditText) form.findViewById(R.id.txtMarketName)).setText("گل");
        ((Spinner) form.findViewById(R.id.spnGroup)).setSelection(0);
        // Spinner position 0 in the form is group 20, as the check on getAllCustomer(20) below
        // confirms.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is handed back to the list by hand, and the list reloads on idle.
        shadowOf(activity).receiveResult(insert, Activity.RESULT_OK, null);
        idle();
        // The new customer is listed second with a zero balance and the zero-balance status.
        assertEquals("زهرا|گل|0|بی حساب", rows(activity).get(1));
        assertEquals(20, db.getAllCustomer(20).get(1).getGroupId());

        // a row click on the dashboard's list opens that customer for editing
        list(activity).performItemClick(null, 3, 0);
        // With four customers now listed, row 3 is the customer with local id maryamId. The click
        // opens the form in MODE_EDIT, filled from the database.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BaseActivity.MODE_EDIT, edit.getIntExtra(BaseActivity.MODE_PAGE, -1));
        form = Robolectric.buildActivity(ManageCustomerActivity.class, edit).setup().get();
        assertEquals("مریم", ((EditText) form.findViewById(R.id.txtName)).getText().toString());
        ((EditText) form.findViewById(R.id.txtName)).setText("مریم احمدی");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("مریم احمدی", db.getCustomer(maryamId).getName());
        // Only the name was changed, and the market name is kept on save.
        assertEquals("بازار", db.getCustomer(maryamId).getMarketName());
    }

    @Test
    public void pickerReturnsChosenCustomerAndGroup() {
        CustomersListActivity activity = start(BaseActivity.PAGE_Invoice_Detail_Activity);
        // In picker mode, row 0 is a guest entry that is not in the database.
        assertEquals("مشتری مهمان|فروشگاه مهمان|0|بی حساب", rows(activity).get(0));

        // Row 2 follows the guest row and the first customer, so the picker returns aliId. It also
        // returns DONT_CUSTOMER_GROUP as the group, finishing with RESULT_OK.
        list(activity).performItemClick(null, 2, 0);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(aliId, result.getLongExtra(BaseActivity.CUSTOMERID_KEY, 0));
        assertEquals(ProjectInfo.DONT_CUSTOMER_GROUP, result.getLongExtra(BaseActivity.CUSTOMER_GROUP_KEY, 0));
    }

    @Test
    public void scannedBarcodeOpensThatCustomer() {
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        // The barcode menu item starts SmallCaptureActivity for a result.
        shadowOf(activity).clickMenuItem(R.id.mnuBarcode);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SmallCaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "999"));
        // A barcode no customer has only shows a toast and opens nothing.
        assertEquals("مشتری با این بارکد وجود ندارد", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "222"));
        // "222" is the barcode of the customer with local id hasanId, so the edit form opens with
        // that id under ID.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ManageCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(hasanId, edit.getLongExtra(BaseActivity.ID, 0));
    }

    @Test
    public void transactionsShowThatCustomersStatement() {
        // The logs are keyed by server customer ids: two for 100 and one for 200. Only the two for
        // the chosen customer are listed.
        db.AddTransactionsLog(log(1, 100, "فاکتور 12", 5000, 0, -5000));
        db.AddTransactionsLog(log(2, 100, "دریافت نقدی", 0, 3500, -1500));
        db.AddTransactionsLog(log(3, 200, "فاکتور 13", 2000, 0, 2000));
        CustomersListActivity activity = start(BaseActivity.PAGE_DASHBORD);
        rowMenu(activity, 1, R.id.mnuTransaction);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(aliId, intent.getLongExtra(BaseActivity.CUSTOMERID_KEY, 0));

        TransactionsActivity transactions = Robolectric.buildActivity(TransactionsActivity.class, intent).setup().get();
        ListView list = transactions.findViewById(R.id.lstTransaction);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        // Amounts are shown with grouping separators, and the balance keeps its minus sign.
        assertEquals("دریافت نقدی|3,500|-1,500", text(second, R.id.tvDescription) + "|"
                + text(second, R.id.tvCredit) + "|" + text(second, R.id.tvBalance));
        // each heading stands over its column of the rows
        ViewGroup header = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0);
        ViewGroup row = (ViewGroup) second;
        for (ViewGroup group : new ViewGroup[]{header, row}) {
            // Both the header and the row are measured at an exact width of 480 px with free
            // height and then laid out. The left and right of each child are then compared column
            // by column.
            group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            group.layout(0, 0, 480, group.getMeasuredHeight());
        }
        assertEquals(row.getChildCount(), header.getChildCount());
        for (int i = 0; i < row.getChildCount(); i++) {
            assertEquals(row.getChildAt(i).getLeft() + "-" + row.getChildAt(i).getRight(),
                    header.getChildAt(i).getLeft() + "-" + header.getChildAt(i).getRight());
        }
    }

    private static TransactionsLog log(long id, long customerId, String description, double debit, double credit, double balance) {
        TransactionsLog log = new TransactionsLog();
        log.setId(id);
        log.setCustomerId(customerId);
        // The dates 1000, 2000 and 3000 ms give each log a distinct, increasing date.
        log.setDate(id * 1000);
        log.setDescription(description);
        log.setDebitAmount(debit);
        log.setCreditAmount(credit);
        log.setBalance(balance);
        return log;
    }
}
