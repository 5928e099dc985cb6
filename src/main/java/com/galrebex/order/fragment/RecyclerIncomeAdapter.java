/*
 * Shows income items in a RecyclerView and turns each count change into an order line in the
 * shared InvoiceGoodsDetail.incomeLines map, keyed by income id, which is kept paired with
 * InvoiceDetailActivity.orderDetails. The plus and minus buttons call return_value_recycler2
 * directly. A tap on the count opens IncomeSelectActivity, whose values come back through
 * return_Income_recycler. Most state is static and shared by every instance, including the Incomes
 * list and the views of the last tapped row. gotoPriceCount must therefore run before
 * return_Income_recycler, which writes into those views. Filtering swaps Incomes for database
 * search results or for a copy of the unfiltered list.
 */
package com.galrebex.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.BaseActivity;
import com.galrebex.order.IncomePickerListActivity;
import com.galrebex.order.IncomeSelectActivity;
import com.galrebex.order.InvoiceDetailActivity;
import com.galrebex.order.InvoiceFragments.InvoiceGoodsDetail;
import com.galrebex.order.common.Income;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.Promotion;
import com.galrebex.order.storage.DbAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static android.content.Context.LAYOUT_INFLATER_SERVICE;
import static com.galrebex.order.BaseActivity.invisible;
import static com.galrebex.order.common.ServiceTools.MoneyFormatToNumber;
import static com.galrebex.order.common.ServiceTools.RegulartoDouble;
import static com.galrebex.order.common.ServiceTools.formatCount;
import static com.galrebex.order.common.ServiceTools.formatDoublePrice;
import static com.galrebex.order.common.ServiceTools.formatPrice;
import static com.galrebex.order.common.ServiceTools.getCalculateFinalPrice;
import static com.galrebex.order.common.ServiceTools.logError;
import static com.galrebex.order.common.ServiceTools.toDouble;

@SuppressLint("RestrictedApi")
public class RecyclerIncomeAdapter extends RecyclerView.Adapter<IncomeHolder> implements ReturnToIncomeRecycler {

    /**
     * Each onCreateViewHolder call overwrites this with the holder it just created.
     */
    public static IncomeHolder IncomeHolder;
    public static RecyclerView mRecyclerView;
    public static double mCount = 0;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * This is the list the adapter actually displays and indexes by position. It is static, so all
     * instances share it. The constructor clears and refills it, and publishResults replaces the
     * reference.
     */
    static public ArrayList<Income> Incomes = new ArrayList<Income>();
    @SuppressLint("StaticFieldLeak")
    static DbAdapter db;
    /**
     * Set by getFilter and read by performFiltering as the category for the database search.
     */
    static long categoryId;
    static int modeAsset;
    public static View row;
    @SuppressLint("StaticFieldLeak")
    private static TextView txtTotalCount;
    @SuppressLint("StaticFieldLeak")
    private static TextView Price;
    @SuppressLint("StaticFieldLeak")
    private static TextView Count;
    @SuppressLint("StaticFieldLeak")
    private static TextView tvIncomeCode;
    /**
     * When this is non-null, initHolder shows existing order lines and every change recomputes the
     * picker's totals.
     */
    private static IncomePickerListActivity incomePickerListActivity;
    private final String description = "";
    /**
     * Unfiltered copy of the constructor list. It is the fallback in onBindViewHolder and the
     * result of an empty query.
     */
    final ArrayList<Income> arrayOrginal = new ArrayList<>();
    IncomeFilterDB2 Filter;
    /**
     * idLayout is the row layout resource. When type is 0, the count panel is hidden and tapping
     * the count opens no dialog.
     */
    private int idLayout, type, mode;
    int CountIncome;
    private int customerId;
    private long groupId;
    private static ArrayList<Promotion> promotions;
    /**
     * total_count1 holds the count from the last plus or minus tap on any row.
     */
    double asset_count1, asset_count2, total_count1, total_count2;
    private long orderId;
    /**
     * When eshantion_dasti is 1, every line written gets price "0" and gift type 1.
     */
    int eshantion_dasti, duplicate_Income;

    public RecyclerIncomeAdapter() {
    }

