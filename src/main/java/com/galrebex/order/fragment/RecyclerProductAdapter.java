/*
 * Lists products for the invoice picker and keeps InvoiceDetailActivity.orderDetails in step with
 * what the user enters. The constructor with arguments puts the activity, list, dialog type and
 * customer in static fields and records itself as the shown adapter. Binding reads each product's
 * current line from orderDetails. A tap opens the count dialog, whose answer reaches
 * return_value_recycler; that method adds, updates or removes the line, redraws the shown adapter
 * and asks for new totals. The dialog answers on another instance that works only through the
 * static state, so the constructor with arguments must run first.
 */
package com.galrebex.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.InvoiceDetailActivity;
import com.galrebex.order.ProductPickerListActivity;
import com.galrebex.order.R;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.Product;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.common.Visitor;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * The product rows of the picker (name, code, price, the count on the invoice). Tapping a row
 * opens CountPriceDialogFragment, whose result (return_value_recycler, on a new instance) goes
 * into InvoiceDetailActivity.orderDetails through the static state here.
 */
public class RecyclerProductAdapter extends RecyclerView.Adapter<IncomeHolder> implements ReturnToRecycler {

    /**
     * Shared by every instance; the constructor with arguments replaces it with the caller's list
     * rather than filling it.
     */
    public static ArrayList<Product> products = new ArrayList<Product>();
    /**
     * Needed for the fragment manager and for DbAdapter in return_value_recycler; held statically
     * so the instance the dialog answers on can reach it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    /**
     * The adapter on screen, whose notifyDataSetChanged redraws the rows after a change made
     * through another instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static RecyclerProductAdapter shown;
    /**
     * Static so that instances built without arguments pass the same type and customer to every
     * dialog they open.
     */
    private static int type;
    private static long customerId;

    /**
     * Leaves all static state as the last constructor with arguments set it.
     */
    public RecyclerProductAdapter() {
    }

    /** type is the dialog's (CountPriceDialogFragment); customerId the local id of the invoice's customer. */
    public RecyclerProductAdapter(Activity activity, ArrayList<Product> list, int type, long customerId) {
        mActivity = activity;
        products = list;
        RecyclerProductAdapter.type = type;
        RecyclerProductAdapter.customerId = customerId;
        // Set last, so shown refers to an adapter whose state is already in place.
        shown = this;
    }

