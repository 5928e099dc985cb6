/*
 * Printable receipt that puts the given views, in order, into the container of an inflated
 * watermark layout; getHeight always reports 0.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmedor.sdk.hybrid.rahyab.R;

public class ReceiptView implements PrintableData {
    private View[] views;

    ReceiptView(View... views) {
        this.views = views;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public View toView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.watermark, null, false);
        LinearLayout receiptContainer = (LinearLayout) mView.findViewById(R.id.ll_receipt_container);
        for (View view: views) {
            // A view can have only one parent, so each is detached first; this lets toView run
            // again and move the views into the new layout.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            receiptContainer.addView(view);
        }
        return mView;
    }
}
