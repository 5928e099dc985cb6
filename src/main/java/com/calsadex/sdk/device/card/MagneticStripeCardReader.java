/*
 * Declares the magnetic-stripe reader device. A swipe is awaited or listened for, and the track
 * bytes are then fetched one track at a time through getTrackData.
 */
package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class MagneticStripeCardReader extends Device {

	/**
	 * Track numbers are zero-based: track 1 is 0 and track 3 is 2.
	 */
	public static final int TRACK_INDEX_1 = 0;
	public static final int TRACK_INDEX_2 = 1;
	public static final int TRACK_INDEX_3 = 2;

	public MagneticStripeCardReader() {
		super();
		mType = TYPE_MAGSTRIPECARDREADER;
	}

	public abstract int open();

	@Override
	public abstract int close();

	public abstract void cancle();

	public abstract void listenForCard(int timeout, MagneticStripeCardListener listener);

	public abstract int waitForCard(int msecond);

	public abstract byte[] getTrackData(int trackIndex);
	
	public abstract void setCheckLrc(int b);
}
