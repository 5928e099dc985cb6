package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolsTest {

    @Test
    public void billAndPaymentIdCheckDigits() {
        assertTrue(Tools.checkBillID("7748201224"));
        assertFalse(Tools.checkBillID("7748201225"));
        assertFalse(Tools.checkBillID("12345"));
        assertTrue(Tools.checkPaymentID("12540300"));
        assertFalse(Tools.checkPaymentID("12540310"));
        assertTrue(Tools.checkBillIDAndPaymentID("7748201224", "12540300"));
        assertFalse(Tools.checkBillIDAndPaymentID("7748201224", "12540301"));
        // a remainder below 2 gives 0: 2-0-0-0-0 weighs 2 x 6 = 12, remainder 1
        assertTrue(Tools.checkBillID("200000"));
    }
}
