/*
 * Builds one receipt for a customer from a cash amount plus a list of cheque and card payments,
 * then stores it. Cheques are added from the form. Card payments are started by sending a sale
 * intent to an external card-terminal app and are added only when its result broadcast reaches
 * pecReceiver. The receiver is registered in onCreate and unregistered in onDestroy. The payments
 * list and the open DbAdapter are shared by the click handlers, the receiver and Save.
 */
package com.galrebex.order;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrebex.order.common.Cheque;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.Receipt;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.pec_smart_pos.MyBroadCast;
import com.galrebex.order.storage.DbAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A receipt from a customer picked in CustomersListActivity: cash, cheques and card payments taken
 * by the PEC card-terminal app, whose result broadcasts reach this screen through a MyBroadCast
 * registered while it is open. Saved unpublished, so the next sync sends it (SetReceipts).
 */
public class ManageReceiptActivity extends BaseActivity {

    // The PEC card-terminal app: the sale it is started for (extra "Amount"), and its result broadcast
    public static final String PEC_ACTION_SALE = "com.lanmedor.pec.smartpos.SALE";
    public static final String PEC_ACTION_RESULT = "com.lanmedor.pec.smartpos.RESULT";
    private static final int REQUEST_CUSTOMER = 1;

    /** The amount of the card payment asked of the card terminal (MyBroadCast checks a QR payment against it). */
    public static int iTotalPay;

    /**
     * Opened in onCreate and used by the bank list, the customer lookup and Save; closed in
     * onDestroy.
     */
    private DbAdapter db;
    /**
     * Stays 0 until a customer is picked; Save refuses to run while it is 0.
     */
    private long customerId;
    private Button btnCustomer;
    private EditText txtCashAmount, txtChequeNumber, txtChequeAmount, txtChequeDate, txtCardAmount;
    private Spinner spnBank;
    private TextView tvPayments;
    /**
     * Holds cheques and card payments alike, told apart by their type; shown by showPayments and
     * written by Save.
     */
    private final ArrayList<Cheque> payments = new ArrayList<Cheque>();

