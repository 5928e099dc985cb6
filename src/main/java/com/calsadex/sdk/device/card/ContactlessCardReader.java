/*
 * Declares the contactless card reader device. Subclasses supply opening, card detection through
 * listenForCard or waitForCard, power control, data exchange through transmit and sendCommand,
 * UID, ATS and ATR queries, and Mifare sector and block access. This class only fixes the device
 * type in its constructor and defines the numeric codes and the CardInfo holder.
 */
package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class ContactlessCardReader extends Device {
	
	/**
	 * The mode values run from 0 to 3, and the card-type values below reuse 0x01 to 0x03 with
	 * other meanings, so the two sets must be kept apart.
	 */
	public static final int CONTACTLESS_CARD_MODE_AUTO = 0x00;
    public static final int CONTACTLESS_CARD_MODE_TYPE_A = 0x01;
    public static final int CONTACTLESS_CARD_MODE_TYPE_B = 0x02;
    
    /**
     * The two CPU types differ only in bit 0x100, and they are the same values that
     * SmartCardReader gives its contact CPU types.
     */
    public static final int CONTACTLESS_CARD_TYPE_A_CPU = 0x00;
    public static final int CONTACTLESS_CARD_TYPE_B_CPU = 0x100;

    public static final int CONTACTLESS_CARD_MODE_TYPE_C = 0x03;
    
    public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_1K = 0x02;
    
    public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_MINI = 0x01;
    
    public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_4K = 0x03;
    
    public static final int CONTACTLESS_CARD_TYPE_A_UL_64 = 0x04;
    public static final int CONTACTLESS_CARD_TYPE_A_UL_192 = 0x05;

    public static final int CONTACTLESS_CARD_TYPE_A_MP_2K_SL1 = 0x06;
    public static final int CONTACTLESS_CARD_TYPE_A_MP_4K_SL1 = 0x07;
    public static final int CONTACTLESS_CARD_TYPE_A_MP_2K_SL2 = 0x08;
    public static final int CONTACTLESS_CARD_TYPE_A_MP_4K_SL2 = 0x09;
	public interface onContactlessListener {
		public void onNotify(int event, int status);
	}
	
    /**
     * A plain holder for the card's uid bytes, its two ATQA bytes and its SAK. Nothing in this
     * class fills it.
     */
    public static class CardInfo {
        public byte[] uid;
        public byte ATQA0;
        public byte ATQA1;
        public byte SAK;
    }
	
	public ContactlessCardReader() {
		super();
		mType = TYPE_CONTACTLESSCARDREADER;
	}

	public abstract int open();

	public abstract int cancel();
	
	public abstract void listenForCard(int mode,
			onContactlessListener listener);
	
	public abstract CardInfo getCardInfo();

	public abstract int getCardType();

	public abstract int sendCommand(int timeout0, byte[] sendBuf);
	
	public abstract int powerOn(byte[] atr);

	public abstract int powerOff();

	public abstract int transmit(byte[] sendData, byte[] recvData);

	public abstract int transmit(int nAddiLen, byte[] sendData, byte[] recvData);
	
	public abstract int waitForCard(int timeout);
	
    public abstract byte[] getUid();

    public abstract byte[] getAts();
    public abstract ATR getATR();

    public abstract int verifyPinMifare(int sector, int keyType, byte[] key);

    public abstract int readMifare(int sector, int block, byte[] data);

    public abstract int writeMifare(int sector, int block, byte[] data);

    public abstract int mifareOpValue(int sector, int block, int operation, byte[] password);

	
	public static final int RC500_COMMON_CMD_RF_CONTROL = 0x38;
    public static final int RC500_COMMON_CMD_GET_READER_VERSION = 0x40;

}
