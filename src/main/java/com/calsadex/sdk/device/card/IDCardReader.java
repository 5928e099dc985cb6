/*
 * Declares the identity-card reader device. readCard reports progress through OnIDCardListener
 * with an event code. The result comes back either as an IDCardInfo of text fields, a Bitmap and
 * raw bytes, or copied into a caller's buffer by the getCardInfo that returns an int.
 */
package com.calsadex.sdk.device.card;

import android.graphics.Bitmap;

import com.calsadex.sdk.device.Device;

public abstract class IDCardReader extends Device {
	public static final String TAG = "IDCardReader";

	public interface OnIDCardListener {
		void onNotify(int event);
	}
	
	public static class IDCardInfo {
		public String sina;
		public String name;
		public String sex;
		public String nation;
		public String brithDay;
		public String address;
		public String idCardNo;
		public String startTime;
		public String endTime;
		public Bitmap bitmap;
		public byte[] data;
	}

	public IDCardReader() {
		super();
		mType = TYPE_IDCARDREADER;
	}

	@Override
	public abstract int close();

	public abstract int open(byte[] mainModuleVersion, int appModuleLen);

	public abstract int cancle();

	public abstract void readCard(int timeout, OnIDCardListener listener);

	public abstract IDCardInfo getCardInfo();


	public abstract int getCardInfo(byte[] buf);
}
