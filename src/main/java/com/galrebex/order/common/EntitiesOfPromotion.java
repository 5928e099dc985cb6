package com.galrebex.order.common;

/**
 * A product or group a promotion applies to (getEntitiesOfPromotions).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class EntitiesOfPromotion {

    public static String TAG_ID = "Id";
    public static String TAG_PROMOTION_CODE = "PromotionCode";
    /**
     * Tells whether EntityCode names a product or a group.
     */
    public static String TAG_ENTITY_TYPE = "EntityType";
    public static String TAG_ENTITY_CODE = "EntityCode";
    public static String TAG_USER_ID = "UserId";
}
