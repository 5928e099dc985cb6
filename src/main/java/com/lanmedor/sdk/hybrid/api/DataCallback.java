/*
 * Generic callback; each caller sets the count and order of values.
 */
package com.lanmedor.sdk.hybrid.api;

public interface DataCallback {

    void onDataInserted(Object... data);
}
