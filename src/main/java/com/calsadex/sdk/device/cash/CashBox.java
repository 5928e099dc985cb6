package com.calsadex.sdk.device.cash;

import com.calsadex.sdk.device.Device;

/**
 * Cash module of the terminal: cassettes, cash in and out, keys, LED and audio.
 */
public abstract class CashBox extends Device {

	public CashBox() {
		super();
		// Assigned after super() returns, so the cash type replaces whatever the base constructor
		// leaves in mType.
		mType = TYPE_CASH;
	}

	public abstract int LedControl(int colour, int state);
	public abstract int advPlay(int path);
	public abstract int advStop();
	public abstract int audioPlay(int path);
	public abstract int audioStop();
	public abstract int cashAdd(int m);
	public abstract int cashClear();
	public abstract int cashGetSN(int num, byte[] out);
	public abstract int cashLock();
	public abstract int cashOut(int m, int nc);
	public abstract int cashUnlock();
	public abstract int close();
	public abstract int encryptCashOut(byte[] pinblock, int m, int nc);
	public abstract CASSETTEID[] getCassetteID();
	public abstract CASSETTEINFO[] getCassetteInfo();
	public abstract int getHwStatus();
	public abstract int getStatus();
	public abstract int loadMkey(byte[] key);
	public abstract int loadWkey(byte[] key);
	public abstract int monitorEnd();
	public abstract int monitorStart(byte[] in);
	public abstract int open(CashListener listener);

	/**
	 * One cassette's id record: 8 bytes of currency, 8 of value text, then 6 one-byte fields.
	 */
	public static class CASSETTEID {
		public String cCurrency;
		public String cID;
		public int nBillHorizontal;
		public int nBillThickness;
		public int nBillVertical;
		public int nDenomination;
		public int nHopper;
		public int nID;

		/**
		 * 8 currency + 8 value text + 6 one-byte fields = 22 bytes. This matches the two strings
		 * and six ints of the record.
		 */
		public static int getCassettleIDLen() {
			return 8 + 8 + 6;
		}
	}

	/**
	 * One cassette's state record: its id record, status and type bytes, then five 8-byte counts
	 * with the logic id byte after the first.
	 */
	public static class CASSETTEINFO {
		public CASSETTEID sCassetteID;
		public int eStatus;
		public int eType;
		public int nInvalidCount;
		public int nLogicID;
		public int nOutCount;
		public int nRejectCount;
		public int nRemainCount;
		public int nTotalCount;

		public static int getCassettleInfoLen() {
			// 22 + 2 + 8 + 1 + 32 = 65 bytes: the id record, status and type, the first count, the
			// logic id byte, then four more counts.
			return CASSETTEID.getCassettleIDLen() + 2 + 8 + 1 + 8 * 4;
		}
	}

	public interface CashListener {
		/**
		 * Delivered to the listener passed to open.
		 */
		void onGetStatus(int nStatus, int nCassetteStatus, int nEventCode, int nEventInfo);
	}
}
