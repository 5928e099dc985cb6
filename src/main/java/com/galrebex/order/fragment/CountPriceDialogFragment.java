/*
 * Shows a dialog where the user sets one product's count, package count, price, discount percent,
 * tax and charge flags and price level, then hands them to a ReturnToRecycler callback.
 * newInstance packs the arguments into a Bundle. onCreateDialog reads them back, opens a
 * DbAdapter, loads the visitor, customer, group and price-level data, fills and preselects the
 * price-level spinner, and installs watchers that disable ok when counts exceed
 * product.getAsset(). The ok button and the Enter or Done key both go through DoneProductCount,
 * which may show below-cost prompts through the shared alertDialogBuilder before submitCountPrice
 * validates and returns the values. The DbAdapter stays open while the dialog is up and is closed
 * by a successful submission or by the cancel button.
 */
package com.galrebex.order.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrebex.order.BaseActivity;
import com.galrebex.order.R;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.CustomerGroup;
import com.galrebex.order.common.InputFilterFloatMinMax;
import com.galrebex.order.common.Product;
import com.galrebex.order.common.ProductPriceLevel;
import com.galrebex.order.common.ProductPriceLevelName;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.common.Visitor;
import com.galrebex.order.storage.DbAdapter;
import com.persheh.libraries.dateutil.CivilDate;
import com.persheh.libraries.dateutil.DateConverter;
import com.persheh.libraries.dateutil.PersianDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the views and the values read from the arguments and the database in fields, so the
 * listeners, DoneProductCount and submitCountPrice can still reach them after onCreateDialog
 * returns.
 */
