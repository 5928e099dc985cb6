/*
 * Forwards beep and status calls to the beeper's remote service, logging any exception the call
 * throws. The constructor sets mType first because that value picks the binder the holder returns.
 */
package com.calsadex.sdk.device.impl;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IBeepWrapper;

/**
 * The beeper (type 22) over the IBeepWrapper binder; a failed remote call returns -1.
 */
public class BeepImpl extends Device {

	private IBeepWrapper mBeep;

	public BeepImpl(DeviceManagerImpl holder) {
		mType = TYPE_BEEP;
		mBeep = IBeepWrapper.Stub.asInterface(holder.getDeviceBinderByType(mType));
	}

	public int beep(int mode) {
		try {
			return mBeep.beep(mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getStatus() {
		try {
			return mBeep.get_adapter_status();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
