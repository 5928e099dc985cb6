/*
 * Edits one income line of an order or invoice: the count, the unit price, a description, and a
 * row discount that can be typed either as an amount or as a percent. onCreate reads the caller's
 * extras and loads the income, visitor and settings from DbAdapter. setValue must run first,
 * because it inflates the layout and binds the views that handle_price_discount_tax_charge and the
 * text watchers use. The fields price, sumCountBaJoz, off, percentOff and discount are shared by
 * all the watchers, and setOff rederives the percent whenever the count or the price changes.
 * Saving hands the values back through ReturnToIncomeRecycler or as an activity result, then
 * closes the database.
 */
package com.galrebex.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrebex.order.InvoiceFragments.InvoiceGoodsDetail;
import com.galrebex.order.common.Income;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.PriceInputFilterMinMax;
import com.galrebex.order.common.ProductPriceLevelName;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.common.Setting;
import com.galrebex.order.common.Visitor;
import com.galrebex.order.fragment.RecyclerIncomeAdapter;
import com.galrebex.order.fragment.ReturnToIncomeRecycler;
import com.galrebex.order.storage.DbAdapter;
import com.galrebex.order.widget.FontAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncomeSelectActivity extends BaseActivity {

    private EditText txtCount, txtCount1, txtCount2;
    private EditText txtOff, txtOffPercent, txtDescription;
    private EditText txtCountJoz, txtCountKol;
    private EditText txtPrice, txtSumCount12;
    /**
     * Comma-separated price level codes taken from the visitor in getExistNameList; it keeps its
     * last value when the visitor is null.
     */
    private String grantedVisitorLevel;
    private TextView tvPageTitle;
    private Button btnSave;
    private Context context;
    private String count1, count2, description;
    private LinearLayout llTaxCharge, llPriceLevel, llPrice;
    private TextView spnDetailLevel;
    InputMethodManager imm;
    private DbAdapter db;
    private TextView unitName, unitName2, unitRatio, txtRetailCountExist, txtRetailCountExistJoz, txtRetailCount2Exist;
    /**
     * All of these come from intent extras and default to 0. Types 202 and 3 hide the price rows,
     * and fromRecycler 1 selects the callback return path.
     */
    private int mode, incomeId, fromRecycler, position, type;
    private ImageView image_detail;
    private OrderDetail orderDetail;
    /**
     * price is the unit price shared by every watcher and is refreshed from txtPrice.
     * maxValueRetail is set only in new mode and otherwise stays 0.
     */
    private double price, maxValueRetail, chargePercent, taxPercent;
    private TextView txtCharge, txtTax;
    private int customerId;
    private long groupId;
    private LinearLayout llOff;
    private long orderId;
    private TextView incomeName;
    /**
     * Callback that returnCountPrice uses instead of an activity result when the screen was opened
     * with fromRecycler 1.
     */
    private final ReturnToIncomeRecycler returning = new RecyclerIncomeAdapter();
    /**
     * Count parsed from txtCount. It multiplies price for the discount limits; when it is 0, the
     * discount watchers fall back to the unit price alone.
     */
    private double sumCountBaJoz;
    /**
     * Set in onCreate when a matching setting is Active; nothing in this class sets it back to
     * false.
     */
    private boolean hasRowDiscountPermission = false;
    Income incomeDetail = new Income();
    /**
     * Discount amount for the whole row. It starts from the caller's discount extra and is updated
     * by both discount watchers.
     */
    double off;
    double default_DiscountValue;
    private boolean hasDetail = false;
    /**
     * String form of the discount amount, which returnCountPrice normalizes with
     * MoneyFormatToNumber and sends back.
     */
    private String discount = "0";
    private double offValue;
    double percentOff;
    private int from = -1;
    /**
     * Request code accepted in onActivityResult.
     */
    private static final int RequestDetail = 100;
    boolean txtCountEdit, txtCount2Edit;
    private Visitor visitor;
    private Income income;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            View customViewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
            customViewActionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            tvPageTitle = customViewActionBar.findViewById(R.id.actionbar_title);
            tvPageTitle.setText(R.string.register_invoice);
            getSupportActionBar().setCustomView(customViewActionBar);
        }

        context = this;
        db = new DbAdapter(this);
        db.open();

        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
            price = ServiceTools.toDouble(getIntent().getStringExtra("price"));
            count1 = getIntent().getStringExtra("count");
            count2 = getIntent().getStringExtra("count2");
            type = getIntent().getIntExtra("type", 0);
            incomeId = getIntent().getIntExtra("incomeId", 0);
            fromRecycler = getIntent().getIntExtra("fromRecycler", 0);
            description = getIntent().getStringExtra("description");
            mode = getIntent().getIntExtra("mode", 0);
            orderId = getIntent().getLongExtra("OrderId", 0);
            taxPercent = getIntent().getDoubleExtra("taxPercent", 0.0);
            chargePercent = getIntent().getDoubleExtra("chargePercent", 0.0);
            off = getIntent().getDoubleExtra("discount", 0.0);

            from = from + 1;
        }
        // Both must be non-null for the rest of setup: handle_price_discount_tax_charge calls
        // visitor.isHasPriceAccess, and the lines below read income.getIncomeId.
        visitor = db.getVisitor();
        income = db.GetIncomeWithIncomeId(incomeId);


        // Customer and group are read from static fields of IncomePickerListActivity, so they hold
        // whatever that picker last stored.
        customerId = IncomePickerListActivity.CustomerId;
        groupId = IncomePickerListActivity.GroupId;

        // Scans every setting of the current user. Any setting whose code text contains 26503 and
        // whose value equals Active grants the row discount permission.
        for (Setting setting : db.getAllSettingsWithVisitorId(getPrefUserMasterId())) {
            if (String.valueOf(setting.getSettingCode()).contains("26503")) {
                if (setting.getValue().equals(Active)) {
                    hasRowDiscountPermission = true;
                }
            }
        }

        // The existing order line is looked up only when an order id was passed; with orderId 0,
        // orderDetail stays null.
        if (orderId != 0)
            orderDetail = db.OrderdetailWithproductDetailId(orderId, income.getIncomeId());

        // neveshtane maxValuretail dar sharaiti ke mode new bashad
        if (mode == MODE_NEW) {
            // Stock ceiling that the save handler and CalculateJozKolSum compare counts against.
            maxValueRetail = ServiceTools.getSumCount1(income.getIncomeId(), this);
        }

        // setValue must come first, because it calls setContentView and initView, and every later
        // call here uses the views it binds. The watchers are attached only after
        // handle_price_discount_tax_charge fills the fields, so its initial setText calls do not
        // trigger them.
        setValue();
        handle_price_discount_tax_charge();
        handlePriceOff();
        handleUnitOne();
        handleMablaghi(price);
        handleDarsadi(price);

    }

    /**
     * Every price edit rereads txtPrice and reruns setOff, which keeps the amount off and
     * rederives the percent. For example, off 50 with count 2 and a new price of 200 gives 50 *
     * 100 / (200 * 2) = 12.5 percent.
     */
    private void handlePriceOff() {
        txtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                price = ServiceTools.toDouble(txtPrice.getText().toString());
                if (price > 0) {
                    setOff(price);
                }

            }
        });
    }


    /**
     * Shows the keyboard on txtCount and reruns setOff after each count edit, so the amount limit
     * and the percent follow the new count; setOff rereads the count itself.
     */
    private void handleUnitOne() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(txtCount, InputMethodManager.SHOW_FORCED);
        txtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                price = ServiceTools.toDouble(txtPrice.getText().toString());
                // A zero price would make setOff divide by zero, so the recompute runs only for a
                // positive price.
                if (price > 0) {
                    setOff(price);
                }
            }
        });

    }

    /**
     * Recomputes the row discount from the current count and unit price, then writes it into
     * InvoiceGoodsDetail.incomeLines under incomeId, so any entry already in that map follows
     * this screen. For example, off 50 at price 100 and count 2 gives percentOff = 50 * 100 / (100
     * * 2) = 25.
     */
    private void setOff(final double price) {
        ServiceTools.RegulartoDouble(getRowDiscountType());
        String s = txtCount.getText().toString();
        count1 = s;
        // If parsing throws, sumCountBaJoz keeps its previous value.
        try {
            sumCountBaJoz = ServiceTools.toDouble(s);

        } catch (NumberFormatException e) {
            ServiceTools.logError(e);
            e.printStackTrace();
        }

        // With a zero count, the amount filter set earlier is left in place.
        if (sumCountBaJoz != 0) {
            txtOff.setFilters(new InputFilter[]{new PriceInputFilterMinMax(0, price * sumCountBaJoz, true)});
        }
        txtOff.setText(String.valueOf(roundDouble(off)));
        // When the count is 0, this division yields Infinity or NaN. roundDouble turns either one
        // into 0 because BigDecimal cannot parse them.
        percentOff = roundDouble(off * 100 / (price * sumCountBaJoz));
        txtOffPercent.setText(String.valueOf(roundDouble(percentOff)));
        discount = txtOff.getText().toString();

        // Only the entry under this incomeId is changed, and only when that entry already exists.
        if (InvoiceGoodsDetail.incomeLines.size() > 0) {
            if (InvoiceGoodsDetail.incomeLines.get(incomeId) != null) {
                InvoiceGoodsDetail.incomeLines.get(incomeId).setDiscount(ServiceTools.toDouble(discount));
            }
        }

    }

    private void handleDarsadi(final double price) {

        txtOffPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acts only while the percent field has focus, so the setText calls from setOff
                // and from the amount watcher do not feed back into this watcher.
                if (txtOffPercent.hasFocus()) {
                    String percent = editable.toString();
                    // An empty percent resets the amount and the stored discount to zero.
                    if (TextUtils.isEmpty(percent)) {
                        txtOff.setText(String.valueOf(roundDouble(0)));
                        percentOff = 0;
                        off = 0;
                        discount = "0";
                        return;
                    }
                    // Parsed as a float. The filter set in handle_price_discount_tax_charge keeps
                    // the percent between 0 and 100.
                    percentOff = ServiceTools.toFloat(percent);

                    // Example: price 100, count 2 and 10 percent give off = 20. With count 0, the
                    // percent is taken of the unit price alone, giving 10.
                    if (sumCountBaJoz != 0) {
                        off = (IncomeSelectActivity.this.price * sumCountBaJoz * percentOff / 100);
                    } else {
                        off = (IncomeSelectActivity.this.price * percentOff / 100);
                    }
                    txtOff.setText(String.valueOf(roundDouble(off)));
                    // discount keeps the unrounded amount, while the field shows the rounded one.
                    discount = String.valueOf(off);
                }
            }
        });
    }

    /**
     * The price used here is the current one (the price field follows txtPrice).
     */
    private void handleMablaghi(final double price) {

        txtOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Guarded by focus like the percent watcher, so writing txtOffPercent here does
                // not trigger that watcher.
                if (txtOff.hasFocus()) {
                    percentOff = 0;
                    String amount = editable.toString();
                    // An empty amount resets the percent field to 0. The percent watcher ignores
                    // that write because its field has no focus.
                    if (TextUtils.isEmpty(amount)) {
                        txtOffPercent.setText(String.valueOf(0));
                        off = 0;
                        discount = "0";
                        return;
                    }
                    discount = amount;
                    // kept as the amount, so a later count or price edit (setOff) keeps it too
                    off = ServiceTools.toDouble(discount);

                    // Example: amount 30 at price 100 and count 3 gives 30 * 100 / 300 = 10
                    // percent. With count 0, the amount is divided by the unit price only.
                    if (sumCountBaJoz != 0)
                        percentOff = (roundDouble(ServiceTools.toDouble(discount) * 100 / (IncomeSelectActivity.this.price * sumCountBaJoz)));
                    else
                        percentOff = (roundDouble(ServiceTools.toDouble(discount) * 100 / (IncomeSelectActivity.this.price)));

                    txtOffPercent.setText(percentOff + "");
                }

            }
        });
    }


    /**
     * Goes through Double.toString and BigDecimal, so NaN or Infinity, which BigDecimal rejects
     * with a NumberFormatException, become 0. Finite values are passed on to
     * ServiceTools.formatDoublePrice.
     */
    private double roundDouble(double doubleNumber) {
        BigDecimal bigDecimal = null;
        try {
            bigDecimal = new BigDecimal(Double.toString(doubleNumber));

        } catch (Exception e) {
            ServiceTools.logError(e);
            e.printStackTrace();

        }
        if (bigDecimal != null) {
            doubleNumber = ServiceTools.formatDoublePrice(bigDecimal.doubleValue());
        } else {
            doubleNumber = 0;
        }
        return doubleNumber;
    }

    private void openKeyboard(EditText txtCount) {
        // Focus is requested first because showSoftInput acts on the focused view.
        txtCount.requestFocus();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(txtCount, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only KEYCODE_NAVIGATE_NEXT is handled, by showing a short toast; every key is still
        // passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_NAVIGATE_NEXT:
                Toast.makeText(context, "next", Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    //Check If Sum Count between 1,2 Unit is Valid Then Return True
    private boolean CalculateJozKolSum() {
        // Orders and type 202 always pass. For other types, the total in txtSumCount12 must not
        // exceed maxValueRetail, so a total equal to it is accepted.
        boolean isValid = false;
        if (type == ProjectInfo.TYPE_ORDER || type == 202) {
            isValid = true;
        } else if (ServiceTools.RegulartoDouble(txtSumCount12.getText().toString()) <= maxValueRetail) {
            isValid = true;

        }
        return isValid;
    }

    public String removeLast(String s) {
        // When the last character is a space, the last two characters are dropped. A null string,
        // an empty string, or a string without a trailing space comes back unchanged.
        if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    /**
     * Binds the views of activity_good_detail_income. It must follow setContentView, and setValue
     * runs both so that the fields point at the newly inflated layout.
     */
    private void initView() {
        incomeName = findViewById(R.id.productName);
        txtPrice = findViewById(R.id.txtPrice);
        txtDescription = findViewById(R.id.txtDescription);
        btnSave = findViewById(R.id.btnSave);
        llPriceLevel = findViewById(R.id.llPriceLevel);
        llPrice = findViewById(R.id.llPrice);
        txtCharge = findViewById(R.id.txtCharge);
        txtTax = findViewById(R.id.txtTax);
        txtOff = findViewById(R.id.txtOff);
        txtOffPercent = findViewById(R.id.txtOffPercent);
        image_detail = findViewById(R.id.image_detail);
        txtCount = findViewById(R.id.txtCount);
        txtCount1 = findViewById(R.id.txtCount1);
        txtCount2 = findViewById(R.id.txtCount2);
        unitName = findViewById(R.id.unitName);
        txtRetailCountExist = findViewById(R.id.txtRetailCountExist);
        txtRetailCountExistJoz = findViewById(R.id.txtRetailCountExistJoz);
        txtSumCount12 = findViewById(R.id.txtSumCount12);
        unitRatio = findViewById(R.id.unitRatio);
        txtCountKol = findViewById(R.id.txtCountKol);
        txtCountJoz = findViewById(R.id.txtCountJoz);
        unitName2 = findViewById(R.id.unitName2);
        txtRetailCount2Exist = findViewById(R.id.txtRetailCount2Exist);
        llOff = findViewById(R.id.llOff);
        llTaxCharge = findViewById(R.id.llTaxCharge);

    }

    private void FillSpinner(Spinner spinner) {
        // getExistNameList runs twice here, and each run reads every price level name from the
        // database. An empty list leaves the spinner without a new adapter.
        if (getExistNameList().size() > 0) {
            AdapterSpnPriceLevel adapter = new AdapterSpnPriceLevel(this, R.layout.item_spinner, getExistNameList());

            spinner.setAdapter(adapter);

        }
    }

    private ArrayList<ProductPriceLevelName> getExistNameList() {
        ArrayList<ProductPriceLevelName> existNameList = new ArrayList<>();

        ArrayList<ProductPriceLevelName> productPriceLevelNames = db.getAllPriceLevelName();
        if (visitor != null) {
            grantedVisitorLevel = visitor.getSelectedPriceLevels();
        }
        // A leading comma is removed so that split does not yield an empty first code.
        if (grantedVisitorLevel != null && grantedVisitorLevel.length() > 0 &&
                grantedVisitorLevel.charAt(0) == ',') grantedVisitorLevel = grantedVisitorLevel.substring(1);
        if (grantedVisitorLevel != null) {
            // The result follows the order of the granted codes, not the database order, and a
            // code repeated in the string adds its level twice. For example, ",2,5" becomes "2,5"
            // and yields the level with code 2, then the level with code 5.
            List<String> priceLevelCodesString = new ArrayList<>(Arrays.asList(grantedVisitorLevel.split(",")));

            if (priceLevelCodesString.size() > 0 && productPriceLevelNames.size() > 0) {
                for (int i = 0; i < priceLevelCodesString.size(); i++) {
                    int code = 0;
                    try {
                        code = ServiceTools.toInt(priceLevelCodesString.get(i));
                    } catch (NumberFormatException e) {
                        ServiceTools.logError(e);
                        e.printStackTrace();
                    }

                    for (int j = 0; j < productPriceLevelNames.size(); j++) {

                        if (productPriceLevelNames.get(j).getPriceLevelCode() == code) {
                            existNameList.add(productPriceLevelNames.get(j));
                        }
                    }
                }
            }
        }
        return existNameList;
    }

    //  return Count & Price
    private void returnCountPrice() {

        txtPrice.setError(null);
        discount = ServiceTools.MoneyFormatToNumber(discount);
        count1 = txtCount.getText().toString();
        sumCountBaJoz = ServiceTools.toDouble(txtCount.getText().toString());

        // For type 202 the price row is hidden, so the price from the extras is kept instead of
        // being read from txtPrice.
        if (type != 202) {
            price = ServiceTools.toDouble(txtPrice.getText().toString());
        }

        // An empty count is sent as 0. count2 stays null when the caller did not pass it, and then
        // no count2 extra is set.
        if (count1.isEmpty()) count1 = 0 + "";
        if (count2 != null && count2.isEmpty()) count2 = 0 + "";

        // With fromRecycler 1, values go back through the adapter callback and no activity result
        // is set. Otherwise RESULT_OK carries the counts and price as doubles, the discount as a
        // string and the discount type as an int.
        if (fromRecycler == 1) {
            returning.return_Income_recycler(count1, price, position, discount,
                    (txtDescription.getText().toString()), sumCountBaJoz);
        } else {
            Intent intent = new Intent(this, InvoiceDetailActivity.class);
            if (count2 != null)
                intent.putExtra("count2", ServiceTools.toDouble(count2));
            if (count1 != null)
                intent.putExtra("count", ServiceTools.toDouble(count1));
            intent.putExtra("price", price);
            intent.putExtra("position", position);
            intent.putExtra("description", (txtDescription.getText().toString()));
            intent.putExtra("discount", discount);
            intent.putExtra("sumCountBaJoz", sumCountBaJoz);
            intent.putExtra("discountType", (int) ServiceTools.RegulartoDouble(getRowDiscountType()));
            setResult(RESULT_OK, intent);
        }
        // The database is closed here, so nothing may use db afterwards; the save handler calls
        // finish right after this.
        db.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK reply replaces both counts and rebuilds the screen. setValue inflates the
        // layout again and binds a new save listener, and handle_price_discount_tax_charge refills
        // the fields.
        if (requestCode == RequestDetail) {
            if (resultCode == RESULT_OK && data != null) {
                count1 = data.getStringExtra("count");
                count2 = data.getStringExtra("count2");
                setValue();
                handle_price_discount_tax_charge();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, after the setup in onCreate, so it decides last whether the
        // discount fields are enabled and whether the tax and charge row is shown.
        showHideOffTaxCharge();
        super.onResume();
    }

    private void showHideOffTaxCharge() {
        // This only disables fields; it never re-enables fields that
        // handle_price_discount_tax_charge disabled.
        if (!hasRowDiscountChangePermission()) {
            txtOffPercent.setEnabled(false);
            txtOff.setEnabled(false);
        }
        if (getPrefTaxAndChargeIsActive().equals(Active))
            llTaxCharge.setVisibility(View.VISIBLE);
        else {
            llTaxCharge.setVisibility(View.GONE);
        }

    }

    public void setValue() {
        // Inflating the layout again replaces every view, so all view fields are rebound, and the
        // count field is refilled, focused and fully selected so a new value overwrites it.
        setContentView(R.layout.activity_good_detail_income);
        initView();
        txtCount.setText(count1);
        txtCount.requestFocus();
        txtCount.selectAll();
        sumCountBaJoz = ServiceTools.toDouble(count1);

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (InvoiceDetailActivity.orderDetails != null) {
                    for (OrderDetail od : InvoiceDetailActivity.orderDetails) {
                        if (od.getIncomeId() == income.getIncomeId()) {
                            od.getCount1();
                        }
                    }
                }

                // For invoices, a count above maxValueRetail shows the negative asset dialog and
                // keeps the screen open. In every other case the values are returned and the
                // screen finishes.
                count1 = txtCount.getText().toString();
                sumCountBaJoz = ServiceTools.toDouble(count1);
                if (type == ProjectInfo.TYPE_INVOICE && sumCountBaJoz > maxValueRetail) {
                    Dialog dialog = Dialog(getString(R.string.str_negative_asset));
                    dialog.show();
                    FontAlertDialog.FontDialog(dialog);
                } else {
                    returnCountPrice();
                    finish();
                }


            }
        });
    }

    public void handle_price_discount_tax_charge() {

        if (description != null)
            txtDescription.setText(description);

        // The discount fields are disabled when a row discount type is in use but the settings
        // scan found no permission.
        if (!getRowDiscountType().equals(invisible) && !hasRowDiscountPermission) {
            txtOffPercent.setEnabled(false);
            txtOff.setEnabled(false);

        }

        incomeName.setText(income.getName());
        incomeDetail = income;

        if (type == 202 || type == 3) {
            llPriceLevel.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            llTaxCharge.setVisibility(View.GONE);
        }

        // A visitor without price access can see the price but cannot edit it.
        if (!visitor.isHasPriceAccess()) {
            txtPrice.setEnabled(false);
        }

            txtPrice.setText(ServiceTools.formatPrice(price));
            txtOffPercent.setFilters(new InputFilter[]{new PriceInputFilterMinMax(0, 100, true)});
            // The amount is bounded by 0 and price times count, so with a zero count the bound is
            // 0. setOff then shows the initial discount when the price is positive.
            txtOff.setFilters(new InputFilter[]{new PriceInputFilterMinMax(0, price * sumCountBaJoz, true)});
            if (price > 0) {
                setOff(price);
            }


    }

    /**
     * Builds a cancelable message dialog whose single OK button only dismisses it. The caller
     * shows the dialog and then applies FontAlertDialog styling.
     */
    private Dialog Dialog(String message) {
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(mContext);

        alert_dialog_builder.setTitle(FontAlertDialog.getFontTitle(getString(R.string.str_title_message)))
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        return alert_dialog_builder.create();
    }


    /**
     * Spinner adapter for price level names. The closed view and the drop-down view both go
     * through getCustomView.
     */
    class AdapterSpnPriceLevel extends ArrayAdapter<ProductPriceLevelName> {
        final ArrayList<ProductPriceLevelName> Objects;

        AdapterSpnPriceLevel(Context context, int textViewResourceId, ArrayList<ProductPriceLevelName> objects) {
            super(context, textViewResourceId, objects);
            this.Objects = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call, ignoring convertView, using the activity's context,
         * and shows only the level name at position.
         */
        View getCustomView(final int position, View convertView, ViewGroup parent) {

            View row = LayoutInflater.from(context)
                    .inflate(R.layout.item_spinner, parent, false);

            TextView txt = row.findViewById(R.id.tvName);
            txt.setText(Objects.get(position).getPriceLevelName());
            return row;
        }

    }

}
