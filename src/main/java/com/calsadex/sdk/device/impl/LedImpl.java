/*
 * Forwards LED blink, status and on/off requests to the remote LED service bound for mType. Each
 * method returns that service's int result, or -1 when the call raises RemoteException, whose
 * stack trace is printed.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ILedWrapper;
import com.calsadex.sdk.device.led.Led;

public class LedImpl extends Led {

	private ILedWrapper led;

	public LedImpl(DeviceManagerImpl holder) {
		led = ILedWrapper.Stub.asInterface(holder.getDeviceBinderByType(mType));
	}


	@Override
	public int cancelLedBlink(int index) {
		// ret stays -1 only when RemoteException is caught, and other exceptions are not caught
		// here.
		int ret = -1;
		try {
			ret = led.cancelLedBlink(index);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getLedStatus() {
		int ret = -1;
		try {
			ret = led.getLedStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setSetLedBlink(int index, int cond, int ontime, int offtime,
			int blinks) {
		int ret = -1;
		try {
			ret = led.setSetLedBlink(index, cond, ontime, offtime, blinks);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setLedSwitch(int index, int mode) {

		int ret = -1;
		try {
			// setLedSwitch maps onto the service's set_led_switch method with the same arguments.
			ret = led.set_led_switch(index, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
