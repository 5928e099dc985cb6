package com.lanmedor.sdk.mehrana.rahyab.api;

public interface TxnInquiryCallback {

    void onTxnInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onTxnInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onTxnInquiryInitializationFailed(int errorCode, String errorDescription);

    void onTxnInquiryCancelled(String reserveNumber, String maskedPan, String panHash);
}
