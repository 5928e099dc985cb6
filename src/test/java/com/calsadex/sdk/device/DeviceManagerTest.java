package com.calsadex.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.device.secondarydisplay.SecondaryDisplay;
import com.calsadex.sdk.device.server.StandInCard;
import com.calsadex.sdk.device.server.TerminalStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    private Application app;
    private TerminalStandIns terminal;
    private DeviceManager dm;
    /**
     * Holds callback results in arrival order; mixing Integer and String entries lets one list
     * check interleaved key presses and results.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        terminal = TerminalStandIns.install(app);
        dm = DeviceManager.createInstance(app);
    }

    @After
    public void tearDown() {
        DeviceManager.destroy();
    }

    /**
     * start returns 0 once it has asked to bind, but the connection only shows up after idle runs
     * the main looper.
     */
    private void connect() {
        assertEquals(0, dm.start(null));
        idle();
        assertTrue(dm.isDeviceManagerConnetcted());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void printsAPage() {
        connect();
        Printer printer = dm.getPrinter();
        assertEquals(0, printer.open());
        printer.addStr("Invoice 12", 24, true);
        printer.addQrCode("https://example.invalid/r/12");
        printer.addFeedPaper(1, 0);
        // The listener is called before start returns, because events is checked right after with
        // no idle in between.
        assertEquals(0, printer.start(new IPrinterListener.Stub() {
            @Override
            public void PrinterNotify(int retCode) {
                events.add(retCode);
            }
        }));
        assertEquals(Arrays.asList(0), events);
        assertEquals(Arrays.asList(Arrays.asList("Invoice 12", "[qr https://example.invalid/r/12]", "")),
                terminal.device.printedPages());
        assertEquals(1, printer.getStatus());
        printer.close();
        assertEquals(242, printer.getStatus());
    }

    @Test
    public void readsTheTracksOfASwipedCard() {
        connect();
        final MagneticStripeCardReader reader = dm.getMagneticCardReader();
        assertEquals(0, reader.open());
        reader.listenForCard(60000, result -> events.add(result));
        // Only the second of the three track arguments is given, so getTrackData(1) returns it and
        // getTrackData(0) returns null.
        terminal.device.swipeCard(null, "6037991234567890=25122011234567890000", null);
        idle();
        assertEquals(Arrays.asList(0), events);
        assertEquals("6037991234567890=25122011234567890000", new String(reader.getTrackData(1)));
        assertNull(reader.getTrackData(0));

        // no swipe within the time given
        reader.listenForCard(1000, result -> events.add(result));
        // The listen is for 1000 ms and the looper is advanced 2 s, so the timeout fires and
        // TIMEOUT is appended after the earlier 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(0, Constants.Error.TIMEOUT), events);
    }

    @Test
    public void readsAndWritesAMifareBlockOfATappedCard() {
        connect();
        ContactlessCardReader reader = dm.getContactlessCardReader();
        assertEquals(0, reader.open());
        reader.listenForCard(60000, (event, status) -> events.add(event + "/" + status));
        // The tap reaches the listener through the main looper, which logs event 0 and status 0 as
        // "0/0".
        terminal.device.tapCard(StandInCard.mifareClassic1k(new byte[]{0x11, 0x22, 0x33, 0x44}));
        idle();
        assertEquals(Arrays.asList("0/0"), events);
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33, 0x44}, reader.getCardInfo().uid);
        assertEquals(StandInCard.TYPE_CLASSIC_1K, reader.getCardType());

        byte[] block = new byte[16];
        // Block access needs a successful verifyPinMifare on that sector first. The first key
        // tried is refused with CARD_SECTOR_AUTH_ERR and the second accepted; readMifare then
        // returns 16, the size of a block.
        assertEquals(Constants.Error.CARD_SECTOR_NOT_AUTH, reader.readMifare(1, 0, block));
        assertEquals(Constants.Error.CARD_SECTOR_AUTH_ERR, reader.verifyPinMifare(1, 0, new byte[6]));
        byte[] key = {-1, -1, -1, -1, -1, -1};
        assertEquals(0, reader.verifyPinMifare(1, 0, key));
        // The written text is exactly 16 bytes, 12 characters plus 4 spaces, so it fills one whole
        // block.
        assertEquals(0, reader.writeMifare(1, 0, "balance=1000    ".getBytes()));
        assertEquals(16, reader.readMifare(1, 0, block));
        assertEquals("balance=1000    ", new String(block));
    }

    @Test
    public void givesTheAtrOfATappedCpuCard() {
        connect();
        ContactlessCardReader reader = dm.getContactlessCardReader();
        assertEquals(0, reader.open());
        byte[] atr = {0x3B, (byte) 0x81, (byte) 0x80, 0x01, (byte) 0x80, (byte) 0x80};
        // No listenForCard is needed here: powerOn works on the tapped card directly, returns the
        // ATR length, 6, and fills getATR.
        terminal.device.tapCard(StandInCard.cpu(new byte[4], atr, "A0000000031010"));
        assertEquals(atr.length, reader.powerOn(new byte[64]));
        assertArrayEquals(atr, reader.getATR().buffer);
    }

    @Test
    public void exchangesApdusWithAnInsertedSmartCard() {
        connect();
        dm.setPermEnable(new int[]{Device.TYPE_SMARTCARDREADER});
        SmartCardReader reader = dm.getSmartCardReader();
        assertEquals(0, reader.open(0, (event, slot) -> { }));
        byte[] atr = {0x3B, 0x02, 0x14, 0x50};
        terminal.device.insertCard(0, StandInCard.cpu(new byte[4], atr, "A0000000031010"));

        byte[] buf = new byte[64];
        assertEquals(atr.length, reader.powerOn(0, buf));
        assertArrayEquals(atr, reader.getATR().buffer);
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x10, 0x10};
        // transmit returns the response length n, so the status word is the last two bytes, buf[n
        // - 2] and buf[n - 1].
        int n = reader.transmit(0, select, buf);
        assertEquals((byte) 0x90, buf[n - 2]);
        select[11] = 0x20;
        n = reader.transmit(0, select, buf);
        assertEquals("6A82", String.format("%02X%02X", buf[n - 2], buf[n - 1]));

        reader.powerOff(0);
        // After powerOff the slot has no powered card, and transmit returns -1 instead of a
        // length.
        assertEquals(-1, reader.transmit(0, select, buf));
    }

    @Test
    public void givesTheEncryptedPinBlockOfTheTypedPin() throws Exception {
        connect();
        dm.setPermEnable(new int[]{Device.TYPE_PINPAD});
        PinPad pinPad = dm.getPinPad();
        // The key listener fires once per digit typed, which is why four "key" entries come before
        // the result 0 for a four-digit PIN.
        assertEquals(0, pinPad.open(key -> events.add("key")));
        // A one-element array lets the lambda hand the PIN block out, since a local variable
        // captured by a lambda must be effectively final.
        final byte[][] result = new byte[1][];
        pinPad.calculatePinBlock(0, "6037991234567890".getBytes(), 4, 12,
                (ret, data) -> { events.add(ret); result[0] = data; });
        terminal.device.enterPin("1234");
        idle();
        assertEquals(Arrays.asList("key", "key", "key", "key", 0), events);

        byte[] key = {0x60, 0x1E, 0x6C, 0x57, (byte) 0xDB, (byte) 0xDF, (byte) 0xE7, (byte) 0xD9,
                (byte) 0x84, (byte) 0xD8, (byte) 0xE4, (byte) 0xBD, 0x57, 0x1A, 0x60, 0x46,
                0x71, 0x11, 0x0E, 0x7C, (byte) 0x89, (byte) 0xC5, (byte) 0xCF, (byte) 0xF1};
        // The block is decrypted under the 24-byte key above, whose last eight bytes repeat its
        // first eight. BigInteger with signum 1 reads it as unsigned, and %016X puts back the
        // leading zero that "04..." would otherwise lose.
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        // 041234FFFFFFFFFF xor 0000799123456789 (PAN digits 4..15 without the check digit)
        assertEquals("04124D6EDCBA9876", String.format("%016X", new BigInteger(1, c.doFinal(result[0]))));
        byte[] out = new byte[8];
        // encryptData under slot 0 gives 8 bytes that the same cipher decrypts back to the input,
        // so PIN block and data encryption use one key.
        assertEquals(8, pinPad.encryptData(0, "12345678".getBytes(), out));
        assertEquals("12345678", new String(c.doFinal(out)));

        pinPad.calculatePinBlock(0, "6037991234567890".getBytes(), 4, 12, (ret, data) -> events.add(ret));
        // cancleInput ends the pending request, and its listener gets PINPAD_USER_CANCEL on the
        // next idle.
        pinPad.cancleInput();
        idle();
        assertEquals(Constants.Error.PINPAD_USER_CANCEL, events.get(events.size() - 1));

        // nobody types: the pad answers once the timeout passes, and nothing more after a PIN or a cancel
        pinPad.calculatePinBlock(0, "6037991234567890".getBytes(), 4, 12, 1, 0, (ret, data) -> events.add(ret));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("key", "key", "key", "key", 0,
                Constants.Error.PINPAD_USER_CANCEL, Constants.Error.PINPAD_USER_TIMEOUT), events);
    }

    @Test
    public void switchesLeds() {
        connect();
        dm.setPermEnable(new int[]{Device.TYPE_LED});
        Led led = dm.getLed();
        led.setLedSwitch(Led.LED_GREEN | Led.LED_RED, 1);
        led.setLedSwitch(Led.LED_RED, 0);
        assertEquals(Led.LED_GREEN, led.getLedStatus());
        assertEquals(Led.LED_GREEN, terminal.device.ledsOn());
    }

    @Test
    public void showsTextOnTheSecondaryDisplay() {
        connect();
        dm.setPermEnable(new int[]{Device.TYPE_DISPLAY});
        // getDeviceByType returns an array of devices of that type; its first entry is cast to the
        // display.
        SecondaryDisplay display = (SecondaryDisplay) dm.getDeviceByType(Device.TYPE_DISPLAY)[0];
        assertEquals(0, display.open("display", 0));
        assertEquals(0, display.display("Total 125000", 0, 0, false, 24));
        assertEquals("Total 125000", terminal.device.displayText());
        display.resetDisplay();
        assertEquals("", terminal.device.displayText());
    }

    @Test
    public void sendsAndReceivesOnTheSerialPort() {
        connect();
        dm.setPermEnable(new int[]{Device.TYPE_SERIALPORT});
        SerialPort port = dm.getSerialPort();
        assertTrue(port.open("/dev/ttyS9", 9600) < 0);
        int handle = port.open("/dev/ttyS1", 9600);
        assertTrue(handle >= 0);
        assertEquals(3, port.send(handle, "AT\r".getBytes(), 3));
        byte[] buf = new byte[16];
        assertEquals(3, port.receive(handle, buf, 16, 500));
        assertEquals("AT\r", new String(buf, 0, 3));
        assertEquals(Constants.Error.TIMEOUT, port.receive(handle, buf, 16, 500));
    }

    @Test
    public void writesAndReadsBackAFile() {
        connect();
        dm.setPermEnable(new int[]{Device.TYPE_FILESYSTEM});
        FileSystem fs = dm.getFileSystem();
        // Mode 0 fails for a file not yet written, while mode 1 succeeds for a new name; the 5
        // bytes written then read back in mode 0.
        assertTrue(fs.open("missing.txt".getBytes(), 0) < 0);
        int fd = fs.open("batch.txt".getBytes(), 1);
        assertEquals(5, fs.write(fd, "12345".getBytes(), 5));
        assertEquals(0, fs.close(fd));
        fd = fs.open("batch.txt".getBytes(), 0);
        byte[] buf = new byte[10];
        // reader returns 5, the bytes in the file, although the buffer allows 10.
        assertEquals(5, fs.reader(fd, buf, 10));
        assertEquals("12345", new String(buf, 0, 5));
    }

    @Test
    public void scansABarcode() {
        connect();
        CameraScan camera = (CameraScan) dm.getDeviceByType(Device.TYPE_CAMERA_SCAN)[0];
        // The camera result comes through the listener after idle, as event 0 with the barcode
        // text as bytes.
        camera.scan(30000, (event, data) -> events.add(event + ":" + new String(data)));
        terminal.device.showBarcode("6260000000017");
        idle();
        assertEquals(Arrays.asList("0:6260000000017"), events);

        Barcode barcode = dm.getBarcode();
        assertEquals(0, barcode.open());
        assertNull(barcode.scan(1000));
        terminal.device.showBarcode("123");
        assertEquals("123", new String(barcode.scan(1000)));
    }

    @Test
    public void handsOutNoDeviceUntilTheServiceIsThereAndAllowed() {
        // before the service has answered the binding
        assertEquals(0, dm.start(null));
        // Until idle delivers the service connection, device getters return null rather than
        // failing.
        assertNull(dm.getPrinter());
        idle();
        assertNotNull(dm.getPrinter());

        // a device type the app has no permission for
        try {
            dm.getDeviceByType(Device.TYPE_IDCARDREADER);
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void stopEndsItsHandlerThread() throws InterruptedException {
        // Threads that existed before the test are excluded, so only the handler thread started by
        // this connect is joined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        connect();
        DeviceManager.destroy();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("impl-handler") && !before.contains(t)) {
                // Joining for up to 2 s gives the thread time to end after destroy before it is
                // checked.
                t.join(2000);
                assertFalse(t.isAlive());
            }
        }
    }

    @Test
    public void refusesADeviceServiceNewerThanTheSdk() throws Exception {
        Field sdk = DeviceManager.class.getDeclaredField("CPOS_SDK_VERSION");
        sdk.setAccessible(true);
        sdk.set(null, "3.0.8");
        try {
            assertEquals(0, dm.start(new DeviceManager.DeviceManagerListener() {
                public int serviceEventNotify(int type) {
                    events.add(type);
                    return 0;
                }

                public int deviceEventNotify(Device device, int deviceEvent) {
                    return 0;
                }
            }));
            // Robolectric answers the unbind with onServiceDisconnected; the lock keeps it out of this idle
            synchronized (dm) {
                idle();
            }
            // The service event arrives off the main thread, so the test polls up to 300 times 10
            // ms, about 3 s, before checking it.
            for (int i = 0; i < 300 && events.isEmpty(); i++)
                Thread.sleep(10);
            assertEquals(Arrays.asList(2), events);
            assertNull(dm.getPrinter());
        } finally {
            sdk.set(null, "3.0.9");
        }
    }

    @Test
    public void bindsNoMoreOnceStopped() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        connect();
        Thread handler = null;
        // Picks out the handler thread this connect started, then waits up to about 3000 ms until
        // it sits WAITING.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("impl-handler") && !before.contains(t))
                handler = t;
        for (int i = 0; i < 3000 && handler.getState() != Thread.State.WAITING; i++)
            Thread.sleep(1);
        // Holding dm's monitor makes the handler, once it reacts to the disconnect, stop BLOCKED
        // on it; stop is called inside the lock, so it runs before any new binding.
        synchronized (dm) {
            // the service dies, and stop comes while the handler is on its way to binding again
            shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
            for (int i = 0; i < 3000 && handler.getState() != Thread.State.BLOCKED; i++)
                Thread.sleep(1);
            dm.stop();
        }
        handler.join(2000);
        // With stop run first, no service connection is left bound after the handler ends.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void doesNotStartWithoutTheDeviceServiceApp() {
        shadowOf(app.getPackageManager()).deletePackage(TerminalStandIns.DEVICE_SERVER);
        assertEquals(-1, dm.start(null));
        assertNull(dm.getPrinter());
    }
}
