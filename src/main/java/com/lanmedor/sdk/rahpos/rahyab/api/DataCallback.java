/*
 * Callback that receives a result as a variable list of untyped values.
 */
package com.lanmedor.sdk.rahpos.rahyab.api;

public interface DataCallback {
    void onDataInserted(Object... object);
}
