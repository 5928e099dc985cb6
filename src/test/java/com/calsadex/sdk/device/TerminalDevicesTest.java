package com.calsadex.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsadex.sdk.device.card.IDCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.cash.CashBox;
import com.calsadex.sdk.device.impl.CashBoxBaseImpl;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.printer.PassBookPrinter;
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The terminal's other devices, as a caller app reaches them through DeviceManager. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDevicesTest {

    private TerminalStandIns terminal;
    private DeviceManager dm;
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
        dm.setPermEnable(new int[]{type});
        return dm.getDeviceByType(type)[0];
    }

    /** Runs the main looper until n events have come from work on other threads. */
    private void awaitEvents(int n) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < n; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static byte[] des3(byte[] key, byte[] data) throws Exception {
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        return c.doFinal(data);
    }

    @Test
    public void readsACardSwipedOnTheExternalReader() {
        MagneticStripeCardReader reader = (MagneticStripeCardReader) device(Device.TYPE_EXTERNALCARDREADER);
        assertEquals(0, reader.open());
        reader.listenForCard(60000, result -> events.add(result));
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
        terminal.device.enterPin("1234");
        idle();
        assertEquals(0, events.size());
        terminal.device.enterPinOnPluggablePad("1234");
        idle();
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
        reader.readCard(50, event -> events.add(event));
        awaitEvents(1);
        assertEquals(Arrays.asList(Constants.Error.TIMEOUT), events);

        reader.readCard(5000, event -> events.add(event));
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
        assertEquals(0, cash.cashAdd(150));
        assertEquals(Device.STATUS_IN_ACTION, cash.getStatus());
        terminal.device.putNote(100, "C2");
        terminal.device.putNote(50, "C3");
        terminal.device.putNote(50, "C4");
        assertEquals(Device.STATUS_IDLE, cash.getStatus());
        assertEquals(Arrays.asList("3:100", "1:100", "1:50", "3:50"), events);
        byte[] sn = new byte[16];
        assertEquals("C3", new String(sn, 0, cash.cashGetSN(1, sn)));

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
        byte[] work = "FEDCBA9876543210".getBytes();
        assertEquals(0, cash.loadMkey(master));
        assertEquals(0, cash.loadWkey(des3(master, work)));
        byte[] pinBlock = {0x04, 0x12, 0x34, -1, -1, -1, -1, -1};
        assertEquals(Constants.Error.PINPAD_KEY_NOT_AUTHENTICATE, cash.encryptCashOut(des3(master, pinBlock), 100, 1));
        assertEquals(2, cash.encryptCashOut(des3(work, pinBlock), 100, 1));
        byte[] sn = new byte[16];
        assertEquals("A1", new String(sn, 0, cash.cashGetSN(1, sn)));
        assertEquals(1, cash.getHwStatus());
    }
}
