package com.calsadex.sdk.device.impl;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.barcode.Barcode;

/**
 * The barcode scanner (type 18) over the IBarcode binder; a failed remote call returns -1, or
 * null for scan.
 */
public class BarcodeImpl extends Barcode {

	private IBarcode mBarcode;

	public BarcodeImpl(DeviceManagerImpl holder) {
		// mType is not set here; it comes from the Barcode superclass, which is initialised before
		// this body runs.
		mBarcode = IBarcode.Stub.asInterface(holder.getDeviceBinderByType(mType));
	}

	@Override
	public int open() {
		try {
			return mBarcode.barcode_open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int close() {
		try {
			return mBarcode.barcode_close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int cancle() {
		try {
			return mBarcode.barcode_cancle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The service writes the code into a 256-byte buffer and returns its length; a length of
	 * zero or less gives null.
	 */
	@Override
	public byte[] scan(int timeout) {
		try {
			// The service can return at most 256 bytes per scan.
			byte[] buf = new byte[256];
			int len = mBarcode.barcode_scan(buf, timeout);
			if (len <= 0)
				return null;
			// A len above 256 makes arraycopy throw, which the catch turns into null. Only the
			// first len bytes are copied, so the unused tail of buf is never returned.
			byte[] code = new byte[len];
			System.arraycopy(buf, 0, code, 0, len);
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
