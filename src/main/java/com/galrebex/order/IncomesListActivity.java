/*
 * Shows every income in a searchable list, with nothing to pick. onCreate loads all incomes into
 * arrayIncomeMain and hides the total and OK controls that the shared layout carries. It then
 * hosts the income list fragment with zero type, zero customer and zero order id. Each change to
 * the search box re-filters the fragment's adapter by GroupId and MODE_ASSET.
 */
package com.galrebex.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.galrebex.order.common.Income;
import com.galrebex.order.fragment.IncomeListFragment;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * The incomes (services) with their codes and prices, searchable; IncomeListFragment in browse
 * mode (type 0, no counts).
 */
public class IncomesListActivity extends BaseActivity {

    public static ArrayList<Income> arrayIncomeMain = new ArrayList<Income>();
    public static TextView txtSearch;
    public static int MODE_ASSET;
    /** The category shown, 0 for all. */
    public static long GroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        setTitle(R.string.str_incomes);

        GroupId = 0;
        DbAdapter db = new DbAdapter(this).open();
        arrayIncomeMain = db.getAllIncome("", GroupId);
        db.close();

        txtSearch = findViewById(R.id.txtSearch);
        // The layout is shared with the income picker, which uses these controls; here nothing is
        // picked, so there is no total to show or confirm.
        findViewById(R.id.tvTotal).setVisibility(View.GONE);
        findViewById(R.id.btnOk).setVisibility(View.GONE);
        final IncomeListFragment incomeListFragment = IncomeListFragment.newInstance(0, 0, GroupId, MODE_NEW, 0,
                arrayIncomeMain.size());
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
                // Skipped while the fragment has no adapter; GroupId and MODE_ASSET are both read
                // at each change.
                if (incomeListFragment.getAdapter() != null) {
                    incomeListFragment.getAdapter().getFilter(GroupId, MODE_ASSET).filter(s.toString());
                }
            }
        });
    }
}
