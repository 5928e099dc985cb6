package com.galrebex.order;

/**
 * Picks its customer in CustomersListActivity, which hands the choice back here; its own
 * issue writes this screen.
 */
public class ManageDeliveryOrderActivity extends BaseActivity {
}
