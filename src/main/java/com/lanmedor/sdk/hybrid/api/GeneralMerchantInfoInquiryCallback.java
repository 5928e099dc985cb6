package com.lanmedor.sdk.hybrid.api;

public interface GeneralMerchantInfoInquiryCallback {

    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo, String merchantId, String terminalNo2, String merchantId2, String posSerial, String teleNo, String accountStatus, String paymentStatusId, String appVersion);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);
}
