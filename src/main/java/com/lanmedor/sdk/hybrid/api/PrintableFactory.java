/*
 * Creates the PrintableData for a given position using the supplied Context.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;

public interface PrintableFactory {

    PrintableData createPrintable(Context context, int pos);
}
