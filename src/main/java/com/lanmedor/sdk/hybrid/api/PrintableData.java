package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.view.View;

/**
 * Data to be printed must implement this interface and override "toView" method, check ReceiptView.java as an example
 */
public interface PrintableData {

    /**
     * Height of the printed content; ReceiptView returns 0.
     */
    int getHeight();

    View toView(Context context);
}
