/*
 * Edits one customer record through a form and writes it to the local database. The database is
 * opened in onCreate, used for the group list, the loaded customer and the save, and closed only
 * in onDestroy. In edit mode the fields and the group spinner are filled from the stored customer;
 * otherwise a blank Customer is used. Save chooses between insert and update by whether the
 * customer's id is 0.
 */
package com.galrebex.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrebex.order.common.Customer;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.CustomerGroup;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * Adds a customer (MODE_NEW) or edits the one with the ID extra (MODE_EDIT); saving returns
 * RESULT_OK so the list reloads.
 */
public class ManageCustomerActivity extends BaseActivity {

    private EditText txtName, txtMarketName, txtTell, txtMobile, txtAddress, txtBarcode;
    private Spinner spnGroup;
    private ArrayList<CustomerGroup> arrayGroup;
    private DbAdapter db;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtName = findViewById(R.id.txtName);
        txtMarketName = findViewById(R.id.txtMarketName);
        txtTell = findViewById(R.id.txtTell);
        txtMobile = findViewById(R.id.txtMobile);
        txtAddress = findViewById(R.id.txtAddress);
        txtBarcode = findViewById(R.id.txtBarcode);
        spnGroup = findViewById(R.id.spnGroup);

        // Kept open for the screen's lifetime because Save needs it after onCreate returns.
        db = new DbAdapter(mContext);
        db.open();
        arrayGroup = db.getAllCustomerGroup();
        spnGroup.setAdapter(new ArrayAdapter<CustomerGroup>(mContext, R.layout.item_spinner, arrayGroup) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh, ignoring convertView, and shows the group's name;
                // the drop-down reuses the same view.
                View view = getLayoutInflater().inflate(R.layout.item_spinner, parent, false);
                ((TextView) view.findViewById(R.id.tvName)).setText(getItem(position).getName());
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return getView(position, convertView, parent);
            }
        });

        if (getIntent().getIntExtra(MODE_PAGE, MODE_NEW) == MODE_EDIT) {
            setTitle(R.string.str_edit_customer);
            customer = db.getCustomer(getIntent().getLongExtra(ID, 0));
            txtName.setText(customer.getName());
            txtMarketName.setText(customer.getMarketName());
            txtTell.setText(customer.getTell());
            txtMobile.setText(customer.getMobile());
            txtAddress.setText(customer.getAddress());
            txtBarcode.setText(customer.getBarcode());
            // Selects the group whose id matches the customer's. If several match, the last one
            // wins; if none match, the spinner keeps its default position.
            for (int i = 0; i < arrayGroup.size(); i++) {
                if (arrayGroup.get(i).getId() == customer.getGroupId()) {
                    spnGroup.setSelection(i);
                }
            }
        } else {
            setTitle(R.string.str_new_customer);
            customer = new Customer();
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
    }

    private void Save() {
        // The name is the only required field; a blank or whitespace-only name shows an error and
        // saves nothing.
        String name = txtName.getText().toString().trim();
        if (name.length() == 0) {
            txtName.setError(getString(R.string.error_field_required));
            return;
        }
        customer.setName(name);
        customer.setMarketName(txtMarketName.getText().toString().trim());
        customer.setTell(txtTell.getText().toString().trim());
        customer.setMobile(txtMobile.getText().toString().trim());
        customer.setAddress(txtAddress.getText().toString().trim());
        customer.setBarcode(txtBarcode.getText().toString().trim());
        // With an empty group list nothing is selected, and the customer keeps the group id it
        // already had.
        if (spnGroup.getSelectedItem() != null) {
            customer.setGroupId(((CustomerGroup) spnGroup.getSelectedItem()).getId());
        }
        customer.setUserId(getPrefUserId());
        // Set to PUBLISH on both insert and update.
        customer.setPublish(ProjectInfo.PUBLISH);
        // Id 0 marks a new customer, and AddCustomer's return value is stored as its id; any other
        // id is updated in place.
        if (customer.getId() == 0) {
            customer.setId(db.AddCustomer(customer));
        } else {
            db.UpdateCustomer(customer);
        }
        // RESULT_OK tells the caller that something was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate.
        db.close();
        super.onDestroy();
    }
}
