package com.galrebex.order.common;

/**
 * One rule of a promotion (getDetailsOfPromotions).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class PromotionDetail {

    public static String TAG_ID = "Id";
    /**
     * The same "PromotionCode" key as Promotion.TAG_PROMOTION_CODE.
     */
    public static String TAG_PROMOTION_CODE = "PromotionCode";
    public static String TAG_MEET_AMOUNT = "MeetAmount";
    public static String TAG_TO_PAYMENT = "ToPayment";
    public static String TAG_HOW_TO_PROMOTION = "HowToPromotion";
    public static String TAG_OFF_PERCENT = "OffPercent";
    public static String TAG_USER_ID = "UserId";
}
