/*
 * Shows the customer list with a group spinner and a search box, loads the customers from the
 * local database on a background task, and then does one of two things depending on the Page
 * extra: it opens the tapped or scanned customer for editing, or it returns that customer's id to
 * the calling screen. onCreate reads the extras, binds the views, opens the database, fills the
 * spinner and starts AsynCustomer. ReadALLCustomer fills arrayCustomer off the UI thread, and
 * onPostExecute wraps that list in a fresh AdapterCustomer. Changing the spinner or the search
 * text runs the adapter's filter again. The static GroupId, PositionGroup and type outlive any one
 * instance, and Clear resets them. The Id and Position fields carry the row to delete into
 * Dialogdelete.
 */
package com.galrebex.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.CustomerGroup;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.common.User;
import com.galrebex.order.scan.SmallCaptureActivity;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

public class CustomersListActivity extends BaseActivity {
    /**
     * Request code sent with the CALL_PHONE request made from a row's call item; the request made
     * at startup uses REQUEST_PHONE_PERMISSION instead.
     */
    private static final int ACCESS_CALL = 114;
    private static String GROUPID_KEY = "GroupId";
    /**
     * Group filter passed to db.getAllCustomer and put as the group extra on every result intent.
     * Being static, it outlives this instance; a fresh create or Clear sets it back to
     * DONT_CUSTOMER_GROUP.
     */
    private static long GroupId;
    private static String POSITION_KEY = "Position";
    /**
     * Spinner index matching GroupId, saved and restored together with it.
     */
    private static int PositionGroup;
    /**
     * Request code for ManageCustomerActivity; a RESULT_OK that comes back under it reloads the
     * list.
     */
    private static int REQUESTCODE_MANAGE_CUSTOMER = 1;
    /**
     * Written only when the intent carries extras, so otherwise it keeps the value from an earlier
     * launch; the value 3 locks the group spinner.
     */
    public static int type;
    private Activity mActivity;
    private AdapterCustomer adCustomer;
    private AsynCustomer asyncustomer;
    /**
     * Filled by ReadALLCustomer, which replaces the list rather than clearing it. The adapter
     * built in onPostExecute uses this list as its ArrayAdapter backing list, which is why
     * Dialogdelete removes rows from it.
     */
    private ArrayList<Customer> arrayCustomer = new ArrayList<Customer>();
    private ArrayList<User> arrayUser = new ArrayList<User>();
    private ArrayList<CustomerGroup> arrayGroup = new ArrayList<CustomerGroup>();
    private EditText txtSearch;
    private Spinner spnGroup;
    private Bundle Extras;
    private long Id;
    private int Position;
    private ListView lstCustomer;
    /**
     * False until the spinner's first selection callback has run. That callback, fired after the
     * spinner's adapter is set, only records the position, so the load started at the end of
     * onCreate is not repeated.
     */
    private boolean FIRST_LOADE = false;
    private Context mContext;
    /**
     * Which screen opened this list. It decides what ReadALLCustomer loads and what a tap or a
     * scan does.
     */
    private int Page;
    private DbAdapter db;
    private static final int REQUEST_PHONE_PERMISSION = 116;
    private TextView tvPageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView. AsynCustomer turns this indeterminate progress indicator on and off.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers_list);

        // CALL_PHONE is requested at start if it is missing. Both branches make the same request,
        // so the rationale check does not change what happens.
        boolean accessCallPhone = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
        if (!accessCallPhone) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_PERMISSION);
            }
        }

        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom action bar view holds the title that shows the row count. tvPageTitle must be
        // assigned before initialise, because initialise writes to it.
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        mCustomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tvPageTitle = mCustomView.findViewById(R.id.actionbar_title);
        getSupportActionBar().setCustomView(mCustomView);

        // These are set before initialise, which builds the DbAdapter and the first
        // AdapterCustomer with them.
        mContext = this;
        mActivity = this;
        arrayCustomer = new ArrayList<Customer>();
        arrayGroup = new ArrayList<CustomerGroup>();

        // With no extras, Page stays 0, which matches none of the Page branches below, and type
        // keeps its static value.
        Extras = getIntent().getExtras();
        if (Extras != null) {
            Page = Extras.getInt(PAGE);
            type = Extras.getInt(TYPE_KEY);
        }
        initialise();
        // Opened after initialise creates the adapter and before FillSpinner and the background
        // load query it.
        db.open();

        FillSpinner();
        if (type == 3) {
            spnGroup.setEnabled(false);
        }

        // A fresh start resets the static filter to "all". A recreation restores the saved group
        // and selects the saved spinner row again.
        if (savedInstanceState == null) {
            GroupId = ProjectInfo.DONT_CUSTOMER_GROUP;
            PositionGroup = 0;

        } else {
            GroupId = savedInstanceState.getLong(GROUPID_KEY);
            PositionGroup = savedInstanceState.getInt(POSITION_KEY);
            spnGroup.setSelection(PositionGroup);

        }

        spnGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position is recorded on every callback, the first included, so
                // onSaveInstanceState always has the current row.
                PositionGroup = position;
                if (FIRST_LOADE) {

                    // Clearing the search first fires onTextChanged, which filters the old
                    // adapter. The new group id is then read from the chosen CustomerGroup.
                    txtSearch.setText("");
                    GroupId = ((CustomerGroup) parent.getItemAtPosition(position)).getId();

                    // An empty adapter is swapped in so the old group's rows disappear at once.
                    // Filtering it sets the title to "(0)" until onPostExecute installs the
                    // reloaded list.
                    arrayCustomer = new ArrayList<Customer>();
                    adCustomer = new AdapterCustomer(mActivity, arrayCustomer);
                    lstCustomer.setAdapter(adCustomer);
                    adCustomer.getFilter().filter(txtSearch.getText().toString(), new android.widget.Filter.FilterListener() {
                        public void onFilterComplete(int count) {
                            tvPageTitle.setText(getString(R.string.str_nav_customer_list) + "(" + count + ")");
                        }
                    });
                    // A load that is still running is cancelled, so its onPostExecute never
                    // installs rows from the previous group; a cancelled AsyncTask calls
                    // onCancelled instead.
                    if (asyncustomer != null && asyncustomer.getStatus() == AsyncTask.Status.RUNNING) {
                        asyncustomer.cancel(true);
                    }
                    asyncustomer = new AsynCustomer();
                    asyncustomer.execute();

                }
                FIRST_LOADE = true;
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lstCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter, so after a search the position maps to the
                // filtered row that is actually shown.
                final Customer mCustomer = (Customer) parent.getItemAtPosition(position);

                // The dashboard opens the editor and waits for its result. The picker pages return
                // the id and group through setResult and finish, so the target class in those
                // intents only labels the result and is never started. Any other Page value makes
                // a tap do nothing.
                if (Page == BaseActivity.PAGE_DASHBORD) {
                    Intent intent = new Intent(mContext, ManageCustomerActivity.class);
                    intent.putExtra(BaseActivity.MODE_PAGE, BaseActivity.MODE_EDIT);
                    intent.putExtra(BaseActivity.ID, mCustomer.getId());
                    intent.putExtra(GROUPID_KEY, GroupId);

                    startActivityForResult(intent, REQUESTCODE_MANAGE_CUSTOMER);
                } else if (Page == BaseActivity.PAGE_Invoice_Detail_Activity) {

                    Intent intent = new Intent(mContext, InvoiceDetailActivity.class);
                    intent.putExtra(BaseActivity.CUSTOMERID_KEY, mCustomer.getId());
                    // The invoice page gets the group under CUSTOMER_GROUP_KEY, while the other
                    // picker pages get it under GROUPID_KEY.
                    intent.putExtra(BaseActivity.CUSTOMER_GROUP_KEY, GroupId);

                    setResult(RESULT_OK, intent);
                    finish();
                } else if (Page == BaseActivity.PAGE_MANAGE_RECEIPT) {

                    Intent intent = new Intent(mContext, ManageReceiptActivity.class);
                    intent.putExtra(BaseActivity.CUSTOMERID_KEY, mCustomer.getId());
                    intent.putExtra(GROUPID_KEY, GroupId);

                    setResult(RESULT_OK, intent);
                    finish();
                } else if (Page == BaseActivity.PAGE_MANAGE_DLIVERYORDER) {

                    Intent intent = new Intent(mContext, ManageDeliveryOrderActivity.class);
                    intent.putExtra(BaseActivity.CUSTOMERID_KEY, mCustomer.getId());
                    intent.putExtra(GROUPID_KEY, GroupId);

                    setResult(RESULT_OK, intent);
                    finish();
                } else if (Page == BaseActivity.PAGE_ADD_NON_REGISTER) {

                    Intent intent = new Intent(mContext, NonRegisterActivity.class);
                    intent.putExtra(BaseActivity.CUSTOMERID_KEY, mCustomer.getId());
                    intent.putExtra(GROUPID_KEY, GroupId);

                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Null-guarded, and the filter's match count goes into the title: for example, 5
                // matches shows the list title followed by "(5)".
                if (adCustomer != null) {
                    adCustomer.getFilter().filter(s, new android.widget.Filter.FilterListener() {
                        public void onFilterComplete(int count) {
                            tvPageTitle.setText(getString(R.string.str_nav_customer_list) + "(" + count + ")");
                        }
                    });

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Initial load; its onPostExecute replaces the adapter built in initialise.
        asyncustomer = new AsynCustomer();
        asyncustomer.execute();
    }

    /**
     * Builds the database helper and binds the views. The first adapter wraps the still-empty
     * list, so the title starts at "(0)".
     */
    private void initialise() {
        db = new DbAdapter(mContext);
        lstCustomer = findViewById(R.id.lstCustomer);
        txtSearch = findViewById(R.id.txtSearch);
        spnGroup = findViewById(R.id.spnGroup);

        adCustomer = new AdapterCustomer(mActivity, arrayCustomer);
        lstCustomer.setAdapter(adCustomer);
        tvPageTitle.setText(getString(R.string.str_nav_customer_list) + "(" + lstCustomer.getCount() + ")");
    }

    /**
     * Runs on AsynCustomer's background thread. On the picker pages, a guest entry sits at index 0
     * ahead of the group's customers, so 3 stored customers give 4 rows. Any Page value not tested
     * here leaves the list empty.
     */
    private void ReadALLCustomer() {

        arrayCustomer = new ArrayList<Customer>();
        if (Page == BaseActivity.PAGE_DASHBORD) {
            arrayCustomer = db.getAllCustomer(GroupId);
        } else if (Page == BaseActivity.PAGE_MANAGE_RECEIPT || Page == BaseActivity.PAGE_Invoice_Detail_Activity ||
                Page == BaseActivity.PAGE_MANAGE_DLIVERYORDER || Page == BaseActivity.PAGE_ADD_NON_REGISTER) {

            // The guest entry exists only in memory, with remained "0" so that Populate can parse
            // it, and with empty phone fields so the call and SMS items show their warnings.
            Customer mCustomer = new Customer();
            //guest customer as the first entry of the list
            mCustomer.setId(ProjectInfo.CUSTOMERID_GUEST);
            mCustomer.setName(getResources().getString(R.string.str_guest_customer));
            mCustomer.setMarketName(getResources().getString(R.string.str_guest_market_customer));
            mCustomer.setRemained("0");
            mCustomer.setMobile("");
            mCustomer.setTell("");
            arrayCustomer.add(mCustomer);

            for (Customer customer : db.getAllCustomer(GroupId)) {
                arrayCustomer.add(customer);
            }
        }


    }

    /**
     * The "all" entry comes first with the DONT_CUSTOMER_GROUP id, so index 0 means no group
     * filter and index n > 0 is entry n-1 of getAllCustomerGroup. Setting this adapter is what
     * later triggers the first onItemSelected.
     */
    private void FillSpinner() {
        arrayGroup = new ArrayList<CustomerGroup>();

        CustomerGroup mCustomerGroup = new CustomerGroup();
        mCustomerGroup.setId(ProjectInfo.DONT_CUSTOMER_GROUP);
        mCustomerGroup.setName(getResources().getString(R.string.str_all));
        arrayGroup.add(mCustomerGroup);

        arrayGroup.addAll(db.getAllCustomerGroup());
        AdapterSpnGroup adapter = new AdapterSpnGroup(mContext, R.layout.item_spinner, arrayGroup);
        spnGroup.setAdapter(adapter);

        // Runs before onCreate attaches the TextWatcher, so no filter is triggered here.
        txtSearch.setText("");
    }

    /**
     * Resets the static filter state and FIRST_LOADE so the next instance starts on "all". It is
     * called on back and on Up.
     */
    private void Clear() {
        FIRST_LOADE = false;
        GroupId = ProjectInfo.DONT_CUSTOMER_GROUP;
        PositionGroup = 0;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult yields null for request codes that are not the scanner's, so a
        // manage-customer result skips this block and reaches the reload check below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        Customer temp_customer = new Customer();

        if (scanResult != null) {
            // Null contents means the scan was left without reading a code; a toast reports it.
            if (scanResult.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
                Toast.makeText(this, "اسکن کنسل شد!", Toast.LENGTH_LONG).show();
            } else {
                // Looks the customer up by barcode. A match is routed exactly as a tap is routed
                // in onItemClick; no match shows a toast.
                temp_customer = db.getCustomerByBarcode(scanResult.getContents());
                if (temp_customer != null) {
                    if (Page == BaseActivity.PAGE_DASHBORD) {

                        Intent mintent = new Intent(mContext, ManageCustomerActivity.class);
                        mintent.putExtra(BaseActivity.MODE_PAGE, BaseActivity.MODE_EDIT);
                        mintent.putExtra(BaseActivity.ID, temp_customer.getId());
                        mintent.putExtra(GROUPID_KEY, GroupId);

                        startActivityForResult(mintent, REQUESTCODE_MANAGE_CUSTOMER);
                    } else if (Page == BaseActivity.PAGE_Invoice_Detail_Activity) {

                        Intent mintent = new Intent(mContext, InvoiceDetailActivity.class);
                        mintent.putExtra(BaseActivity.CUSTOMERID_KEY, temp_customer.getId());
                        mintent.putExtra(BaseActivity.CUSTOMER_GROUP_KEY, GroupId);

                        setResult(RESULT_OK, mintent);
                        finish();
                    } else if (Page == BaseActivity.PAGE_MANAGE_RECEIPT) {

                        Intent mintent = new Intent(mContext, ManageReceiptActivity.class);
                        mintent.putExtra(BaseActivity.CUSTOMERID_KEY, temp_customer.getId());
                        mintent.putExtra(GROUPID_KEY, GroupId);

                        setResult(RESULT_OK, mintent);
                        finish();
                    } else if (Page == BaseActivity.PAGE_MANAGE_DLIVERYORDER) {

                        Intent mintent = new Intent(mContext, ManageDeliveryOrderActivity.class);
                        mintent.putExtra(BaseActivity.CUSTOMERID_KEY, temp_customer.getId());
                        mintent.putExtra(GROUPID_KEY, GroupId);

                        setResult(RESULT_OK, mintent);
                        finish();
                    } else if (Page == BaseActivity.PAGE_ADD_NON_REGISTER) {

                        Intent mintent = new Intent(mContext, NonRegisterActivity.class);
                        mintent.putExtra(BaseActivity.CUSTOMERID_KEY, temp_customer.getId());
                        mintent.putExtra(GROUPID_KEY, GroupId);

                        setResult(RESULT_OK, mintent);
                        finish();
                    }
                    Log.d("MainActivity", "Scanned");
                } else {
                    Toast.makeText(mContext, "مشتری با این بارکد وجود ندارد", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Only a RESULT_OK from the customer editor reloads, so a new or edited customer appears.
        // Any load still running is not cancelled here.
        if (resultCode == RESULT_OK) {

            if (REQUESTCODE_MANAGE_CUSTOMER == requestCode) {
                asyncustomer = new AsynCustomer();
                asyncustomer.execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                if (asyncustomer != null && asyncustomer.getStatus() == AsyncTask.Status.RUNNING) {
                    asyncustomer.cancel(true);
                }
                Clear();
                break;
            case R.id.mnuInsertMode:
                // Opens the editor in MODE_NEW; a RESULT_OK from it reloads the list through
                // onActivityResult.
                Intent intent = new Intent(mContext, ManageCustomerActivity.class);
                intent.putExtra(MODE_PAGE, MODE_NEW);
                startActivityForResult(intent, REQUESTCODE_MANAGE_CUSTOMER);
                break;
            case R.id.mnuBarcode:

                // Starts a scan in SmallCaptureActivity with rotation allowed; the code comes back
                // through onActivityResult.
                final IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(SmallCaptureActivity.class);
                integrator.initiateScan();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState runs after onCreate and assigns the same two values that onCreate
        // already read from this bundle.
        outState.putInt(POSITION_KEY, PositionGroup);
        outState.putLong(GROUPID_KEY, GroupId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PositionGroup = savedInstanceState.getInt(POSITION_KEY);
        GroupId = savedInstanceState.getLong(GROUPID_KEY);
    }

    @Override
    public void onBackPressed() {

        // Back does the same cleanup as Up: it stops the load and resets the static filter.
        if (asyncustomer != null && asyncustomer.getStatus() == AsyncTask.Status.RUNNING) {
            asyncustomer.cancel(true);
        }
        Clear();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs on every resume so the search box does not bring up the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }

    /**
     * Keeps its own two lists apart from the one handed to super, which becomes the ArrayAdapter
     * backing list. The filter searches arrayorginal and rewrites the backing list through clear
     * and add.
     */
    private class AdapterCustomer extends ArrayAdapter<Customer> {

        ArrayList<Customer> arraycustomer;
        /**
         * Snapshot taken at construction. Only Dialogdelete shrinks it, and every filter starts
         * from it, so emptying the search brings back the full list.
         */
        ArrayList<Customer> arrayorginal;
        Activity mcontaxt;
        CustomFilterList filterList;

        public AdapterCustomer(Activity mcontaxt, ArrayList<Customer> arraycustomer) {
            super(mcontaxt, android.R.layout.simple_list_item_1, arraycustomer);
            this.mcontaxt = mcontaxt;
            this.arraycustomer = new ArrayList<Customer>();
            this.arrayorginal = new ArrayList<Customer>();
            this.arraycustomer.addAll(arraycustomer);
            this.arrayorginal.addAll(arraycustomer);

        }

        @Override
        public android.widget.Filter getFilter() {
            // Created once per adapter, and every new AdapterCustomer gets its own.
            if (filterList == null) {
                filterList = new CustomFilterList();
            }
            return filterList;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            final Customer mCustomer = getItem(position);
            final Holder holder;
            // A recycled row keeps its Holder in the tag, so findViewById runs only when the row
            // is first inflated.
            if (v == null) {

                v = mcontaxt.getLayoutInflater().inflate(R.layout.lst_customer_item, null, false);
                holder = new Holder(v);
                v.setTag(holder);

            } else {

                holder = (Holder) v.getTag();
            }
            holder.Populate(mCustomer);
            final LinearLayout btnMenu = holder.btnMenu;
            // The listener is set again on each bind so it captures this bind's customer and
            // position, not those of the row the recycled view first showed.
            holder.btnMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mcontaxt, btnMenu);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.pmenu_call, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {


                            // Null phone fields become "" so the equals checks below cannot throw.
                            String Mobile = mCustomer.getMobile();
                            String Tell = mCustomer.getTell();

                            if (Mobile == null) {
                                Mobile = "";
                            }

                            if (Tell == null) {
                                Tell = "";
                            }

                            switch (item.getItemId()) {
                                case R.id.mnuCall:

                                    Intent call = new Intent(Intent.ACTION_CALL);

                                    if (Mobile.equals("") && Tell.equals("")) {
                                        Toast.makeText(mContext, getResources().getString(R.string.str_message_call), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // The mobile number wins over the landline. With an empty
                                        // mobile and a landline of " 123 ", the URI becomes
                                        // "tel:123" after trim.
                                        if (!Mobile.equals("")) {

                                            call.setData(Uri.parse("tel:" + mCustomer.getMobile().trim()));
                                        } else {

                                            call.setData(Uri.parse("tel:" + mCustomer.getTell().trim()));
                                        }

                                        // If the permission is missing, only the request is made;
                                        // the call is placed on a later choice once it is granted.
                                        if (ActivityCompat.checkSelfPermission(CustomersListActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(CustomersListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, ACCESS_CALL);
                                        } else {
                                            startActivity(call);
                                        }
                                    }
                                    break;
                                case R.id.mnuSms:

                                    // SMS is offered only for the mobile number and opens the
                                    // messaging app through an sms: URI.
                                    if (!Mobile.equals("")) {

                                        Intent sms = new Intent(Intent.ACTION_VIEW);
                                        sms.setData(Uri.parse("sms:" + mCustomer.getMobile().trim()));

                                        startActivity(sms);
                                    } else {

                                        Toast.makeText(mContext, getResources().getString(R.string.str_message_mobil), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case R.id.mnuDelete:
                                    // Stored on the activity because Dialogdelete's OK button
                                    // reads them back through getActivity.
                                    Id = mCustomer.getId();
                                    Position = position;
                                    new Dialogdelete().show(getFragmentManager(), "");
                                    break;
                                case R.id.mnuMoreInfo:

                                    // The guest row has no stored record, so this item does
                                    // nothing for it.
                                    if (mCustomer.getId() != ProjectInfo.CUSTOMERID_GUEST) {
                                        Intent intent = new Intent(mContext, ManageCustomerActivity.class);
                                        //Edit mode
                                        intent.putExtra(BaseActivity.MODE_PAGE, BaseActivity.MODE_EDIT);
                                        intent.putExtra(BaseActivity.ID, mCustomer.getId());
                                        intent.putExtra(GROUPID_KEY, GroupId);

                                        startActivity(intent);
                                    }
                                    break;
                                case R.id.mnuTransaction:
                                    Intent mintent = new Intent(mContext, TransactionsActivity.class);
                                    mintent.putExtra(BaseActivity.CUSTOMERID_KEY, mCustomer.getId());
                                    startActivity(mintent);
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });

            return v;
        }

        private class Holder {

            public TextView tvCustomerName, tvMarketName, tvRemained, tvAddress, tvCustomerStatus;
            public LinearLayout btnMenu;

            public Holder(View v) {

                tvMarketName = v.findViewById(R.id.tvMarketName);
                tvRemained = v.findViewById(R.id.tvRemained);
                tvCustomerStatus = v.findViewById(R.id.tvCustomerStatus);
                tvAddress = v.findViewById(R.id.tvAddress);
                tvCustomerName = v.findViewById(R.id.tvCustomerName);
                btnMenu = v.findViewById(R.id.btnmenu);
                // Keeping the menu button non-focusable stops it from taking focus from the row,
                // so the ListView's item click still fires.
                btnMenu.setFocusable(false);
                btnMenu.setFocusableInTouchMode(false);
            }

            public void Populate(Customer mCustomer) {

                //remained
                long remain = Long.valueOf(mCustomer.getRemained());
                // Remained must hold integer text, because Long.valueOf throws on anything else.
                tvMarketName.setText(mCustomer.getMarketName());
                tvAddress.setText(mCustomer.getAddress());
                tvCustomerName.setText(mCustomer.getName());

                // The sign picks the label: 0 shows the incalculable label with 0; -2500 is shown
                // as GetMoneyFormat("2500") with the debtor label; a positive value is shown as it
                // is with the creditor label.
                if (remain == 0) {

                    tvCustomerStatus.setText(mContext.getResources().getString(R.string.str_incalculable));
                    tvRemained.setText(ServiceTools.GetMoneyFormat(String.valueOf(remain)));

                }

                if (remain < 0) {

                    tvRemained.setText(ServiceTools.GetMoneyFormat(String.valueOf(remain * -1)));
                    tvCustomerStatus.setText(mContext.getResources().getString(R.string.str_debitor));

                } else if (remain > 0) {

                    tvRemained.setText(ServiceTools.GetMoneyFormat(String.valueOf(remain)));
                    tvCustomerStatus.setText(mContext.getResources().getString(R.string.str_creditor));
                }

            }
        }

        public class CustomFilterList extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is lower-cased here and each name is lower-cased below, so
                // matching ignores case.
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();

                // Two passes: names are checked first, and market names only when no name matched
                // at all. If "ali" matches two names, only those two are returned even when other
                // market names match too.
                Boolean find = false;
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Customer> filteredItem = new ArrayList<Customer>();

                    for (int i = 0; i < arrayorginal.size(); i++) {

                        Customer customer = arrayorginal.get(i);
                        String name = customer.getName();
                        if (ServiceTools.CheckContainsWithSimillar(constraint.toString(), name.toLowerCase())) {

                            filteredItem.add(customer);
                            find = true;
                        }
                    }

                    // fall back to market names when no customer name matched
                    if (!find) {
                        for (int i = 0; i < arrayorginal.size(); i++) {

                            Customer customer = arrayorginal.get(i);
                            String marketName = customer.getMarketName();
                            if (ServiceTools.CheckContainsWithSimillar(constraint.toString(), marketName.toLowerCase())) {

                                filteredItem.add(customer);
                            }
                        }
                    }

                    result.values = filteredItem;
                    result.count = filteredItem.size();
                } else {
                    // An empty constraint hands back arrayorginal itself, not a copy.
                    synchronized (this) {
                        result.values = arrayorginal;
                        result.count = arrayorginal.size();
                    }
                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread. When the constraint is empty, arraycustomer becomes
                // arrayorginal, but clear() empties only the backing list, so the snapshot
                // survives and is copied back item by item.
                arraycustomer = (ArrayList<Customer>) results.values;

                notifyDataSetChanged();
                clear();

                for (int i = 0, l = arraycustomer.size(); i < l; i++) {

                    add(arraycustomer.get(i));
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Reloads the list: it shows progress, calls ReadALLCustomer in the background and installs a
     * new adapter on the UI thread. Its parameters are not used.
     */
    public class AsynCustomer extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            setSupportProgressBarIndeterminateVisibility(true);
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            ReadALLCustomer();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            setSupportProgressBarIndeterminateVisibility(false);
            // The fresh adapter snapshots arrayCustomer into arrayorginal. The current search text
            // is not applied again, so the title shows the full count.
            adCustomer = new AdapterCustomer(mActivity, arrayCustomer);
            lstCustomer.setAdapter(adCustomer);
            tvPageTitle.setText(getString(R.string.str_nav_customer_list) + "(" + lstCustomer.getCount() + ")");
            super.onPostExecute(result);
        }
    }

    /**
     * A public static class, as the framework requires of a fragment; it reaches the activity's
     * db, Id, Position and adapter through getActivity().
     */
    public static class Dialogdelete extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The cast holds because this dialog is shown only from CustomersListActivity's row
            // menu.
            final CustomersListActivity activity = (CustomersListActivity) getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.str_title_delete));
            builder.setMessage(getString(R.string.str_message_delete));

            builder.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the database delete succeeds, the row at the stored Position is removed
                    // from arrayCustomer, which is the adapter's backing list. The returned
                    // Customer is also removed from arrayorginal so later searches cannot bring it
                    // back. On failure, both lists stay as they were.
                    if (activity.db.DeleteCustomer(activity.Id)) {
                        activity.adCustomer.arrayorginal.remove(activity.arrayCustomer.remove(activity.Position));
                        activity.adCustomer.notifyDataSetChanged();
                    }

                    Dialogdelete.this.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dialogdelete.this.dismiss();
                }
            });

            return builder.create();
        }
    }

    /**
     * Both the closed spinner and its drop-down use item_spinner and show only the group name. A
     * new view is inflated on each call instead of reusing cnvtView.
     */
    public class AdapterSpnGroup extends ArrayAdapter<CustomerGroup> {

        ArrayList<CustomerGroup> Objects;

        public AdapterSpnGroup(Context context, int resource, ArrayList<CustomerGroup> group) {
            super(context, resource, group);
            Objects = group;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.item_spinner, prnt, false);

            TextView tvName = myView.findViewById(R.id.tvName);
            tvName.setText(Objects.get(position).getName());
            return myView;
        }
    }
}
