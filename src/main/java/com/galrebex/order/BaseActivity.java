/*
 * Gives the app's activities shared constants and access to their settings. onCreate opens the
 * private preferences file SharedPreferencesGalrebex into the static sh, which most instance
 * getters and the static setters read and write. The static getters that take a Context open the
 * file themselves, so they work before any activity exists. Subclasses also inherit an Up-button
 * handler that closes the current screen.
 */
package com.galrebex.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galrebex.order.common.ProjectInfo;

/**
 * Base of the app's screens: page and mode constants, extra keys, the keys and values of the
 * server's JSON answers, and the settings kept in the shared preferences file.
 */
public class BaseActivity extends AppCompatActivity {

    // Pages (the PAGE extra tells a screen which page started it)
    public static final int PAGE_DASHBORD = 1;
    public static final int PAGE_Invoice_Detail_Activity = 2;
    public static final int PAGE_MANAGE_RECEIPT = 3;
    public static final int PAGE_MANAGE_DLIVERYORDER = 4;
    public static final int PAGE_ADD_NON_REGISTER = 5;

    // Extra keys
    public static final String PAGE = "Page";
    public static final String TYPE_KEY = "Type";
    public static final String MODE_PAGE = "ModePage";
    public static final String ID = "Id";
    public static final String CUSTOMERID_KEY = "CustomerId";
    public static final String CUSTOMER_GROUP_KEY = "CustomerGroupId";

    // Modes
    public static final int MODE_NEW = 0;
    /**
     * MODE_NEW is 0, so an int extra read with a default of 0 comes out as MODE_NEW when the extra
     * is absent.
     */
    public static final int MODE_EDIT = 1;

    // Product tax and charge
    public static final int TAX_EXEMPTE = 0;
    public static final int CHARGE_EXEMPTE = 0;

    // Setting values
    public static final String invisible = "0";
    public static final String Active = "1";

    // Server answers: keys and values
    public static final String TAG_RESULT = "Result";
    public static final String TAG_MSG = "Msg";
    public static final String TAG_DATA = "Data";
    public static final String TAG_NEXT = "Next";
    public static final String TAG_ARRAY = "Array";
    public static final String TAG_DELETED_DATA = "DeletedData";
    public static final String RES_TRUE = "true";
    public static final String RES_FALSE = "false";

    // Conditions of DbAdapter.getLastSync
    public static final int CondWithUserId = 1;
    public static final int CondDontUserId = 2;
    public static final int CondDelivery = 3;
    public static final int CondTran = 4;

    // Shared preferences
    public static final String SharedPreferencesGalrebex = "SharedPreferencesGalrebex";
    public static final String _Key_DateSyncInformation = "DateSyncInformation";
    public static final String _Key_UserMasterId = "UserMasterId";
    public static final String _Key_UserId = "UserId";
    public static final String _Key_DatabaseId = "DatabaseId";
    public static final String _Key_GalrebexId = "GalrebexId";
    public static final String _Key_SyncId = "SyncId";
    public static final String _Key_AdminControl = "AdminControl";
    public static final String _Key_TrackingControl = "TrackingControl";
    public static final String _Key_TaxAndChargeIsActive = "TaxAndChargeIsActive";
    public static final String _Key_RowDiscountType = "RowDiscountType";
    public static final String _Key_RowDiscountChangePermission = "RowDiscountChangePermission";
    public static final String _Key_LastPrice = "LastPrice";
    public static final String _Key_AveragePrice = "AveragePrice";

    /**
     * Static and shared by every screen. It stays null until the first BaseActivity's onCreate, so
     * each method that reads it depends on that having run; each later onCreate reassigns it to
     * the same file.
     */
    protected static SharedPreferences sh;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sh = getSharedPreferences(SharedPreferencesGalrebex, MODE_PRIVATE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item finishes this activity and returns to whatever screen lies
        // beneath it in the task; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the same file as onCreate, but from any Context, so callers without a BaseActivity can
     * read the settings.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SharedPreferencesGalrebex, MODE_PRIVATE);
    }

    /**
     * Delegates to the static variant with this activity as the Context, so both read the same key
     * and the same default.
     */
    public long getPrefUserMasterId() {
        return getPrefUserMasterId(this);
    }

    public static long getPrefUserMasterId(Context context) {
        // Falls back to ProjectInfo.DEFAULT_USER_ID when no value has been stored.
        return prefs(context).getLong(_Key_UserMasterId, ProjectInfo.DEFAULT_USER_ID);
    }

    public long getPrefUserId() {
        return getPrefUserId(this);
    }

    public static long getPrefUserId(Context context) {
        return prefs(context).getLong(_Key_UserId, ProjectInfo.DEFAULT_USER_ID);
    }

    public String getPrefDatabaseId() {
        return sh.getString(_Key_DatabaseId, ProjectInfo.DEFAULT_DATABASE_ID);
    }

    public String getPrefGalrebexId() {
        return sh.getString(_Key_GalrebexId, ProjectInfo.DEFAULT_GALREBEX_ID);
    }

    public String getPrefSyncId() {
        // Returns the string "0" until a sync id has been saved.
        return sh.getString(_Key_SyncId, "0");
    }

    public void setPrefSyncId(String syncId) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this call already sees the new id.
        sh.edit().putString(_Key_SyncId, syncId).apply();
    }

    public long getPrefDateSyncInformation() {
        // Returns 0 when no sync date has been recorded.
        return sh.getLong(_Key_DateSyncInformation, 0);
    }

    public static void setPrefAdminControl(int value) {
        // Both control values are stored as ints under their own keys.
        sh.edit().putInt(_Key_AdminControl, value).apply();
    }

    public static void setPrefTrackingControl(int value) {
        sh.edit().putInt(_Key_TrackingControl, value).apply();
    }

    public String getPrefTaxAndChargeIsActive() {
        return sh.getString(_Key_TaxAndChargeIsActive, "0");
    }

    public boolean hasRowDiscountChangePermission() {
        // Only a stored int of exactly 1 grants the permission; a missing key reads as 0, so the
        // default is no permission.
        return sh.getInt(_Key_RowDiscountChangePermission, 0) == 1;
    }

    public static String getRowDiscountType() {
        // Defaults to invisible ("0") when nothing is stored.
        return sh.getString(_Key_RowDiscountType, invisible);
    }

    public static int getPrefLastPrice(Context context) {
        // Both price settings are ints that default to 0 and are read through prefs, so they work
        // from any Context.
        return prefs(context).getInt(_Key_LastPrice, 0);
    }

    public static int getPrefAveragePrice(Context context) {
        return prefs(context).getInt(_Key_AveragePrice, 0);
    }
}
