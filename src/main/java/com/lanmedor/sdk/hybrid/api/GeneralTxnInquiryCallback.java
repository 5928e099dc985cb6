package com.lanmedor.sdk.hybrid.api;

public interface GeneralTxnInquiryCallback {

    void onTxnInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onTxnInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onTxnInquiryInitializationFailed(int errorCode, String errorDescription);

    void onTxnInquiryCancelled(String reserveNumber, String maskedPan, String panHash);
}
