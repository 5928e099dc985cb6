/*
 * Callback that receives inserted data as any number of untyped values.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

public interface DataCallback {
    void onDataInserted(Object... data);
}
