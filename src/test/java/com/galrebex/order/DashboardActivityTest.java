/*
 * Uses Robolectric to check that tapping the dashboard's customers button starts the customer list
 * activity, with a PAGE extra that marks the dashboard as the page it was opened from.
 */
package com.galrebex.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void customersButtonOpensTheCustomerList() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.btnCustomers).performClick();
        // The click only records the intent. getNextStartedActivity takes that intent without
        // launching the customer list.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomersListActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is missing, so this assertion tells a
        // missing extra apart only while PAGE_DASHBORD is not 0.
        assertEquals(BaseActivity.PAGE_DASHBORD, intent.getIntExtra(BaseActivity.PAGE, 0));
    }
}
