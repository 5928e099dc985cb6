/*
 * Drives a passbook printer through the IPassBookPrinter service bound for mType. Open, close,
 * status, reset, position query, positioned printing and paper reject each map to one printer_
 * call. Any exception turns the result into -1, including the null interface that asInterface
 * gives when no binder was found, so -1 covers both a failed call and a -1 the service itself
 * returns.
 */
package com.calsadex.sdk.device.impl;

import com.calsadex.sdk.device.aidl.IPassBookPrinter;
import com.calsadex.sdk.device.printer.PassBookPrinter;

public class PassBookPrinterImpl extends PassBookPrinter {

	private IPassBookPrinter mPassBookPrinter = null;
	private String TAG = "CPosPassBookPrinterImpl";
	private DeviceManagerImpl mHolder;

	public PassBookPrinterImpl(DeviceManagerImpl holder) {
		mHolder = holder;
		mPassBookPrinter = IPassBookPrinter.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	@Override
	public int open() {
		int ret = -1;
		try {
			ret = mPassBookPrinter.printer_open();
		} catch (Exception e) {
			ret = -1;
		}

		return ret;
	}

	@Override
	public int close() {
		int ret = -1;
		try {
			ret = mPassBookPrinter.printer_close();

		} catch (Exception e) {
			ret = -1;
		}
		return ret;

	}

	@Override
	public int getStatus() {
		int ret = -1;
		try {
			ret = mPassBookPrinter.printer_status();

		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	@Override
	public int reset() {
		int ret = -1;
		try {
			ret = mPassBookPrinter.printer_reset();
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	@Override
	public int getPosition(int outtime) {
		int ret = -1;
		try {
			// outtime is passed straight to the service, and this method adds no timeout of its
			// own.
			ret = mPassBookPrinter.printer_get_position(outtime);
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	@Override
	public int printInPosition(int pos, int perfect, byte[] prn) {
		int ret = -1;
		try {
			// pos, perfect and the prn bytes go to the service unchanged, and no length or
			// position check is made here.
			ret = mPassBookPrinter.printer_print_in_position(pos, perfect, prn);
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	@Override
	public int rejectPaper() {
		int ret = -1;
		try {
			ret = mPassBookPrinter.printer_rejectPaper();
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

}
