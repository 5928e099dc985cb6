// Stand-in for the POS terminal's fingerprint reader, served by DeviceManagerService (not vendor code).
package com.calsadex.sdk.device.server;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IFingerPrint;
import com.calsadex.sdk.device.aidl.IFingerPrintListener;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the terminal's fingerprint reader (not the vendor's code). The finger the person
 * at the terminal puts on the sensor is a grey image, one byte a pixel, square; its template is
 * the image's SHA-256, so only the same finger matches. Templates are kept by id (from 1).
 * Enrolling and verifying tell the open listener (id, result code, its message).
 */
class FingerPrintStandIn extends IFingerPrint.Stub {

    static final int NOT_MATCHED = -301;

    private final Map<Integer, byte[]> mTemplates = new TreeMap<>();
    private IFingerPrintListener mListener;
    private byte[] mFinger;
    private String mSerialNo;
    private int mSignal;
    private boolean opened;

    /** The person puts this finger on the sensor; null lifts it. */
    void put(byte[] image) {
        mFinger = image;
    }

    private static byte[] template(byte[] image) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(image);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0 when the finger on the sensor is the one of template id. */
    private int check(int id) {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        if (!mTemplates.containsKey(id))
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (mFinger == null)
            return Constants.Error.TIMEOUT;
        return Arrays.equals(mTemplates.get(id), template(mFinger)) ? 0 : NOT_MATCHED;
    }

    private int tell(int id, int code) {
        try {
            if (mListener != null)
                mListener.OnFingerPrintCallback(id, code, getCodeMessage(code));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public int open(int signal, String verName, String serialNo, IFingerPrintListener listener) {
        mSignal = signal;
        mSerialNo = serialNo;
        mListener = listener;
        opened = true;
        return 0;
    }

    @Override
    public int close() {
        opened = false;
        mListener = null;
        return 0;
    }

    @Override
    public int verify(int id, int level) {
        return tell(id, check(id));
    }

    /** The id whose template the finger on the sensor matches, or NOT_MATCHED. */
    @Override
    public int verifyAll(int level) {
        for (int id : mTemplates.keySet())
            if (check(id) == 0)
                return id;
        return opened ? NOT_MATCHED : Constants.Error.DEVICE_NOT_OPEN;
    }

    /** Keeps the template of the finger on the sensor under id. */
    @Override
    public int enroll(int id, long timeout) {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        if (mFinger == null)
            return tell(id, Constants.Error.TIMEOUT);
        mTemplates.put(id, template(mFinger));
        return tell(id, 0);
    }

    /** The serial number the reader was opened with. */
    @Override
    public byte[] getSN() {
        return mSerialNo == null ? null : mSerialNo.getBytes();
    }

    @Override
    public int getAllFingers() {
        return mTemplates.size();
    }

    @Override
    public int deleteFinger(int id) {
        return mTemplates.remove(id) != null ? 0 : Constants.Error.DEVICE_PARAM_ERROR;
    }

    @Override
    public int deleteAllFinger() {
        mTemplates.clear();
        return 0;
    }

    /** The template of the finger on the sensor. */
    @Override
    public byte[] getCapture(long timeout) {
        return mFinger == null ? null : template(mFinger);
    }

    @Override
    public byte[] loadFinger(int id) {
        return mTemplates.get(id);
    }

    @Override
    public int storeFinger(byte[] templateData, int id) {
        if (templateData == null || templateData.length == 0)
            return Constants.Error.DEVICE_PARAM_ERROR;
        mTemplates.put(id, templateData.clone());
        return 0;
    }

    /** The template kept under id (one format only). */
    @Override
    public byte[] getFingerTemplate(int templateType, int templateFormat, int id, int naid) {
        return mTemplates.get(id);
    }

    @Override
    public int match(byte[] template1, byte[] template2) {
        return template1 != null && Arrays.equals(template1, template2) ? 0 : NOT_MATCHED;
    }

    /** The image of the finger on the sensor; flush 1 also lifts the finger. */
    @Override
    public byte[] getImage(long timeout, int flush) {
        byte[] image = mFinger;
        if (flush == 1)
            mFinger = null;
        return image == null ? null : image.clone();
    }

    /** A grey bitmap of the square raw image. */
    @Override
    public Bitmap PTBitmapFromRaw(byte[] raw) {
        int side = (int) Math.sqrt(raw.length);
        if (side == 0)
            return null;
        int[] pixels = new int[side * side];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = 0xff000000 | (raw[i] & 0xff) * 0x010101;
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    /** The lowest id without a template. */
    @Override
    public int getNextID() {
        int id = 1;
        while (mTemplates.containsKey(id))
            id++;
        return id;
    }

    /** The sensor type is the signal the reader was opened with. */
    @Override
    public int getSensorType(int[] type) {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        type[0] = mSignal;
        return 0;
    }

    @Override
    public String getCodeMessage(int code) {
        switch (code) {
            case 0:
                return "OK";
            case NOT_MATCHED:
                return "finger does not match";
            case Constants.Error.TIMEOUT:
                return "no finger on the sensor";
            case Constants.Error.DEVICE_PARAM_ERROR:
                return "no such finger";
            case Constants.Error.DEVICE_NOT_OPEN:
                return "reader not open";
            default:
                return "error " + code;
        }
    }
}
