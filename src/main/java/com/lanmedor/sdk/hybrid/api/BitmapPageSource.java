/*
 * Supplies print pages by position for PrinterUtil's page chain. Position 0 is the header
 * container of a freshly inflated report layout, positions 1 to n show the n bitmaps each in its
 * own inflated image view, position n+1 is that layout's bottom container, and any later position
 * returns null, which ends the chain. Each page's view is built only when toView is called, and
 * every page reports a height of 0.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmedor.sdk.hybrid.rahyab.R;

import java.util.ArrayList;

public class BitmapPageSource implements PrintableFactory {
    private ArrayList<Bitmap> bitmaps;

    public BitmapPageSource(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public PrintableData createPrintable(Context context, int pos) {
        // This layout is inflated on every call, even past the end, and only the header and footer
        // pages read from it.
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report2, null, false);
        if (pos == 0) {
            return new PrintableData() {
                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public View toView(Context context) {
                    LinearLayout view1 = view.findViewById(R.id.ll_header_container);
                    Log.d("ReportsPrint: index:", pos + "");
                    return view1;
                }
            };
        } else if (pos <= bitmaps.size()) {
            return new PrintableData() {
                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public View toView(Context context) {
                    // Bitmaps start at pos 1 because pos 0 is the header, so the list index is pos
                    // - 1.
                    Bitmap bitmap = bitmaps.get(pos - 1);
                    Log.d("ReportsPrint: index:", pos + "");
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rootView = null;
                    if (layoutInflater != null) {
                        rootView = layoutInflater.inflate(R.layout.bitmap_item, null, false);
                    }
                    ((ImageView) rootView.findViewById(R.id.img_bitmap_view)).setImageBitmap(bitmap);
                    return rootView;
                }
            };
        } else if (pos == bitmaps.size() + 1) {
            return new PrintableData() {
                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public View toView(Context context) {
                    LinearLayout view1 = view.findViewById(R.id.ll_bottom_container);
                    Log.d("ReportsPrint: index:", pos + "");
                    return view1;
                }
            };
        }
        // Null tells PrinterUtil.printPages that no pages remain, so it stops and runs its
        // completion callback.
        return null;
    }
}
