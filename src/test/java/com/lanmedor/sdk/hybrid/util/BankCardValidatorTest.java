/*
 * Checks BankCardValidator's Luhn checks: 4111111111111111 passes and changing its last digit
 * fails it, while checkSum yields 3 both for "7992739871" and, with false, for "79927398713".
 */
package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BankCardValidatorTest {

    @Test
    public void luhnAcceptsValidAndRefusesChangedNumber() {
        assertTrue(BankCardValidator.validate("4111111111111111"));
        assertFalse(BankCardValidator.validate("4111111111111112"));
        assertEquals(3, BankCardValidator.checkSum("7992739871"));
        assertEquals(3, BankCardValidator.checkSum("79927398713", false));
    }
}
