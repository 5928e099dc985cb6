/*
 * Declares a contact smart-card reader in which nearly every operation takes a slot index, so one
 * instance can serve several card slots. Subclasses supply slot opening with an SCReaderListener,
 * slot settings through SmartCardSlotInfo, power control that returns the ATR, presence checks,
 * locking, transmit, and memory-card verify, read and write. This class defines only the
 * constants, the listener types and the device type set in its protected constructor.
 */
package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class SmartCardReader extends Device  {

	public interface SLE4442 {
		public final static int MEMORY_CARD_AREA_MAIN = 0;
		public final static int MEMORY_CARD_AREA_PROTECTED = 1;
		public final static int MEMORY_CARD_AREA_SECURITY = 2;
	}

	/**
	 * The key types are 1 and 2, which are separate bits.
	 */
	public final static int KEY_TYPE_A = 0x01;
	public final static int KEY_TYPE_B = 0x02;
	
	/**
	 * The CPU types use the same values, 0x00 and 0x100, that ContactlessCardReader uses for its
	 * CPU types. The two memory-card types are 1 and 2.
	 */
	public static final int CONTACT_CARD_TYPE_A_CPU = 0x00;
	public static final int CONTACT_CARD_TYPE_B_CPU = 0x100;
	public static final int CONTACT_CARD_TYPE_4442 = 1;
	public static final int CONTACT_CARD_TYPE_4448 = 2;
	/**
	 * READY is 1 and NOT_READY is 2, so neither event code is 0.
	 */
	public static final int EVENT_SMARTCARD_NOT_READY = 2;
	public static final int EVENT_SMARTCARD_READY = 1;


	public abstract SmartCardSlotInfo getSlotInfo(int nSlotIndex);

	public abstract int setSlotInfo(int nSlotIndex, SmartCardSlotInfo slotInfo);

	public abstract int open(int nSlotIndex, SCReaderListener listener);

	public abstract int close(int nSlotIndex);

	public abstract int[] getOpenedSlotIndexes();

	public abstract int listenerForCard(int nSlotIndex, int timeout,
			SmartCardReaderForCardListener callback);

	public abstract void cancle(int nSlotIndex);
	
	public abstract int queryMaxSlotNumber();
	
	public abstract int queryPresence(int nSlotIndex);
	
	public abstract int lock(int nSlotIndex);

	public abstract int unlock(int nSlotIndex);

	public abstract int getCardType(int nSlotIndex);

	public abstract ATR getATR();

	public abstract int verify(int nSlotIndex, byte[] keyBuffer, int KeyIndex);

	public abstract int read(int nSlotIndex, int nBlockNum, int size,
			byte[] data);

	public abstract int write(int nSlotIndex, int nBlockNum, int wOffset,
			byte[] data);

	public abstract int transmit(int nSlotIndex, byte[] sendBuffer,
			byte[] recvBuffer);

	public interface SCReaderListener {
		public void notify(int event, int nSlotIndex);
	}

	public interface SmartCardReaderForCardListener {
		public void onNotify(int event, int statuCode, int nSlotIndex);
	}

	public abstract int powerOn(int nSlotIndex, byte[] atr);

	public abstract int powerOff(int nSlotIndex);

	public abstract int isCardReady(int nSlotIndex);

	public abstract int waitForCard(int nSlotIndex, int nTimeoutMillis);
	
	protected SmartCardReader() {
		super();
		mType = TYPE_SMARTCARDREADER;
	}
}
