package com.galrebex.order.widget;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

/**
 * Puts the app's dialog typeface (the device's sans-serif) on an alert dialog's title and message.
 */
public class FontAlertDialog {

    private static final String FONT = "sans-serif";

    /** Applies the typeface to a shown dialog's message and buttons; returns the dialog. */
    public static Dialog FontDialog(Dialog dialog) {
        Typeface typeface = Typeface.create(FONT, Typeface.NORMAL);
        for (int id : new int[]{android.R.id.message, android.R.id.button1, android.R.id.button2}) {
            TextView view = dialog.findViewById(id);
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
        return dialog;
    }

    public static CharSequence getFontTitle(String title) {
        SpannableString text = new SpannableString(title);
        text.setSpan(new TypefaceSpan(FONT), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
