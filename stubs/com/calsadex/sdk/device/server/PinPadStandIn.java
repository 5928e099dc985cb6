// Stand-in for the POS terminal's PIN pad, served by DeviceManagerService (not vendor code).
package com.calsadex.sdk.device.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IOnPinpadKeyListener;
import com.calsadex.sdk.device.aidl.IOnPinpadResultListener;
import com.calsadex.sdk.device.aidl.IPinPad;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's PIN pad (not the vendor's code). Every key index holds the same
 * double-length test key, TEST_KEY. A PIN typed on it becomes an ISO 9564 format-0 PIN block
 * encrypted with that key (3DES); MAC, encryption and the key check value use it too. Key
 * downloads are not supported. A PIN request nobody types for within its timeout (ms) is answered
 * PINPAD_USER_TIMEOUT.
 */
class PinPadStandIn extends IPinPad.Stub {

    static final byte[] TEST_KEY = {
            0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF,
            (byte) 0xFE, (byte) 0xDC, (byte) 0xBA, (byte) 0x98, 0x76, 0x54, 0x32, 0x10};
    private static final int KEYS = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    String text = "";
    private IOnPinpadKeyListener mKeyListener;
    private IOnPinpadResultListener mWaiting;
    private byte[] mCardNo;
    private int mMinLen;
    private int mMaxLen;
    private boolean opened;

