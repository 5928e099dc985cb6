/*
 * Tests ThirdPartyManager's sale, last-transaction, print, app-status and MIFARE requests sent
 * from a Robolectric activity. A sale leaves the caller as an activity started for result, while
 * every other request leaves it as a started service. answer() has PayAppStandIn reply to that
 * intent and idles the looper. It then returns the single Bundle the caller received, which
 * receiveResponse turns into a ThirdPartyDTO or the test reads directly.
 */
package com.melvonex.thirdparty.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.melvonex.payapp.PayAppStandIn;
import com.melvonex.thirdparty.container.ThirdPartyDTO;
import com.melvonex.thirdparty.listener.ResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyManagerTest {

    /**
     * Collects each Bundle the manager delivers through ResultListener, so the test can see
     * exactly how many results arrived.
     */
    public static class CallerActivity extends Activity implements ResultListener {
        final List<Bundle> results = new ArrayList<>();

        @Override
        public void onReceiveResult(Bundle result) {
            results.add(result);
        }
    }

    /**
     * Built through setup() so the caller is a created, started and resumed activity able to start
     * activities and services.
     */
    private final CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
    private final ThirdPartyManager manager = ThirdPartyManager.getInstance();

    // the pay app stand-in answers the started intent; returns the one result the caller got
    private Bundle answer(Intent request) {
        PayAppStandIn.answer(request);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result is expected per request, and it is removed so the list is empty again
        // for the next request.
        assertEquals(1, caller.results.size());
        return caller.results.remove(0);
    }

    /**
     * A sale request with only an amount and session id "s-1" set; the response must echo both.
     */
    private ThirdPartyDTO dto(String amount) {
        ThirdPartyDTO dto = new ThirdPartyDTO();
        dto.setAmount(amount);
        dto.setSessionID("s-1");
        return dto;
    }

    @Test
    public void saleThenLastTransactionAndADeclinedSale() {
        manager.sendRequestSale(dto("150000"), caller);
        // A sale is started for a result with action com.melvonex.thp, unlike the other requests,
        // which start a service.
        Intent sale = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("com.melvonex.thp", sale.getAction());
        ThirdPartyDTO sold = manager.receiveResponse(answer(sale));
        assertEquals("00", sold.getResponseCode());
        assertEquals("150000", sold.getAmount());
        assertEquals("s-1", sold.getSessionID());

        manager.sendRequestGetLastTxn(new ThirdPartyDTO(), caller);
        ThirdPartyDTO last = manager.receiveResponse(answer(shadowOf(caller).getNextStartedService()));
        // The last-transaction request is sent with an empty DTO and must return the rrn of the
        // sale just made.
        assertEquals(sold.getRrn(), last.getRrn());

        manager.sendRequestSale(dto("900000000000"), caller);
        ThirdPartyDTO declined = manager.receiveResponse(answer(shadowOf(caller).getNextStartedActivityForResult().intent));
        // An amount of 900000000000 is declined with response code "51".
        assertEquals("51", declined.getResponseCode());
    }

    @Test
    public void printAndAppStatusAreAnswered() {
        ThirdPartyDTO print = new ThirdPartyDTO();
        // Asking for an extra bitmap without giving any print data is answered with "30".
        print.setPrintExtraBitmap(true);
        manager.sendRequestPrint(print, caller);
        Intent request = shadowOf(caller).getNextStartedService();
        assertEquals("com.melvonex.PrintService", request.getAction());
        assertEquals("30", manager.receiveResponse(answer(request)).getResponseCode());

        print.setExtraPrint("iVBORw0KGgo=");
        manager.sendRequestPrint(print, caller);
        // Once an extra-print value is set, the same request succeeds with "00".
        assertEquals("00", manager.receiveResponse(answer(shadowOf(caller).getNextStartedService())).getResponseCode());

        manager.sendRequestGetAppStatus(new ThirdPartyDTO(), caller);
        ThirdPartyDTO status = manager.receiveResponse(answer(shadowOf(caller).getNextStartedService()));
        assertEquals("00", status.getResponseCode());
        // App status succeeds and reports the terminal id PayAppStandIn answers with.
        assertEquals(PayAppStandIn.TERMINAL_ID, status.getTerminalID());
    }

    @Test
    public void mifareDetectAuthWriteAndRead() {
        manager.mifareDetect(caller, 5);
        // Detection returns the card's UID as a byte array under "UID".
        assertArrayEquals(PayAppStandIn.CARD_UID, answer(shadowOf(caller).getNextStartedService()).getByteArray("UID"));

        byte[] key = {-1, -1, -1, -1, -1, -1};
        // Key A of six 0xFF bytes authenticates sector 2, which holds blocks 8 to 11 on a 1K
        // MIFARE Classic card.
        manager.mifareAuth(caller, ThirdPartyManager.KEY_TYPE_A, 2, key);
        assertEquals(0, answer(shadowOf(caller).getNextStartedService()).getInt("ResultCode"));

        // Exactly 16 bytes, one block, written to block 9 in the authenticated sector and read
        // back unchanged.
        byte[] data = "order 0000000042".getBytes();
        manager.mifareWriteBlock(caller, 9, data);
        assertEquals(0, answer(shadowOf(caller).getNextStartedService()).getInt("ResultCode"));
        manager.mifareReadBlock(caller, 9);
        assertArrayEquals(data, answer(shadowOf(caller).getNextStartedService()).getByteArray("BlockValue"));

        manager.mifareReadBlock(caller, 4);   // sector 1 is not authenticated
        // Reading block 4 of the unauthenticated sector gives result code 2 instead of data.
        assertEquals(2, answer(shadowOf(caller).getNextStartedService()).getInt("ResultCode"));
    }
}
