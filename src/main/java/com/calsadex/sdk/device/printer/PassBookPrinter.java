/*
 * Declares a passbook printer device whose constructor sets the device type to
 * TYPE_PASSBOOKPRINTER; subclasses supply opening, position sensing, positioned printing, reset
 * and paper rejection, each returning an int.
 */
package com.calsadex.sdk.device.printer;

import com.calsadex.sdk.device.Device;

/**
 * 
 * 存折打印机设备.提供了打印机打印的开闭和打印相关的接口细节.
 *
 */
public abstract class PassBookPrinter extends Device{

	public PassBookPrinter() {
		super();
		mType = TYPE_PASSBOOKPRINTER;
	}

	public abstract int open();
	public abstract int getPosition(int delayts);
	public abstract int printInPosition(int startdot, int length, byte[] ptr);
	public abstract int reset();
	
	public abstract int rejectPaper();
}