    private final MyBroadCast pecReceiver = new MyBroadCast() {
        @Override
        protected void onNewTransaction(String RRN, String Amount, String CardNumber) {
            Cheque card = new Cheque();
            card.setType(ProjectInfo.CASHRECEIPT_TYPE);
            card.setNumber(RRN);
            card.setAmount(ServiceTools.RegulartoDouble(Amount));
            card.setDescription(CardNumber);
            card.setDate(System.currentTimeMillis());
            payments.add(card);
            // Context-registered receivers run on the main thread by default, so the view can be
            // updated here.
            showPayments();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_receipt);
        setTitle(R.string.str_receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnCustomer = findViewById(R.id.btnCustomer);
        txtCashAmount = findViewById(R.id.txtCashAmount);
        txtChequeNumber = findViewById(R.id.txtChequeNumber);
        txtChequeAmount = findViewById(R.id.txtChequeAmount);
        txtChequeDate = findViewById(R.id.txtChequeDate);
        txtCardAmount = findViewById(R.id.txtCardAmount);
        spnBank = findViewById(R.id.spnBank);
        tvPayments = findViewById(R.id.tvPayments);

        db = new DbAdapter(mContext);
        db.open();
        spnBank.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_spinner, R.id.tvName, db.getAllBankName()));

        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomersListActivity.class);
                intent.putExtra(PAGE, PAGE_MANAGE_RECEIPT);
                startActivityForResult(intent, REQUEST_CUSTOMER);
            }
        });
        findViewById(R.id.btnAddCheque).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCheque();
            }
        });
        findViewById(R.id.btnCardPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayByCard();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

        IntentFilter filter = new IntentFilter(PEC_ACTION_RESULT);
        // From Android 13, a receiver registered at runtime must state whether it is exported;
        // RECEIVER_EXPORTED lets broadcasts sent by the other app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pecReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(pecReceiver, filter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUSTOMER && resultCode == RESULT_OK) {
            // An absent extra leaves customerId at 0, which Save treats as no customer.
            customerId = data.getLongExtra(CUSTOMERID_KEY, 0);
            Customer customer = db.getCustomer(customerId);
            // The button shows the guest name when no stored customer matches.
            btnCustomer.setText(customer == null ? getString(R.string.str_guest_customer) : customer.getName());
        }
    }

    private void AddCheque() {
        double amount = ServiceTools.RegulartoDouble(txtChequeAmount.getText().toString());
        // Only a positive amount is accepted; otherwise the field shows an error and nothing is
        // added.
        if (amount <= 0) {
            txtChequeAmount.setError(getString(R.string.error_field_required));
            return;
        }
        Cheque cheque = new Cheque();
        try {
            // The date must match yyyy/MM/dd, and Locale.US fixes the parsing rules whatever the
            // device locale. A failed parse marks the date field and adds nothing.
            cheque.setDate(new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(txtChequeDate.getText().toString()).getTime());
        } catch (ParseException e) {
            txtChequeDate.setError(getString(R.string.error_field_required));
            return;
        }
        cheque.setType(ProjectInfo.CHEQUE_TYPE);
        cheque.setNumber(txtChequeNumber.getText().toString().trim());
        cheque.setAmount(amount);
        // An empty bank list leaves no selection, which is stored as an empty bank name.
        cheque.setBankName(spnBank.getSelectedItem() == null ? "" : spnBank.getSelectedItem().toString());
        payments.add(cheque);
        // The cheque fields are cleared only after a successful add, ready for the next cheque.
        txtChequeNumber.setText("");
        txtChequeAmount.setText("");
        txtChequeDate.setText("");
        showPayments();
    }

    /** Starts the PEC card-terminal app for a sale; its result comes back to pecReceiver. */
    private void PayByCard() {
        // The amount is cut to whole units, so a parsed 1500.75 is sent as 1500.
        int amount = (int) ServiceTools.RegulartoDouble(txtCardAmount.getText().toString());
        if (amount <= 0) {
            txtCardAmount.setError(getString(R.string.error_field_required));
            return;
        }
        // Stored before the terminal app starts, so the receiver can compare its result against
        // it; it stays set even if no app answers.
        iTotalPay = amount;
        Intent intent = new Intent(PEC_ACTION_SALE);
        intent.putExtra("Amount", String.valueOf(amount));
        try {
            // The field is cleared only when the terminal app was found; otherwise a message shows
            // and the amount stays for another try.
            startActivity(intent);
            txtCardAmount.setText("");
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, R.string.str_message_no_card_terminal, Toast.LENGTH_LONG).show();
        }
    }

    private void showPayments() {
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (Cheque p : payments) {
            // Card payments show their card number; cheques show their bank and the first ten
            // characters of the date text.
            boolean card = p.getType() == ProjectInfo.CASHRECEIPT_TYPE;
            text.append(getString(card ? R.string.str_card : R.string.str_cheque)).append(' ').append(p.getNumber())
                    .append(' ').append(card ? p.getDescription() : p.getBankName() + " "
                            + ServiceTools.getDateAndTimeMiladi(p.getDate()).substring(0, 10))
                    .append(": ").append(ServiceTools.formatPriceIgnorLocal(p.getAmount())).append('\n');
            // The total covers the listed payments only; the cash amount is not included.
            total += p.getAmount();
        }
        tvPayments.setText(text.append(getString(R.string.str_receipt_total)).append(": ")
                .append(ServiceTools.formatPriceIgnorLocal(total)));
    }

    private void Save() {
        // Needs a picked customer and either positive cash or at least one payment.
        if (customerId == 0) {
            Toast.makeText(mContext, R.string.str_message_pick_customer, Toast.LENGTH_SHORT).show();
            return;
        }
        double cash = ServiceTools.RegulartoDouble(txtCashAmount.getText().toString());
        if (cash <= 0 && payments.isEmpty()) {
            txtCashAmount.setError(getString(R.string.error_field_required));
            return;
        }
        Customer customer = db.getCustomer(customerId);
        // One timestamp serves as the receipt date and every modify date, so the receipt and its
        // payments match.
        long now = System.currentTimeMillis();
        Receipt receipt = new Receipt();
        // Uses the stored customer's CustomerId; if no record is found, the raw local id is kept.
        receipt.setCustomerId(customer == null ? customerId : customer.getCustomerId());
        receipt.setUserId(getPrefUserId());
        receipt.setGalrebexId(getPrefGalrebexId());
        receipt.setDatabaseId(getPrefDatabaseId());
        receipt.setReceiptDate(now);
        receipt.setCashAmount(cash);
        receipt.setModifyDate(now);
        // The receipt is written first; each payment then copies receipt.getId() as read after
        // this call.
        db.UpdateReceipt(receipt);
        for (Cheque p : payments) {
            p.setReceiptId(receipt.getId());
            p.setModifyDate(now);
            db.UpdateCheque(p);
        }
        Toast.makeText(mContext, R.string.str_message_saved, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which keeps the receiver active while the
        // screen is stopped, such as while the terminal app is in front.
        unregisterReceiver(pecReceiver);
        db.close();
        super.onDestroy();
    }
}
