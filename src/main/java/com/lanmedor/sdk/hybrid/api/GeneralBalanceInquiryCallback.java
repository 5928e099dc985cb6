package com.lanmedor.sdk.hybrid.api;

public interface GeneralBalanceInquiryCallback {

    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription);

    void onBalanceInquiryCancelled(String reserveNumber, String maskedPan);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan);
}
