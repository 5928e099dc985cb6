package com.lanmedor.sdk.mehrana.rahyab.api;

/**
 * May be called with any number of values, including none, of any type.
 */
public interface DataCallback {
    /**
     *  callback for data insertion
     * */
    void onDataInserted(Object... data);
}
