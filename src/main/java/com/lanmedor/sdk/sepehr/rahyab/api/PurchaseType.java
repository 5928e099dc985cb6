/*
 * Card purchase kinds, each holding the integer code it stands for.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public enum PurchaseType {
    BON_CARD(1),
    NORMAL_CARD(0);
    public int value;

    PurchaseType(int value) {
        this.value = value;
    }
}
