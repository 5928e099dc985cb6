package com.lanmedor.sdk.hybrid.api;

public interface GeneralBillPaymentCallback {

    void onPaymentInitializationFailed(int errorCode, String errorDescription, String billId, String reserveNumber, String maskedPan, String panHash);

    void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash);

    void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String billId, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);
}
