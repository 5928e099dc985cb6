/*
 * Fixed set of host-app constants, with UNKNOWN as the last one.
 */
package com.lanmedor.sdk.hybrid.api;

public enum HostApp {
    FANAVA,
    IKC,
    PEC,
    NAVACO,
    SEP,
    SEPEHR,
    PEC_MEHRANA,
    SEP_IKCC,
    SAYAN_CARD,
    UNKNOWN
}
