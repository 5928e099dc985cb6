/*
 * Callback that reports inserted data as a variable list of untyped values.
 */
package com.lanmedor.sdk.sep.rahyab.api;

public interface DataCallback {

    void onDataInserted(Object... result);

}
