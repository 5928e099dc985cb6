/*
 * Shows one customer's statement in a ListView. onCreate reads every row for the id in the intent
 * with a single query, closes the database, and binds the rows to an ArrayAdapter. The adapter's
 * getView fills each row's date, description, debit, credit and balance, the amounts formatted by
 * ServiceTools. The empty view appears in place of the list when the query returns no rows.
 */
package com.galrebex.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.common.TransactionsLog;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;

/**
 * The account statement of the customer given by CUSTOMERID_KEY, from the table the sync fills.
 */
public class TransactionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        setTitle(R.string.str_transactions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DbAdapter db = new DbAdapter(mContext);
        db.open();
        // A missing extra gives 0 as the customer id.
        ArrayList<TransactionsLog> logs = db.getAllTransactionsLog(getIntent().getLongExtra(CUSTOMERID_KEY, 0));
        db.close();

        ListView lstTransaction = findViewById(R.id.lstTransaction);
        lstTransaction.setEmptyView(findViewById(R.id.tvEmpty));
        lstTransaction.setAdapter(new ArrayAdapter<TransactionsLog>(mContext, R.layout.lst_transaction_item, logs) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // A recycled row is reused as it is, and only its texts are rewritten below.
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.lst_transaction_item, parent, false);
                }
                TransactionsLog log = getItem(position);
                ((TextView) v.findViewById(R.id.tvDate)).setText(ServiceTools.getDateAndTimeMiladi(log.getDate()));
                ((TextView) v.findViewById(R.id.tvDescription)).setText(log.getDescription());
                ((TextView) v.findViewById(R.id.tvDebit)).setText(ServiceTools.formatPriceIgnorLocal(log.getDebitAmount()));
                ((TextView) v.findViewById(R.id.tvCredit)).setText(ServiceTools.formatPriceIgnorLocal(log.getCreditAmount()));
                ((TextView) v.findViewById(R.id.tvBalance)).setText(ServiceTools.formatPriceIgnorLocal(log.getBalance()));
                return v;
            }
        });
    }
}
