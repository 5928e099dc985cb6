package com.galrebex.order.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that leaves the field holding a number outside min..max (an empty field is
 * allowed).
 */
public class InputFilterFloatMinMax implements InputFilter {

    private final float min, max;

    public InputFilterFloatMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            float value = Float.parseFloat(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
