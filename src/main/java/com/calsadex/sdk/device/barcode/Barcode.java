/*
 * Declares the barcode device type, which subclasses implement with open, scan, cancle and close.
 */
package com.calsadex.sdk.device.barcode;

import com.calsadex.sdk.device.Device;

public abstract class Barcode extends Device {
	
	public Barcode() {
		super();
		mType = TYPE_BARCODE;
	}

	@Override
	public abstract int close();

	public abstract byte[] scan(int timeout);

	public abstract int open();

	public abstract int cancle();
}