    @NonNull
    @Override
    public IncomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IncomeHolder holder = new IncomeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lst_income_picker_item, parent, false));
        // Counts change only through the dialog, so the row's own step buttons are hidden once per
        // holder.
        holder.plus.setVisibility(View.GONE);
        holder.minus.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final IncomeHolder holder, int position) {
        Product product = products.get(position);
        // Looked up on each bind, so a row shows the invoice's current price and count even after
        // edits made through the dialog.
        OrderDetail line = getLine(product);
        holder.tvName.setText(product.getName());
        holder.tvProductCode.setText(String.valueOf(product.getProductCode()));
        // Once the product is on the invoice, the line's price is shown instead of the product's
        // list price.
        holder.tvPrice.setText(ServiceTools.formatPrice(line == null ? product.getPrice() : line.getPrice()));
        holder.txtCount.setText(ServiceTools.formatCount(line == null ? 0 : line.getSumCountBaJoz()));
        // The position is read when the row is tapped, not captured from position, so a row that
        // has moved since binding still opens its own product.
        holder.itemView.setOnClickListener(v -> showCountPriceDialog(holder.getAbsoluteAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return products == null ? 0 : products.size();
    }

    /**
     * Returns the first product line in orderDetails with this product's id, or null; lines of
     * another item type with the same id are skipped, so an income line never stands in for a
     * product.
     */
    private static OrderDetail getLine(Product product) {
        for (OrderDetail line : InvoiceDetailActivity.orderDetails) {
            if (line.getItemType() == ProjectInfo.ITEM_TYPE_PRODUCT && line.getProductId() == product.getId()) {
                return line;
            }
        }
        return null;
    }

    private void showCountPriceDialog(int position) {
        Product product = products.get(position);
        OrderDetail line = getLine(product);
        // The dialog starts from the line's price and counts when the product is already on the
        // invoice, else from the list price and zero counts.
        CountPriceDialogFragment.newInstance(position, String.valueOf(line == null ? product.getPrice() : line.getPrice()),
                product, ServiceTools.formatCount(line == null ? 0 : line.getCount1()),
                line == null ? "0" : ServiceTools.formatCount(line.getCount2()), type, customerId, 0)
                .show(mActivity.getFragmentManager(), "CountPriceDialog");
    }

    /**
     * Adds, changes or (for a count of 0) drops the product's line. off is a percent; tax and
     * charge (the product's percents) are reckoned when chosen and active (DbAdapter.AvarezMaliat).
     */
    @Override
    public void return_value_recycler(String countPackage, String count, String price, int position, Product product,
                                      String off, boolean checkCharge, boolean checkTax, String description,
                                      int priceLevelPos) {
        // count holds the single units and countPackage the packages, each converted from the
        // dialog's text.
        double count1 = ServiceTools.RegulartoDouble(count), count2 = ServiceTools.RegulartoDouble(countPackage);
        // Packages become units through the product's in-box size: 3 units and 2 packages of 12
        // give 3 + 2 × 12 = 27.
        double sumCount = count1 + count2 * product.getInBox();
        OrderDetail line = getLine(product);
        // A new line is made only for a positive total, so entering 0 for a product not yet on the
        // invoice adds nothing and changes nothing.
        if (line == null && sumCount > 0) {
            line = new OrderDetail();
            line.setItemType(ProjectInfo.ITEM_TYPE_PRODUCT);
            line.setProductId(product.getId());
            InvoiceDetailActivity.orderDetails.add(line);
        }
        // A total of 0 or less removes an existing line rather than keeping a line with no count.
        if (line != null && sumCount <= 0) {
            InvoiceDetailActivity.orderDetails.remove(line);
        } else if (line != null) {
            // The database is opened just long enough to read the tax switch and the price level
            // code, and closed before the line is filled.
            DbAdapter db = new DbAdapter(mActivity).open();
            boolean taxActive = db.AvarezMaliat().equals("1");
            line.setCostLevel(getCostLevel(db, priceLevelPos));
            db.close();
            line.setProductName(product.getName());
            line.setCount1(count1);
            line.setCount2(count2);
            line.setSumCountBaJoz(sumCount);
            line.setPrice(price);
            // The discount stored is an amount reckoned from the percent: a price of 1000, a total
            // of 27 and an off of 10 give 1000 × 27 × 10 / 100 = 2700.
            line.setDiscount(ServiceTools.formatDoublePrice(line.getPrice() * sumCount * ServiceTools.RegulartoDouble(off) / 100));
            // Each percent stays 0 unless the tax setting is "1" and the user ticked that box.
            line.setTaxPercent(taxActive && checkTax ? product.getTax() : 0);
            line.setChargePercent(taxActive && checkCharge ? product.getCharge() : 0);
            // Marked only when the setting is on and at least one of tax or charge was ticked.
            line.setEhtesab_tax_charge(taxActive && (checkTax || checkCharge));
            line.setDescription(description);
            // Set after every other field, since the line as filled above is what the final price
            // is reckoned from.
            line.setFinalPrice(String.valueOf(ServiceTools.getCalculateFinalPrice(line, mActivity)));
        }
        // Redraws the adapter on screen, which may not be this instance.
        if (shown != null) {
            shown.notifyDataSetChanged();
        }
        // Runs after every outcome, a removal or no change included.
        ProductPickerListActivity.CalculationTotal();
    }

    /** The price level code at the dialog's spinner position (the visitor's granted levels, or all), 0 for none. */
    private static int getCostLevel(DbAdapter db, int priceLevelPos) {
        // A negative position means no level was chosen, stored as cost level 0.
        if (priceLevelPos < 0) {
            return 0;
        }
        Visitor visitor = db.getVisitor();
        // One leading comma is dropped so split gives no empty first entry: ",2,5" becomes "2,5",
        // and position 1 then yields 5.
        String granted = visitor == null ? "" : visitor.getSelectedCostLevels().replaceFirst("^,", "");
        // With no granted list the position indexes every level name, in the price level code
        // order getAllPriceLevelName returns.
        if (granted.isEmpty()) {
            return db.getAllPriceLevelName().get(priceLevelPos).getPriceLevelCode();
        }
        // Otherwise the position indexes the granted codes in the order they are stored.
        return ServiceTools.toInt(granted.split(",")[priceLevelPos]);
    }
}