    /**
     * Copies the list into both arrayOrginal and the shared Incomes list, clearing Incomes first
     * so rows from an earlier instance are dropped. The new DbAdapter is opened later, in
     * onAttachedToRecyclerView.
     */
    public RecyclerIncomeAdapter(Context context
            , List<Income> List
            , IncomePickerListActivity incomePickerListActivity
            , int idLayout, int type, int customerId, long groupId, int mode, long orderId, int eshantion_dasti, int duplicate_Income) {
        RecyclerIncomeAdapter.mContext = context;
        RecyclerIncomeAdapter.incomePickerListActivity = incomePickerListActivity;
        this.idLayout = idLayout;
        this.arrayOrginal.addAll(List);
        Incomes.clear();
        Incomes.addAll(List);
        db = new DbAdapter(context);
        this.type = type;
        this.mode = mode;
        this.orderId = orderId;
        this.customerId = customerId;
        this.groupId = groupId;
        this.eshantion_dasti = eshantion_dasti;
        this.duplicate_Income = duplicate_Income;

    }

    @NonNull
    @Override
    public IncomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater LayoutInflater = (LayoutInflater)
                mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Passing false with the parent supplies layout params without attaching the row, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.inflate(idLayout, parent, false);
        IncomeHolder = new IncomeHolder(view);
        return IncomeHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final IncomeHolder holder, int position) {
        // The item is read by absolute adapter position. If that entry is null, the same index in
        // arrayOrginal is used instead.
        int pos = holder.getAbsoluteAdapterPosition();
        Income item = Incomes.get(pos);
        if (item == null)
            item = arrayOrginal.get(pos);
        if (item != null) {
            initHolder(item, holder, pos, mCount);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The database is opened on every attach. If no DbAdapter exists yet, as with the
        // no-argument constructor, one is built from the static context.
        mRecyclerView = recyclerView;
        if (db == null)
            db = new DbAdapter(mContext);
        db.open();

    }


    /**
     * Fills the name, code and default cost, then overrides the count and price from any existing
     * order line for this income. The button listeners capture position at bind time. The mCount
     * parameter is not read here.
     */
    public void initHolder(Income income, IncomeHolder holder, final int position, double mCount) {
        double sumCount1 = income.getSumCount1();
        double sumCount2 = income.getSumCount2();
        double priceIncome = income.getDefaultCost();
        boolean isSelected = false;
        if (type == 0) {
            holder.panelCount.setVisibility(View.GONE);
        }
        holder.tvName.setText(income.getName());
        holder.tvProductCode.setText(String.valueOf(income.getIncomeCode()));
        holder.tvPrice.setText(formatPrice(priceIncome));

        // The count shown in txtCount and the price shown in tvPrice are the source of truth. Plus
        // adds 1 to the parsed text, e.g. "2" becomes 3, then pushes it into the order map.
        holder.plus.setOnClickListener(v -> {
            String countAsset = holder.txtCount.getText().toString();
            total_count1 = toDouble(countAsset);
            total_count1 += 1;
            holder.txtCount.setText(formatCount(total_count1));
            // The price is parsed back from the formatted text in tvPrice, so an edited line price
            // is kept rather than the default cost.
            return_value_recycler2(String.valueOf(total_count2), String.valueOf(total_count1), toDouble(holder.tvPrice.getText().toString()), position, total_count1);
        });
        // Minus never goes below 0, but it still reports the count. For example, "1" becomes 0,
        // return_value_recycler2 receives 0 as the sum count, and the line is removed.
        holder.minus.setOnClickListener(v -> {
            String countIncome = holder.txtCount.getText().toString();
            total_count1 = toDouble(countIncome);
            if (total_count1 - 1 >= 0) {
                total_count1 -= 1;
                holder.txtCount.setText(formatCount(total_count1));
            }
            return_value_recycler2(String.valueOf(total_count2), String.valueOf(total_count1), toDouble(holder.tvPrice.getText().toString()), position, total_count1);

        });
        if (incomePickerListActivity != null) {
            // Linear scan comparing the long income id with each Integer key; the first match
            // wins.
            for (Map.Entry<Integer, OrderDetail> entry : InvoiceGoodsDetail.incomeLines.entrySet()) {
                int key2 = entry.getKey();
                if (income.getIncomeId().longValue() == key2) {
                    OrderDetail orderDetail = entry.getValue();
                    holder.txtCount.setText(formatCount(orderDetail.getCount1()));
                    holder.tvPrice.setText(formatPrice(orderDetail.getPrice()));
                    isSelected = true;
                    break;
                }
            }

            // Rows without a line are reset to 0, because a recycled holder may still show the
            // previous row's count.
            if (!isSelected) {
                holder.txtCount.setText(formatCount(0));
            }
        }
        holder.txtCount.setOnClickListener(v -> {
            gotoPriceCount(holder, position);
        });

    }


    /**
     * Stores the tapped row's views in statics so the dialog's answer can be written back to that
     * row. The views are stored even when type is 0 and no dialog opens.
     */
    private void gotoPriceCount(IncomeHolder holder, int position) {
        Count = holder.txtCount;
        Price = holder.tvPrice;
        txtTotalCount = holder.txtTotalCount;

        if (type != 0) {
            // The holder's current absolute position is sent to the dialog, but the income id is
            // looked up with the position captured at bind time.
            showCountPriceDialog(holder.getAbsoluteAdapterPosition(), holder.tvPrice.getText().toString(), holder.txtCount.getText().toString(), customerId, this.groupId, Incomes.get(position).getIncomeId(), mode, orderId);
        }
    }



    @Override
    public int getItemCount() {
        return Incomes == null ? 0 : Incomes.size();
    }

    /**
     * Stores the category and mode in statics on every call. The filter is built once and keeps
     * the DbAdapter and type it was first given.
     */
    public Filter getFilter(long id, int mode) {
        categoryId = id;
        modeAsset = mode;
        if (Filter == null) {
            Filter = new IncomeFilterDB2(db, type);
        }
        return Filter;
    }

    /**
     * Both addAll and clear change the shared static list and redraw every row.
     */
    public void addAll(ArrayList<Income> list) {
        Incomes.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        Incomes.clear();
        notifyDataSetChanged();
    }

    @Override
    public void return_Income_recycler(String count, double price, int position, String discount, String description, double sumCountBaJoz) {

        Income data = Incomes.get(position);
        double count1 = 0;
        boolean isSelected = false;

        RecyclerIncomeAdapter.Price.setText(formatPrice(price));
        if (!TextUtils.isEmpty(count)) {
            count1 = toDouble(count);
            RecyclerIncomeAdapter.Count.setText(count);
        } else
            count1 = 0;

        Iterator hmIterator = InvoiceGoodsDetail.incomeLines.entrySet().iterator();
        while (hmIterator.hasNext()) {
            Map.Entry<Integer, OrderDetail> entry = (Map.Entry<Integer, OrderDetail>) hmIterator.next();
            int key2 = entry.getKey();
            if (data.getIncomeId().longValue() == key2) {
                OrderDetail orderDetail = entry.getValue();
                orderDetail.setCount1(count1);
                orderDetail.setSumCountBaJoz(sumCountBaJoz);
                if (eshantion_dasti == 1) {
                    orderDetail.setPrice("0");
                    orderDetail.setGiftType(1);
                } else {
                    orderDetail.setPrice(String.valueOf(price));
                }
                orderDetail.setProductName(data.getName());
                // Discount type and discount are written only when the row discount setting is not
                // invisible. The setting is parsed with RegulartoDouble and cast to long.
                if (!BaseActivity.getRowDiscountType().equals(invisible))
                    orderDetail.setDiscountType((long) RegulartoDouble(BaseActivity.getRowDiscountType()));
                if (!BaseActivity.getRowDiscountType().equals(invisible))
                    orderDetail.setDiscount(toDouble(discount));
                orderDetail.setDescription(description);
                // For an existing line, the final price is not recomputed when the picker Type is
                // 202. New lines at 293 always get a final price.
                if (IncomePickerListActivity.Type != 202)
                    orderDetail.setFinalPrice(String.valueOf(getCalculateFinalPrice(orderDetail, mContext)));
                // The tax charge comes from the database, looked up by income code.
                orderDetail.setEhtesab_tax_charge(db.getTaxInSellExtra(data.getIncomeCode()).getTaxInSellCost());

                InvoiceGoodsDetail.incomeLines.put(data.getIncomeId(), orderDetail);
                isSelected = true;
                break;
            }
        }

        // A new line is created only when no line matched and the count is above 0. It goes into
        // both the map and orderDetails so the two stay paired.
        if (!isSelected && count1 > 0) {

            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setCount1(count1);
            orderDetail.setSumCountBaJoz(sumCountBaJoz);
            if (eshantion_dasti == 1) {
                orderDetail.setPrice("0");
                orderDetail.setGiftType(1);
            } else {
                orderDetail.setPrice(String.valueOf(price));
            }
            orderDetail.setEhtesab_tax_charge(db.getTaxInSellExtra(data.getIncomeCode()).getTaxInSellCost());
            if (!BaseActivity.getRowDiscountType().equals(invisible))
                orderDetail.setDiscountType((long) RegulartoDouble(BaseActivity.getRowDiscountType()));
            orderDetail.setIncomeId(data.getIncomeId());
            orderDetail.setItemType(ProjectInfo.ITEM_TYPE_INCOME);
            orderDetail.setProductName(data.getName());
            if (!BaseActivity.getRowDiscountType().equals(invisible))
                orderDetail.setDiscount(toDouble(discount));
            orderDetail.setDescription(description);
            orderDetail.setFinalPrice(String.valueOf(getCalculateFinalPrice(orderDetail, mContext)));
            InvoiceGoodsDetail.incomeLines.put(data.getIncomeId(), orderDetail);
            InvoiceDetailActivity.orderDetails.add(orderDetail);

        }

        // Totals are recomputed after every change, but only when a picker activity was supplied.
        if (incomePickerListActivity != null)
            IncomePickerListActivity.CalculationTotal();

    }

    /**
     * Handles the plus and minus buttons. count, not countPackage, is parsed as
     * the new count, and countAssetBaJoz is stored as the row's sum count. A matching row whose
     * sum count drops to 0 or below leaves the map and the invoice detail list and is queued in
     * Income_Delete. A new row is only created when the parsed count is above 0.
     */
    public void return_value_recycler2(String countPackage, String count, double price, int position, double countAssetBaJoz) {
        // position is the index captured when the row was bound.
        Income income = Incomes.get(position);
        double count1 = 0;
        boolean isSelected = false;

        if (!TextUtils.isEmpty(count)) {
            count1 = toDouble(count);
        } else
            count1 = 0;

        Iterator hmIterator = InvoiceGoodsDetail.incomeLines.entrySet().iterator();
        while (hmIterator.hasNext()) {
            Map.Entry<Integer, OrderDetail> entry = (Map.Entry<Integer, OrderDetail>) hmIterator.next();
            int key2 = entry.getKey();
            if (income.getIncomeId().longValue() == key2) {
                OrderDetail orderDetail = entry.getValue();
                orderDetail.setCount1(count1);
                orderDetail.setSumCountBaJoz(countAssetBaJoz);
                if (eshantion_dasti == 1) {
                    orderDetail.setGiftType(1);
                    orderDetail.setPrice("0");
                } else {
                    orderDetail.setPrice(String.valueOf(price));
                }
                orderDetail.setProductName(income.getName());
                if (!BaseActivity.getRowDiscountType().equals(invisible))
                    orderDetail.setDiscountType((long) RegulartoDouble(BaseActivity.getRowDiscountType()));
                if (IncomePickerListActivity.Type != 202)
                    orderDetail.setFinalPrice(String.valueOf(getCalculateFinalPrice(orderDetail, mContext)));
                // Whether the line is kept depends on countAssetBaJoz, which plus and minus pass
                // as the new count, not on count1.
                if (orderDetail.getSumCountBaJoz() > 0)
                    InvoiceGoodsDetail.incomeLines.put(income.getIncomeId(), orderDetail);
                else {
                    InvoiceGoodsDetail.incomeLines.remove(income.getIncomeId());
                    // The line is removed from orderDetails by object, the same instance that was
                    // added alongside the map entry.
                    InvoiceDetailActivity.orderDetails.remove(orderDetail);
                    IncomePickerListActivity.Income_Delete.add(orderDetail);
                }
                isSelected = true;
                break;
            }
        }

        if (!isSelected && count1 > 0) {

            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setCount1(count1);
            orderDetail.setSumCountBaJoz(countAssetBaJoz);
            if (eshantion_dasti == 1) {
                orderDetail.setPrice("0");
                orderDetail.setGiftType(1);
            } else {
                orderDetail.setPrice(String.valueOf(price));
            }

            orderDetail.setProductName(income.getName());
            if (!BaseActivity.getRowDiscountType().equals(invisible))
                orderDetail.setDiscountType((long) RegulartoDouble(BaseActivity.getRowDiscountType()));
            orderDetail.setIncomeId(income.getIncomeId());
            orderDetail.setItemType(ProjectInfo.ITEM_TYPE_INCOME);
            // Lines created from the buttons start with an empty description; the dialog path sets
            // it.
            orderDetail.setDescription("");
            orderDetail.setFinalPrice(String.valueOf(getCalculateFinalPrice(orderDetail, mContext)));
            orderDetail.setEhtesab_tax_charge(db.getTaxInSellExtra(income.getIncomeCode()).getTaxInSellCost());
            InvoiceGoodsDetail.incomeLines.put(income.getIncomeId(), orderDetail);
            InvoiceDetailActivity.orderDetails.add(orderDetail);
        }
        if (incomePickerListActivity != null)
            IncomePickerListActivity.CalculationTotal();


    }

    /**
     * Converts the value through its decimal text form with Double.toString before formatting it
     * with formatDoublePrice. If the BigDecimal cannot be built, it returns 0.
     */
    private double roundDouble(double mCount) {
        BigDecimal finalValue = null;
        try {
            finalValue = new BigDecimal(Double.toString(mCount));
        } catch (Exception e) {
            logError(e);
            e.printStackTrace();
        }
        if (finalValue != null)
            return formatDoublePrice(finalValue.doubleValue());
        else return 0;
    }


    /**
     * Starts IncomeSelectActivity without asking for a result. The formatted price text is
     * converted back to a number first, the count is sent as text, and fromRecycler is 1. An
     * existing line's discount and description are passed in so the dialog can show them.
     */
    private void showCountPriceDialog(int position, String price, String count, int customerId, long GroupId, int incomeId, int mode, long orderId) {
        Intent countPriceDialogIntent = new Intent(mContext, IncomeSelectActivity.class);
        countPriceDialogIntent.putExtra("position", position);
        countPriceDialogIntent.putExtra("price", MoneyFormatToNumber(price));
        countPriceDialogIntent.putExtra("count", count);
        countPriceDialogIntent.putExtra("customerId", customerId);
        countPriceDialogIntent.putExtra("groupId", GroupId);
        countPriceDialogIntent.putExtra("incomeId", incomeId);
        countPriceDialogIntent.putExtra("fromRecycler", 1);
        countPriceDialogIntent.putExtra("type", type);
        countPriceDialogIntent.putExtra("mode", mode);
        countPriceDialogIntent.putExtra("OrderId", orderId);
        OrderDetail line = InvoiceGoodsDetail.incomeLines.get(incomeId);
        if (line != null) {
            countPriceDialogIntent.putExtra("discount", line.getDiscount());
            countPriceDialogIntent.putExtra("description", line.getDescription());
        }
        mContext.startActivity(countPriceDialogIntent);
    }


    /**
     * An inner class, so it reads the adapter's categoryId, arrayOrginal and CountIncome.
     */
    class IncomeFilterDB2 extends Filter {
        DbAdapter dbAdapter;
        int Type;

        public IncomeFilterDB2(DbAdapter dbAdapter, int Type) {
            this.dbAdapter = dbAdapter;
            this.Type = Type;
        }


        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // The Filter framework calls performFiltering on a worker thread and publishResults on
            // the main thread. A non-empty query is lower-cased and searched in the database
            // within categoryId.
            String query = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (charSequence.toString().length() > 0) {
                // LinkedHashSet drops entries equal under Income.equals while keeping the database
                // order.
                Set<Income> filtered = new LinkedHashSet<>();
                filtered.addAll(this.dbAdapter.getAllIncome(query, categoryId));
                results.values = new ArrayList<>(filtered);
                results.count = filtered.size();
            } else {
                // set the Original result to return
                synchronized (this) {
                    results.values = new ArrayList<>(arrayOrginal);
                    // For an empty query, the count is taken from CountIncome, not from the size
                    // of the copied list.
                    results.count = CountIncome;
                }
            }
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Replaces the shared static Incomes list itself. After an empty query, Incomes
            // becomes a copy of arrayOrginal, so clearing it leaves the original intact.
            Incomes = (ArrayList<Income>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
