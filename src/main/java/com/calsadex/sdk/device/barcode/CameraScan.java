/*
 * Declares camera-based scanning as a device type. scan takes a timeout and reports results
 * through CameraListener.onNotify as an event code plus bytes. The class also holds three string
 * keys and the facing values 1 and 2.
 */
package com.calsadex.sdk.device.barcode;

import android.os.Bundle;

import com.calsadex.sdk.device.Device;

public abstract class CameraScan extends Device {

	public CameraScan() {
		super();
		mType = TYPE_CAMERA_SCAN;
	}

	public abstract void scan(int timeout, CameraListener listener);

	public abstract void cancle();

	public abstract void setConfig(Bundle bundle);

	public interface CameraListener {
		public void onNotify(int event, byte[] data);
	}

	public static final String BARCODE_TITLE = "title";
	public static final String BARCODE_CAMERA_TYPE = "type";
	public static final String BARCODE_BEEP = "beep";

	public static class CarmeraType {
		public static final int TYPE_BACK_FACING = 1;
		public static final int TYPE_FRONT_FACING = 2;
	}

}
