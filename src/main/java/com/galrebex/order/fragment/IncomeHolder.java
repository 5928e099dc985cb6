/*
 * Caches the views of one picker row, looking each up by id once when the holder is built.
 * RecyclerProductAdapter can then hide plus and minus at creation and fill the texts on every bind
 * without searching the layout again.
 */
package com.galrebex.order.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.R;

/**
 * The views of an income row (lst_income_picker_item).
 */
public class IncomeHolder extends RecyclerView.ViewHolder {

    /**
     * Each field is null when the inflated layout has no view with that id.
     */
    public View panelCount, plus, minus;
    public TextView tvName, tvProductCode, tvPrice, txtCount, txtTotalCount;

    public IncomeHolder(View view) {
        super(view);
        panelCount = view.findViewById(R.id.panelCount);
        plus = view.findViewById(R.id.plus);
        minus = view.findViewById(R.id.minus);
        tvName = view.findViewById(R.id.tvName);
        tvProductCode = view.findViewById(R.id.tvProductCode);
        tvPrice = view.findViewById(R.id.tvPrice);
        txtCount = view.findViewById(R.id.txtCount);
        txtTotalCount = view.findViewById(R.id.txtTotalCount);
    }
}
