/*
 * Shows each stored delivery order of a chosen customer, with its products, as text rows. The
 * customer button opens the customer list for a result. onActivityResult then loads the customer,
 * reads its delivery orders by CustomerId and each order's lines by MasterId, and replaces the
 * list adapter with the built rows.
 */
package com.galrebex.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galrebex.order.common.Customer;
import com.galrebex.order.common.DeliveryOrder;
import com.galrebex.order.common.ProductInOrder;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * The delivery orders of a customer picked in CustomersListActivity, with their products, as the
 * sync downloaded them.
 */
public class ManageDeliveryOrderActivity extends BaseActivity {

    private static final int REQUEST_CUSTOMER = 1;

    private Button btnCustomer;
    private ListView lstDeliveryOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_delivery_order);
        setTitle(R.string.str_delivery_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnCustomer = findViewById(R.id.btnCustomer);
        lstDeliveryOrder = findViewById(R.id.lstDeliveryOrder);
        // tvEmpty shows while there are no rows, as before the first pick or for a customer with
        // no orders.
        lstDeliveryOrder.setEmptyView(findViewById(R.id.tvEmpty));
        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomersListActivity.class);
                intent.putExtra(PAGE, PAGE_MANAGE_DLIVERYORDER);
                startActivityForResult(intent, REQUEST_CUSTOMER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current list as it is.
        if (requestCode != REQUEST_CUSTOMER || resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> rows = new ArrayList<String>();
        DbAdapter db = new DbAdapter(mContext);
        db.open();
        // An absent extra reads as 0. When no customer is found, the button shows the guest name
        // and the list ends up empty.
        Customer customer = db.getCustomer(data.getLongExtra(CUSTOMERID_KEY, 0));
        btnCustomer.setText(customer == null ? getString(R.string.str_guest_customer) : customer.getName());
        if (customer != null) {
            // Orders are looked up by the customer's CustomerId field, not by its local id.
            for (DeliveryOrder order : db.getAllDeliveryOrder(customer.getCustomerId())) {
                // A row starts with code, delivery date and description separated by two spaces,
                // then adds one line per product as name: count × price.
                StringBuilder row = new StringBuilder(order.getCode()).append("  ")
                        .append(ServiceTools.getDateAndTimeMiladi(order.getDeliveryDate())).append("  ")
                        .append(order.getDescription());
                for (ProductInOrder line : db.getAllProductInDeliveryOrder(order.getMasterId())) {
                    row.append("\n").append(line.getProductName()).append(": ")
                            .append(ServiceTools.formatCount(line.getCount())).append(" × ")
                            .append(ServiceTools.formatPriceIgnorLocal(ServiceTools.RegulartoDouble(line.getPrice())));
                }
                rows.add(row.toString());
            }
        }
        db.close();
        // A new adapter is set each time, so a new pick replaces the earlier rows.
        lstDeliveryOrder.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_spinner, R.id.tvName, rows));
    }
}
