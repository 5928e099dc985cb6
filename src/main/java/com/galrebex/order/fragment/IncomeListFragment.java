/*
 * Shows a searchable income list in a RecyclerView inside one of two host activities. newInstance
 * packs the arguments into a Bundle, onCreate unpacks them, onAttach records the host, and
 * onActivityCreated copies that host's static income list, search field and group id before
 * building the adapter. Android runs onAttach, onCreate, onCreateView and onActivityCreated in
 * that order, so the host and the RecyclerView exist before the adapter is set. MODE_ASSET is
 * static and shared by every instance.
 */
package com.galrebex.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.IncomePickerListActivity;
import com.galrebex.order.IncomesListActivity;
import com.galrebex.order.R;
import com.galrebex.order.common.Income;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

public class IncomeListFragment extends Fragment {

    private static int MODE_ASSET;
    LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    private RecyclerView lstIncome;
    private RecyclerIncomeAdapter recyclerIncomeAdapter;

    private Activity mActivity;
    private int eshantion_dasti;
    private int duplicate_product;
    private int mode;
    private int type;

    private DbAdapter db;
    private Context mContext;

    private long GroupId;


    private int customerId;
    private long OrderId;

    /**
     * array feeds the adapter, and arrayTemp holds a second list of the same incomes;
     * onActivityCreated rebuilds both.
     */
    private ArrayList<Income> array = new ArrayList<Income>();
    private ArrayList<Income> arrayTemp = new ArrayList<Income>();
    private IncomePickerListActivity incomePickerListActivity;
    private IncomesListActivity incomesListActivity;

    /**
     * The arguments go through setArguments so that they survive the system recreating the
     * fragment.
     */
    public static IncomeListFragment newInstance(int Type, int customerId, long GroupId,
                                                 int Mode, long orderId, int CountProduct) {

        IncomeListFragment fragment = new IncomeListFragment();
        Bundle args = new Bundle();
        args.putInt("type", Type);
        args.putInt("mode", Mode);
        args.putInt("CustomerId", customerId);
        args.putLong("GroupId", GroupId);
        args.putLong("OrderId", orderId);
        args.putInt("CountProduct", CountProduct);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            customerId = bundle.getInt("CustomerId");
            GroupId = bundle.getLong("GroupId");
            OrderId = bundle.getLong("OrderId");
            // newInstance writes no eshantion_dasti or duplicate_product key, so Bundle.getInt
            // yields 0 for both unless the arguments are set elsewhere.
            eshantion_dasti = bundle.getInt("eshantion_dasti");
            duplicate_product = bundle.getInt("duplicate_product");
            type = bundle.getInt("type");
            mode = bundle.getInt("mode");
            // This resets the static field per instance, since it may still hold a value an
            // earlier fragment took from IncomesListActivity.
            MODE_ASSET = 0;
        }
    }


    @Override
    public void onResume() {
        super.onResume();



    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only these two host types are recognised; under any other host both references stay null
        // and onActivityCreated builds the adapter over an empty list.
        if (context instanceof IncomePickerListActivity){

            incomePickerListActivity = (IncomePickerListActivity) context;

        }else if (context instanceof IncomesListActivity){


            incomesListActivity = (IncomesListActivity) context;

        }


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_income_list, container, false);

        lstIncome = (RecyclerView) view.findViewById(R.id.lstProduct);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        lstIncome.setLayoutManager(layoutManager);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        mActivity = this.getActivity();

        // Fresh lists each time keep a recreated view from appending the host's incomes twice.
        array = new ArrayList<Income>();
        arrayTemp = new ArrayList<Income>();
        TextView txtSearch = null;

        if (incomePickerListActivity != null) {

            // addAll copies the elements into a new list, so changes to the adapter's list leave
            // the host's static list unchanged, though the Income objects themselves are shared.
            array.addAll(IncomePickerListActivity.arrayIncomeMain);
            arrayTemp.addAll(IncomePickerListActivity.arrayIncomeMain);
            txtSearch = IncomePickerListActivity.txtSearch;
            // The host's GroupId replaces the value read from the arguments and is what the
            // adapter and the filter receive.
            GroupId = IncomePickerListActivity.GroupId;

        } else if (incomesListActivity != null) {

            array.addAll(IncomesListActivity.arrayIncomeMain);
            arrayTemp.addAll(IncomesListActivity.arrayIncomeMain);
            txtSearch = IncomesListActivity.txtSearch;
            MODE_ASSET =IncomesListActivity.MODE_ASSET;
            GroupId = IncomesListActivity.GroupId;

        }


        if (mActivity != null) {

            // incomePickerListActivity is null when the host is IncomesListActivity, and the
            // adapter receives it either way.
            recyclerIncomeAdapter = new RecyclerIncomeAdapter(mActivity, array, incomePickerListActivity, R.layout.lst_income_picker_item, type,
                    customerId, GroupId, mode, OrderId, eshantion_dasti, duplicate_product);

            lstIncome.setAdapter(recyclerIncomeAdapter);

            if (txtSearch != null) {
                // Applies the text already in the host's search field, so a recreated list shows
                // the same filtered subset; the listener does nothing on completion.
                recyclerIncomeAdapter.getFilter(GroupId,MODE_ASSET).filter(txtSearch.getText().toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                    }
                });
            }
        }


        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Returns null until onActivityCreated has built the adapter with a non-null activity.
     */
    public RecyclerIncomeAdapter getAdapter() {

        return recyclerIncomeAdapter;
    }

}