public class CountPriceDialogFragment extends DialogFragment
        implements DialogInterface.OnShowListener
{
    /**
     * Receives the submitted values through return_value_recycler in submitCountPrice; it is
     * created together with the fragment.
     */
    private final ReturnToRecycler returning = new RecyclerProductAdapter();
    /**
     * Price-level row for the product's master id. When the DbAdapter returns none, the spinner
     * listener leaves the price unchanged, the average and last purchase price show 0, and
     * DoneProductCount skips the below-cost prompts.
     */
    ProductPriceLevel finalProductPriceLevel;
    /**
     * Mode taken from the arguments. Types 5 and 3 hide the price rows and skip the prompts, type
     * 5 also skips the price-required check, types 1 and 5 skip every stock check, and only types
     * 1 and 2 get spinner items.
     */
    private int type;
    /**
     * Package count times inBox plus the loose count, recomputed in txtCount's afterTextChanged.
     * It is reset to 0 first, so a total from an earlier edit never remains when a field is empty.
     */
    private double sumCount;
    /**
     * Comma-separated level codes from the visitor with a leading comma removed; getExistNameList
     * and getlistOfgrantedcostLevel each overwrite it when they run.
     */
    private String grantedVisitorLevel;
    /**
     * Inflated dialog view; its window token is what the keyboard-hiding calls use.
     */
    private View Layout;
    /**
     * Shared by every below-cost prompt. Each setMessage and setPositiveButton call replaces the
     * previous settings before create() builds a new dialog.
     */
    private AlertDialog.Builder alertDialogBuilder;
    private EditText txtPrice;
    private EditText txtCount;
    private EditText txtCountPackage;
    private TextView txtDescription;
    private Visitor visitor;
    private Customer customer;
    private CustomerGroup customerGroup;
    private EditText txtOff;
    private Button ok;
    private int position;
    private CheckBox chkCharge;
    private CheckBox chkTax;
    private TextView txtPackageCountExist;
    private Product product;
    private DbAdapter db;
    private Spinner spnPriceLevel;
    /**
     * Mirror the two check boxes. They are first set from the product's exemption flags, then
     * updated on each click, and finally passed to return_value_recycler.
     */
    private boolean dlg_CheckCharge = false;
    private boolean dlg_CheckTax = false;
    /**
     * Default level codes in priority order visitor, customer, group. The visitor's is an int and
     * the others are strings, so 0 and "0" both mean no default and the next source is tried.
     */
    private int defaultVisitorPrice = 0;
    private String defaultCustomerPrice = "0";
    private String defaultCustomerGroupPrice = "0";

    /**
     * Stores every value in the Bundle under fixed keys that onCreateDialog reads back; the
     * product travels as a Serializable under "list".
     */
    public static CountPriceDialogFragment newInstance(int position, String price, Product product, String count, String packageCount, int type, long customerId, long groupId) {
        CountPriceDialogFragment cfCountPrice = new CountPriceDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("list", product);
        args.putInt("position", position);
        args.putString("price", price);
        args.putString("count", count);
        args.putString("packageCount", packageCount);
        args.putInt("type", type);
        args.putLong("customerId", customerId);
        args.putLong("groupId", groupId);
        // Arguments in a Bundle survive the framework recreating the fragment, which plain
        // constructor fields would not.
        cfCountPrice.setArguments(args);

        return cfCountPrice;
    }

    /**
     * Validates the form and submits it. It runs only after DoneProductCount's price prompts have
     * been passed or skipped.
     */
    private void submitCountPrice() {
        // Clears earlier errors so that only the failures found in this pass are shown.
        txtCount.setError(null);
        txtPrice.setError(null);

        // Store the entered values.
        String retail_CountS = txtCount.getText().toString();
        String productMoney = txtPrice.getText().toString();
        String off = txtOff.getText().toString();
        String countPackage = txtCountPackage.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid productCount, if the user entered one.
        if (TextUtils.isEmpty(retail_CountS)) {
            txtCount.setError(getString(R.string.error_field_required));
            focusView = txtCount;
            cancel = true;
        }

        // Check for a valid product price, if the user entered one.
        if (type != 5 && TextUtils.isEmpty(productMoney)) {
            txtPrice.setError(getString(R.string.error_field_required));
            focusView = txtPrice;
            cancel = true;
        }
        // An empty package count is sent as "0". Count and price are only checked for emptiness
        // here and are not parsed.
        if (TextUtils.isEmpty(countPackage)) {
            countPackage = "0";
        }

        // When both fields fail, focus goes to the price field, because it is checked last and
        // overwrites focusView.
        if (cancel) {
            // There was an error; don't attempt to continue and focus the
            // form field with an error.
            focusView.requestFocus();

            // The keyboard is hidden on failure as well, after focus has moved to the failing
            // field.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(Layout.getWindowToken(), 0);
        } else {
            // Hands over the field texts as they appear on screen, together with the spinner's
            // position rather than a level code.
            returning.return_value_recycler(countPackage, retail_CountS, productMoney, position, product, off, dlg_CheckCharge,
                    dlg_CheckTax, txtDescription.getText().toString(), spnPriceLevel.getSelectedItemPosition());
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm1 != null) imm1.hideSoftInputFromWindow(Layout.getWindowToken(), 0);
            // The DbAdapter is closed before dismiss, so nothing may use db after this point.
            db.close();
            dismiss();
        }
    }

    /**
     * Converts epoch milliseconds to a Persian calendar date formatted as year/month/day. Only the
     * month is zero-padded: a month of 5 becomes 05, while a day of 7 stays 7.
     */
    private String getPersianDate(long dateMill) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMill);
        CivilDate civilDate = new CivilDate();
        civilDate.setCalendar(calendar);
        PersianDate persianDate = DateConverter.civilToPersian(civilDate);

        String year = String.valueOf(persianDate.getYear());
        String month = String.valueOf(persianDate.getMonth());
        String day = String.valueOf(persianDate.getDayOfMonth());

        if (ServiceTools.toInt(month) < 10)
            month = "0" + month;


        return year + "/" + month + "/" + day;
    }

    /**
     * Sets an adapter of the granted level names. With an empty list no adapter is set.
     * getExistNameList runs twice here, and each run queries the DbAdapter.
     */
    private void FillSpinner(Spinner spinner) {

        if (getExistNameList().size() > 0) {
            AdapterSpnPriceLevel adapter = new AdapterSpnPriceLevel(getActivity(), R.layout.item_spinner, getExistNameList());
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Reads the arguments, inflates the layout, loads data, sets visibility by type, settings and
     * product flags, and installs every listener. The returned dialog holds only the custom view,
     * so the layout's own buttons handle closing.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Kept for the prompts in DoneProductCount. The dialog returned at the end comes from a
        // different builder, so later prompts do not change it.
        alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // The price, count and packageCount strings are whatever the caller passed, including
        // null.
        position = getArguments().getInt("position");
        String productPrice = getArguments().getString("price");
        type = getArguments().getInt("type");
        String sum_count = getArguments().getString("count");
        String sum_countPackage = getArguments().getString("packageCount");
        product = (Product) getArguments().getSerializable("list");
        long customerId = getArguments().getLong("customerId");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            Layout = inflater.inflate(R.layout.dialog_price_count, null);
        }
        txtPrice = (EditText) Layout.findViewById(R.id.txtPrice);
        txtCount = (EditText) Layout.findViewById(R.id.txtCount);
        txtCountPackage = (EditText) Layout.findViewById(R.id.txtCountPackage);
        TextView lblProductName = (TextView) Layout.findViewById(R.id.productName);
        txtDescription = (TextView) Layout.findViewById(R.id.txtDescription);
        ok = (Button) Layout.findViewById(R.id.ok_btn);
        Button cancel = (Button) Layout.findViewById(R.id.cancel_btn);
        chkCharge = (CheckBox) Layout.findViewById(R.id.chkCharge);
        chkTax = (CheckBox) Layout.findViewById(R.id.chkTax);
        txtOff = (EditText) Layout.findViewById(R.id.txtOff);
        TextView txtRetailCountExist = (TextView) Layout.findViewById(R.id.txtRetailCountExist);
        txtPackageCountExist = (TextView) Layout.findViewById(R.id.txtPackageCountExist);
        TextView txtLastPriceBuy = (TextView) Layout.findViewById(R.id.txtLastPriceBuy);
        TextView txtPriceAverage = (TextView) Layout.findViewById(R.id.txtPriceAverage);
        spnPriceLevel = (Spinner) Layout.findViewById(R.id.spnPriceLevel);

        LinearLayout CountPackage = (LinearLayout) Layout.findViewById(R.id.llCountPackage);
        LinearLayout rPriceLevel = (LinearLayout) Layout.findViewById(R.id.llPriceLevel);
        LinearLayout rPrice = (LinearLayout) Layout.findViewById(R.id.llPrice);
        LinearLayout rOffChrg = (LinearLayout) Layout.findViewById(R.id.llOffCharge);
        LinearLayout llChkTax = (LinearLayout) Layout.findViewById(R.id.ll_chkTax);
        LinearLayout ll_chkCharge = (LinearLayout) Layout.findViewById(R.id.ll_chkCharge);
        LinearLayout llRowDiscount = (LinearLayout) Layout.findViewById(R.id.ll_rowDiscount);

        // initialize db adapter
        db = new DbAdapter(getActivity());
        // Opened here and left open for the listeners and spinner helpers, which query it later.
        // It is closed in submitCountPrice or by the cancel button.
        db.open();
        // Discount percent as a string; it is parsed with Float.valueOf further down.
        String discount = db.GetDiscountPercent(String.valueOf(product.getId()));
        this.visitor = db.getVisitor();
        // A guest order loads no customer, so customer and customerGroup stay null and their
        // defaults stay "0".
        if (customerId != ProjectInfo.CUSTOMERID_GUEST) {
            this.customer = db.getCustomer(customerId);
            long groupId = db.GetgroupIdFromCustomer(customer);
            this.customerGroup = db.GetCustomerGroup(groupId);
        }
        if (visitor != null) {
            defaultVisitorPrice = this.visitor.getSell_DefaultCostLevel();
        }
        if (customer != null) {
            defaultCustomerPrice = this.customer.getSell_DefaultCostLevel();
        }
        if (customerGroup != null) {
            defaultCustomerGroupPrice = this.customerGroup.getSell_DefaultCostLevel();
        }
        // Both lookups use the master id. The first gives the product's own default level code;
        // the second gives the ten sell prices plus the average and last purchase price.
        String defaultPriceLevel = db.getProductDefaultPrice(product.getMasterId());
        finalProductPriceLevel = db.getcostLevelSellById(product.getMasterId());


        if (type == 5 || type == 3) {
            rPriceLevel.setVisibility(View.GONE);
            rPrice.setVisibility(View.GONE);
            rOffChrg.setVisibility(View.GONE);

        }
        // Only these types get spinner items; other types keep the spinner without an adapter.
        if (type == 1 || type == 2) {
            FillSpinner(spnPriceLevel);
        }
        // Disabling the field does not stop the spinner listener from writing into it, so a
        // visitor without price access can still change the price by picking a level, as long as
        // cost-level access is granted.
        if (visitor != null && !visitor.isPriceAccess()) {
            txtPrice.setEnabled(false);
        }
        if (visitor != null && !visitor.isCostLevelAccess()) {
            spnPriceLevel.setEnabled(false);
        }
        // Default level: visitor first, then customer, customer group and product
        if (defaultVisitorPrice != 0) {
            // The default code's index in getlistOfgrantedcostLevel selects the spinner item,
            // which relies on the code list and the name list sharing the same order. Example:
            // granted "2,5" with a visitor default of 5 gives index 1, which is below the size 2,
            // so item 1 is selected.
            if (getlistOfgrantedcostLevel().indexOf(String.valueOf(defaultVisitorPrice)) < getExistNameList().size())
                spnPriceLevel.setSelection(getlistOfgrantedcostLevel().indexOf((String.valueOf(
                        defaultVisitorPrice))));
        } else if (!defaultCustomerPrice.equals("0")) {
            if (getlistOfgrantedcostLevel().indexOf((String.valueOf(defaultCustomerPrice))) < getExistNameList().size())
                spnPriceLevel.setSelection(getlistOfgrantedcostLevel().indexOf((String.valueOf(defaultCustomerPrice))));

        } else if (!defaultCustomerGroupPrice.equals("0")) {
            if (getlistOfgrantedcostLevel().indexOf((String.valueOf(defaultCustomerGroupPrice))) < getExistNameList().size())
                spnPriceLevel.setSelection(getlistOfgrantedcostLevel().indexOf((String.valueOf(defaultCustomerGroupPrice))));

        } else if (!defaultPriceLevel.equals("0") && !TextUtils.isEmpty(defaultPriceLevel)) {
            if (getlistOfgrantedcostLevel().indexOf((String.valueOf(defaultPriceLevel))) < getExistNameList().size())
                spnPriceLevel.setSelection(getlistOfgrantedcostLevel().indexOf((String.valueOf(defaultPriceLevel))));

        }
        // Maps the selected position back to a level code and writes that level's sell price into
        // the price field. Example: with granted "3,7", position 1 gives code "7" and
        // getCostLevelSell7. Codes outside 1 to 10 leave the price unchanged.
        spnPriceLevel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int pos,
                                       long id) {
                if (finalProductPriceLevel != null) {
                    // fill the text box with the value determined by the position

                    String itemSelected = getlistOfgrantedcostLevel().get(pos);
                    switch (itemSelected) {
                        case "1":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell1())));
                            break;
                        case "2":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell2())));
                            break;
                        case "3":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell3())));
                            break;
                        case "4":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell4())));
                            break;
                        case "5":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell5())));
                            break;
                        case "6":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell6())));
                            break;
                        case "7":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell7())));
                            break;
                        case "8":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell8())));
                            break;
                        case "9":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell9())));
                            break;
                        case "10":
                            txtPrice.setText(String.valueOf((finalProductPriceLevel.getCostLevelSell10())));
                            break;
                    }

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The package row appears only for products with a positive inBox.
        if (product.getInBox() > 0) {
            CountPackage.setVisibility(View.VISIBLE);
        }
        // The argument price is set before MoneySplitter's watcher is added, so that watcher does
        // not see this first text.
        txtPrice.setText(productPrice);
        txtPrice.addTextChangedListener(ServiceTools.MoneySplitter(txtPrice));
        lblProductName.setText(product.getName());
        txtCount.setText(sum_count);
        // Installs InputFilterFloatMinMax with the bounds 0 and 100 on the off field.
        txtOff.setFilters(new InputFilter[]{new InputFilterFloatMinMax(0.0f, 100.0f)});
        // Rounded half up to two decimals by round, for example 12.345 becomes 12.35.
        float discountt = round(Float.valueOf(discount));
        txtOff.setText(String.valueOf(discountt));

        // Asset is the stock in units. The average and last purchase price fall back to 0 when
        // there is no price-level row.
        double retail_CountExist = product.getAsset();
        double product_PriceAverage = finalProductPriceLevel != null ? finalProductPriceLevel.getPriceAverage() : 0;
        double product_LastPriceBuy = finalProductPriceLevel != null ? finalProductPriceLevel.getLastPriceBuy() : 0;
        txtRetailCountExist.setText("موجودی : " + String.valueOf(retail_CountExist) + " عدد");
        txtPriceAverage.setText("بهای تمام شده : " + String.valueOf(roundDouble(product_PriceAverage)));
        txtLastPriceBuy.setText("آخرین خرید : " + String.valueOf(product_LastPriceBuy));
        if (product.getInBox() > 0) {
            double sum_countB_Exist = retail_CountExist / product.getInBox();
            // An argument of "0.0" is shown as "0"; a null argument goes straight to setText.
            if (sum_countPackage != null)
                if (sum_countPackage.equals("0.0")) {
                    sum_countPackage = "0";
                }
            txtCountPackage.setText(sum_countPackage);
            txtPackageCountExist.setText("موجودی : " + String.valueOf(sum_countB_Exist) + " بسته " + product.getInBox() + " عددی");
            // Shows the whole packages left after the loose count already entered. Example: asset
            // 50, count 8, inBox 12 gives (50-8)/12 = 3.5, which the long cast makes 3.
            double temp_sumCountB = product.getAsset() - ServiceTools.toDouble(txtCount.getText().toString());
            txtPackageCountExist.setText("موجودی : " + (long) (temp_sumCountB / product.getInBox()) + " بسته " + product.getInBox() + " عددی");
        }
        // Both settings are compared with "0". With tax and charge off, both check rows turn
        // invisible; with row discount off, the discount row does. With both off, all three become
        // GONE and give up their space.
        String EnableAvarezMaliat = db.AvarezMaliat();
        String EnableDiscountCal = db.rowDiscount();


        if (product.getTax() == BaseActivity.TAX_EXEMPTE) {
            llChkTax.setVisibility(View.INVISIBLE);
        }
        if (product.getCharge() == BaseActivity.CHARGE_EXEMPTE) {
            ll_chkCharge.setVisibility(View.INVISIBLE);
        }
        if (EnableAvarezMaliat.equals("0")) {
            llChkTax.setVisibility(View.INVISIBLE);
            ll_chkCharge.setVisibility(View.INVISIBLE);
        }
        if (EnableDiscountCal.equals("0")) {
            llRowDiscount.setVisibility(View.INVISIBLE);
        }
        if (EnableAvarezMaliat.equals("0") && EnableDiscountCal.equals("0")) {
            llChkTax.setVisibility(View.GONE);
            ll_chkCharge.setVisibility(View.GONE);
            llRowDiscount.setVisibility(View.GONE);
        }
        // The boxes start checked unless the product is exempt. The flags copy that state here
        // because the click listeners update them only on clicks.
        if (product.getTax() == BaseActivity.TAX_EXEMPTE) {
            chkTax.setChecked(false);
            dlg_CheckTax = false;
        } else {
            chkTax.setChecked(true);
            dlg_CheckTax = true;
        }

        if (product.getCharge() == BaseActivity.CHARGE_EXEMPTE) {
            chkCharge.setChecked(false);
            dlg_CheckCharge = false;
        } else {
            chkCharge.setChecked(true);
            dlg_CheckCharge = true;
        }

        chkCharge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg_CheckCharge = chkCharge.isChecked();
            }
        });
        chkTax.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg_CheckTax = chkTax.isChecked();
            }
        });

        // Posting delays showing the keyboard until the view is attached; requestFocus below runs
        // before the posted code.
        txtCount.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(txtCount, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        txtCount.requestFocus();

        txtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips these checks, and afterTextChanged re-enables ok for it.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // ok is enabled first, so only a failed parse or an over-stock count can
                        // leave it disabled after this method.
                        ok.setEnabled(true);
                        double currentCount = ServiceTools.toDouble(s.toString());
                        // Types 5 and 1 skip the stock limit. Example: with asset 10, typing 12
                        // sets the error and disables ok, while 10 re-enables it.
                        if (type != 5)
                            if (type != 1)
                                if (currentCount > product.getAsset()) {
                                    txtCount.setError("خطا: بیش از موجودی");
                                    ok.setEnabled(false);
                                } else {
                                    ok.setEnabled(true);
                                }
                    } catch (NumberFormatException e) {
                        txtCount.setError("خطا: نا معتبر");
                        ok.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the count re-enables ok. Emptiness is still caught at submit by
                // submitCountPrice.
                if (TextUtils.isEmpty(s)) {
                    ok.setEnabled(true);
                }
                // Computed only when both fields hold text. Example: 2 packages, inBox 12 and
                // count 5 give 29; with asset 25 the error goes on the package field and ok is
                // disabled. This runs after onTextChanged, so it can disable ok even when the
                // loose count alone passed.
                sumCount = 0;
                if (type != 5)
                    if (type != 1) {
                        if (!TextUtils.isEmpty(txtCountPackage.getText().toString()) && !TextUtils.isEmpty(txtCount.getText().toString())) {
                            double temp_sumCountB = ServiceTools.toDouble(txtCountPackage.getText().toString()) * product.getInBox();
                            sumCount = temp_sumCountB + ServiceTools.toDouble(txtCount.getText().toString());

                        }
                        if (sumCount > product.getAsset()) {
                            txtCountPackage.setError("خطا: بیش از موجودی");
                            ok.setEnabled(false);
                        }
                    }
            }
        });

        // Runs both when focus is gained and when it is lost. An empty count is replaced by "0.0",
        // which fires the count watchers, and then the package stock label is recomputed as in
        // onCreateDialog.
        txtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(txtCount.getText().toString())) {
                    txtCount.setText("0.0");
                }

                double temp_sumCountB = product.getAsset() - ServiceTools.toDouble(txtCount.getText().toString());
                txtPackageCountExist.setText("موجودی : " + (long) (temp_sumCountB / product.getInBox()) + " بسته " + product.getInBox() + " عددی");
            }
        });

        txtCountPackage.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    try {
                        ok.setEnabled(true);
                        double currentCount = ServiceTools.toDouble(s.toString());
                        // The allowed packages are the stock left after the loose count, divided
                        // by inBox. Example: asset 50, count 8, inBox 12 allows up to 3.5, so 3
                        // passes and 4 is rejected. Types 5 and 1 accept any value.
                        if (type == 5 || type == 1 || currentCount <= (product.getAsset() - ServiceTools.toDouble(txtCount.getText().toString())) / product.getInBox()) {
                            ok.setEnabled(true);
                        } else {
                            txtCountPackage.setError("خطا: بیش از موجودی");
                            ok.setEnabled(false);
                        }
                    } catch (NumberFormatException e) {
                        txtCountPackage.setError("خطا: نا معتبر");
                        ok.setEnabled(false);
                    }
                }
            }

            // Clearing the package count re-enables ok, even after an earlier error disabled it.
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ok.setEnabled(true);
                }
            }
        });

        txtPrice.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Enter or the Done action submits only while ok is enabled, so the keyboard path follows
        // the same stock checks. Returning false leaves the event unconsumed.
        txtCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE)
                    if (ok.isEnabled()) {
                        DoneProductCount(finalProductPriceLevel);

                    }
                return false;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DoneProductCount(finalProductPriceLevel);
            }
        });
        // Closes without calling return_value_recycler, after hiding the keyboard and closing the
        // DbAdapter.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(Layout.getWindowToken(), 0);
                db.close();
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(Layout)
                .create();
    }

    /**
     * Types 3 and 5 have no price row, so they go straight to submission, as does a product with
     * no price-level row, which has no average or last purchase price. For other types, a
     * below-cost prompt appears only when the corresponding preference is 1. The outer check only
     * skips everything when both preferences are 0.
     */
    private void DoneProductCount(final ProductPriceLevel finalProductPriceLevel) {
        if (type != 5 && type != 3 && finalProductPriceLevel != null)
            if (BaseActivity.getPrefLastPrice(getActivity()) != 0 ||
                    BaseActivity.getPrefAveragePrice(getActivity()) != 0) {
                // An empty price ends this method with neither a prompt nor a submission.
                if (!TextUtils.isEmpty(txtPrice.getText().toString())) {
                    // The average check comes first. A price below average, with that preference
                    // at 1, shows the first prompt, and confirming it runs the last-purchase
                    // check. Example: average 100, last purchase 90, price 80, both preferences 1
                    // gives two prompts in a row; price 95 gives only the first.
                    if (ServiceTools.toDouble(ServiceTools.ReturnMoneyFormat(txtPrice.getText().toString())) <
                            finalProductPriceLevel.getPriceAverage() &&
                            BaseActivity.getPrefAveragePrice(getActivity()) == 1) {
                        String message = "قیمت کالا از قیمت میانگین آن کم تر است،آیا مایل به ادامه هستید؟";
                        alertDialogBuilder.setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("تایید",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface di, final int id) {
                                                if (ServiceTools.toDouble(ServiceTools.ReturnMoneyFormat(txtPrice.getText().toString())) <
                                                        finalProductPriceLevel.getLastPriceBuy() &&
                                                        BaseActivity.getPrefLastPrice(getActivity()) == 1) {
                                                    String message1 = "قیمت کالا از بهای آخرین خرید آن کم تر است،آیا مایل به ادامه هستید؟";
                                                    // The builder is reconfigured for the second prompt.
                                                    // The first prompt was already created from it, so
                                                    // its buttons keep their own handlers.
                                                    alertDialogBuilder.setMessage(message1)
                                                            .setCancelable(false)
                                                            .setPositiveButton("تایید",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(final DialogInterface di, int id) {
                                                                            // submitCountPrice runs before this prompt closes.
                                                                            // If validation fails there, the main dialog stays
                                                                            // open showing the errors.
                                                                            submitCountPrice();
                                                                            di.cancel();
                                                                        }
                                                                    })
                                                            .setNegativeButton("انصراف",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(final DialogInterface di, final int id) {
                                                                            di.cancel();
                                                                        }
                                                                    });
                                                    alertDialogBuilder.create().show();
                                                } else {
                                                    submitCountPrice();
                                                    di.cancel();
                                                }
                                            }
                                        })
                                .setNegativeButton("انصراف",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface di, final int id) {
                                                di.cancel();
                                            }
                                        });
                        alertDialogBuilder.create().show();
                    } else if (ServiceTools.toDouble(ServiceTools.ReturnMoneyFormat(txtPrice.getText().toString())) <
                            finalProductPriceLevel.getLastPriceBuy() &&
                            BaseActivity.getPrefLastPrice(getActivity()) == 1) {
                        String message = "قیمت کالا از بهای آخرین خرید آن کم تر است،آیا مایل به ادامه هستید؟";
                        alertDialogBuilder.setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("تایید",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface di, int id) {
                                                submitCountPrice();
                                                di.cancel();
                                            }
                                        })
                                .setNegativeButton("انصراف",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface di, final int id) {
                                                di.cancel();
                                            }
                                        });
                        alertDialogBuilder.create().show();
                    } else {
                        // No prompt applies, for example the price is at or above both values, or
                        // the preference for the failing check is not 1.
                        submitCountPrice();
                    }
                }
            } else {
                // Both preferences are 0, so no comparison is made.
                submitCountPrice();
            }
        else {
            // Types 3 and 5, or no price-level row for the product.
            submitCountPrice();
        }
    }

    /**
     * Each granted code n selects names.get(n - 1), so codes are 1-based positions in
     * getAllPriceLevelName and keep the granted order. Example: ",2,4" becomes "2,4" and yields
     * the second and fourth names. If toInt throws, the error is printed and index stays 0, so the
     * first name is used. With no granted list, all names are returned.
     */
    private ArrayList<ProductPriceLevelName> getExistNameList() {
        ArrayList<ProductPriceLevelName> nExisted = new ArrayList<>();
        ArrayList<ProductPriceLevelName> names = db.getAllPriceLevelName();
        if (visitor != null)
            grantedVisitorLevel = visitor.getSelectedCostLevels();
        if (grantedVisitorLevel != null && grantedVisitorLevel.length() > 0) {
            if (grantedVisitorLevel.charAt(0) == ',')
                grantedVisitorLevel = grantedVisitorLevel.substring(1);

            List<String> allcostLevels = new ArrayList<>(Arrays.asList(grantedVisitorLevel.split(",")));
            if (allcostLevels.size() > 0 && names.size() > 0) {
                for (int i = 0; i < allcostLevels.size(); i++) {
                    int index = 0;
                    try {
                        index = ServiceTools.toInt(allcostLevels.get(i)) - 1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    nExisted.add(names.get(index));
                }
            }
        } else {
            nExisted = names;
        }
        return nExisted;
    }

    /**
     * Inflates item_spinner for both the closed view and the drop-down rows and shows only
     * getPriceLevelName. convertView is not reused, so every call inflates a new row.
     */
    class AdapterSpnPriceLevel extends ArrayAdapter<ProductPriceLevelName> {

        /**
         * The list given to the constructor, kept so getCustomView can read names by position.
         */
        final ArrayList<ProductPriceLevelName> Objects;

        AdapterSpnPriceLevel(Context context, int resource,
                             ArrayList<ProductPriceLevelName> objects) {
            super(context, resource, objects);
            Objects = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }



        View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View row = inflater.inflate(R.layout.item_spinner, parent, false);
            TextView tvName = (TextView) row.findViewById(R.id.tvName);
            tvName.setText(Objects.get(position).getPriceLevelName());
            return row;
        }

    }

    /**
     * Returns the visitor's granted level codes as strings, in the same order used by
     * getExistNameList; with no visitor or no granted list, the codes of all levels.
     */
    private List<String> getlistOfgrantedcostLevel() {
        grantedVisitorLevel = visitor != null ? visitor.getSelectedCostLevels() : null;
        // With no granted list, the codes come from each name's getPriceLevelCode rather than from
        // positions.
        if (TextUtils.isEmpty(grantedVisitorLevel)) {
            List<String> allCodes = new ArrayList<>();
            for (ProductPriceLevelName name : db.getAllPriceLevelName())
                allCodes.add(String.valueOf(name.getPriceLevelCode()));
            return allCodes;
        }
        // Only a non-empty string reaches this point, since TextUtils.isEmpty already returned for
        // both null and empty.
        if (grantedVisitorLevel != null) {
            try {
                if (grantedVisitorLevel.charAt(0) == ',')
                    grantedVisitorLevel = grantedVisitorLevel.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // split drops trailing empty strings, so "2,5," yields two codes. An inner gap such as
        // "2,,5" keeps an empty code, which matches no case in the spinner listener.
        return new ArrayList<>(Arrays.asList((grantedVisitorLevel != null) ? grantedVisitorLevel.split(",") : new String[0]));
    }


    /**
     * Rounds half up to two decimals through the float's shortest decimal string, so 2.675f
     * becomes 2.68 rather than following its binary value.
     */
    private static float round(float d) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Same rounding for a double, but the result is a float. Example: 1234.567 shows as 1234.57,
     * while 12345678.9 shows as 1.2345679E7, because Float.toString uses exponent form from 10^7
     * upward.
     */
    private static float roundDouble(double d) {
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
