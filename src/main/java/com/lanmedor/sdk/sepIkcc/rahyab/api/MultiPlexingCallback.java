/*
 * Gets the result of SDKManager.getMultiplexing: the data and its type on success, or an error
 * code and description passed as strings.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

public interface MultiPlexingCallback {

    void onMultiplexingSucceed(String multiplexingData, String multiplexingType);

    void onInitializationFailed(String errorCode, String errorDescription);

    void onMultiplexingFailed(String errorCode, String errorDescription);
}
