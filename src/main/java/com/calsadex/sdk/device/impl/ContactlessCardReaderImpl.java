/*
 * Adapts the remote contactless card reader service to ContactlessCardReader. open registers a
 * binder listener whose card notifications update mCardEvent and mCardInfo while holding this
 * object's monitor, and then wake any threads waiting on it. waitForCard clears mCardInfo first,
 * and getCardInfo reads it under the same lock, returning null once the status is closed. powerOn
 * keeps the card's answer as the ATR that getATR returns, and powerOff ends the search before
 * detaching. Most remote calls return the service's int result, or -1 (null for byte arrays) when
 * they throw, but close returns 0 on failure.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IContactlessCardReader;
import com.calsadex.sdk.device.aidl.IContactlessCardReaderListener;
import com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener;
import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.ContactlessCardReader;

import java.util.Arrays;

public class ContactlessCardReaderImpl extends ContactlessCardReader {
    public static int CONTACTLESS_CARD_EVENT_TIME_OUT = 0x01;
    public static int CONTACTLESS_CARD_EVENT_COMM_ERROR = 0x02;
    public static int CONTACTLESS_CARD_EVENT_FOUND_CARD = 0x00;
    public static int CONTACTLESS_CARD_EVENT_USER_CANCEL = 0x03;
    private IContactlessCardReader mIContactlessReader;
    private DeviceManagerImpl mHolder;
    private String TAG = "CPosContactlessCardReaderImpl";
    /**
     * Last event reported by the service; it stays -1 until the first notification.
     */
    private int mCardEvent = -1;
    private CardInfo mCardInfo;
    /**
     * Created on the first open and reused by later opens.
     */
    private ContactlessCardReaderListener mListener = null;
    /**
     * Main-looper handler used by listenForCard to deliver events.
     */
    private Handler handler;
    /**
     * Set only when powerOn succeeds with a positive length, so getATR returns the answer from the
     * last successful power-on, or null before any.
     */
    private ATR attachATR;

    public ContactlessCardReaderImpl(DeviceManagerImpl deviceManager) {
        handler = new Handler(Looper.getMainLooper());
        mHolder = deviceManager;
        mIContactlessReader = IContactlessCardReader.Stub.asInterface(deviceManager.getDeviceBinderByType(mType));
    }

    private class ContactlessCardReaderListener
            extends IContactlessCardReaderListener.Stub {

        @Override
        public int contactlessCardNotify(int event, byte[] data)  {
            // Locks the outer instance, the same monitor that getCardInfo and waitForCard use, so
            // readers never see a half-built CardInfo. notifyAll wakes any thread waiting on that
            // monitor.
            synchronized (ContactlessCardReaderImpl.this) {
                try {
                    mCardEvent = event;
                    Log.e(TAG, "mCardEvent:" + mCardEvent);
                    // data holds the SAK, then two ATQA bytes, then the UID. More than 3 bytes are
                    // needed for a non-empty UID; for example, 7 bytes give a 4-byte UID. Shorter
                    // data leaves mCardInfo unchanged. Null data throws inside the try, so the
                    // error is logged and notifyAll is skipped.
                    if (data.length > 3) {
                        mCardInfo = new CardInfo();
                        mCardInfo.SAK = data[0];
                        mCardInfo.ATQA0 = data[1];
                        mCardInfo.ATQA1 = data[2];
                        mCardInfo.uid = new byte[data.length - 3];
                        System.arraycopy(data, 3, mCardInfo.uid, 0, mCardInfo.uid.length);
                    }
                    ContactlessCardReaderImpl.this.notifyAll();
                } catch (Exception e) {
                    Log.e(TAG, " " + e.getMessage());
                }
            }

            // The service is always given 0, whatever happened above.
            return 0;
        }
    }


    @Override
    public int cancel() {
        try {
            return mIContactlessReader.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int close() {
        try {
            return mIContactlessReader.close();
        } catch (Exception e) {
            // Unlike the other calls, a failure here is reported as 0.
            return 0;
        }
    }

    @Override
    public ATR getATR() {
        return attachATR;
    }

    @Override
    public byte[] getAts() {
        try {
            // The service returns the number of bytes it wrote into the 256-byte buffer, and only
            // that many are copied out. A length of zero or less gives null.
            byte buf[] = new byte[256];
            int len = mIContactlessReader.getAts(buf);
            if (len > 0) {
                byte ats[] = new byte[len];
                System.arraycopy(buf, 0, ats, 0, len);
                return ats;
            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public CardInfo getCardInfo() {

        synchronized (this) {

            // Once the reader is closed, earlier card info is no longer exposed.
            if (mStatus == STATUS_CLOSED) {
                return null;
            }

            return mCardInfo;
        }
    }

    @Override
    public int getCardType() {
        try {
            int[] cardType = new int[1];
            int[] subType = new int[1];
            // The result is the service call's own return value; the one-element arrays only give
            // the service somewhere to write its out values.
            return mIContactlessReader.getCardtype(cardType, subType);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getStatus() {
        try {
            return mIContactlessReader.status();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public byte[] getUid() {
        try {
            byte buf[] = new byte[256];
            int len = mIContactlessReader.getUid(buf);
            if (len > 0) {
                byte uid[] = new byte[len];
                System.arraycopy(buf, 0, uid, 0, len);
                return uid;
            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void listenForCard(int timeout, final onContactlessListener listener) {
        try {
            // Uses the same two leading arguments as waitForCard. Each event is posted to the main
            // thread, and 0 is returned to the service before the listener runs.
            mIContactlessReader.listenForCard(0, 1, timeout, new IONContactlessCardReaderLisener.Stub() {
                @Override
                public int onNitify(final int nEvent, final int errorCode) throws RemoteException {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotify(nEvent, errorCode);
                        }
                    });
                    return 0;
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int mifareOpValue(int nSecNo, int nOpMode, int nBlkNo, byte[] pValue) {
        try {
            return mIContactlessReader.mifareOpValue(nSecNo, nOpMode, nBlkNo, pValue);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int open() {
        if (mListener == null) {
            mListener = new ContactlessCardReaderListener();
        }
        try {
            // The force-closed flag is reset before opening. Status becomes idle only when the
            // result is non-negative; otherwise it stays as it was.
            mbForceClosed = false;
            int ret = mIContactlessReader.open(mListener);
            if (ret >= 0) {
                mStatus = STATUS_IDLE;
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            return -1;
        }
    }

    @Override
    public int powerOff() {
        try {
            // The search has to end successfully before detaching. A negative result from ending
            // the search is returned without detaching.
            int ret = mIContactlessReader.searchTargetEnd();
            if (ret >= 0)
                return mIContactlessReader.detachTarget();
            else {
                return ret;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int powerOn(byte[] atr) {
        try {
            int ret = mIContactlessReader.attachTarget(atr);
            // Not parsed here, as a Mifare card's answer need not be an ISO 7816 ATR.
            if (ret > 0) {
                // ret is the length of the answer, and copyOf keeps only the first ret bytes: a
                // 20-byte buffer with ret 9 gives a 9-byte ATR. A ret of zero or less keeps the
                // previous ATR.
                attachATR = new ATR();
                attachATR.buffer = Arrays.copyOf(atr, ret);
                attachATR.nLength = ret;
            }
            return ret;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int readMifare(int nSecNo, int nBlkNo, byte[] pReadData) {
        try {
            return mIContactlessReader.readMifare(nSecNo, nBlkNo, pReadData);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int sendCommand(int cmd, byte[] in) {
        try {
            return mIContactlessReader.sendControlCommand(cmd, in);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int transmit(int nSlot, byte[] apduin, byte[] apduresponse) {
        try {
            // Slot-addressed variant, sent through transmit2. The two-argument overload below uses
            // the plain transmit call.
            return mIContactlessReader.transmit2(nSlot, apduin, apduresponse);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int transmit(byte[] apduin, byte[] apduresponse) {
        try {
            return mIContactlessReader.transmit(apduin, apduresponse);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int verifyPinMifare(int nSecNo, int nKeyType, byte[] pMifareKey) {
        try {
            return mIContactlessReader.verifyPinMifare(nSecNo, nKeyType, pMifareKey);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int waitForCard(int timeout) {
        synchronized (this) {
            // Cleared under the lock before the remote wait, so getCardInfo returns null until a
            // notification with card data arrives and a card from an earlier wait is not reported
            // as new.
            mCardInfo = null;
        }
        try {
            return mIContactlessReader.waitForCard(0, 1, timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int writeMifare(int nSecNo, int nBlkNo, byte[] pWriteData) {
        try {
            return mIContactlessReader.writeMifare(nSecNo, nBlkNo, pWriteData);
        } catch (Exception e) {
            return -1;
        }
    }
}
