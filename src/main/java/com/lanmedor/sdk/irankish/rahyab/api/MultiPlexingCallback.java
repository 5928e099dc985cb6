/*
 * Receives a multiplexing outcome: data and type on success, or code and description on failure.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

public interface MultiPlexingCallback {

    void onMultiplexingSucceed(String multiplexingData, String multiplexingType);

    void onInitializationFailed(String code, String description);

    void onMultiplexingFailed(String code, String description);
}
