package com.calsadex.ops.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsadex.ops.tms.model.Channel;
import com.calsadex.ops.tms.model.ChannelError;
import com.calsadex.sdk.device.server.TerminalStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TmsManagerTest {

    private Application app;
    private TerminalStandIns terminal;
    private final List<String> events = new ArrayList<>();

    /**
     * Records every status and notification as one string in events, so a test can assert the
     * exact order in which the channel's callbacks came.
     */
    private final Channel channel = new Channel("karen-pos") {
        @Override
        public void onStatus(ChannelError error) {
            events.add("status " + error.getCode());
        }

        @Override
        public void notify(String channelId, String transNo, String data) {
            events.add(channelId + " " + transNo + " " + data);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        terminal = TerminalStandIns.install(app);
    }

    @After
    public void tearDown() {
        TmsManager.release();
        TerminalStandIns.resetSdk();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsOnARegisteredChannelAndGetsTheAnswer() throws Exception {
        TmsManager.init(app);
        // Registering before idle lets the connection complete answers UNINIT, yet the same
        // registration after idle answers REGISTER_SEND and later posts REGISTER_SUCCESS as the
        // first status event.
        assertEquals(TmsManager.StatusCode.UNINIT, TmsManager.registerChannel(channel));
        idle();
        assertTrue(TmsManager.isReady());

        assertEquals(TmsManager.StatusCode.REGISTER_SEND, TmsManager.registerChannel(channel));
        String transNo = TmsManager.sendData("karen-pos", "{\"op\":\"ping\"}");
        assertEquals("{\"op\":\"ping\"}", terminal.tms.requests().get(0)[2]);
        terminal.tms.reply(transNo, "pong");
        idle();
        assertEquals(Arrays.asList("status " + TmsManager.StatusCode.REGISTER_SUCCESS, "karen-pos " + transNo + " pong"), events);

        // a request the TMS side could not deliver
        terminal.tms.fail(TmsManager.sendData("karen-pos", "again"));
        idle();
        assertEquals("status 20002", events.get(2));
    }

    @Test
    public void releaseUnbindsAndInitBindsAgain() {
        TmsManager.init(app);
        idle();
        TmsManager.release();
        TmsManager.init(app);
        idle();
        assertTrue(TmsManager.isReady());

        // released before the connection completes
        TmsManager.release();
        TmsManager.init(app);
        TmsManager.release();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void checksTheHeartbeatText() {
        assertEquals(TmsManager.StatusCode.UNINIT, TmsManager.setHeartInfo("up"));
        TmsManager.init(app);
        idle();
        assertEquals(TmsManager.StatusCode.HEART_INFO_EMPTY, TmsManager.setHeartInfo(""));
        // A string of 101 chars is over the length the check allows, while an empty one is refused
        // on its own code.
        assertEquals(TmsManager.StatusCode.HEART_INFO_TOO_LONG, TmsManager.setHeartInfo(new String(new char[101])));
        assertEquals(TmsManager.StatusCode.HEART_INFO_SET_OK, TmsManager.setHeartInfo("battery 80%"));
        assertEquals("battery 80%", terminal.tms.heartInfo(app.getPackageName()));
        // A channel id that was never registered gets an empty transaction number back, not null,
        // since length() is called on it.
        assertFalse(TmsManager.sendData("other-channel", "x").length() > 0);
    }
}
