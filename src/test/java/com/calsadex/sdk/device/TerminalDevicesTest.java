package com.calsadex.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.IDCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.cash.CashBox;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.finger.FingerPrint;
import com.calsadex.sdk.device.impl.BeepImpl;
import com.calsadex.sdk.device.impl.CashBoxBaseImpl;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.printer.PassBookPrinter;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.EmvKernelStandIn;
import com.calsadex.sdk.device.server.StandInCard;
import com.calsadex.sdk.device.server.TerminalStandIns;
import com.calsadex.sdk.system.net.Net;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The terminal's other devices, as a caller app reaches them through DeviceManager. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDevicesTest {

    private TerminalStandIns terminal;
    private DeviceManager dm;
    /**
     * Results in arrival order, as Integers or as strings built by each test's listener.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        terminal = TerminalStandIns.install(RuntimeEnvironment.getApplication());
        dm = DeviceManager.createInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, dm.start(null));
        idle();
    }

    @After
    public void tearDown() {
        DeviceManager.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device of this type, allowed to the app. */
    private Device device(int type) {
        // The type is allowed before it is fetched, as getDeviceByType refuses a type not allowed
        // with SecurityException; the first device of the type is used.
        dm.setPermEnable(new int[]{type});
        return dm.getDeviceByType(type)[0];
    }

    /** Runs the main looper until n events have come from work on other threads. */
    private void awaitEvents(int n) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about 3 s, idling each time so posted results
        // are delivered; if fewer than n arrive it returns quietly and the following assert fails.
        for (int i = 0; i < 300 && events.size() < n; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Two-key triple DES: the key is copied to 24 bytes and its first 8 bytes repeated as the last
     * 8, so a 16-byte key K1K2 becomes K1K2K1. ECB with no padding means data must be a multiple
     * of 8 bytes.
     */
    private static byte[] des3(byte[] key, byte[] data) throws Exception {
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        return c.doFinal(data);
    }

    /**
     * Takes two hex digits per byte, so "9F06" gives {0x9F, 0x06}; an odd-length string loses its
     * last digit, and a non-hex digit throws NumberFormatException.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** The EMV kernel, its events ("status:code", "card event") in events, with these AIDs (floor limit 50000). */
    private EmvInterface emv(String... aids) {
        EmvInterface emv = dm.getEmvInterface();
        // Messages with what equal to Integer.MAX_VALUE are status reports, logged as arg1:arg2;
        // every other message is a card event, logged from arg1.
        emv.initialize(new Handler(Looper.getMainLooper(), msg -> events.add(
                msg.what == Integer.MAX_VALUE ? msg.arg1 + ":" + msg.arg2 : "card " + msg.arg1)));
        for (String aid : aids)
            assertEquals(0, emv.updateAidParam(1, hex("9F0607" + aid + "9F1B040000C350")));
        return emv;
    }

    private static StandInCard emvCard(int cvm) {
        // Every EMV test uses this card with both AIDs; only the cvm argument differs between
        // tests.
        return StandInCard.emv("6037991234567890", "271231", "TEST/CARD", cvm, "1234", "A0000000031010", "A0000000041010");
    }

    @Test
    public void devicesTheTerminalLacksAnswerMinusOne() throws Exception {
        Field devices = DeviceManagerService.class.getDeclaredField("mDevices");
        devices.setAccessible(true);
        ((Map<?, ?>) devices.get(terminal.device)).clear();
        assertEquals(-1, ((CashBoxBaseImpl) device(Device.TYPE_CASH_BASE)).open());
        assertEquals(-1, ((Barcode) device(Device.TYPE_BARCODE)).open());
        assertEquals(-1, ((BeepImpl) device(Device.TYPE_BEEP)).beep(1));

        // a PIN, ID-card or EMV kernel request tells its listener -1
        PinPad pad = (PinPad) device(Device.TYPE_PINPAD);
        pad.calculatePinBlock(0, "6037991234567890".getBytes(), 4, 12, (ret, data) -> events.add(ret));
        pad.calculatePinBlock(0, "6037991234567890".getBytes(), 4, 12, 60000, 0, (ret, data) -> events.add(ret));
        // Nulling the service's EMV kernel field means emv() initializes with no kernel, which
        // shows up as the status "-1:-1".
        Field kernel = DeviceManagerService.class.getDeclaredField("emvKernel");
        kernel.setAccessible(true);
        kernel.set(terminal.device, null);
        emv();
        ((IDCardReader) device(Device.TYPE_IDCARDREADER)).readCard(5000, event -> events.add(event));
        // Four results arrive: -1 for each of the two PIN requests, "-1:-1" from the kernel, then
        // -1 from the ID card read.
        awaitEvents(4);
        assertEquals(Arrays.asList(-1, -1, "-1:-1", -1), events);
    }

    @Test
    public void readsACardSwipedOnTheExternalReader() {
        MagneticStripeCardReader reader = (MagneticStripeCardReader) device(Device.TYPE_EXTERNALCARDREADER);
        assertEquals(0, reader.open());
        reader.listenForCard(60000, result -> events.add(result));
        // Only the second track argument is given, so getTrackData(1) returns it and
        // getTrackData(2) returns null.
        terminal.device.swipeExternalCard(null, "6037991234567890=2512201", null);
        idle();
        assertEquals(Arrays.asList(0), events);
        assertEquals("6037991234567890=2512201", new String(reader.getTrackData(1)));
        assertNull(reader.getTrackData(2));
    }

    @Test
    public void givesThePinBlockTypedOnThePluggablePinPad() {
        PinPad pad = (PinPad) device(Device.TYPE_PINPAD_PLUGGABLE);
        assertEquals(0, pad.open(key -> events.add("key")));
        pad.calculatePinBlock(0, "6037991234567890".getBytes(), 4, 12, (ret, data) -> events.add(ret + ":" + data.length));
        // A PIN typed on the built-in pad leaves this pluggable pad's request pending, with no key
        // or result events at all.
        terminal.device.enterPin("1234");
        idle();
        assertEquals(0, events.size());
        terminal.device.enterPinOnPluggablePad("1234");
        idle();
        // "0:8" is result 0 with an 8-byte PIN block.
        assertEquals(Arrays.asList("key", "key", "key", "key", "0:8"), events);
    }

    @Test
    public void opensTheCashDrawerOfTheBase() {
        CashBoxBaseImpl base = (CashBoxBaseImpl) device(Device.TYPE_CASH_BASE);
        assertEquals(0, base.getStatus());
        assertEquals(0, base.open());
        assertEquals(1, base.getStatus());
        terminal.device.closeCashDrawer();
        assertEquals(0, base.getStatus());
    }

    @Test
    public void readsTheFieldsOfAnIdCardPutOnTheReader() throws InterruptedException {
        IDCardReader reader = (IDCardReader) device(Device.TYPE_IDCARDREADER);
        assertEquals(0, reader.open(new byte[0], 0));
        assertNull(reader.getCardInfo());
        // A 50 ms read with no card on the reader ends in TIMEOUT, delivered off the main thread,
        // hence awaitEvents.
        reader.readCard(50, event -> events.add(event));
        awaitEvents(1);
        assertEquals(Arrays.asList(Constants.Error.TIMEOUT), events);

        reader.readCard(5000, event -> events.add(event));
        // The two short codes after the name come back as the texts asserted below, and the name,
        // address and issuer come back padded, hence trim().
        terminal.device.putIdCard("ZHANG SAN", "1", "01", "19900101", "1 Chang'an Street, Beijing",
                "11010119900101123X", "Beijing PSB", "20200101", "20400101");
        awaitEvents(2);
        assertEquals(0, events.get(1));
        IDCardReader.IDCardInfo info = reader.getCardInfo();
        assertEquals("ZHANG SAN", info.name.trim());
        assertEquals("男", info.sex);
        assertEquals("汉", info.nation);
        assertEquals("19900101", info.brithDay);
        assertEquals("1 Chang'an Street, Beijing", info.address.trim());
        assertEquals("11010119900101123X", info.idCardNo);
        assertEquals("Beijing PSB", info.sina.trim());
        assertEquals("20400101", info.endTime);
    }

    @Test
    public void printsOnAPassbookAtItsPosition() {
        PassBookPrinter printer = (PassBookPrinter) device(Device.TYPE_PASSBOOKPRINTER);
        assertEquals(0, printer.open());
        // getPosition times out with no passbook in, answers 0 once one is inserted and 1 after a
        // line is printed.
        assertEquals(Constants.Error.TIMEOUT, printer.getPosition(1000));
        terminal.device.insertPassbook();
        assertEquals(0, printer.getPosition(1000));
        byte[] line = "1403/02/01  deposit  125000".getBytes();
        assertEquals(0, printer.printInPosition(0, line.length, line));
        assertEquals(1, printer.getPosition(1000));
        assertEquals(0, printer.rejectPaper());
        assertEquals(Constants.Error.PRINTER_NO_PAPER, printer.getStatus());
        assertEquals(Arrays.asList("1403/02/01  deposit  125000"), terminal.device.passbookLines());
    }

    @Test
    public void takesCashInUpToTheAmountAsked() {
        // Cassette 0 holds two 50 notes and cassette 1 one 100 note, each with its serial.
        terminal.device.loadCassette("IRR", 50, "A1", "A2");
        terminal.device.loadCassette("IRR", 100, "B1");
        CashBox cash = (CashBox) device(Device.TYPE_CASH);
        assertNull(cash.getCassetteID());
        assertEquals(0, cash.open((status, cassettes, event, info) -> events.add(event + ":" + info)));
        cash.LedControl(1, 1);
        cash.audioPlay(2);
        cash.monitorStart(new byte[]{1});
        terminal.device.putNote(100, "C1");
        assertEquals(0, cash.cashUnlock());
        // Asked for 150, the box stays STATUS_IN_ACTION until C2 and C3 add up to 100 + 50 = 150,
        // then goes IDLE.
        assertEquals(0, cash.cashAdd(150));
        assertEquals(Device.STATUS_IN_ACTION, cash.getStatus());
        terminal.device.putNote(100, "C2");
        terminal.device.putNote(50, "C3");
        terminal.device.putNote(50, "C4");
        assertEquals(Device.STATUS_IDLE, cash.getStatus());
        // The note put before cashUnlock and the one after 150 is reached each give event 3, while
        // the two counted toward the amount give event 1.
        assertEquals(Arrays.asList("3:100", "1:100", "1:50", "3:50"), events);
        byte[] sn = new byte[16];
        assertEquals("C3", new String(sn, 0, cash.cashGetSN(1, sn)));

        // Cassette 0 ends with 3 notes, its two plus the accepted 50, and one reject; cassette 1
        // ends with 2, its one plus the accepted 100.
        CashBox.CASSETTEINFO[] info = cash.getCassetteInfo();
        assertEquals(2, info.length);
        assertEquals(3, info[0].nRemainCount);
        assertEquals(1, info[0].nRejectCount);
        assertEquals(2, info[1].nRemainCount);
        assertEquals(100, info[1].sCassetteID.nDenomination);
        assertEquals("IRR", info[1].sCassetteID.cCurrency.trim());
        assertEquals(Arrays.asList("led 1 1", "audio 2", "monitor 01"), terminal.device.cashModuleAsked());
    }

    @Test
    public void paysCashOutForAPinBlockUnderTheWorkingKey() throws Exception {
        terminal.device.loadCassette("IRR", 50, "A1", "A2", "A3");
        CashBox cash = (CashBox) device(Device.TYPE_CASH);
        assertEquals(0, cash.open(null));
        assertEquals(1, cash.cashOut(50, 1));
        assertEquals(Constants.Error.DEVICE_PARAM_ERROR, cash.cashOut(120, 1));

        byte[] master = "0123456789ABCDEF".getBytes();
        byte[] work = hex("0123456789ABCDEFFEDCBA9876543210"); // the PIN pad's key
        // The working key is loaded encrypted under the master key with the same des3 helper.
        assertEquals(0, cash.loadMkey(master));
        assertEquals(0, cash.loadWkey(des3(master, work)));
        PinPad pad = (PinPad) device(Device.TYPE_PINPAD_PLUGGABLE);
        assertEquals(0, pad.open(key -> { }));
        pad.calculatePinBlock(0, "5413330089020011".getBytes(), 4, 12, (ret, data) -> events.add(data));
        terminal.device.enterPinOnPluggablePad("4820937165");
        idle();
        // 0A4820937165FFFF (length 10 in one hex digit) xor 0000333008902001
        byte[] pinBlock = hex("0A4813A379F5DFFE");
        assertArrayEquals(des3(work, pinBlock), (byte[]) events.get(0));
        // A PIN block encrypted under the master key is refused, while the pad's block, which is
        // under the working key, is accepted.
        assertEquals(Constants.Error.PINPAD_KEY_NOT_AUTHENTICATE, cash.encryptCashOut(des3(master, pinBlock), 100, 1));
        assertEquals(2, cash.encryptCashOut((byte[]) events.get(0), 100, 1));
        byte[] sn = new byte[16];
        assertEquals("A1", new String(sn, 0, cash.cashGetSN(1, sn)));
        assertEquals(1, cash.getHwStatus());
    }

    @Test
    public void enrollsAFingerAndVerifiesIt() {
        FingerPrint fp = (FingerPrint) device(Device.TYPE_FINGERPRINT);
        // The listener logs "id:message" for each enroll and verify result, failures included.
        assertEquals(0, fp.open(1, "1.0", "FP-0042", (id, code, message) -> events.add(id + ":" + message)));
        assertEquals(1, fp.getNextId());
        // With no finger on the sensor, enroll times out; getNextId moves from 1 to 2 once id 1 is
        // enrolled.
        assertEquals(Constants.Error.TIMEOUT, fp.enroll(1, 5000));
        terminal.device.putFinger(new byte[]{10, 20, 30, 40});
        assertEquals(0, fp.enroll(1, 5000));
        assertEquals(0, fp.verify(1, 3));
        terminal.device.putFinger(new byte[]{11, 20, 30, 40});
        // Changing the first byte of the finger data makes verify fail, and getCodeMessage gives
        // the same text the listener received.
        assertEquals("finger does not match", fp.getCodeMessage(fp.verify(1, 3)));
        assertEquals(Arrays.asList("1:no finger on the sensor", "1:OK", "1:OK", "1:finger does not match"), events);
        assertEquals(2, fp.getNextId());
        assertEquals("FP-0042", new String(fp.getSN()));
    }

    @Test
    public void handsBackTheImageAndTemplateOfTheFingerPut() {
        FingerPrint fp = (FingerPrint) device(Device.TYPE_FINGERPRINT);
        assertEquals(0, fp.open(1, "1.0", "FP-0042", null));
        byte[] finger = {10, 20, 30, 40, 50, 60, 70, 80, 90};
        terminal.device.putFinger(finger);
        FingerPrint.FingerImage image = fp.getImage(1000, 0);
        assertArrayEquals(finger, image.mImgData);
        // Nine image bytes give a bitmap 3 wide, and the first byte 10 = 0x0a becomes the grey
        // ARGB pixel 0xff0a0a0a.
        assertEquals(3, image.mBitmap.getWidth());
        assertEquals(0xff0a0a0a, image.mBitmap.getPixel(0, 0));

        byte[] template = fp.getCapture(1000);
        assertEquals(0, fp.storeFinger(template, 7));
        // verifyAll returns 7, the id under which the captured template was stored.
        assertEquals(7, fp.verifyAll(3));
        assertEquals(0, fp.match(template, fp.loadFinger(7)));
        assertEquals(0, fp.deleteFinger(7));
        assertEquals(0, fp.getAllFingers());
        terminal.device.putFinger(null);
        assertNull(fp.getImage(1000, 0));
    }

    @Test
    public void talksToAHostOverTheNetwork() throws Exception {
        dm.setPermEnable(new int[]{Device.TYPE_NET});
        Net net = dm.getNet();
        assertEquals(0, net.open(0));
        int closed;
        // Binding a server socket to port 0 and closing it gives a loopback port with no listener,
        // so connect fails with DEVICE_CONNECT_FAILD.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        assertEquals(Constants.Error.DEVICE_CONNECT_FAILD, net.connect("127.0.0.1", closed, 1000));
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertEquals(0, net.connect("127.0.0.1", host.getLocalPort(), 2000));
            Socket peer = host.accept();
            assertEquals(4, net.send("ping".getBytes(), 1000, 4));
            byte[] buf = new byte[16];
            assertEquals(4, peer.getInputStream().read(buf));
            peer.getOutputStream().write("pong".getBytes());
            assertEquals(4, net.getEvent(1000));
            assertEquals(4, net.receive(buf, 16, 1000));
            assertEquals("pong", new String(buf, 0, 4));
            // Nothing more is sent by the peer, so a second receive returns TIMEOUT.
            assertEquals(Constants.Error.TIMEOUT, net.receive(buf, 16, 100));
            assertEquals(0, net.disconnect(0));
            peer.close();
        }
        // Option values are kept per id: id 7 reads back with its length 2, and an id never set
        // gives -1.
        assertEquals(0, net.setOption(7, new byte[]{1, 2}, 2));
        byte[] opt = new byte[8];
        assertEquals(2, net.getOption(7, opt, 8));
        assertEquals(2, opt[1]);
        assertEquals(-1, net.getOption(8, opt, 8));
    }

    @Test
    public void runsAnOnlineEmvTransactionWithTheApplicationChosenAndTheOnlinePin() {
        EmvInterface emv = emv("A0000000031010", "A0000000041010");
        emv.setTransAmount(125000);
        terminal.device.insertCard(0, emvCard(0x02));
        assertEquals(0, emv.process());
        idle();
        byte[] buf = new byte[64];
        // With both AIDs loaded, the card offers both; index 1 is chosen, and tag 9F06 later reads
        // back the second AID.
        assertEquals(18, emv.getCardCandidateList(buf));
        assertEquals(0, emv.setCardCandidateListResult(1));
        idle();
        assertEquals(0, emv.setOnlinePinEntered(0, hex("8A3C1F0B2E4D5A69"), 0));
        idle();
        assertEquals(0, emv.setOnlineResult(EmvKernelStandIn.ONLINE_APPROVED, hex("0102030405060708"), 8));
        idle();
        assertEquals(Arrays.asList("card 1", "1:2", "2:0", "5:0", "7:0"), events);

        // Tag 5A returns the PAN given to emvCard, its digits read as hex, two per byte, 8 bytes
        // for 16 digits.
        assertEquals(8, emv.getICCTagData(0x5A, buf));
        assertArrayEquals(hex("6037991234567890"), Arrays.copyOf(buf, 8));
        assertEquals(7, emv.getTagData(0x9F06, buf));
        assertArrayEquals(hex("A0000000041010"), Arrays.copyOf(buf, 7));
        assertEquals(0, emv.isNeedSignature());
        // The 29-byte log starts with tag 9F02, length 06 and the amount 125000 as 12 BCD digits,
        // 000000125000; a null buffer gives DEVICE_PARAM_ERROR.
        assertEquals(29, emv.getTransLog(0, buf));
        assertArrayEquals(hex("9F0206000000125000"), Arrays.copyOf(buf, 9));
        assertEquals(Constants.Error.DEVICE_PARAM_ERROR, emv.getTransLog(0, null));
    }

    @Test
    public void approvesOfflineUnderTheFloorLimitOnceTheCardTakesThePin() {
        EmvInterface emv = emv("A0000000031010");
        emv.setTransAmount(20000);
        terminal.device.insertCard(0, emvCard(0x01));
        emv.process();
        idle();
        // Plain offline PIN blocks in ISO 9564 format 2 (control 2, length 4, digits, F padding):
        // the first block's digits differ from the fourth argument of emvCard, and the second's
        // match it.
        emv.setOfflinePinEntered(0, hex("241111FFFFFFFFFF"), 0);
        idle();
        emv.setOfflinePinEntered(0, hex("241234FFFFFFFFFF"), 0);
        idle();
        assertEquals(Arrays.asList("card 1", "3:0", "3:2", "7:0"), events);
        assertEquals(1, emv.isNeedAdvice());
    }

    @Test
    public void asksTheIssuersReferralForASignatureCardForcedOnline() {
        EmvInterface emv = emv("A0000000031010");
        emv.setTransAmount(20000);
        emv.setForceOnline(1);
        terminal.device.insertCard(0, emvCard(0x1E));
        emv.process();
        idle();
        emv.setOnlineResult(EmvKernelStandIn.ONLINE_REFERRAL, null, 0);
        idle();
        emv.setIssrefResult(1);
        idle();
        assertEquals(Arrays.asList("card 1", "5:0", "6:0", "7:0"), events);
        assertEquals(1, emv.isNeedSignature());
    }

    @Test
    public void declinesABlackListedCardAFailedIdCheckAndACardWithoutTheApplication() {
        EmvInterface emv = emv("A0000000031010");
        // With no card inserted, process returns CARD_REMOVED.
        assertEquals(Constants.Error.CARD_REMOVED, emv.process());
        emv.addCardBlack("6037991234567890".getBytes());
        terminal.device.insertCard(0, emvCard(0x20));
        emv.process();
        emv.clearCardBlack();
        emv.process();
        emv.setIdCheckResult(0);
        // The parameter loaded here carries only an AID that is not among the card's, so the last
        // process has no application it can select.
        emv.clearAidParam();
        emv.updateAidParam(1, hex("9F0607A0000000651010"));
        emv.process();
        idle();
        assertEquals(Arrays.asList("card 1", "7:1", "4:0", "7:1", "7:3"), events);
    }
}
