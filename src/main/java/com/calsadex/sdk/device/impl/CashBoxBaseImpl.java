/*
 * Forwards open and getStatus for the cash-drawer base to its remote service, logging any
 * exception the remote call throws.
 */
package com.calsadex.sdk.device.impl;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper;

/**
 * The cash-drawer base (type 19) over the ICashBoxBaseWrapper binder; a failed remote call
 * returns -1.
 */
public class CashBoxBaseImpl extends Device {

	private ICashBoxBaseWrapper mCashBoxBase;

	public CashBoxBaseImpl(DeviceManagerImpl holder) {
		// Must run before the lookup below, which passes mType to the holder to choose the binder.
		mType = TYPE_CASH_BASE;
		mCashBoxBase = ICashBoxBaseWrapper.Stub.asInterface(holder.getDeviceBinderByType(mType));
	}

	public int open() {
		try {
			return mCashBoxBase.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getStatus() {
		try {
			return mCashBoxBase.getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
