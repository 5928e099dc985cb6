/*
 * Lists the lines of the invoice being entered and shows their total, reading
 * InvoiceDetailActivity.orderDetails directly instead of holding its own copy. refresh rebuilds
 * the whole list and the total each time. It runs on every resume of the fragment and whenever the
 * host activity calls it.
 */
package com.galrebex.order.InvoiceFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrebex.order.InvoiceDetailActivity;
import com.galrebex.order.R;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.ServiceTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The lines of the invoice being entered (InvoiceDetailActivity.orderDetails) and their total.
 * incomeLines holds the chosen income lines by IncomeId.
 */
public class InvoiceGoodsDetail extends Fragment {

    /**
     * As a LinkedHashMap it keeps the order in which lines were first added, and a second put for
     * the same IncomeId replaces the earlier line.
     */
    public static LinkedHashMap<Integer, OrderDetail> incomeLines = new LinkedHashMap<Integer, OrderDetail>();

    private ListView lstGoods;
    private TextView tvTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_goods_detail, container, false);
        lstGoods = view.findViewById(R.id.lstGoods);
        tvTotal = view.findViewById(R.id.tvTotal);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** The sum of the lines' final prices. */
    public static double getTotal() {
        double total = 0;
        for (OrderDetail orderDetail : InvoiceDetailActivity.orderDetails) {
            total += ServiceTools.toDouble(orderDetail.getFinalPrice());
        }
        return total;
    }

    public void refresh() {
        // The views are set in onCreateView, so a refresh before the view exists does nothing.
        if (lstGoods == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (OrderDetail orderDetail : InvoiceDetailActivity.orderDetails) {
            // Each row reads name, a line break, then count × price = final price.
            rows.add(orderDetail.getProductName() + "\n" + ServiceTools.formatCount(orderDetail.getSumCountBaJoz())
                    + " × " + ServiceTools.formatPrice(orderDetail.getPrice()) + " = "
                    + ServiceTools.formatPrice(ServiceTools.toDouble(orderDetail.getFinalPrice())));
        }
        lstGoods.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, rows));
        tvTotal.setText(getString(R.string.str_total, ServiceTools.formatPrice(getTotal())));
    }
}
