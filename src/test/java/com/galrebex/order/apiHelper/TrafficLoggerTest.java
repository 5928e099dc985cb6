/*
 * Checks that TrafficLogger keeps one line per call name in GALREBEX_NETLOG.txt under external
 * storage, holding the sum of the two sizes of that name's latest call.
 */
package com.galrebex.order.apiHelper;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficLoggerTest {

    @Test
    public void logTrafficKeepsLatestSizeOfEachCall() throws Exception {
        TrafficLogger.logTraffic("GetCustomer", 100, 400);
        // The second GetCustomer call replaces the first: 10 + 20 = 30 is logged, not 500 or 530.
        TrafficLogger.logTraffic("GetCustomer", 10, 20);
        TrafficLogger.logTraffic("SetInvoice", 5, 7);
        File log = new File(Environment.getExternalStorageDirectory(), "GALREBEX_NETLOG.txt");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("GetCustomer: 30 bytes\n"));
        assertTrue(text, text.contains("SetInvoice: 12 bytes\n"));
    }
}
