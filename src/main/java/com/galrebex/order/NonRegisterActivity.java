/*
 * Records a visit where no order was taken. onCreate fills a spinner with the names of the reasons
 * in the local database, and the customer button opens the customer list for a result.
 * onActivityResult keeps the returned id and shows that customer's name. Save checks that a
 * customer and a reason are chosen, builds a NonRegister stamped with the current time and the ids
 * held in preferences, writes it through the DbAdapter opened in onCreate, and finishes with
 * RESULT_OK. That adapter stays open for the whole life of the screen, and onDestroy closes it.
 */
package com.galrebex.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galrebex.order.common.Customer;
import com.galrebex.order.common.NonRegister;
import com.galrebex.order.common.Reason;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * A visit with no order: a customer picked in CustomersListActivity, one of the reasons the sync
 * downloads and a note. Saved unpublished, so the next sync sends it (setNonRegisterOrder).
 */
public class NonRegisterActivity extends BaseActivity {

    /**
     * Request code that matches the picker's answer in onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int REQUEST_CUSTOMER = 1;

    /**
     * Opened once in onCreate and used later by onActivityResult and Save, so it must stay open
     * until onDestroy.
     */
    private DbAdapter db;
    /**
     * The id the customer list returns; the field's default 0 means nothing has been picked yet,
     * and Save refuses to save in that case.
     */
    private long customerId;
    private Button btnCustomer;
    private Spinner spnReason;
    private EditText txtDescription;
    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes straight into
     * this list to find the reason's code.
     */
    private ArrayList<Reason> reasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_register);
        setTitle(R.string.str_non_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnCustomer = findViewById(R.id.btnCustomer);
        spnReason = findViewById(R.id.spnReason);
        txtDescription = findViewById(R.id.txtDescription);

        // The adapter is kept in a field rather than closed after loading, because the picker
        // result and Save still query it.
        db = new DbAdapter(mContext);
        db.open();
        reasons = db.getAllReason();
        // The spinner shows only names; Save reads the code back from reasons by position.
        ArrayList<String> names = new ArrayList<String>();
        for (Reason reason : reasons) {
            names.add(reason.getName());
        }
        spnReason.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_spinner, R.id.tvName, names));

        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomersListActivity.class);
                // PAGE tells the shared customer list which screen opened it.
                intent.putExtra(PAGE, PAGE_ADD_NON_REGISTER);
                startActivityForResult(intent, REQUEST_CUSTOMER);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUSTOMER && resultCode == RESULT_OK) {
            // A result without the extra yields 0, which Save treats as no customer chosen.
            customerId = data.getLongExtra(CUSTOMERID_KEY, 0);
            Customer customer = db.getCustomer(customerId);
            // An id with no matching row shows the guest label, but the id is still kept for Save.
            btnCustomer.setText(customer == null ? getString(R.string.str_guest_customer) : customer.getName());
        }
    }

    private void Save() {
        if (customerId == 0) {
            Toast.makeText(mContext, R.string.str_message_pick_customer, Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner reports a position below 0 when it has no items, that is, when no reasons
        // were loaded.
        if (spnReason.getSelectedItemPosition() < 0) {
            Toast.makeText(mContext, R.string.str_message_no_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        Customer customer = db.getCustomer(customerId);
        // One timestamp serves as both the visit date and the modify date, so the two are equal on
        // a new record.
        long now = System.currentTimeMillis();
        NonRegister nonRegister = new NonRegister();
        // If the row is found, the server's CustomerId is stored; if not, the id the picker
        // returned is stored unchanged.
        nonRegister.setCustomerId(customer == null ? customerId : customer.getCustomerId());
        nonRegister.setUserId(getPrefUserId());
        nonRegister.setReasonCode(reasons.get(spnReason.getSelectedItemPosition()).getCode());
        nonRegister.setNonRegisterDate(now);
        // Trimmed, so a note of only spaces is saved as an empty string.
        nonRegister.setDescription(txtDescription.getText().toString().trim());
        nonRegister.setGalrebexId(getPrefGalrebexId());
        nonRegister.setDatabaseId(getPrefDatabaseId());
        nonRegister.setModifyDate(now);
        db.UpdateNonRegister(nonRegister);
        Toast.makeText(mContext, R.string.str_message_saved, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the calling screen that a record was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy; nothing may use db after this line.
        db.close();
        super.onDestroy();
    }
}
