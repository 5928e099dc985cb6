package com.calsadex.sdk.system.net;

import android.os.IBinder;
import android.telephony.TelephonyManager;

/**
 * Network manager of the system service: holds the service's network binder and the phone's
 * TelephonyManager.
 */
public class NetManager {

	private IBinder mBinder;
	private TelephonyManager mTelephonyManager;

	/**
	 * Stores both references as given. Neither one is checked for null.
	 */
	public NetManager(IBinder binder, TelephonyManager telephonyManager) {
		mBinder = binder;
		mTelephonyManager = telephonyManager;
	}
}
