/*
 * Declares a callback that receives any number of inserted data values.
 */
package com.lanmedor.sdk.parsian.rahyab.api;

/** @noinspection unused*/
public interface DataCallback {
    void onDataInserted(Object... extraData);
}
