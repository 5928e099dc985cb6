package com.galrebex.order.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that leaves the field holding a number outside min..max (an empty field is
 * allowed); decimal says whether a fraction may be typed.
 */
public class PriceInputFilterMinMax implements InputFilter {

    private final double min, max;
    private final boolean decimal;

    public PriceInputFilterMinMax(double min, double max, boolean decimal) {
        this.min = min;
        this.max = max;
        this.decimal = decimal;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text the field would hold after the edit: the kept prefix, the new characters
        // and the kept suffix. For example, dest "1,2" with "3" typed at the end gives "1,23",
        // which becomes "123" once the separators are dropped.
        String result = ServiceTools.MoneyFormatToNumber(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()));
        // An empty field or a lone "." is let through so the user can clear the field or start
        // typing a fraction.
        if (result.isEmpty() || (decimal && result.equals("."))) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            // With decimal false, any "." refuses the edit, so "12.5" is refused even inside
            // min..max.
            if (value >= min && value <= max && (decimal || !result.contains("."))) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // An empty result replaces the inserted characters with nothing. Returning null accepts
        // the edit as typed.
        return "";
    }
}
