package com.galrebex.order.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.galrebex.order.storage.DbAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers: money and number formatting and parsing, search matching, device id and
 * connectivity, and error logging.
 */
public class ServiceTools {

    private static final String TAG = "GalrebexOrder";

    /**
     * True when text holds query, reading the Arabic letters that look like the Persian ones
     * (ي ى ك ة and the Arabic digits) as those Persian letters.
     */
    public static boolean CheckContainsWithSimillar(String query, String text) {
        // Both sides are normalized the same way, so "علي" matches "علی". The match stays
        // case-sensitive, as String.contains is.
        return Simillar(text).contains(Simillar(query));
    }

    private static String Simillar(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == 'ي' || c == 'ى') {
                c = 'ی';
            } else if (c == 'ك') {
                c = 'ک';
            } else if (c == 'ة') {
                c = 'ه';
            } else if (c >= '٠' && c <= '٩') {
                // Maps an Arabic-Indic digit to the Persian digit at the same offset, so '٣'
                // becomes '۳'.
                c = (char) ('۰' + (c - '٠'));
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static DecimalFormat moneyFormat(String pattern) {
        // Locale.US symbols fix the grouping separator to ',' and the decimal point to '.'
        // whatever the device's language, so MoneyFormatToNumber can undo the formatting.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** "1500000" becomes "1,500,000". */
    public static String GetMoneyFormat(String number) {
        return moneyFormat("#,###.##").format(toDouble(number));
    }

    /** The number of a money text: group separators dropped, Persian and Arabic digits made Latin. */
    public static String MoneyFormatToNumber(String money) {
        StringBuilder number = new StringBuilder();
        for (char c : money.trim().toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9') {
                number.append((char) ('0' + c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                number.append((char) ('0' + c - '\u0660'));
            } else if (c == '\u066B') {
                number.append('.');
            } else if (c != ',' && c != '\u066C') {
                number.append(c);
            }
        }
        return number.toString();
    }

    public static String ReturnMoneyFormat(String number) {
        return GetMoneyFormat(MoneyFormatToNumber(number));
    }

    /** Parses a number that may carry group separators; an empty text is 0. */
    public static double RegulartoDouble(String number) {
        String s = MoneyFormatToNumber(number);
        return s.length() == 0 ? 0 : Double.parseDouble(s);
    }

    /** Formats the field's text with group separators while the user types. */
    public static TextWatcher MoneySplitter(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns early on an empty field or a trailing ".", so the user can type the
                // point before the fraction digits. Reformatting "12." would drop the point and
                // give "12".
                String number = MoneyFormatToNumber(s.toString());
                if (number.length() == 0 || number.endsWith(".")) {
                    return;
                }
                String formatted = ReturnMoneyFormat(number);
                if (!formatted.equals(s.toString())) {
                    // The listener is removed while setText runs; otherwise setText fires
                    // afterTextChanged again and recurses. The cursor then goes to the end, even
                    // after an edit in the middle.
                    editText.removeTextChangedListener(this);
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                    editText.addTextChangedListener(this);
                }
            }
        };
    }

    public static String formatCount(double count) {
        // At most three decimals and no grouping, so 2.5 gives "2.5" and 3.0 gives "3".
        return moneyFormat("#.###").format(count);
    }

    /** Rounds a price to two decimals. */
    public static double formatDoublePrice(double price) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below,
        // becomes 2.67.
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A price with group separators, in the digits of the device's language. */
    public static String formatPrice(double price) {
        // Uses the device's default locale, so the text may hold Persian digits and separators.
        // MoneyFormatToNumber maps those back to Latin before parsing.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format.format(price);
    }

    /** A price with group separators in Latin digits, whatever the device's language. */
    public static String formatPriceIgnorLocal(double price) {
        return moneyFormat("#,###.##").format(price);
    }

    /** Gregorian date and time, "2024/03/20 14:05". */
    public static String getDateAndTimeMiladi(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(time));
    }

    public static String getDeviceID(Context context) {
        // ANDROID_ID can change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check. A
        // connected network does not mean the SOAP server is reachable.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static double toDouble(String number) {
        // Unlike RegulartoDouble, empty text throws NumberFormatException here.
        return Double.parseDouble(MoneyFormatToNumber(number));
    }

    public static int toInt(String number) {
        // Any fraction throws, so "12.5" fails while "1,234" gives 1234.
        return Integer.parseInt(MoneyFormatToNumber(number));
    }

    public static float toFloat(String number) {
        return Float.parseFloat(MoneyFormatToNumber(number));
    }

    /** Writes the error to the log. */
    public static void logError(Exception e) {
        // String.valueOf(e) gives the class and message as the log line, and the stack trace
        // follows it.
        Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * The amount of an invoice line: count times unit price less the row discount, plus its tax
     * and charge percents when they are reckoned on the sale.
     */
    public static double getCalculateFinalPrice(OrderDetail orderDetail, Context context) {
        // Tax and charge apply to the amount after the discount. For example, price 1000, count 3
        // and discount 200 give 2800; with tax 9 and charge 3 that is 2800 + 2800 * 12 / 100 =
        // 3136.
        double amount = orderDetail.getPrice() * orderDetail.getSumCountBaJoz() - orderDetail.getDiscount();
        if (orderDetail.isEhtesab_tax_charge()) {
            amount += amount * (orderDetail.getTaxPercent() + orderDetail.getChargePercent()) / 100;
        }
        return formatDoublePrice(amount);
    }

    /** The stock of an income, in its first unit. */
    public static double getSumCount1(Integer incomeId, Context context) {
        // Opens its own DbAdapter on each call, and finally closes it even when the lookup throws.
        // The result is 0 when no income has that id.
        DbAdapter db = new DbAdapter(context).open();
        try {
            Income income = db.GetIncomeWithIncomeId(incomeId);
            return income == null ? 0 : income.getSumCount1();
        } finally {
            db.close();
        }
    }
}
