/*
 * Adapts a remote smart-card service, reached through a binder interface, to the SmartCardReader
 * API by keeping one SCReaderSlotClient per opened slot, keyed by slot index. A caller opens a
 * slot, which registers a notification listener with the service and stores the returned handle.
 * The card must then be powered on before transmit will send anything. powerOff and the two close
 * methods undo these steps, and the service is terminated after a close leaves no slot open.
 * Insert and remove notifications arrive on a binder thread, update the slot's client and reach
 * the caller's listener on the main thread.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener;
import com.calsadex.sdk.device.aidl.ISmartCardReader;
import com.calsadex.sdk.device.aidl.ISmartCardReaderListener;
import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.card.SmartCardSlotInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class SmartCardReaderImpl extends SmartCardReader {
	private String TAG = "CPosSmartCardReaderImpl";
	private ISmartCardReader mISmartCard;
	private DeviceManagerImpl mHolder;
	private ATR powerOnATR;
	private int maxSlotNumber = -1;
	/**
	 * Every listener callback is posted through this main-looper handler, so callers receive
	 * events on the main thread whatever thread the service used.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	SmartCardReaderListener mSmartCardListener = null;

	/**
	 * Holds an entry only for a slot whose smartcardOpen returned a handle of 0 or more. Most
	 * operations look up the handle here and fail with -1 when the slot has no entry.
	 */
	private HashMap<Integer, SCReaderSlotClient> mOpendedSlot;

	/**
	 * Wraps the binder that the holder supplies for this device's type. The single listener
	 * created here is the one that initLocked registers on every open.
	 */
	public SmartCardReaderImpl(DeviceManagerImpl holder) {
		mHolder = holder;
		mISmartCard = ISmartCardReader.Stub
				.asInterface(holder.getDeviceBinderByType(mType));

		mSmartCardListener = new SmartCardReaderListener();
		mOpendedSlot = new HashMap<Integer, SCReaderSlotClient>();
	}

	/**
	 * Compares the index only against the slot count: with 2 slots, 0 and 1 pass and 2 fails. If
	 * the count cannot be read, it stays -1 and every index from 0 up fails.
	 */
	private boolean checkIndex(int slotIndex) {
		Log.e(TAG, "nSlotIndex-->" + slotIndex + " queryMaxSlotNumber-->"
				+ queryMaxSlotNumber());
		if (slotIndex < queryMaxSlotNumber()) {
			return true;
		}

		return false;
	}

	private SCReaderSlotClient getClientLocked(int slotIndex) {
		return mOpendedSlot.get(slotIndex);
	}

	/**
	 * Takes the reader's monitor, so it can be called while that monitor is already held. A
	 * failing remote close is only printed, so the callers still drop their entry.
	 */
	private void closeDirectly(int handle, boolean bPowerOn) {
		synchronized (this) {
			try {
				mISmartCard.smartcardClose(handle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on every open and registers mSmartCardListener, which is how the service's insert and
	 * remove notifications reach smartCardNotify. A nonzero result is logged in hex and open
	 * carries on.
	 */
	private void initLocked() {
		try {
			int nRet = mISmartCard.smartcardInit(mSmartCardListener);
			if (nRet != 0) {
				Log.e(TAG,
						"init error:" + String.format("0x%x", nRet));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "init error:" + e.getMessage());
		}
	}

	/**
	 * Does anything only when the map is empty. This is why the callers remove entries before
	 * calling it.
	 */
	private void terminateLocked() {
		if (mOpendedSlot.isEmpty()) {
			try {
				int ret = mISmartCard.smartcardTerminate();

				if (ret != 0)
					Log.e(TAG, "terminate error:"+ Device.getErrorCodeInHex(ret));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "init error:" + e.getMessage());
			}
		}
	}

	/**
	 * Per-slot state: the service handle, the slot index, the last known card status, slot
	 * parameters and an ATR. nHandle stays -1 until open succeeds.
	 */
	private class SCReaderSlotClient {
		SCReaderListener listener;
		int nHandle = -1;
		int nSlotIndex;
		int mStatus = CARD_REMOVED;
		SmartCardSlotInfo slotInfo = null;

		ATR powerOnATR = null;

		public SCReaderSlotClient(int nSlotIndex, SCReaderListener listener) {
			this.nSlotIndex = nSlotIndex;
			this.listener = listener;
		}

		/*
		 * close device
		 */
		public void close() {
			// Resets every field after releasing the handle. notifyAll then wakes any thread
			// waiting on this client's monitor.
			boolean bPowerOn = (mStatus == CARD_POWERONED);
			closeDirectly(nHandle, bPowerOn);
			nHandle = -1;
			nSlotIndex = -1;
			listener = null;
			mStatus = CARD_REMOVED;
			mbForceClosed = true;

			slotInfo = null;

			if (powerOnATR != null) {
				powerOnATR.destroy();
			}

			powerOnATR = null;

			synchronized (this) {
				this.notifyAll();
			}
		}

		/*
		 * cancle the card operation
		 */
		public void cancle() {
			synchronized (this) {
				try {
					mISmartCard.cancle(nHandle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/*
		 * notifies the listener on the main thread when the status changes
		 */
		public int setStatus(int status) {
			boolean statusChanged = false;
			if (status != mStatus) {
				statusChanged = true;
			} else {
				statusChanged = false;
			}

			mStatus = status;

			synchronized (this) {
				this.notifyAll();
			}

			if (statusChanged && listener != null)
			{
				try {
					// The runnable reads mStatus when it runs, not when it was posted, so a quick
					// second change can report the newer status. Only statuses 4 (insert) and 5
					// (remove) produce callbacks, as event 1 and event 2. The listener is taken
					// now, as close nulls the field before the runnable may run.
					final SCReaderListener l = listener;
					handler.post(new Runnable() {
						public void run() {
							SzztDebug.w(TAG, "mStatus-->" + mStatus);
							if (mStatus == STATUS_CARD_INSERT) {
								l.notify(nSlotIndex, EVENT_SMARTCARD_READY);
							}

							if (mStatus == STATUS_CARD_REMOVE) {
								l.notify(nSlotIndex, EVENT_SMARTCARD_NOT_READY);
							}
						}
					});
				}catch (Exception e){}
			}

			return 0;
		}
	}

	@Override
	public int queryMaxSlotNumber() {
		if (maxSlotNumber != -1) {
			return maxSlotNumber;
		}

		try {
			maxSlotNumber = mISmartCard.smartcardQueryMaxNumber();
		} catch (Exception e) {
			Log.e(TAG, " " + e.getMessage());
			maxSlotNumber = -1;
		}
		return maxSlotNumber;
	}

	@Override
	public int waitForCard(int nSlotIndex, int nTimeout) {
		int ret = -1;
		if (nTimeout < Constants.WAIT_INFINITE) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		if (!checkIndex(nSlotIndex)) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			if (mISmartCard != null)
				ret = mISmartCard.waitForCard(nSlotIndex, nTimeout);
		} catch (Exception e) {
			Log.e(TAG, " " + e.getMessage());
		}
		return ret;
	}

	@Override
	public int queryPresence(int nHandle) {
		int status = CARD_REMOVED;
		try {
			status = mISmartCard.smartcardQueryPresence(nHandle);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
			status = 0;
		}
		return status;
	}

	@Override
	public int close(int nSlotIndex) {
		if (!checkIndex(nSlotIndex)) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		int nStatus = 0;

		synchronized (this) {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client == null) {
				return -1;
			}

			client.close();

			mOpendedSlot.remove(nSlotIndex);

			terminateLocked();
		}

		return nStatus;
	}

	@Override
	public int close() {
		Log.e(TAG, "close");

		// Once the map is cleared, terminateLocked always reaches the service. STATUS_CLOSED is
		// then what getStatus reports.
		synchronized (this) {
			for (SCReaderSlotClient client : mOpendedSlot.values()) {
				client.close();
			}

			mOpendedSlot.clear();

			terminateLocked();
			
			mStatus = STATUS_CLOSED;
		}

		return 0;
	}

	@Override
	public int getStatus() {
		synchronized (this) {
			return mStatus;
		}
	}

	@Override
	public int open(int nSlotIndex, SCReaderListener listener) {
		synchronized (this) {
			mbForceClosed = false;
			mbForceCancle = false;
			if (!checkIndex(nSlotIndex)) {
				return Constants.Error.DEVICE_API_PARAM_ERROR;
			}

			initLocked();

			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client != null) {
				boolean powerOned = (client.mStatus == CARD_POWERONED);
				closeDirectly(client.nHandle, powerOned);
				mOpendedSlot.remove(nSlotIndex);
			}

			client = new SCReaderSlotClient(nSlotIndex, listener);
			int handle = -1;
			try {
				handle = mISmartCard.smartcardOpen(nSlotIndex);
				if (handle >= 0) {
					client.nHandle = handle;
					client.mStatus = CARD_INSERT;

					if (mOpendedSlot.containsKey(nSlotIndex)) {
						mOpendedSlot.remove(nSlotIndex);
					}

					mOpendedSlot.put(nSlotIndex, client);

					mStatus = STATUS_IDLE;
				} else {
					Log.e(TAG, "open slot " + nSlotIndex + " fail: "+Device.getErrorCodeInHex(handle));
					return handle;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "open slot " + nSlotIndex + " fail: "
						+ e.getMessage());
				return handle;
			}

			return client.nSlotIndex;
		}
	}

	@Override
	public int powerOn(int nSlotIndex, byte[] atr) {
		if (atr == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		int ret = -1;
		SCReaderSlotClient client = getClientLocked(nSlotIndex);
		if (client == null) {
			return -1;
		}
		try {
			// A slot info is created when none is set, because smartcardPowerOn takes one.
			if (client.slotInfo == null) {
				client.slotInfo = new SmartCardSlotInfo();
			}
			Log.e(TAG, "client.slotInfo:" + client.slotInfo);
			int  cardType = mISmartCard.smartcardGetCardType(client.nHandle);
			// card types 1 and 2 are connected instead of powered on
			if (cardType == CONTACT_CARD_TYPE_4442 
					|| cardType == CONTACT_CARD_TYPE_4448) {
				ret = mISmartCard.smartcardConnect(client.nHandle, atr);
			} else {
				ret = mISmartCard.smartcardPowerOn(client.nHandle, atr,
						client.slotInfo);
			}

			// Marking the slot CARD_POWERONED is what allows transmit afterwards.
			if (ret >= 0) {
				client.setStatus(CARD_POWERONED);
			}
			// Kept as the card gave it; ATR parses it when asked for the card type.
			if (ret > 0) {
				powerOnATR = new ATR();
				powerOnATR.buffer = Arrays.copyOf(atr, ret);
				powerOnATR.nLength = ret;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int powerOff(int nSlotIndex) {
		int ret = -1;
		SCReaderSlotClient client = getClientLocked(nSlotIndex);
		if (client == null) {
			return ret;
		}
		try {
			int  cardType = mISmartCard.smartcardGetCardType(client.nHandle);
			if (cardType == CONTACT_CARD_TYPE_4442 || cardType == CONTACT_CARD_TYPE_4448) {
				ret = mISmartCard.smartcardDisconnect(client.nHandle);
			} else {
				ret = mISmartCard.smartcardPowerOff(client.nHandle);
			}
			if (ret >= 0) {
				client.setStatus(CARD_POWEROFFED);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int transmit(int nSlotIndex, byte[] sendBuffer, byte[] recvBuffer) {
		if (sendBuffer == null || recvBuffer == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		int ret = -1;

		synchronized (this) {

			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client == null) {
				return -1;
			}

			// Any other client status refuses the exchange, including statuses 4 and 5 written by
			// notifications after power-on.
			if (client.mStatus != CARD_POWERONED) {
				Log.e(TAG, "Slot " + nSlotIndex + " is not powered on");
				return ret;
			}

			try {
				Log.e(TAG, "client.nHandle:" + client.nHandle);
				ret = mISmartCard.smartcardTransmit(client.nHandle, sendBuffer,
						recvBuffer);

			} catch (Exception e) {
				Log.e(TAG, " " + e.getMessage());
			}

			return ret;

		}
	}

	@Override
	public int verify(int nSlotIndex, byte[] pin, int format) {
		if (pin == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		int ret = -1;

		try {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client != null) {
				ret = mISmartCard.smartcardVerify(client.nHandle, pin, format);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
		}

		return ret;
	}

	@Override
	public int setSlotInfo(int nSlotIndex, SmartCardSlotInfo slotInfo) {
		if (slotInfo == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		synchronized (this) {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client == null) {
				return -1;
			}
			int nRet = 0;
			try {
				nRet = mISmartCard.smartcardSetSlotInfo(client.nHandle,
						slotInfo);
			} catch (Exception e) {
				Log.e(TAG, " " + e.getMessage());
				nRet = 0;
			}
			client.slotInfo = null;
			client.slotInfo = slotInfo;// set slot info
			return nRet;
		}
	}

	@Override
	public SmartCardSlotInfo getSlotInfo(int nSlotIndex) {
		synchronized (this) {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client == null) {
				return null;
			}
			return client.slotInfo;
		}
	}

	@Override
	public int[] getOpenedSlotIndexes() {
		synchronized (this) {
			if (mOpendedSlot.size() == 0) {
				return new int[0];
			}

			int[] nIndexes = new int[mOpendedSlot.size()];
			int i = 0;
			Iterator itr = mOpendedSlot.values().iterator();
			while (itr.hasNext()) {
				SCReaderSlotClient c = (SCReaderSlotClient) itr.next();
				nIndexes[i++] = c.nSlotIndex;
			}

			return nIndexes;
		}
	}

	@Override
	public int isCardReady(int nSlotIndex) {
		synchronized (this) {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client == null) {
				return -1;
			}

			int nStatus = 0;

			try {
				nStatus = mISmartCard.smartcardQueryPresence(client.nHandle);
				if (nStatus > 0) {
					client.setStatus(CARD_POWERONED);
				}

			} catch (Exception e) {
				Log.e(TAG, " " + e.getMessage());
			}
			return nStatus;
		}
	}

	@Override
	public int listenerForCard(int nSlotIndex, int nTimeout,
			final SmartCardReaderForCardListener listener) {
		if (nTimeout < Constants.WAIT_INFINITE) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		// On a bad index the listener is told at once on the calling thread, and the request is
		// not sent to the service.
		if (!checkIndex(nSlotIndex)) {
			listener.onNotify(nSlotIndex, -1, Constants.Error.DEVICE_API_PARAM_ERROR);
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			if (mISmartCard != null) {
				mISmartCard.listenerForCard(nSlotIndex, nTimeout, 
						new IOnSmartCardReaderListener.Stub() {
					@Override
					public int onNotify(final int nCard, final int nEvent, final int nRet) {
						handler.post(new Runnable() {
							public void run() {
								listener.onNotify(nCard, nEvent, nRet);
							}
						});
						return 0;
					}
				});
			}
		} catch (Exception e) {
			handler.post(new Runnable() {
				public void run() {
					listener.onNotify(nSlotIndex, -1, -1);
				}
			});
		}
		return 0;
	}

	/**
	 * The client's mStatus holds two ranges. Values 0 to 3 are set by open, powerOn, powerOff,
	 * isCardReady and close. Values 4 and 5 come only from service notifications. CARD_INSERT and
	 * CARD_REMOVED are also the codes the service sends to smartCardNotify.
	 */
	private static final int STATUS_CARD_INSERT = 4;
	private static final int STATUS_CARD_REMOVE = 5;
	private static final int CARD_INSERT = 0;
	private static final int CARD_REMOVED = 1;
	private static final int CARD_POWERONED = 2;
	private static final int CARD_POWEROFFED = 3;

	/**
	 * Values for the reader-level status that getStatus returns.
	 */
	private  static final int STATUS_CLOSED = 1;
	private  static final int STATUS_OPENED = 0;
	private  static final int STATUS_POWEROFFED = 3;
	private  static final int STATUS_POWERONED = 2;

	@Override
	public int read(int nSlotIndex, int preamble, int length, byte[] bCardData) {
		if (bCardData == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		int ret = -1;
		try {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client != null) {
				ret = mISmartCard.smartcardRead(client.nHandle, preamble, length, bCardData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
		}

		return ret;
	}

	@Override
	public int lock(int slotIndex) {

		try {
			SCReaderSlotClient client = getClientLocked(slotIndex);
			if (client != null) {
				return mISmartCard.swallow(client.nHandle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
		}
		return 0;
	}

	@Override
	public int unlock(int slotIndex) {
		try {
			SCReaderSlotClient client = getClientLocked(slotIndex);
			if (client != null) {
				return mISmartCard.reject(client.nHandle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
		}
		return 0;
	}
	
	@Override
	public int write(int nSlotIndex, int preamble, int length,
			byte[] bCardData) {
		if (bCardData == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		int ret = -1;
		try {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client != null) {
				ret = mISmartCard.smarcardWrite(client.nHandle, preamble, length, bCardData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
		}

		return ret;
	}

	/**
	 * Registered by initLocked and called on a binder thread. It takes the reader's monitor, so it
	 * cannot interleave with open or close. Example: notify(0, 1) for opened slot 0 with status 2
	 * sets status 5, and the caller's listener then gets EVENT_SMARTCARD_NOT_READY. Status codes
	 * other than 0 and 1 are ignored.
	 */
	private class SmartCardReaderListener extends ISmartCardReaderListener.Stub {

		@Override
		public int smartCardNotify(int slot, int status) {
			Log.e(TAG, String.format("SmartCard Notify:%d,%d", slot, status));

			synchronized (SmartCardReaderImpl.this) {
				SCReaderSlotClient cl = getClientLocked(slot);
				if (cl == null) {
					Log.e(TAG, "no client opened slot " + slot);
					return 0;
				}

				if (status == CARD_INSERT) {
					Log.w(TAG, "card " + slot + " is inserted");
					cl.setStatus(STATUS_CARD_INSERT);
				} else if (status == CARD_REMOVED) {
					Log.w(TAG, "card " + slot + " is removed");
					cl.setStatus(STATUS_CARD_REMOVE);
				}

				return 0;
			}
		}
	}


	@Override
	public void cancle(int nSlotIndex) {
		synchronized (this) {
			SCReaderSlotClient client = getClientLocked(nSlotIndex);
			if (client == null) {
				return;
			}

			client.cancle();
		}
	}

	@Override
	public ATR getATR() {
		// The ATR of the card last powered on, in any slot; the per-slot ATRs are separate.
		return powerOnATR;
	}

	@Override
	public int getCardType(int slotIndex) {
		int ret = 0;
		try {
			SCReaderSlotClient client = getClientLocked(slotIndex);
			if (client != null) {
				ret = mISmartCard.smartcardGetCardType(client.nHandle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " " + e.getMessage());
		}

		return ret;
	}
}
