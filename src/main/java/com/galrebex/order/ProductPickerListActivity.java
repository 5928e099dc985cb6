/*
 * Lists all products for the invoice being entered and narrows them as the user types. onCreate
 * reads the products once and gives the same list to a ProductFilterArrayList and to the
 * RecyclerView adapter. It closes the database before the list is shown. After each edit of the
 * search box the filter runs, and its callback tells the adapter to redraw. The total is held in a
 * static TextView, so other code can call the static CalculationTotal whenever the invoice lines
 * change. btnOk only finishes the screen.
 */
package com.galrebex.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrebex.order.InvoiceFragments.InvoiceGoodsDetail;
import com.galrebex.order.common.Product;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.filter.ProductFilterArrayList;
import com.galrebex.order.fragment.RecyclerProductAdapter;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * Picks the product lines of an invoice: the products (RecyclerProductAdapter), searched by name
 * words or code; a row opens CountPriceDialogFragment. Extra:
 * CUSTOMERID_KEY (the local id of the invoice's customer).
 */
public class ProductPickerListActivity extends BaseActivity {

    /** CountPriceDialogFragment's type for an invoice line: price levels, counts within stock. */
    private static final int TYPE_INVOICE_LINE = 2;
    /**
     * Static so that the static CalculationTotal can reach it; it is null until onCreate sets it.
     */
    private static TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        setTitle(R.string.str_add_product);

        // The database is open only while products are loaded and the filter is built; it is
        // closed before the list is set up.
        DbAdapter db = new DbAdapter(this).open();
        ArrayList<Product> arrayProduct = db.getAllProduct();
        final ProductFilterArrayList filter = new ProductFilterArrayList(arrayProduct, db);
        db.close();

        // The list layout is inflated and attached to the container, and the RecyclerView is then
        // found inside it.
        RecyclerView lstProduct = getLayoutInflater().inflate(R.layout.fragment_income_list,
                findViewById(R.id.container), true).findViewById(R.id.lstProduct);
        lstProduct.setLayoutManager(new LinearLayoutManager(this));
        // When the intent carries no customer id, the guest id from ProjectInfo is used instead.
        final RecyclerProductAdapter adapter = new RecyclerProductAdapter(this, arrayProduct, TYPE_INVOICE_LINE,
                getIntent().getLongExtra(CUSTOMERID_KEY, ProjectInfo.CUSTOMERID_GUEST));
        lstProduct.setAdapter(adapter);
        tvTotal = findViewById(R.id.tvTotal);

        ((TextView) findViewById(R.id.txtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole search text is filtered again on every change; the count passed to the
                // callback is not used.
                filter.filter(s.toString(), count -> adapter.notifyDataSetChanged());
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the total once at start, so lines already on the invoice are counted before any
        // new pick.
        CalculationTotal();
    }

    /** Shows the total of the invoice's lines. */
    public static void CalculationTotal() {
        // This guard makes calls that come before onCreate has set the view do nothing.
        if (tvTotal != null) {
            tvTotal.setText(tvTotal.getContext().getString(R.string.str_total,
                    ServiceTools.formatPrice(InvoiceGoodsDetail.getTotal())));
        }
    }
}
