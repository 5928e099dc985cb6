/*
 * Abstract contract for a fingerprint module. open registers a FingerPrintListener. Templates are
 * enrolled, stored, loaded, matched and deleted by int id. Captures come back as raw bytes or as a
 * FingerImage, which pairs the bytes with a Bitmap. The class keeps no state beyond the device
 * type set in its constructor.
 */
package com.calsadex.sdk.device.finger;

import android.graphics.Bitmap;

import com.calsadex.sdk.device.Device;

/**
 * Fingerprint module of the terminal.
 */
public abstract class FingerPrint extends Device {

	/**
	 * Tags the instance with TYPE_FINGERPRINT in the inherited mType field; subclasses get this
	 * through their implicit super call.
	 */
	public FingerPrint() {
		super();
		mType = TYPE_FINGERPRINT;
	}

	public abstract int verify(int id, int level);
	public abstract int enroll(int id, long timeout);
	public abstract int open(int signal, String verName, String serialNo, FingerPrintListener listener);
	public abstract int close();
	public abstract byte[] getSN();
	public abstract int getAllFingers();
	public abstract int deleteFinger(int id);
	public abstract int deleteAllFingers();
	public abstract byte[] getCapture(long timeout);
	public abstract byte[] loadFinger(int id);
	public abstract int storeFinger(byte[] templateData, int id);
	public abstract byte[] getFingerTemplate(int templateType, int templateFormat, int id, int naid);
	public abstract int match(byte[] template1, byte[] template2);
	public abstract int verifyAll(int level);
	public abstract FingerImage getImage(long timeout, int flush);
	public abstract int getNextId();
	public abstract int getSensorType(int[] type);
	public abstract String getCodeMessage(int code);

	/**
	 * A captured image: the raw sensor data and the bitmap the module makes of it.
	 */
	public static class FingerImage {
		public byte[] mImgData;
		public Bitmap mBitmap;
	}

	public interface FingerPrintListener {
		void onFingerPrintCallback(int printId, int dataCode, String message);
	}
}
