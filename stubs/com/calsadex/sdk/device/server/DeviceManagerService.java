// Stand-in for the POS terminal's device service (not vendor code); see the class comment.
package com.calsadex.sdk.device.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;
import com.calsadex.sdk.device.aidl.IBeepWrapper;
import com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper;
import com.calsadex.sdk.device.aidl.IContactlessCardReader;
import com.calsadex.sdk.device.aidl.IContactlessCardReaderListener;
import com.calsadex.sdk.device.aidl.IDeviceManagerService;
import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;
import com.calsadex.sdk.device.aidl.IDisplayWrapper;
import com.calsadex.sdk.device.aidl.IExternalCardReader;
import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IFileSystemWrapper;
import com.calsadex.sdk.device.aidl.IIDCardReader;
import com.calsadex.sdk.device.aidl.ILedWrapper;
import com.calsadex.sdk.device.aidl.IMagStripeCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagneticStripeCardReader;
import com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;
import com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener;
import com.calsadex.sdk.device.aidl.IPassBookPrinter;
import com.calsadex.sdk.device.aidl.IPrinter;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.aidl.ISerialPort;
import com.calsadex.sdk.device.aidl.ISmartCardReader;
import com.calsadex.sdk.device.aidl.ISmartCardReaderListener;
import com.calsadex.sdk.device.card.SmartCardSlotInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the POS terminal's device service (package com.calsadex.sdk.device.server), not
 * the vendor's code. It hands DeviceManagerImpl one binder per device this terminal has: printer,
 * magnetic-stripe, contactless and smart-card readers, PIN pad, LEDs, secondary display, a
 * loop-back serial port, a file system under the service's files dir, the barcode scanner, the
 * beeper, an external card reader, a pluggable PIN pad, a cash module (CashModuleStandIn), a
 * cash-drawer base, a fingerprint reader (FingerPrintStandIn), an ID-card reader, a passbook
 * printer and a network wrapper (NetStandIn), and its EMV kernel (EmvKernelStandIn), which runs
 * transactions on the card in smart-card slot 0. The methods under "the person at the terminal"
 * do what a user does: swipe or tap a card, insert one, type a PIN, show a barcode, load a
 * cassette, put a note in, shut the cash drawer, put a finger or an ID card, insert a passbook;
 * the printed pages and passbook lines, the LEDs, the display and the cash module's requests can
 * be read back.
 */
public class DeviceManagerService extends Service {

    public static final String VERSION = "3.0.9";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, IBinder> mDevices = new HashMap<>();
    private IDeviceManagerServiceListener mClient;

    final PrinterStandIn printer = new PrinterStandIn();
    final MagStripeStandIn magStripe = new MagStripeStandIn();
    final ContactlessStandIn contactless = new ContactlessStandIn();
    final SmartCardStandIn smartCard = new SmartCardStandIn();
    final PinPadStandIn pinPad = new PinPadStandIn();
    final LedStandIn led = new LedStandIn();
    final DisplayStandIn display = new DisplayStandIn();
    final SerialPortStandIn serialPort = new SerialPortStandIn();
    final ScannerStandIn scanner = new ScannerStandIn();
    final BeepStandIn beeper = new BeepStandIn();
    final ExternalReaderStandIn externalReader = new ExternalReaderStandIn();
    final PinPadStandIn pluggablePinPad = new PinPadStandIn();
    final CashBaseStandIn cashBase = new CashBaseStandIn();
    final IdCardReaderStandIn idCardReader = new IdCardReaderStandIn();
    final PassBookStandIn passBook = new PassBookStandIn();
    final CashModuleStandIn cashModule = new CashModuleStandIn();
    final FingerPrintStandIn fingerPrint = new FingerPrintStandIn();
    final NetStandIn net = new NetStandIn();
    final EmvKernelStandIn emvKernel = new EmvKernelStandIn();
    private FileSystemStandIn fileSystem;

