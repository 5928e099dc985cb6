/*
 * Declares a callback that receives any number of inserted data values.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

/** @noinspection unused*/
public interface DataCallback {
    void onDataInserted(Object... extraData);
}
