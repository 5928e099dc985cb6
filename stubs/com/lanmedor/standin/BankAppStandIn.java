/*
 * Stand-in for the bank card-payment apps that the com.lanmedor.sdk.<bank>.rahyab.api wrappers start
 * (com.lanmedor.payonepos, com.lanmedor.rahpos.irankish, com.lanmedor.mehrana, ...). It is not those
 * apps: it takes the intent a wrapper started and answers it as they do, with a result broadcast whose
 * action is the request's externalAppPackageName + ".on...", carrying the extras the CallbackReceivers
 * read. The card is one test card with a balance; terminal, merchant and serial are this stand-in's own.
 */
package com.lanmedor.standin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BankAppStandIn {

    public static final String TERMINAL_NO = "21000123";
    public static final String MERCHANT_ID = "000000114568932";
    public static final String POS_SERIAL = "SI100001";
    public static final String MERCHANT_NAME_FA = "فروشگاه آزمایشی";
    public static final String APP_VERSION = "1.0";
    public static final String PAN = "6037991234567893";

    private static long cardBalance = 500000000L;
    private static int lastTrace = 0;
    private static final List<Intent> journal = new ArrayList<>();

    /** The card is presented and its PIN entered: the app carries out the request and broadcasts the result. */
    public static void answer(Context context, Intent request) {
        Bundle in = request.getExtras();
        String prefix = in.getString("externalAppPackageName");
        Object amountExtra = in.get("externalPurchaseAmount");
        String amount = amountExtra == null ? "" : amountExtra.toString();
        int txnType = in.getInt("txnType", 1);
        Intent out = new Intent();
        out.putExtra("txnType", txnType);

        if ("cpsdk_merchant_info".equals(amount)) {
            out.setAction(prefix + ".onMerchantInfoInquirySucceed");
            out.putExtra("merchantNameFa", MERCHANT_NAME_FA);
            out.putExtra("appVersion", APP_VERSION);
            putTerminal(out);
        } else if ("cpsdk_txn_inquiry".equals(amount)) {
            Intent found = find(in.getInt("txnInquiryType", 0), in.getString("externalInvoiceReserveNumber", ""));
            if (found != null) {
                out.putExtras(found);
                out.setAction(prefix + ".onInquirySucceed");
            } else {
                out.setAction(prefix + ".onInquiryFailed");
                putError(out, 25, "تراکنش یافت نشد.");
                putReserve(out, in);
            }
        } else if (txnType == 5) {
            // multiplexing: the merchant accounts this terminal settles to, as index:merchantId
            out.setAction(prefix + ".onMultiplexingSucceed");
            out.putExtra("multiplexingType", "1");
            out.putExtra("multiplexingData", "1:" + MERCHANT_ID);
        } else if ("cpsdk_balance".equals(amount)) {
            out.setAction(prefix + ".onPaymentSucceed");
            putTerminal(out);
            putCard(out);
            putReserve(out, in);
            putTrace(out);
            out.putExtra("amount", String.valueOf(cardBalance));
        } else if (!amount.matches("\\d+") || Long.parseLong(amount) <= 0) {
            out.setAction(prefix + ".onPaymentInitializationFailed");
            putError(out, 13, "مبلغ نامعتبر است.");
            putReserve(out, in);
            putBill(out, in);
        } else {
            putTerminal(out);
            putCard(out);
            putReserve(out, in);
            putBill(out, in);
            putTrace(out);
            out.putExtra("amount", amount);
            if (Long.parseLong(amount) > cardBalance) {
                out.setAction(prefix + ".onPaymentFailed");
                putError(out, 51, "موجودی کافی نیست.");
            } else {
                cardBalance -= Long.parseLong(amount);
                out.setAction(prefix + ".onPaymentSucceed");
                journal.add(new Intent(out));
            }
        }
        context.sendBroadcast(out);
    }

    /** The user leaves the app's card screen: the request is cancelled. */
    public static void cancel(Context context, Intent request) {
        Bundle in = request.getExtras();
        boolean inquiry = "cpsdk_txn_inquiry".equals(in.getString("externalPurchaseAmount"));
        Intent out = new Intent(in.getString("externalAppPackageName") + (inquiry ? ".onInquiryCancelled" : ".onPaymentCancelled"));
        putReserve(out, in);
        putBill(out, in);
        context.sendBroadcast(out);
    }

    // txnInquiryType: 0 invoice reserve number, 1 trace number, 2 reference number
    private static Intent find(int type, String number) {
        String key = type == 1 ? "traceNumber" : type == 2 ? "rrn" : "reserveNumber";
        for (int i = journal.size() - 1; i >= 0; i--) {
            Object value = journal.get(i).getExtras().get(key);
            if (value != null && value.toString().equals(number))
                return journal.get(i);
        }
        return null;
    }

    private static void putTerminal(Intent out) {
        out.putExtra("terminalNo", TERMINAL_NO);
        out.putExtra("merchantId", MERCHANT_ID);
        out.putExtra("posSerial", POS_SERIAL);
    }

    private static void putCard(Intent out) {
        out.putExtra("maskedPan", PAN.substring(0, 6) + "******" + PAN.substring(12));
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(PAN.getBytes("US-ASCII")))
                hash.append(String.format("%02x", b));
            out.putExtra("panHash", hash.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putTrace(Intent out) {
        Date now = new Date();
        String trace = String.format(Locale.US, "%06d", ++lastTrace);
        out.putExtra("traceNumber", trace);
        out.putExtra("rrn", new SimpleDateFormat("yyMMddHH", Locale.US).format(now) + trace.substring(2));
        out.putExtra("ref", TERMINAL_NO + trace);
        out.putExtra("txnDate", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now));
        out.putExtra("txnTime", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
    }

    private static void putError(Intent out, int code, String description) {
        out.putExtra("errorCode", code);
        out.putExtra("errorDescription", description);
        out.putExtra("status", code);
        out.putExtra("status_desc", description);
    }

    // the reserve number goes back in the type it came in (navaco sends a long)
    private static void putReserve(Intent out, Bundle in) {
        Object reserve = in.get("externalInvoiceReserveNumber");
        if (reserve instanceof Long)
            out.putExtra("reserveNumber", (Long) reserve);
        else if (reserve != null)
            out.putExtra("reserveNumber", reserve.toString());
    }

    private static void putBill(Intent out, Bundle in) {
        if (in.containsKey("billId"))
            out.putExtra("billId", in.getString("billId"));
    }
}
