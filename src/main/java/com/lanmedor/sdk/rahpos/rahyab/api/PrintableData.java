package com.lanmedor.sdk.rahpos.rahyab.api;

import android.content.Context;
import android.view.View;

/**
 * Callers implement this; SDKManager.print passes it on to the printer together with the caller's
 * context.
 */
public interface PrintableData {

    /**
     * Builds the view to be printed.
     *
     * @param context the context used to access resources for the view
     */
    View toView(Context context);
}
