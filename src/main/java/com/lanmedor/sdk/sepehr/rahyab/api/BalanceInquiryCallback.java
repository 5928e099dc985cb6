/*
 * Declares the four ways a balance inquiry reports back. Success carries the terminal, trace,
 * reference and time fields. The other three are an early failure with an error, a cancellation,
 * and a failure carrying the error plus every success field. All four carry the reserve number,
 * masked PAN and PAN hash.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public interface BalanceInquiryCallback {

    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash);

    void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash);

    void onBalanceInquiryCancelled(String reserveNumber, String maskedPan, String panHash);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash);
}
