// Stand-in for the PEC card-terminal app: it takes the sale intent ManageReceiptActivity started
// (action ManageReceiptActivity.PEC_ACTION_SALE, extra "Amount") and, as a card is presented,
// broadcasts the result the terminal app sends (action PEC_ACTION_RESULT, the extras MyBroadCast reads).
package com.galrebex.order.stub;

import android.content.Context;
import android.content.Intent;

import com.galrebex.order.ManageReceiptActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PecTerminalStandIn {

    public static final String TERMINAL_NUMBER = "98001234";
    public static final String SERIAL_NUMBER = "PEC0000001";
    public static final String CARD_NUMBER = "603799******7893";

    private static int lastTrace = 0;

    /** The card is presented for the request: sends the result broadcast and returns it. */
    public static Intent answer(Context context, Intent request) {
        String amount = request.getStringExtra("Amount");
        Date now = new Date();
        Intent result = new Intent(ManageReceiptActivity.PEC_ACTION_RESULT);
        result.putExtra("CompanyName", "PEC");
        result.putExtra("TransactionType", "Sale");
        // 00 approved, 13 invalid amount
        result.putExtra("ResponseCode", amount != null && amount.matches("[1-9]\\d*") ? "00" : "13");
        result.putExtra("Amount", amount);
        result.putExtra("CardNumber", CARD_NUMBER);
        result.putExtra("RRN", new SimpleDateFormat("yyMMddHH", Locale.US).format(now)
                + String.format(Locale.US, "%04d", ++lastTrace));
        result.putExtra("SerialNumber", SERIAL_NUMBER);
        result.putExtra("TerminalNumber", TERMINAL_NUMBER);
        result.putExtra("DateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(now));
        context.sendBroadcast(result);
        return result;
    }
}