    /** The user types the digits and presses Enter. */
    void enter(String digits) {
        try {
            for (int i = 0; i < digits.length(); i++) {
                if (mKeyListener != null)
                    mKeyListener.onSendKey(i + 1);
            }
            if (mWaiting == null)
                return;
            IOnPinpadResultListener l = mWaiting;
            mWaiting = null;
            if (digits.isEmpty())
                l.onInputResult(Constants.Error.PINPAD_PWD_NULL, null);
            else if (digits.length() < mMinLen || digits.length() > mMaxLen)
                l.onInputResult(Constants.Error.DEVICE_PARAM_ERROR, null);
            else
                l.onInputResult(0, crypt(Cipher.ENCRYPT_MODE, pinBlock(digits, mCardNo), null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** ISO 9564 format 0: 0, length, PIN, F padding, XOR 0000 and the 12 PAN digits before the check digit. */
    static byte[] pinBlock(String pin, byte[] cardNo) {
        String p = ("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
        String pan = new String(cardNo == null ? new byte[0] : cardNo).replaceAll("[^0-9]", "");
        String a = "0000" + ("000000000000" + (pan.length() > 1 ? pan.substring(0, pan.length() - 1) : ""))
                .substring(Math.max(0, pan.length() - 1));
        a = a.substring(a.length() - 16);
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++)
            block[i] = (byte) (Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16)
                    ^ Integer.parseInt(a.substring(2 * i, 2 * i + 2), 16));
        return block;
    }

    private static byte[] crypt(int mode, byte[] data, byte[] iv) {
        try {
            byte[] k = Arrays.copyOf(TEST_KEY, 24);
            System.arraycopy(TEST_KEY, 0, k, 16, 8);
            Cipher c = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
            if (iv == null)
                c.init(mode, new SecretKeySpec(k, "DESede"));
            else
                c.init(mode, new SecretKeySpec(k, "DESede"), new IvParameterSpec(Arrays.copyOf(iv, 8)));
            return c.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int copyOut(byte[] src, byte[] dst) {
        int n = Math.min(src.length, dst.length);
        System.arraycopy(src, 0, dst, 0, n);
        return n;
    }

    @Override
    public int open() {
        opened = true;
        return 0;
    }

    @Override
    public int close() {
        opened = false;
        mWaiting = null;
        return 0;
    }

    @Override
    public int pinpadOpen(IOnPinpadKeyListener listener) {
        opened = true;
        mKeyListener = listener;
        return 0;
    }

    @Override
    public void pinpadGetPin(int keyIndex, byte[] cardNo, int minLen, int maxLen, int timeout, int mode,
                             final IOnPinpadResultListener listener) throws RemoteException {
        if (!opened) {
            listener.onInputResult(Constants.Error.DEVICE_NOT_OPEN, null);
            return;
        }
        if (keyIndex < 0 || keyIndex >= KEYS) {
            listener.onInputResult(Constants.Error.PINPAD_KEY_NOT_EXIST, null);
            return;
        }
        mCardNo = cardNo;
        mMinLen = minLen;
        mMaxLen = maxLen;
        mWaiting = listener;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaiting == listener) {
                    mWaiting = null;
                    try {
                        listener.onInputResult(Constants.Error.PINPAD_USER_TIMEOUT, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, timeout);
    }

    @Override
    public int pinpadGetOfflinePin(int type, int keyIndex, int visible, IOnPinpadResultListener listener) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int pinpadCancleInput() throws RemoteException {
        if (mWaiting != null) {
            IOnPinpadResultListener l = mWaiting;
            mWaiting = null;
            l.onInputResult(Constants.Error.PINPAD_USER_CANCEL, null);
        }
        return 0;
    }

    @Override
    public int pinpadConfirmInput() {
        return mWaiting != null ? 0 : Constants.Error.DEVICE_NOT_OPEN;
    }

    /** CBC-MAC: the last 8 bytes of the data encrypted in CBC mode from the IV (or zeros). */
    @Override
    public int pinpadMacCalculate(int keyIndex, byte[] iv, byte[] data, int dataLen, byte[] mac, int type) {
        if (keyIndex < 0 || keyIndex >= KEYS)
            return Constants.Error.PINPAD_KEY_NOT_EXIST;
        byte[] enc = crypt(Cipher.ENCRYPT_MODE, Arrays.copyOf(data, dataLen), iv == null ? new byte[8] : iv);
        return copyOut(Arrays.copyOfRange(enc, enc.length - 8, enc.length), mac);
    }

    /** mode 0 decrypts, 1 encrypts; alg 1 is ECB, anything else CBC from the IV. */
    @Override
    public int pinpadEncryptOrDecrypt(int keyIndex, int mode, int alg, byte[] iv, byte[] inData, byte[] outData) {
        if (keyIndex < 0 || keyIndex >= KEYS)
            return Constants.Error.PINPAD_KEY_NOT_EXIST;
        byte[] r = crypt(mode == 0 ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, inData,
                alg == 1 ? null : (iv == null ? new byte[8] : iv));
        return copyOut(r, outData);
    }

    /** The first bytes of eight zero bytes encrypted with the key. */
    @Override
    public int pinpadGetKCV(int keyLen, int keyType, byte[] kcv, int keyIndex) {
        if (keyIndex < 0 || keyIndex >= KEYS)
            return Constants.Error.PINPAD_KEY_NOT_EXIST;
        return copyOut(Arrays.copyOf(crypt(Cipher.ENCRYPT_MODE, new byte[8], null), Math.min(8, kcv.length)), kcv);
    }

    @Override
    public int pinpadGetSerialNo(byte[] sn) {
        return copyOut("PP-STANDIN-0001".getBytes(), sn);
    }

    @Override
    public int isKeyExistBymode(int keyLen, int keyType, int keyIndex) {
        return keyIndex >= 0 && keyIndex < KEYS ? 0 : Constants.Error.PINPAD_KEY_NOT_EXIST;
    }

    @Override
    public int setPinLimit(byte[] pinLimit) {
        return 0;
    }

    @Override
    public int pinpadSetPinStyle(Bundle style) {
        return 0;
    }

    @Override
    public int pinpadShowText(int x, byte[] str, int line) {
        int n = 0;
        while (n < str.length && str[n] != 0)
            n++;
        text = new String(str, 0, n, Charset.defaultCharset());
        return 0;
    }

    @Override
    public int pinpadDownloadMKey(int keyLen, int type, byte[] inData, byte[] outData, int kcvLen) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int pinpadDownloadPTK(int keyLen, byte[] inData, byte[] outData, int kcvLen) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int pinpadDownloadWKey(int modeIndex, int type, int masterIndex, byte[] inData, byte[] outData, int kcvLen) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }
}
