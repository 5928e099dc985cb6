/*
 * Builds the home screen and wires each button to start another screen. The customers button tags
 * its intent with the PAGE extra set to PAGE_DASHBORD. The sync button starts the sync screen for
 * a result under REQUEST_SYNC. The other five buttons go through openOnClick, which starts the
 * given screen with no extras.
 */
package com.galrebex.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button for each top-level screen.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Request code sent with the sync screen's launch, so that screen's result can be told apart
     * from others.
     */
    private static final int REQUEST_SYNC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        findViewById(R.id.btnCustomers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomersListActivity.class);
                intent.putExtra(PAGE, PAGE_DASHBORD);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnSync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, DataSyncActivity.class), REQUEST_SYNC);
            }
        });

        openOnClick(R.id.btnNewInvoice, InvoiceDetailActivity.class);
        openOnClick(R.id.btnIncomes, IncomesListActivity.class);
        openOnClick(R.id.btnReceipt, ManageReceiptActivity.class);
        openOnClick(R.id.btnDeliveryOrder, ManageDeliveryOrderActivity.class);
        openOnClick(R.id.btnNonRegister, NonRegisterActivity.class);
    }

    /**
     * Attaches a listener to the button with this id that starts screen; screen is final so the
     * anonymous listener can capture it.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, screen));
            }
        });
    }
}