    private final IDeviceManagerService.Stub mBinder = new IDeviceManagerService.Stub() {
        @Override
        public IBinder getDeviceBinderByType(int deviceType) {
            return mDevices.get(deviceType);
        }

        @Override
        public IBinder getEmvKernelInterface() {
            return emvKernel;
        }

        @Override
        public String getServerVersion() {
            return VERSION;
        }

        @Override
        public void registerClient(IDeviceManagerServiceListener client, String packageName) {
            mClient = client;
        }

        @Override
        public void unregisterClient() {
            mClient = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        fileSystem = new FileSystemStandIn(new File(getFilesDir(), "terminal-fs"));
        mDevices.put(0, contactless);
        mDevices.put(1, magStripe);
        mDevices.put(2, printer);
        mDevices.put(3, smartCard);
        mDevices.put(5, pinPad);
        mDevices.put(9, led);
        mDevices.put(10, serialPort);
        mDevices.put(12, fileSystem);
        mDevices.put(18, scanner);
        mDevices.put(20, display);
        mDevices.put(22, beeper);
        mDevices.put(24, scanner);
        mDevices.put(8, idCardReader);
        mDevices.put(11, net);
        mDevices.put(13, passBook);
        mDevices.put(14, externalReader);
        mDevices.put(16, cashModule);
        mDevices.put(17, fingerPrint);
        mDevices.put(19, cashBase);
        mDevices.put(23, pluggablePinPad);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // ---- the person at the terminal ----

    /** Swipes a card with these tracks (null for a track the card has not got). */
    public void swipeCard(String track1, String track2, String track3) {
        magStripe.swipe(new String[]{track1, track2, track3});
    }

    /** Takes the paper roll out of the printer (false) or puts one in (true). */
    public void setPaper(boolean in) {
        printer.paperOut = !in;
    }

    /** Puts a card on the contactless reader. */
    public void tapCard(StandInCard card) {
        contactless.put(card);
    }

    /** Inserts a card into a smart-card slot (0 user card, which the EMV kernel reads too; 1 SAM). */
    public void insertCard(int slot, StandInCard card) {
        smartCard.insert(slot, card);
        if (slot == 0)
            emvKernel.insert(card);
    }

    /** Types these digits on the PIN pad and presses Enter. */
    public void enterPin(String digits) {
        pinPad.enter(digits);
    }

    /** Holds a barcode in front of the scanner. */
    public void showBarcode(String code) {
        scanner.show(code);
    }

    /** Swipes a card with these tracks on the external card reader. */
    public void swipeExternalCard(String track1, String track2, String track3) {
        externalReader.head.swipe(new String[]{track1, track2, track3});
    }

    /** Types these digits on the pluggable PIN pad and presses Enter. */
    public void enterPinOnPluggablePad(String digits) {
        pluggablePinPad.enter(digits);
    }

    /** Loads a cassette into the cash module: its currency, denomination and notes' serial numbers. */
    public void loadCassette(String currency, int denomination, String... serialNos) {
        cashModule.load(currency, denomination, serialNos);
    }

    /** Puts a note into the cash module (a null or empty serial number: one it cannot read). */
    public void putNote(int denomination, String serialNo) {
        cashModule.put(denomination, serialNo);
    }

    /** The LED, advert, audio and monitor requests the cash module had, in order. */
    public List<String> cashModuleAsked() {
        return cashModule.asked;
    }

    /** Puts a finger on the fingerprint sensor: its grey image, one byte a pixel, square; null lifts it. */
    public void putFinger(byte[] image) {
        fingerPrint.put(image);
    }

    /** Pushes the cash drawer of the base shut. */
    public void closeCashDrawer() {
        cashBase.drawerOpen = false;
    }

    /**
     * Puts an ID card on the reader, its fields in card order: name, sex ("1" male, "2" female),
     * nation code (two digits), birth date, address, ID number, issuing authority, valid from,
     * valid to (dates as yyyyMMdd).
     */
    public void putIdCard(String... fields) {
        idCardReader.put(fields);
    }

    /** Inserts a new passbook into the passbook printer. */
    public void insertPassbook() {
        passBook.insert();
    }

    /** The lines printed on the passbook inserted last. */
    public List<String> passbookLines() {
        return passBook.lines;
    }

    /** The pages printed so far, each a list of its lines. */
    public List<List<String>> printedPages() {
        return printer.pages;
    }

    /** The LED bits now on. */
    public int ledsOn() {
        return led.on;
    }

    /** What the secondary display shows now. */
    public String displayText() {
        return display.text;
    }

    /** The text the PIN pad shows now. */
    public String pinPadText() {
        return pinPad.text;
    }

    /** True while a client is registered. */
    public boolean hasClient() {
        return mClient != null;
    }

    private static String text(byte[] b, Charset cs) {
        int n = 0;
        while (n < b.length && b[n] != 0)
            n++;
        return new String(b, 0, n, cs);
    }

    private static int copyOut(byte[] src, byte[] dst) {
        int n = Math.min(src.length, dst.length);
        System.arraycopy(src, 0, dst, 0, n);
        return n;
    }

    class PrinterStandIn extends IPrinter.Stub {
        final List<List<String>> pages = new ArrayList<>();
        private final List<String> lines = new ArrayList<>();
        private boolean opened;
        boolean paperOut;

        @Override
        public int open() {
            opened = true;
            return 0;
        }

        @Override
        public int close() {
            opened = false;
            lines.clear();
            return 0;
        }

        @Override
        public int queryStatus() {
            return !opened ? 242 : paperOut ? 0 : 1;
        }

        private int add(String line) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            lines.add(line);
            return 0;
        }

        @Override
        public int addStr(byte[] str, int size, int bold) {
            return add(text(str, Charset.forName("GBK")));
        }

        /** Takes a path to an image file, or the image bytes themselves. */
        @Override
        public int addImg(byte[] data) {
            File f = new File(new String(data));
            if (data.length < 256 && f.isFile())
                return add("[image " + f.length() + " bytes]");
            return add("[image " + data.length + " bytes]");
        }

        @Override
        public int addBarCode(String str) {
            return add("[barcode " + str + "]");
        }

        @Override
        public int addQrCode(String str) {
            return add("[qr " + str + "]");
        }

        @Override
        public int addGoPaper(int lineNum, int height) {
            for (int i = 0; i < lineNum; i++) {
                int r = add("");
                if (r != 0)
                    return r;
            }
            return 0;
        }

        @Override
        public int addCutPaper() {
            return add("[cut]");
        }

        @Override
        public int printData(byte[] data) {
            return add(text(data, Charset.forName("GBK")));
        }

        @Override
        public int setConfig2(Bundle config) {
            return opened ? 0 : Constants.Error.DEVICE_NOT_OPEN;
        }

        /** Prints the lines added since the last start as one page, then tells the listener (-1: no paper). */
        @Override
        public int start(IPrinterListener listener) throws RemoteException {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            if (!paperOut)
                pages.add(new ArrayList<>(lines));
            lines.clear();
            if (listener != null)
                listener.PrinterNotify(paperOut ? -1 : 0);
            return 0;
        }
    }

    class MagStripeStandIn extends IMagneticStripeCardReader.Stub {
        private IMagStripeCardReaderListener mOpenListener;
        private IOnMagneticStripeListener mWaiting;
        private String[] mTracks;
        private boolean opened;

        void swipe(String[] tracks) {
            mTracks = tracks;
            try {
                if (opened && mOpenListener != null)
                    mOpenListener.magStripeCardNotify();
                if (mWaiting != null) {
                    IOnMagneticStripeListener l = mWaiting;
                    mWaiting = null;
                    l.onNotify(0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int open(IMagStripeCardReaderListener listener) {
            opened = true;
            mOpenListener = listener;
            mTracks = null;
            return 0;
        }

        @Override
        public int close() {
            opened = false;
            mWaiting = null;
            mTracks = null;
            return 0;
        }

        @Override
        public void cancel() throws RemoteException {
            if (mWaiting != null) {
                IOnMagneticStripeListener l = mWaiting;
                mWaiting = null;
                l.onNotify(Constants.Error.DEVICE_FORCE_CANCLE);
            }
        }

        @Override
        public int waitForCard(int timeout) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            return mTracks != null ? 0 : Constants.Error.TIMEOUT;
        }

        @Override
        public void listenForCard(int timeout, final IOnMagneticStripeListener listener) throws RemoteException {
            if (!opened) {
                listener.onNotify(Constants.Error.DEVICE_NOT_OPEN);
                return;
            }
            mTracks = null;
            mWaiting = listener;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWaiting == listener) {
                        mWaiting = null;
                        try {
                            listener.onNotify(Constants.Error.TIMEOUT);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, timeout);
        }

        private String track(int trackId) {
            return mTracks == null || trackId < 0 || trackId > 2 ? null : mTracks[trackId];
        }

        @Override
        public int get_track_data(int trackId, byte[] trackData) {
            String t = track(trackId);
            return t == null ? 0 : copyOut(t.getBytes(), trackData);
        }

        @Override
        public int get_track_data_length(int trackId) {
            String t = track(trackId);
            return t == null ? 0 : t.length();
        }

        @Override
        public int get_track_error(int trackId) {
            return track(trackId) == null ? -1 : 0;
        }

        @Override
        public void set_check_lrc(int check) {
        }
    }

    class ContactlessStandIn extends IContactlessCardReader.Stub {
        private IContactlessCardReaderListener mOpenListener;
        private IONContactlessCardReaderLisener mWaiting;
        private StandInCard mCard;
        private boolean opened;

        void put(StandInCard card) {
            mCard = card;
            if (opened)
                found();
        }

        private void found() {
            try {
                if (mOpenListener != null) {
                    byte[] sa = mCard.sakAtqa();
                    byte[] data = new byte[3 + mCard.uid.length];
                    System.arraycopy(sa, 0, data, 0, 3);
                    System.arraycopy(mCard.uid, 0, data, 3, mCard.uid.length);
                    mOpenListener.contactlessCardNotify(0, data);
                }
                if (mWaiting != null) {
                    IONContactlessCardReaderLisener l = mWaiting;
                    mWaiting = null;
                    l.onNitify(0, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int open(IContactlessCardReaderListener listener) {
            opened = true;
            mOpenListener = listener;
            return 0;
        }

        @Override
        public int close() {
            opened = false;
            mWaiting = null;
            return 0;
        }

        @Override
        public int cancel() throws RemoteException {
            if (mWaiting != null) {
                IONContactlessCardReaderLisener l = mWaiting;
                mWaiting = null;
                l.onNitify(3, Constants.Error.DEVICE_FORCE_CANCLE);
            }
            return 0;
        }

        @Override
        public int status() {
            return opened ? 240 : 242;
        }

        @Override
        public int waitForCard(int mode, int cardType, int timeout) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            if (mCard == null)
                return Constants.Error.TIMEOUT;
            found();
            return 0;
        }

        @Override
        public void listenForCard(int mode, int cardType, int timeout, final IONContactlessCardReaderLisener listener)
                throws RemoteException {
            if (!opened) {
                listener.onNitify(2, Constants.Error.DEVICE_NOT_OPEN);
                return;
            }
            mWaiting = listener;
            if (mCard != null) {
                found();
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWaiting == listener) {
                        mWaiting = null;
                        try {
                            listener.onNitify(1, Constants.Error.TIMEOUT);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, timeout);
        }

        @Override
        public int getUid(byte[] uid) {
            return mCard == null ? Constants.Error.CARD_REMOVED : copyOut(mCard.uid, uid);
        }

        @Override
        public int getAts(byte[] ats) {
            return mCard == null ? Constants.Error.CARD_REMOVED : copyOut(mCard.atr, ats);
        }

        /** Returns the card type, and puts it in cardType[0]. */
        @Override
        public int getCardtype(int[] cardType, int[] subType) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            cardType[0] = mCard.type;
            subType[0] = 0;
            return mCard.type;
        }

        @Override
        public int attachTarget(byte[] atr) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            return copyOut(mCard.type == StandInCard.TYPE_A_CPU ? mCard.atr : mCard.uid, atr);
        }

        @Override
        public int detachTarget() {
            return 0;
        }

        @Override
        public int searchTargetEnd() {
            return 0;
        }

        @Override
        public int transmit(byte[] apdu, byte[] response) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            if (mCard.type != StandInCard.TYPE_A_CPU)
                return Constants.Error.CARD_TYPE_ERR;
            return copyOut(mCard.transmit(apdu, apdu.length), response);
        }

        @Override
        public int transmit2(int slot, byte[] apdu, byte[] response) {
            return transmit(apdu, response);
        }

        @Override
        public int sendControlCommand(int cmd, byte[] data) {
            return 0;
        }

        @Override
        public int verifyPinMifare(int secNo, int keyType, byte[] key) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            if (mCard.type != StandInCard.TYPE_CLASSIC_1K)
                return Constants.Error.CARD_TYPE_ERR;
            return mCard.authenticate(secNo, keyType, key) ? 0 : Constants.Error.CARD_SECTOR_AUTH_ERR;
        }

        /** Copies the 16 bytes of the block and returns 16. */
        @Override
        public int readMifare(int secNo, int blkNo, byte[] data) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            byte[] b = mCard.block(secNo, blkNo);
            return b == null ? Constants.Error.CARD_SECTOR_NOT_AUTH : copyOut(b, data);
        }

        @Override
        public int writeMifare(int secNo, int blkNo, byte[] data) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            byte[] b = mCard.block(secNo, blkNo);
            if (b == null)
                return Constants.Error.CARD_SECTOR_NOT_AUTH;
            System.arraycopy(data, 0, b, 0, Math.min(16, data.length));
            return 0;
        }

        /** Adds (opMode 1) or takes (opMode 2) the 4-byte little-endian value to a value block. */
        @Override
        public int mifareOpValue(int secNo, int opMode, int blkNo, byte[] value) {
            if (mCard == null)
                return Constants.Error.CARD_REMOVED;
            byte[] b = mCard.block(secNo, blkNo);
            if (b == null)
                return Constants.Error.CARD_SECTOR_NOT_AUTH;
            if ((opMode != 1 && opMode != 2) || value == null || value.length < 4)
                return Constants.Error.DEVICE_PARAM_ERROR;
            int v = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
            int d = (value[0] & 0xff) | (value[1] & 0xff) << 8 | (value[2] & 0xff) << 16 | (value[3] & 0xff) << 24;
            v = opMode == 1 ? v + d : v - d;
            for (int i = 0; i < 4; i++)
                b[i] = (byte) (v >> (8 * i));
            return 0;
        }
    }

    class SmartCardStandIn extends ISmartCardReader.Stub {
        private static final int SLOTS = 2;
        private final StandInCard[] mCards = new StandInCard[SLOTS];
        private final boolean[] mPowered = new boolean[SLOTS];
        private final boolean[] mOpened = new boolean[SLOTS];
        private final IOnSmartCardReaderListener[] mWaiting = new IOnSmartCardReaderListener[SLOTS];
        private ISmartCardReaderListener mListener;

        void insert(int slot, StandInCard card) {
            mCards[slot] = card;
            mPowered[slot] = false;
            try {
                if (mOpened[slot] && mListener != null)
                    mListener.smartCardNotify(slot, 0);
                if (mWaiting[slot] != null) {
                    IOnSmartCardReaderListener l = mWaiting[slot];
                    mWaiting[slot] = null;
                    l.onNotify(slot, 1, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /** Handles are the slot index plus one; anything else is no open slot (-1). */
        private int slot(int handle) {
            int slot = handle - 1;
            return slot >= 0 && slot < SLOTS && mOpened[slot] ? slot : -1;
        }

        @Override
        public int smartcardInit(ISmartCardReaderListener listener) {
            mListener = listener;
            return 0;
        }

        @Override
        public int smartcardTerminate() {
            mListener = null;
            return 0;
        }

        @Override
        public int smartcardQueryMaxNumber() {
            return SLOTS;
        }

        @Override
        public int smartcardOpen(int slotIndex) {
            if (slotIndex < 0 || slotIndex >= SLOTS)
                return Constants.Error.DEVICE_PARAM_ERROR;
            mOpened[slotIndex] = true;
            return slotIndex + 1;
        }

        @Override
        public void smartcardClose(int handle) {
            int slot = slot(handle);
            if (slot >= 0) {
                mOpened[slot] = false;
                mPowered[slot] = false;
            }
        }

        @Override
        public int smartcardQueryPresence(int handle) {
            int slot = slot(handle);
            if (slot < 0)
                return Constants.Error.DEVICE_NOT_OPEN;
            return mCards[slot] != null ? 1 : 0;
        }

        @Override
        public int smartcardGetCardType(int handle) {
            return StandInCard.TYPE_A_CPU;
        }

        /** Copies the answer to reset and returns its length. */
        @Override
        public int smartcardPowerOn(int handle, byte[] atr, SmartCardSlotInfo slotInfo) {
            int slot = slot(handle);
            if (slot < 0)
                return Constants.Error.DEVICE_NOT_OPEN;
            if (mCards[slot] == null)
                return Constants.Error.CARD_REMOVED;
            mPowered[slot] = true;
            if (slotInfo != null)
                slotInfo.protocol = 0;
            return copyOut(mCards[slot].atr, atr);
        }

        @Override
        public int smartcardPowerOff(int handle) {
            int slot = slot(handle);
            if (slot < 0)
                return Constants.Error.DEVICE_NOT_OPEN;
            mPowered[slot] = false;
            return 0;
        }

        @Override
        public int smartcardConnect(int handle, byte[] atr) {
            return smartcardPowerOn(handle, atr, null);
        }

        @Override
        public int smartcardDisconnect(int handle) {
            return smartcardPowerOff(handle);
        }

        /** Copies the card's response APDU and returns its length. */
        @Override
        public int smartcardTransmit(int handle, byte[] apdu, byte[] response) {
            int slot = slot(handle);
            if (slot < 0)
                return Constants.Error.DEVICE_NOT_OPEN;
            if (mCards[slot] == null)
                return Constants.Error.CARD_REMOVED;
            if (!mPowered[slot])
                return Constants.Error.CARD_NOT_POWER;
            return copyOut(mCards[slot].transmit(apdu, apdu.length), response);
        }

        @Override
        public int smartcardVerify(int handle, byte[] pin, int format) {
            return Constants.Error.DEVICE_NOT_SUPPORT;
        }

        @Override
        public int smartcardSetSlotInfo(int handle, SmartCardSlotInfo slotInfo) {
            return slot(handle) < 0 ? Constants.Error.DEVICE_NOT_OPEN : 0;
        }

        @Override
        public int smartcardRead(int handle, int preamble, int length, byte[] data) {
            return Constants.Error.DEVICE_NOT_SUPPORT;
        }

        @Override
        public int smarcardWrite(int handle, int preamble, int length, byte[] data) {
            return Constants.Error.DEVICE_NOT_SUPPORT;
        }

        @Override
        public int waitForCard(int slotIndex, int timeout) {
            if (slotIndex < 0 || slotIndex >= SLOTS)
                return Constants.Error.DEVICE_PARAM_ERROR;
            return mCards[slotIndex] != null ? 0 : Constants.Error.TIMEOUT;
        }

        @Override
        public void listenerForCard(int slotIndex, int timeout, IOnSmartCardReaderListener listener)
                throws RemoteException {
            if (slotIndex < 0 || slotIndex >= SLOTS) {
                listener.onNotify(slotIndex, 2, Constants.Error.DEVICE_PARAM_ERROR);
            } else if (mCards[slotIndex] != null) {
                listener.onNotify(slotIndex, 1, 0);
            } else {
                mWaiting[slotIndex] = listener;
            }
        }

        @Override
        public void cancle(int handle) throws RemoteException {
            int slot = slot(handle);
            if (slot >= 0 && mWaiting[slot] != null) {
                IOnSmartCardReaderListener l = mWaiting[slot];
                mWaiting[slot] = null;
                l.onNotify(slot, 2, Constants.Error.DEVICE_FORCE_CANCLE);
            }
        }

        @Override
        public int swallow(int handle) {
            return slot(handle) < 0 ? Constants.Error.DEVICE_NOT_OPEN : 0;
        }

        @Override
        public int reject(int handle) {
            return slot(handle) < 0 ? Constants.Error.DEVICE_NOT_OPEN : 0;
        }
    }

    class LedStandIn extends ILedWrapper.Stub {
        int on;
        private final Map<Integer, int[]> mBlinks = new HashMap<>();

        @Override
        public int set_led_switch(int index, int mode) {
            if (mode != 0)
                on |= index;
            else
                on &= ~index;
            return 0;
        }

        @Override
        public int setSetLedBlink(int index, int cond, int ontime, int offtime, int blinks) {
            mBlinks.put(index, new int[]{cond, ontime, offtime, blinks});
            return 0;
        }

        @Override
        public int cancelLedBlink(int index) {
            return mBlinks.remove(index) != null ? 0 : Constants.Error.DEVICE_PARAM_ERROR;
        }

        @Override
        public int getLedStatus() {
            return on;
        }
    }

    class DisplayStandIn extends IDisplayWrapper.Stub {
        String text = "";
        private int mImages;
        private int mBackground;
        private boolean opened;

        @Override
        public int open(byte[] name, int duration) {
            opened = true;
            return 0;
        }

        @Override
        public int close() {
            opened = false;
            return 0;
        }

        @Override
        public int reset() {
            text = "";
            mImages = 0;
            return opened ? 0 : Constants.Error.DEVICE_NOT_OPEN;
        }

        @Override
        public int beep() {
            return beeper.beep(1);
        }

        @Override
        public int setBackgroundColor(int color) {
            mBackground = color;
            return opened ? 0 : Constants.Error.DEVICE_NOT_OPEN;
        }

        @Override
        public int showText(byte[] str, int x, int y, boolean reverse, int fontSize) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            text = text(str, Charset.defaultCharset());
            return 0;
        }

        @Override
        public int showImage(byte[] data, int x, int y) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            mImages++;
            return 0;
        }
    }

    /**
     * A serial port with a loop-back plug: what is sent comes back to receive. Ports are
     * /dev/ttyS0 and /dev/ttyS1; the handle is the port's index.
     */
    class SerialPortStandIn extends ISerialPort.Stub {
        private final String[] PORTS = {"/dev/ttyS0", "/dev/ttyS1"};
        private final ByteArrayOutputStream[] mLines = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        private final boolean[] mOpened = new boolean[PORTS.length];

        private boolean ok(int handle) {
            return handle >= 0 && handle < PORTS.length && mOpened[handle];
        }

        @Override
        public int open(String name, int baudRate) {
            for (int i = 0; i < PORTS.length; i++) {
                if (PORTS[i].equals(name)) {
                    mOpened[i] = true;
                    mLines[i].reset();
                    return i;
                }
            }
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }

        @Override
        public int serial_open(int handle) {
            if (handle < 0 || handle >= PORTS.length)
                return Constants.Error.DEVICE_PARAM_ERROR;
            mOpened[handle] = true;
            return 0;
        }

        @Override
        public int serial_close(int handle) {
            if (!ok(handle))
                return Constants.Error.DEVICE_NOT_OPEN;
            mOpened[handle] = false;
            return 0;
        }

        @Override
        public int cancel(int handle) {
            return ok(handle) ? 0 : Constants.Error.DEVICE_NOT_OPEN;
        }

        @Override
        public int set_options(int handle, int baudRate, int dataBits, int parity, int stopBits) {
            return ok(handle) ? 0 : Constants.Error.DEVICE_NOT_OPEN;
        }

        @Override
        public int serial_send(int handle, byte[] buffer, int len) {
            if (!ok(handle))
                return Constants.Error.DEVICE_NOT_OPEN;
            mLines[handle].write(buffer, 0, Math.min(len, buffer.length));
            return Math.min(len, buffer.length);
        }

        /** Returns the bytes waiting on the line (up to len), or TIMEOUT when none are. */
        @Override
        public int serial_recv(int handle, byte[] buffer, int len, int timeout) {
            if (!ok(handle))
                return Constants.Error.DEVICE_NOT_OPEN;
            byte[] waiting = mLines[handle].toByteArray();
            if (waiting.length == 0)
                return Constants.Error.TIMEOUT;
            int n = Math.min(Math.min(len, buffer.length), waiting.length);
            System.arraycopy(waiting, 0, buffer, 0, n);
            mLines[handle].reset();
            mLines[handle].write(waiting, n, waiting.length - n);
            return n;
        }
    }

    /**
     * The terminal's file system, kept in a directory: open mode 0 reads, 1 writes a new file,
     * 2 appends.
     */
    static class FileSystemStandIn extends IFileSystemWrapper.Stub {
        private final File mDir;
        private final Map<Integer, RandomAccessFile> mFiles = new HashMap<>();
        private int mNext = 1;

        FileSystemStandIn(File dir) {
            mDir = dir;
        }

        @Override
        public int file_open(byte[] filename, int mode) {
            String name = text(filename, Charset.defaultCharset());
            if (name.isEmpty() || name.contains("/") || mode < 0 || mode > 2)
                return Constants.Error.DEVICE_PARAM_ERROR;
            File f = new File(mDir, name);
            try {
                if (mode == 0 && !f.isFile())
                    return Constants.Error.DEVICE_PARAM_ERROR;
                mDir.mkdirs();
                RandomAccessFile raf = new RandomAccessFile(f, mode == 0 ? "r" : "rw");
                if (mode == 1)
                    raf.setLength(0);
                if (mode == 2)
                    raf.seek(raf.length());
                mFiles.put(mNext, raf);
                return mNext++;
            } catch (Exception e) {
                return Constants.Error.SYSTEM_ERROR;
            }
        }

        @Override
        public int file_write(int handle, byte[] buffer, int numBytes) {
            RandomAccessFile f = mFiles.get(handle);
            if (f == null)
                return Constants.Error.DEVICE_NOT_OPEN;
            try {
                f.write(buffer, 0, numBytes);
                return numBytes;
            } catch (Exception e) {
                return Constants.Error.SYSTEM_ERROR;
            }
        }

        @Override
        public int file_reader(int handle, byte[] buffer, int numBytes) {
            RandomAccessFile f = mFiles.get(handle);
            if (f == null)
                return Constants.Error.DEVICE_NOT_OPEN;
            try {
                return Math.max(0, f.read(buffer, 0, numBytes));
            } catch (Exception e) {
                return Constants.Error.SYSTEM_ERROR;
            }
        }

        @Override
        public int file_close(int handle) {
            RandomAccessFile f = mFiles.remove(handle);
            if (f == null)
                return Constants.Error.DEVICE_NOT_OPEN;
            try {
                f.close();
                return 0;
            } catch (Exception e) {
                return Constants.Error.SYSTEM_ERROR;
            }
        }

        /** Writes the text to a new file and returns its path. */
        @Override
        public String file_write_local(String text) {
            try {
                mDir.mkdirs();
                File f = new File(mDir, "local-" + System.currentTimeMillis() + ".txt");
                RandomAccessFile raf = new RandomAccessFile(f, "rw");
                raf.write(text.getBytes());
                raf.close();
                return f.getPath();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The barcode scanner (type 18) and the camera scanner (type 24): one scan head. */
    class ScannerStandIn extends IBarcode.Stub {
        private String mCode;
        private IBarcodeListener mWaiting;
        private boolean opened;

        void show(String code) {
            mCode = code;
            if (mWaiting != null) {
                IBarcodeListener l = mWaiting;
                mWaiting = null;
                mCode = null;
                try {
                    l.OnNotity(0, code.getBytes());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int barcode_open() {
            opened = true;
            return 0;
        }

        @Override
        public int barcode_close() {
            opened = false;
            return 0;
        }

        @Override
        public int barcode_cancle() {
            mCode = null;
            return 0;
        }

        @Override
        public int barcode_get_status() {
            return opened ? 240 : 242;
        }

        @Override
        public void barcode_scan_by_type(Bundle param, int timeout, final IBarcodeListener listener) {
            mWaiting = listener;
            if (mCode != null) {
                show(mCode);
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWaiting == listener) {
                        mWaiting = null;
                        try {
                            listener.OnNotity(Constants.Error.TIMEOUT, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, timeout);
        }

        @Override
        public void barcode_cancle_by_type() throws RemoteException {
            if (mWaiting != null) {
                IBarcodeListener l = mWaiting;
                mWaiting = null;
                l.OnNotity(Constants.Error.DEVICE_FORCE_CANCLE, null);
            }
        }

        /** Copies the code in front of the scanner and returns its length, or TIMEOUT. */
        @Override
        public int barcode_scan(byte[] code, int timeout) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            if (mCode == null)
                return Constants.Error.TIMEOUT;
            int n = copyOut(mCode.getBytes(), code);
            mCode = null;
            return n;
        }
    }

    class BeepStandIn extends IBeepWrapper.Stub {
        int beeps;

        @Override
        public int beep(int mode) {
            beeps++;
            return 0;
        }

        @Override
        public int get_adapter_status() {
            return 0;
        }
    }

    /**
     * The external card reader (type 14): a magnetic-stripe head of its own, which tells its
     * open listener of a swipe as externalCardNotify.
     */
    class ExternalReaderStandIn extends IExternalCardReader.Stub {
        final MagStripeStandIn head = new MagStripeStandIn();

        @Override
        public int open(final IExternalCardReaderListener listener) {
            return head.open(listener == null ? null : new IMagStripeCardReaderListener.Stub() {
                @Override
                public int magStripeCardNotify() throws RemoteException {
                    return listener.externalCardNotify();
                }
            });
        }

        @Override
        public int close() {
            return head.close();
        }

        @Override
        public void cancel() throws RemoteException {
            head.cancel();
        }

        @Override
        public int waitForCard(int timeout) {
            return head.waitForCard(timeout);
        }

        @Override
        public void listenForCard(int timeout, IOnMagneticStripeListener listener) throws RemoteException {
            head.listenForCard(timeout, listener);
        }

        @Override
        public int get_track_data(int trackId, byte[] trackData) {
            return head.get_track_data(trackId, trackData);
        }

        @Override
        public int get_track_data_length(int trackId) {
            return head.get_track_data_length(trackId);
        }

        @Override
        public int get_track_error(int trackId) {
            return head.get_track_error(trackId);
        }

        @Override
        public void set_check_lrc(int check) {
            head.set_check_lrc(check);
        }
    }

    /** The cash-drawer base (type 19): open kicks the drawer open; status 1 while it is open. */
    class CashBaseStandIn extends ICashBoxBaseWrapper.Stub {
        boolean drawerOpen;

        @Override
        public int open() {
            drawerOpen = true;
            return 0;
        }

        @Override
        public int getStatus() {
            return drawerOpen ? 1 : 0;
        }
    }

    /**
     * The ID-card reader (type 8). It gives the card's text as such a reader does: a 14-byte
     * header (zeros here), then 256 bytes of UCS-2, low byte first, the fields in fixed widths
     * padded with spaces. waitForCard waits for a card until the time given or cancle.
     */
    class IdCardReaderStandIn extends IIDCardReader.Stub {
        private final int[] WIDTHS = {15, 1, 2, 8, 35, 18, 15, 8, 8};
        private byte[] mCard;
        private boolean mCancelled;
        private boolean opened;

        synchronized void put(String[] fields) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < WIDTHS.length; i++) {
                String f = i < fields.length ? fields[i] : "";
                sb.append(String.format("%-" + WIDTHS[i] + "." + WIDTHS[i] + "s", f));
            }
            byte[] text = sb.toString().getBytes(Charset.forName("UTF-16LE"));
            mCard = new byte[14 + 256];
            System.arraycopy(text, 0, mCard, 14, text.length);
            notifyAll();
        }

        @Override
        public int open(byte[] param, int paramLen) {
            opened = true;
            return 0;
        }

        @Override
        public int close() {
            opened = false;
            return 0;
        }

        @Override
        public synchronized int cancle() {
            mCancelled = true;
            notifyAll();
            return 0;
        }

        @Override
        public synchronized int waitForCard(int timeout) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            mCancelled = false;
            long end = System.currentTimeMillis() + timeout;
            try {
                while (mCard == null && !mCancelled && System.currentTimeMillis() < end)
                    wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                return Constants.Error.SYSTEM_ERROR;
            }
            if (mCard != null)
                return 0;
            return mCancelled ? Constants.Error.DEVICE_FORCE_CANCLE : Constants.Error.TIMEOUT;
        }

        @Override
        public synchronized int getCardInfo(byte[] info) {
            return mCard == null ? Constants.Error.CARD_REMOVED : copyOut(mCard, info);
        }
    }

    /**
     * The passbook printer (type 13): prints a line of text at the line number given on the
     * passbook the person inserted; the lines printed stay in the passbook after it is ejected.
     */
    class PassBookStandIn extends IPassBookPrinter.Stub {
        List<String> lines = new ArrayList<>();
        private boolean inside;
        private boolean opened;

        void insert() {
            lines = new ArrayList<>();
            inside = true;
        }

        @Override
        public int printer_open() {
            opened = true;
            return 0;
        }

        @Override
        public int printer_close() {
            opened = false;
            return 0;
        }

        @Override
        public int printer_status() {
            if (!opened)
                return 242;
            return inside ? 240 : Constants.Error.PRINTER_NO_PAPER;
        }

        @Override
        public int printer_reset() {
            return opened ? 0 : Constants.Error.DEVICE_NOT_OPEN;
        }

        /** The line printing goes on at: the number of lines on the passbook so far. */
        @Override
        public int printer_get_position(int outtime) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            return inside ? lines.size() : Constants.Error.TIMEOUT;
        }

        /** Prints the first perfect bytes of data (GBK text) as line pos. */
        @Override
        public int printer_print_in_position(int pos, int perfect, byte[] data) {
            if (!opened)
                return Constants.Error.DEVICE_NOT_OPEN;
            if (!inside)
                return Constants.Error.PRINTER_NO_PAPER;
            if (pos < 0 || data == null)
                return Constants.Error.DEVICE_PARAM_ERROR;
            while (lines.size() <= pos)
                lines.add("");
            lines.set(pos, new String(data, 0, Math.max(0, Math.min(perfect, data.length)), Charset.forName("GBK")));
            return 0;
        }

        @Override
        public int printer_rejectPaper() {
            if (!inside)
                return Constants.Error.PRINTER_NO_PAPER;
            inside = false;
            return 0;
        }
    }
}
