/*
 * Carries contact smart-card reader calls across a binder boundary. Proxy packs arguments into a
 * parcel for a blocking transact, and Stub.onTransact unpacks them in the same order before
 * calling the implementation. smartcardInit registers a listener, smartcardOpen takes a slot index
 * and returns an int, and most later calls, such as power, connect, transmit, read and write, take
 * an int handle. Byte-array parameters go both ways: each is sent in full, written back after the
 * result, and copied into the caller's array by Proxy. SmartCardSlotInfo values travel behind a 1
 * or 0 presence flag, and listenerForCard passes a callback binder.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calsadex.sdk.device.card.SmartCardSlotInfo;

/**
 * Binder interface to the contact smart-card reader; slots are opened to handles.
 */
public interface ISmartCardReader extends IInterface {
	public abstract int smartcardInit(ISmartCardReaderListener listener) throws RemoteException;
	public abstract int smartcardTerminate() throws RemoteException;
	public abstract int smartcardQueryMaxNumber() throws RemoteException;
	public abstract int smartcardOpen(int slotIndex) throws RemoteException;
	public abstract void smartcardClose(int handle) throws RemoteException;
	public abstract int smartcardQueryPresence(int handle) throws RemoteException;
	public abstract int smartcardGetCardType(int handle) throws RemoteException;
	public abstract int smartcardPowerOn(int handle, byte[] atr, SmartCardSlotInfo slotInfo) throws RemoteException;
	public abstract int smartcardPowerOff(int handle) throws RemoteException;
	public abstract int smartcardConnect(int handle, byte[] atr) throws RemoteException;
	public abstract int smartcardDisconnect(int handle) throws RemoteException;
	public abstract int smartcardTransmit(int handle, byte[] apdu, byte[] response) throws RemoteException;
	public abstract int smartcardVerify(int handle, byte[] pin, int format) throws RemoteException;
	public abstract int smartcardSetSlotInfo(int handle, SmartCardSlotInfo slotInfo) throws RemoteException;
	public abstract int smartcardRead(int handle, int preamble, int length, byte[] data) throws RemoteException;
	public abstract int smarcardWrite(int handle, int preamble, int length, byte[] data) throws RemoteException;
	public abstract int waitForCard(int slotIndex, int timeout) throws RemoteException;
	public abstract void listenerForCard(int slotIndex, int timeout, IOnSmartCardReaderListener listener) throws RemoteException;
	public abstract void cancle(int handle) throws RemoteException;
	public abstract int swallow(int handle) throws RemoteException;
	public abstract int reject(int handle) throws RemoteException;

