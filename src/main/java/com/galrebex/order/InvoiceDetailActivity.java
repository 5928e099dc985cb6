/*
 * Collects a new invoice on screen and writes it to the local database. The lines live in the
 * static orderDetails list, which the picker screens fill while this one waits and which the
 * InvoiceGoodsDetail fragment redraws on resume. The customer comes back from the customer list
 * through onActivityResult. save checks for a customer and at least one line, writes the order,
 * then writes one ProductInOrder row per line tied to the order's id, and clears the shared lists
 * before closing.
 */
package com.galrebex.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galrebex.order.InvoiceFragments.InvoiceGoodsDetail;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.Order;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.ProductInOrder;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * A new invoice: picks its customer in CustomersListActivity, its lines in the pickers, and saves
 * it with its lines unpublished, so that the next sync uploads it (SetInvoice).
 */
public class InvoiceDetailActivity extends BaseActivity {

    /**
     * Request code for the customer list, checked in onActivityResult.
     */
    private static final int REQUEST_CUSTOMER = 1;

    public static ArrayList<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

    private Customer customer;
    private Button btnCustomer;
    private InvoiceGoodsDetail invoiceGoodsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        setTitle(R.string.str_new_invoice);

        // Both shared lists are static, so they are emptied here; otherwise lines from an earlier
        // unsaved invoice would show up in this one.
        orderDetails = new ArrayList<OrderDetail>();
        InvoiceGoodsDetail.incomeLines.clear();
        invoiceGoodsDetail = new InvoiceGoodsDetail();
        // commitNow attaches the fragment right away, so onResume can call refresh on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, invoiceGoodsDetail).commitNow();

        btnCustomer = findViewById(R.id.btnCustomer);
        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomersListActivity.class);
                intent.putExtra(PAGE, PAGE_Invoice_Detail_Activity);
                startActivityForResult(intent, REQUEST_CUSTOMER);
            }
        });
        findViewById(R.id.btnAddIncome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given the customer's id, so lines can only be added once a
                // customer is set.
                if (customer == null) {
                    Toast.makeText(mContext, R.string.str_choose_customer, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, IncomePickerListActivity.class);
                intent.putExtra(CUSTOMERID_KEY, customer.getId());
                intent.putExtra(TYPE_KEY, ProjectInfo.TYPE_INVOICE);
                intent.putExtra(MODE_PAGE, MODE_NEW);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnAddProduct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customer == null) {
                    Toast.makeText(mContext, R.string.str_choose_customer, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, ProductPickerListActivity.class);
                intent.putExtra(CUSTOMERID_KEY, customer.getId());
                startActivity(intent);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the lines after returning from a picker, which changes orderDetails while this
        // screen is paused.
        invoiceGoodsDetail.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUSTOMER && resultCode == RESULT_OK && data != null) {
            // A missing id falls back to the guest id. A stub guest customer is built first and
            // kept only for the guest id; any other id replaces it with the stored customer.
            long id = data.getLongExtra(CUSTOMERID_KEY, ProjectInfo.CUSTOMERID_GUEST);
            customer = new Customer();
            customer.setId(id);
            customer.setCustomerId(ProjectInfo.CUSTOMERID_GUEST);
            customer.setName(getString(R.string.str_guest_customer));
            if (id != ProjectInfo.CUSTOMERID_GUEST) {
                DbAdapter db = new DbAdapter(this).open();
                customer = db.getCustomer(id);
                db.close();
            }
            btnCustomer.setText(customer.getName());
        }
    }

    /** Saves the invoice and its lines, not yet published. */
    private void save() {
        // Nothing is written unless a customer is chosen and at least one line exists.
        if (customer == null) {
            Toast.makeText(mContext, R.string.str_choose_customer, Toast.LENGTH_SHORT).show();
            return;
        }
        if (orderDetails.isEmpty()) {
            Toast.makeText(mContext, R.string.str_message_no_line, Toast.LENGTH_SHORT).show();
            return;
        }
        DbAdapter db = new DbAdapter(this).open();
        Order invoice = new Order();
        invoice.setOrderType(ProjectInfo.TYPE_INVOICE);
        invoice.setCustomerId(customer.getCustomerId());
        invoice.setUserId(getPrefUserId());
        invoice.setOrderDate(System.currentTimeMillis());
        invoice.setGalrebexId(getPrefGalrebexId());
        invoice.setDatabaseId(getPrefDatabaseId());
        invoice.setPublish(ProjectInfo.DONT_PUBLISH);
        // The order row is written first; each line then copies invoice.getId() as read after this
        // call.
        db.UpdateOrder(invoice);
        for (OrderDetail orderDetail : orderDetails) {
            ProductInOrder line = new ProductInOrder();
            line.setOrderId(invoice.getId());
            line.setItemType(orderDetail.getItemType());
            // Income lines store their IncomeId in the product id column; product lines store
            // their ProductId.
            line.setProductId(orderDetail.getItemType() == ProjectInfo.ITEM_TYPE_INCOME
                    ? orderDetail.getIncomeId() : orderDetail.getProductId());
            line.setCount(orderDetail.getSumCountBaJoz());
            line.setPrice(String.valueOf(orderDetail.getPrice()));
            // The discount is held as an amount and stored as a percent of price × count. For
            // example, price 50 and count 4 give 200, and a discount of 30 gives 15 before
            // formatDoublePrice. A zero amount stores 0 instead of dividing, which in double
            // arithmetic would give NaN or infinity.
            double amount = orderDetail.getPrice() * orderDetail.getSumCountBaJoz();
            line.setOffPercent(String.valueOf(amount == 0 ? 0
                    : ServiceTools.formatDoublePrice(orderDetail.getDiscount() * 100 / amount)));
            line.setTaxPercent(String.valueOf(orderDetail.getTaxPercent()));
            line.setChargePercent(String.valueOf(orderDetail.getChargePercent()));
            line.setDescription(orderDetail.getDescription());
            line.setGiftType(orderDetail.getGiftType());
            line.setCostLevel(orderDetail.getCostLevel());
            // Each line carries the same GalrebexId and DatabaseId as its order.
            line.setGalrebexId(invoice.getGalrebexId());
            line.setDatabaseId(invoice.getDatabaseId());
            line.setPublish(ProjectInfo.DONT_PUBLISH);
            db.UpdateProductInOrder(line);
        }
        db.close();
        Toast.makeText(mContext, R.string.str_message_invoice_saved, Toast.LENGTH_SHORT).show();
        // The shared lists are cleared so the next invoice starts empty.
        orderDetails.clear();
        InvoiceGoodsDetail.incomeLines.clear();
        finish();
    }
}
