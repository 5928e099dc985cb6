/*
 * Receives a merchant information inquiry's result: on success the two names, two terminal and
 * merchant id pairs, serial, phone, status fields and notes; either failure gives only an error
 * code and description.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public interface MerchantInfoInquiryCallback {

    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo, String merchantId, String terminalNo2, String merchantId2, String posSerial, String teleNo, String accountStatus, String paymentStatusId, String notes);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);
}