	public static abstract class Stub extends Binder implements ISmartCardReader {
		/**
		 * Token checked by enforceInterface on each incoming call and used by asInterface for the
		 * in-process lookup.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ISmartCardReader";

		/**
		 * Codes run from FIRST_CALL_TRANSACTION + 0 to + 20 in declaration order. Stub and Proxy
		 * share them, so inserting a method shifts every later code for both ends.
		 */
		static final int TRANSACTION_smartcardInit = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_smartcardTerminate = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_smartcardQueryMaxNumber = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_smartcardOpen = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_smartcardClose = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_smartcardQueryPresence = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_smartcardGetCardType = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_smartcardPowerOn = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_smartcardPowerOff = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_smartcardConnect = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_smartcardDisconnect = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_smartcardTransmit = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_smartcardVerify = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_smartcardSetSlotInfo = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_smartcardRead = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_smarcardWrite = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_waitForCard = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_listenerForCard = (FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_cancle = (FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_swallow = (FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_reject = (FIRST_CALL_TRANSACTION + 20);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a same-process ISmartCardReader is returned directly, and
		 * anything else is wrapped in Proxy. Only the Proxy path copies arrays; the local path
		 * passes them by reference.
		 */
		public static ISmartCardReader asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISmartCardReader)
				return (ISmartCardReader) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches by code. Each case checks the token, reads arguments in Proxy's write order,
		 * and writes the no-exception header before any result.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_smartcardInit: {
				data.enforceInterface(DESCRIPTOR);
				// The listener binder is wrapped by ISmartCardReaderListener.Stub.asInterface, so
				// a null binder arrives as a null listener.
				ISmartCardReaderListener _arg0 = ISmartCardReaderListener.Stub.asInterface(data.readStrongBinder());
				int _result = smartcardInit(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardTerminate: {
				data.enforceInterface(DESCRIPTOR);
				int _result = smartcardTerminate();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardQueryMaxNumber: {
				data.enforceInterface(DESCRIPTOR);
				int _result = smartcardQueryMaxNumber();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardOpen: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = smartcardOpen(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// smartcardClose returns void, so the reply holds only the exception header.
			case TRANSACTION_smartcardClose: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				smartcardClose(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_smartcardQueryPresence: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = smartcardQueryPresence(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardGetCardType: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = smartcardGetCardType(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardPowerOn: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				// Reads handle, then atr, then the slot-info flag, and unparcels SmartCardSlotInfo
				// through its CREATOR only if the flag is nonzero. Only atr is written back, so
				// over binder any change the implementation makes to slotInfo never reaches the
				// caller.
				SmartCardSlotInfo _arg2 = data.readInt() != 0 ? SmartCardSlotInfo.CREATOR.createFromParcel(data) : null;
				int _result = smartcardPowerOn(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_smartcardPowerOff: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = smartcardPowerOff(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardConnect: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// The atr array is returned after the result; the same array object goes back, so
				// its length matches the caller's.
				byte[] _arg1 = data.createByteArray();
				int _result = smartcardConnect(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_smartcardDisconnect: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = smartcardDisconnect(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardTransmit: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// Both arrays are read in the order Proxy wrote them and written back in that same
				// order after the result: apdu first, then response.
				byte[] _arg1 = data.createByteArray();
				byte[] _arg2 = data.createByteArray();
				int _result = smartcardTransmit(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_smartcardVerify: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = smartcardVerify(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_smartcardSetSlotInfo: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// The same presence flag as in smartcardPowerOn: 0 gives a null slotInfo. Nothing
				// but the result is written back here.
				SmartCardSlotInfo _arg1 = data.readInt() != 0 ? SmartCardSlotInfo.CREATOR.createFromParcel(data) : null;
				int _result = smartcardSetSlotInfo(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_smartcardRead: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				// The data array follows the three ints and is returned after the result.
				// smarcardWrite below has the same layout, so the write path also copies data back
				// to the caller.
				byte[] _arg3 = data.createByteArray();
				int _result = smartcardRead(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg3);
				return true;
			}
			case TRANSACTION_smarcardWrite: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				byte[] _arg3 = data.createByteArray();
				int _result = smarcardWrite(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg3);
				return true;
			}
			case TRANSACTION_waitForCard: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = waitForCard(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// A void call: the listener binder is wrapped into IOnSmartCardReaderListener, the
			// implementation runs, and the reply carries only the exception header.
			case TRANSACTION_listenerForCard: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				IOnSmartCardReaderListener _arg2 = IOnSmartCardReaderListener.Stub.asInterface(data.readStrongBinder());
				listenerForCard(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			// cancle is void as well, so no result follows the header.
			case TRANSACTION_cancle: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				cancle(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_swallow: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = swallow(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_reject: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = reject(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISmartCardReader {
			/**
			 * Binder that every call is sent through; set once by the constructor.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public int smartcardInit(ISmartCardReaderListener listener) throws RemoteException {
				// Parcels come from Parcel's pool and are recycled in the finally block, including
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends the listener as its binder, or null when no listener is given.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// Flags 0 makes the call two-way: the caller blocks until the service replies.
					mRemote.transact(TRANSACTION_smartcardInit, _data, _reply, 0);
					// Rethrows a service-side exception, or consumes the header so readInt lands
					// on the result.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardTerminate() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_smartcardTerminate, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardQueryMaxNumber() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_smartcardQueryMaxNumber, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardOpen(int slotIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(slotIndex);
					mRemote.transact(TRANSACTION_smartcardOpen, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void smartcardClose(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_smartcardClose, _data, _reply, 0);
					// Only the exception header is read, since the void smartcardClose writes no
					// result.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int smartcardQueryPresence(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_smartcardQueryPresence, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardGetCardType(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_smartcardGetCardType, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardPowerOn(int handle, byte[] atr, SmartCardSlotInfo slotInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// A null atr travels as a null array. A non-null one is sent with its current
					// contents, and its length fixes the length of the array that comes back.
					_data.writeByteArray(atr);
					// The presence flag lets slotInfo be null; Stub reads it before deciding
					// whether to unparcel.
					if (slotInfo != null) {
						_data.writeInt(1);
						slotInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_smartcardPowerOn, _data, _reply, 0);
					_reply.readException();
					// The result comes before the returned atr, matching Stub's write order.
					_result = _reply.readInt();
					// The service fills atr; its contents come back in the reply.
					if (atr != null) _reply.readByteArray(atr); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardPowerOff(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_smartcardPowerOff, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardConnect(int handle, byte[] atr) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// Same round trip for atr as in smartcardPowerOn, without the slot info.
					_data.writeByteArray(atr);
					mRemote.transact(TRANSACTION_smartcardConnect, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills atr; its contents come back in the reply.
					if (atr != null) _reply.readByteArray(atr); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardDisconnect(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_smartcardDisconnect, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardTransmit(int handle, byte[] apdu, byte[] response) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					_data.writeByteArray(apdu);
					// response is sent to the service in full too. Its outgoing length fixes the
					// length of the returned array, which is what lets readByteArray copy into it
					// in place.
					_data.writeByteArray(response);
					mRemote.transact(TRANSACTION_smartcardTransmit, _data, _reply, 0);
					_reply.readException();
					// Reply order is result, apdu, response. When apdu is null its returned copy
					// is still consumed with createByteArray, so the next read lands on response
					// rather than on apdu's bytes.
					_result = _reply.readInt();
					// The service fills apdu; its contents come back in the reply.
					if (apdu != null) _reply.readByteArray(apdu); else _reply.createByteArray();
					// The service fills response; its contents come back in the reply.
					if (response != null) _reply.readByteArray(response); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardVerify(int handle, byte[] pin, int format) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// pin is followed by format. Like the other arrays here, pin comes back after
					// the result and is copied into the caller's array.
					_data.writeByteArray(pin);
					_data.writeInt(format);
					mRemote.transact(TRANSACTION_smartcardVerify, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills pin; its contents come back in the reply.
					if (pin != null) _reply.readByteArray(pin); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardSetSlotInfo(int handle, SmartCardSlotInfo slotInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// The 1 or 0 flag lets a null slotInfo be sent; Stub reads it first.
					if (slotInfo != null) {
						_data.writeInt(1);
						slotInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_smartcardSetSlotInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smartcardRead(int handle, int preamble, int length, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					_data.writeInt(preamble);
					_data.writeInt(length);
					// data is sent after handle, preamble and length. length is a separate int,
					// and neither side checks it against data.length.
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_smartcardRead, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int smarcardWrite(int handle, int preamble, int length, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					_data.writeInt(preamble);
					_data.writeInt(length);
					// Same layout as smartcardRead: three ints, then data, which is also copied
					// back from the reply.
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_smarcardWrite, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int waitForCard(int slotIndex, int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(slotIndex);
					_data.writeInt(timeout);
					// The caller's thread blocks for the whole wait: the transact is two-way and
					// the reply is only written once the service's waitForCard returns.
					mRemote.transact(TRANSACTION_waitForCard, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void listenerForCard(int slotIndex, int timeout, IOnSmartCardReaderListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(slotIndex);
					_data.writeInt(timeout);
					// Sends the callback as its binder, or null. Stub wraps it back into
					// IOnSmartCardReaderListener.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// Also two-way, so the caller waits until the service's listenerForCard
					// returns, though no result comes back.
					mRemote.transact(TRANSACTION_listenerForCard, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void cancle(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_cancle, _data, _reply, 0);
					// Only the exception header is read; cancle returns nothing.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int swallow(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// Handle-only shape, like reject below: one int goes out and one int result
					// comes back.
					mRemote.transact(TRANSACTION_swallow, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int reject(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// The same one-int request and one-int reply as swallow, under its own code.
					mRemote.transact(TRANSACTION_reject, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
