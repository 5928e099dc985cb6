/*
 * Runs SDKManager's static facade under Robolectric against the terminal, printer, card readers
 * and TMS channel that TerminalStandIns installs. Device-backed calls report through DataCallbacks
 * made by record(), which log into the shared events list, while bank-app purchases are checked
 * through CallRecorder's started and answered intents. setUp installs the terminal before init and
 * then waits for the facade's worker thread. tearDown nulls the static state of four classes so no
 * test sees another's controllers. Each action is followed by idling the main looper, because
 * callbacks arrive as posted tasks and would otherwise not have run when the test asserts.
 */
package com.lanmedor.sdk.hybrid.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calsadex.ops.tms.TmsManager;
import com.calsadex.sdk.device.server.StandInCard;
import com.calsadex.sdk.device.server.TerminalStandIns;
import com.lanmedor.sdk.CallRecorder;
import com.lanmedor.sdk.hybrid.rahyab.R;
import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    /**
     * Holds the terminal whose device object takes swipes, taps, barcodes and paper changes, and
     * collects printedPages, which the print tests count.
     */
    private TerminalStandIns terminal;
    private Activity activity;
    /**
     * Holds what init returned for the bare activity; the first test expects HostApp.UNKNOWN
     * because no bank app is installed yet.
     */
    private HostApp host;
    /**
     * Ordered log of callback calls, one entry per call; tests compare the whole list, so an
     * extra, missing or reordered call fails them.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The terminal is installed before SDKManager.init, so the device service already exists
        // when init runs.
        terminal = TerminalStandIns.install(app);
        activity = CallRecorder.activity();
        host = SDKManager.init(activity);
        // Runs what init posted to the main looper before the test waits on the worker below.
        idle();
        // the facade's worker makes its controllers once the device service is connected
        ((Thread) field(SDKManager.class, "instance").get(null)).join(5000);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the TMS manager first, so a channel opened by getsAnAnswerOnTheTmsChannel does
        // not carry into the next test.
        TmsManager.release();
        // Statics outlive a test in one JVM, so every static non-final field of these four classes
        // is set to null; final fields are skipped because reflection cannot write them.
        for (Class<?> c : new Class<?>[]{SDKManager.class, DeviceTransManager.class, TrackCardReader.class, ContactlessCardManager.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                    field(c, f.getName()).set(null, null);
        // Resets the SDK-side state of the terminal after the facade's statics are cleared.
        TerminalStandIns.resetSdk();
    }

    /**
     * Looks up a declared field, including a private one, and makes it accessible so tests can
     * read or overwrite static state.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void idle() {
        // idle() runs only the tasks due now; the print tests use idleFor instead because their
        // work is posted with a delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DataCallback record(String name) {
        // Each call adds the name followed by its arguments as a list, e.g. record("card") called
        // with a masked PAN and a hash logs "card[603799-**-7893, <hash>]", and a call with no
        // arguments logs "printed[]".
        return data -> events.add(name + Arrays.asList(data));
    }

    @Test
    public void routesAPurchaseToTheBankAppOfTheHost() {
        assertEquals(HostApp.UNKNOWN, host);
        // a bank app that is not signed with the banks' key is not taken as the host
        PackageInfo info = new PackageInfo();
        info.packageName = "com.lanmedor.rahpos.irankish";
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertEquals(HostApp.UNKNOWN, SDKManager.init(activity));

        CallRecorder cb = new CallRecorder();
        // An explicit HostApp.IKC sends the purchase to that bank app even though init detected no
        // host; "125000" is the amount and "7001" the id echoed back.
        SDKManager.purchase(activity, HostApp.IKC, "125000", "7001", 0, null, null, null, cb.as(GeneralPaymentCallback.class));
        Intent request = CallRecorder.answer();
        assertEquals("com.lanmedor.rahpos.irankish", request.getComponent().getPackageName());
        // only() gives the arguments of the single onPaymentSucceed call: index 3 echoes the id
        // passed in and index 7 the amount.
        List<Object> paid = cb.only("onPaymentSucceed");
        assertEquals("7001", paid.get(3));
        assertEquals("125000", paid.get(7));

        // With HostApp.SEPEHR and type 1 the request goes to a different package; started() is
        // used because only the target is checked, not a reply.
        SDKManager.purchase(activity, HostApp.SEPEHR, "125000", "7002", 1, null, null, null, cb.as(GeneralPaymentCallback.class));
        assertEquals("com.lanmedor.rahyab.sepehr", CallRecorder.started().getComponent().getPackageName());
    }

    @Test
    public void printsAReceiptAndABitmap() {
        // This TextView is what toView returns, so it becomes the printed content; getHeight
        // returns 0.
        TextView line = new TextView(activity);
        line.setText("فاکتور 12 - مبلغ 125000 ریال");
        SDKManager.print(activity, new PrintableData() {
            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public android.view.View toView(android.content.Context context) {
                return line;
            }
        }, 10, record("printed"));
        // Printing finishes through delayed tasks, so one second of looper time passes before
        // asserting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("printed[]"), events);
        // The whole view comes out as a single page whose first line is an "[image " entry, i.e.
        // it is rendered rather than sent as text.
        assertEquals(1, terminal.device.printedPages().size());
        assertTrue(terminal.device.printedPages().get(0).get(0).startsWith("[image "));

        // 600 rows: a blank header page, strips of 500 and 100 rows, a blank footer page
        SDKManager.printBitmap(activity, Bitmap.createBitmap(384, 600, Bitmap.Config.ARGB_8888), true, 10, record("bitmap"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second callback arrives only after all strips are printed; 1 + 4 = 5 pages now in
        // total.
        assertEquals(Arrays.asList("printed[]", "bitmap[]"), events);
        assertEquals(5, terminal.device.printedPages().size());

        // 1000 rows: two full strips between the blank pages
        SDKManager.printBitmap(activity, Bitmap.createBitmap(384, 1000, Bitmap.Config.ARGB_8888), true, 10, record("bitmap"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("printed[]", "bitmap[]", "bitmap[]"), events);
        // 1000 rows give a blank page, two 500-row strips and a blank page, four pages, so 5 + 4 =
        // 9 in total.
        assertEquals(9, terminal.device.printedPages().size());
    }

    @Test
    public void showsAPrinterErrorOfABitmapAndPrintsItAgain() {
        // Paper is out before the print starts, so the bitmap job fails and an AnnounceDialog with
        // the paper message is shown instead of the callback.
        terminal.device.setPaper(false);
        SDKManager.printBitmap(activity, Bitmap.createBitmap(384, 300, Bitmap.Config.ARGB_8888), true, 10, record("bitmap"));
        idle();
        AnnounceDialog error = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertEquals("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.",
                ((TextView) error.findViewById(R.id.body_txt)).getText().toString());

        // Paper is restored before confirming, because the confirm button reprints the same
        // bitmap.
        terminal.device.setPaper(true);
        error.findViewById(R.id.dialog_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("bitmap[]"), events);
        // 300 rows give a blank page, one strip and a blank page, three pages, and the callback
        // runs once, only after the reprint.
        assertEquals(3, terminal.device.printedPages().size());
    }

    @Test
    public void readsASwipedCardOnTheReaderScreenAfterABadSwipe() {
        // Gives every media source a 200 ms duration so sounds played by the reader screen can be
        // prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        SDKManager.openMagneticStripeCardReader(activity, record("card"), record("disconnected"));
        Intent started = CallRecorder.started();
        // The reader screen is built from the intent the facade started, as the app would launch
        // it.
        Activity reader = Robolectric.buildActivity(MagneticCardReaderActivity.class, started).setup().get();

        // Only a short track-2 value with no field separator is swiped, which the reader refuses
        // with the retry dialog.
        terminal.device.swipeCard(null, "6037991234", null);
        idle();
        AnnounceDialog retry = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals("لطفا دوباره کارت بکشید.", ((TextView) retry.findViewById(R.id.body_txt)).getText().toString());

        retry.findViewById(R.id.dialog_confirm_button).performClick();
        // A full track-2 value whose PAN is 6037991234567893, the digits before '='.
        terminal.device.swipeCard(null, ";6037991234567893=25122011234567890000?", null);
        idle();
        // The card callback gets the PAN masked as its first six digits, "-**-" and its last four,
        // plus the SHA-256 of the full PAN; the reader then finishes.
        assertEquals(Arrays.asList("card[603799-**-7893, " + Tools.getSHA256("6037991234567893") + "]"), events);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void announceDialogsWithTheStatusIconAreAsWideAsTheirTextAndButtons() {
        // Dialog types 3 to 5 are each checked in both AnnounceDialog classes, the api one and the
        // util one.
        for (int type = 3; type <= 5; type++) {
            for (Dialog dialog : new Dialog[]{new AnnounceDialog(activity, "لطفا دوباره کارت بکشید.", null, type, null),
                    new com.lanmedor.sdk.hybrid.util.AnnounceDialog(activity, "لطفا دوباره کارت بکشید.", null, type, null)}) {
                dialog.show();
                idle();
                assertEquals(View.VISIBLE, dialog.findViewById(R.id.status_icon).getVisibility());
                assertEquals(1, ((TextView) dialog.findViewById(R.id.body_txt)).getLineCount());
                // A width above 50 px shows the button was laid out with room for its text, and
                // one body line shows the text was not squeezed.
                assertTrue(dialog.findViewById(R.id.dialog_confirm_button).getWidth() > 50);
                dialog.dismiss();
            }
        }
    }

    @Test
    public void readsAndWritesAMifareBlock() {
        // Tapping the card first reports the reader as opened, then the card as found, in that
        // order.
        SDKManager.initContactlessCardReader(record("found"), record("error"), record("opened"));
        terminal.device.tapCard(StandInCard.mifareClassic1k(new byte[]{0x11, 0x22, 0x33, 0x44}));
        idle();
        assertEquals(Arrays.asList("opened[]", "found[]"), events);
        // The UID is the card's four bytes 11 22 33 44 written as hex.
        assertEquals("11223344", SDKManager.getContactlessCardUID());

        // Six 0xFF bytes as the key; sector 1, block 0 is verified before it is written and read
        // back.
        byte[] key = {-1, -1, -1, -1, -1, -1};
        assertEquals(0, SDKManager.verifyPinMifare(1, 0, key));
        // The text is padded with spaces to exactly 16 bytes, one block, so the read returns 16
        // and matches byte for byte.
        assertEquals(0, SDKManager.writeMifare(1, 0, "balance=1000    ".getBytes()));
        byte[] block = new byte[16];
        assertEquals(16, SDKManager.readMifare(1, 0, block));
        assertArrayEquals("balance=1000    ".getBytes(), block);
    }

    @Test
    public void answersWhenADeviceOrItsControllerIsNotThere() throws Exception {
        // a terminal without a magnetic-stripe reader (type 1): the reader screen opens and waits
        ShadowSystemProperties.override("cpos.supported.devices", "0,2,24");
        SDKManager.openMagneticStripeCardReader(activity, record("card"), record("disconnected"));
        Robolectric.buildActivity(MagneticCardReaderActivity.class, CallRecorder.started()).setup();

        // the worker has not made the controllers yet
        for (String name : new String[]{"barcodeScannerController", "channelManager", "contactlessController"})
            field(SDKManager.class, name).set(null, null);
        // With the controllers nulled, the scanner reports -3000 to its error callback and the
        // channel calls "not ready" with no arguments; nothing reaches scanned, received or
        // status.
        SDKManager.openBarcodeScanner(true, false, record("scanned"), record("error"));
        SDKManager.openChannel(record("received"), record("status"), record("not ready"));
        assertEquals(Arrays.asList("error[-3000]", "not ready[]"), events);
        // Without a contactless controller the UID is an empty string rather than an exception.
        assertEquals("", SDKManager.getContactlessCardUID());
    }

    @Test
    public void scansABarcode() {
        SDKManager.openBarcodeScanner(true, false, record("scanned"), record("error"));
        // The code the device shows reaches the scanned callback unchanged once the looper runs.
        terminal.device.showBarcode("6260123456789");
        idle();
        assertEquals(Arrays.asList("scanned[6260123456789]"), events);
    }

    @Test
    public void getsAnAnswerOnTheTmsChannel() throws Exception {
        SDKManager.openChannel(record("received"), record("status"), record("not ready"));
        idle();
        // Opening the channel alone yields one status call with REGISTER_SUCCESS and its text.
        assertEquals(Arrays.asList("status[" + TmsManager.StatusCode.REGISTER_SUCCESS + ", register success]"), events);

        // sendData returns the transaction number that the terminal's TMS replies to; the reply
        // reaches received as the second event.
        String transNo = TmsManager.sendData("galrebex-order", "{\"op\":\"ping\"}");
        terminal.tms.reply(transNo, "pong");
        idle();
        assertEquals("received[pong]", events.get(1));
    }
}
