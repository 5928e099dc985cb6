/*
 * Hosts the income list fragment for adding income lines to an invoice and shows a running total.
 * onCreate reads the customer, type, mode and order id extras into static fields, resets the
 * category and the delete list, loads every income, and hands all of these to the fragment. Typing
 * in the search box filters the fragment's adapter by the current GroupId. The total comes from
 * InvoiceGoodsDetail.getTotal, so it reflects whatever lines the invoice currently holds.
 */
package com.galrebex.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.galrebex.order.InvoiceFragments.InvoiceGoodsDetail;
import com.galrebex.order.common.Income;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.fragment.IncomeListFragment;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * Picks the income lines of an invoice (IncomeListFragment with +/- and the line editor); the
 * lines go into InvoiceDetailActivity.orderDetails. Extras: CUSTOMERID_KEY, TYPE_KEY (the order
 * type), MODE_PAGE and ID (the saved order, 0 for a new one).
 */
public class IncomePickerListActivity extends BaseActivity {

    public static ArrayList<Income> arrayIncomeMain = new ArrayList<Income>();
    public static TextView txtSearch;
    /** The category shown, 0 for all. */
    public static long GroupId;
    public static int CustomerId;
    public static int Type;
    public static ArrayList<OrderDetail> Income_Delete = new ArrayList<OrderDetail>();
    private static TextView tvTotal;

    private IncomeListFragment incomeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        setTitle(R.string.str_add_income);

        // The customer id arrives as a long and is narrowed to int; without the extra the guest
        // customer is used.
        CustomerId = (int) getIntent().getLongExtra(CUSTOMERID_KEY, ProjectInfo.CUSTOMERID_GUEST);
        Type = getIntent().getIntExtra(TYPE_KEY, ProjectInfo.TYPE_INVOICE);
        // These fields are static and outlive an earlier instance, so the category and the delete
        // list are reset on every creation.
        GroupId = 0;
        Income_Delete.clear();
        DbAdapter db = new DbAdapter(this).open();
        // An empty search text with GroupId 0 loads all incomes, and the fragment is told their
        // count.
        arrayIncomeMain = db.getAllIncome("", GroupId);
        db.close();

        txtSearch = findViewById(R.id.txtSearch);
        tvTotal = findViewById(R.id.tvTotal);
        incomeListFragment = IncomeListFragment.newInstance(Type, CustomerId, GroupId,
                getIntent().getIntExtra(MODE_PAGE, MODE_NEW), getIntent().getLongExtra(ID, 0), arrayIncomeMain.size());
        // commitNow attaches the fragment before the search watcher below is added.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, incomeListFragment).commitNow();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is skipped while the fragment has no adapter; GroupId is read at each
                // change rather than captured once.
                if (incomeListFragment.getAdapter() != null) {
                    incomeListFragment.getAdapter().getFilter(GroupId, 0).filter(s.toString());
                }
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen; nothing is written here.
                finish();
            }
        });
        CalculationTotal();
    }

    /** Shows the total of the invoice's lines. */
    public static void CalculationTotal() {
        // tvTotal is set only by onCreate, so a call before that does nothing.
        if (tvTotal != null) {
            tvTotal.setText(tvTotal.getContext().getString(R.string.str_total,
                    ServiceTools.formatPrice(InvoiceGoodsDetail.getTotal())));
        }
    }
}
