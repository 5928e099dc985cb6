/*
 * Callback that receives any number of objects once data is inserted.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public interface DataCallback {
    void onDataInserted(Object... objects);
}
