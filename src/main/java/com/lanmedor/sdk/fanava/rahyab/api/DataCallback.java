/*
 * Single-method callback that receives any number of untyped values.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

public interface DataCallback {
    void onDataInserted(Object... params);
}
