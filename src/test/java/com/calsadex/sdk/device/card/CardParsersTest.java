/*
 * Checks under Robolectric that the card parsers split raw data into fields. An ATR byte array
 * yields its interface bytes, historical bytes, check byte and card type. Magnetic-stripe track 1
 * and track 2 text yield their fields. The last test also scans every captured log message for the
 * card number.
 */
package com.calsadex.sdk.device.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CardParsersTest {

    @Test
    public void atrGivesInterfaceBytesHistoryAndCardType() {
        // TS, T0 (TA1+TD1, 3 historical), TA1, TD1 (TD2), TD2 (TA3+TB3), TA3 (types A and B), TB3, history, TCK
        byte[] bytes = {0x3B, (byte) 0x93, 0x13, (byte) 0x80, 0x31, 0x03, 0x45, 0x11, 0x22, 0x33, 0x5A};
        // By the layout in the comment above, TB3 sits at index 6, the three historical bytes at
        // indexes 7 to 9, and the final byte is TCK.
        ATR atr = new ATR(bytes);
        assertEquals(0x13, atr.TA1);
        assertEquals(0x45, atr.TB3);
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33}, atr.THistory);
        assertEquals(0x5A, atr.TCK);
        // The expected type is the OR of both type constants, since TA3 is marked above as naming
        // types A and B.
        assertEquals(ATR.CARD_TYPE_A | ATR.CARD_TYPE_B, atr.getCardType());
    }

    @Test
    public void track2GivesPanExpiryAndServiceCode() {
        // The PAN is everything before '='. The next four digits, 2512, are the expiry and the
        // following three, 201, the service code. The test expects isICCard to be true for this
        // track.
        byte[] track2 = "6037991234567890=25122011234567890000".getBytes();
        MagStripeCardTrack track = new MagStripeCardTrack(null, track2, null);
        assertEquals("6037991234567890", track.track2.PAN);
        assertEquals("2512", track.track2.ExpireDate);
        assertEquals("201", track.track2.ServiceCode);
        assertTrue(track.isICCard());
        // Only four digits follow the separator, so there is no room for a service code, and the
        // parser answers null.
        assertNull(track.parseTrack2("6037=2512".getBytes()));
    }

    @Test
    public void track1GivesItsFieldsAndNoCardDataIsLogged() {
        byte[] track1 = "%B4761739001010119^DOE/JOHN^22122011143804400000?".getBytes();
        byte[] track2 = "4761739001010119=22122011143804400000".getBytes();
        MagStripeCardTrack track = new MagStripeCardTrack(track1, track2, null);
        // The fields keep their trailing '^' and the end sentinel '?', while the leading "%B" is
        // dropped. toString joins the three parts back without it.
        assertEquals("4761739001010119^", new String(track.track1.data1));
        assertEquals("DOE/JOHN^", new String(track.track1.data2));
        assertEquals("22122011143804400000?", new String(track.track1.data3));
        assertEquals("4761739001010119^DOE/JOHN^22122011143804400000?", track.track1.toString());
        // ShadowLog collects every android.util.Log call made in the test, so no message may
        // contain the PAN.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("4761739001010119"));
    }
}
