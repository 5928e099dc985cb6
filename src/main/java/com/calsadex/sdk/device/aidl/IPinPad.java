/*
 * Exposes PIN pad operations across a Binder boundary: open and close, PIN entry, MAC and cipher
 * calls, key check values, key existence, serial number, PIN limits and style, text display, and
 * key loading. A client converts the service's IBinder with Stub.asInterface and, across
 * processes, talks through a Proxy that packs each call into a Parcel, transacts synchronously,
 * and unpacks an int status plus any byte arrays. The service extends Stub, whose onTransact
 * unpacks the arguments in the same order and calls its own implementation. Listener arguments
 * travel as binders, so the service can call back into the client through them. Every byte array
 * parameter is in/out: the service sends it back and the Proxy copies it into the caller's array.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the PIN pad: keys, MAC, PIN block and its display.
 */
public interface IPinPad extends IInterface {
	public abstract int open() throws RemoteException;
	public abstract int close() throws RemoteException;
	/**
	 * Returns a status int. The listener is sent as its binder so that the service can invoke it.
	 */
	public abstract int pinpadOpen(IOnPinpadKeyListener listener) throws RemoteException;
	/**
	 * Declared void, so the only things that come back are an exception, if any, and the contents
	 * of cardNo.
	 */
	public abstract void pinpadGetPin(int keyIndex, byte[] cardNo, int minLen, int maxLen, int timeout, int mode, IOnPinpadResultListener listener) throws RemoteException;
	public abstract int pinpadGetOfflinePin(int type, int keyIndex, int visible, IOnPinpadResultListener listener) throws RemoteException;
	public abstract int pinpadCancleInput() throws RemoteException;
	public abstract int pinpadConfirmInput() throws RemoteException;
	/**
	 * Every byte[] parameter in this group is sent to the service and then overwritten in place
	 * from the reply.
	 */
	public abstract int pinpadMacCalculate(int keyIndex, byte[] iv, byte[] data, int dataLen, byte[] mac, int type) throws RemoteException;
	public abstract int pinpadEncryptOrDecrypt(int keyIndex, int mode, int alg, byte[] iv, byte[] inData, byte[] outData) throws RemoteException;
	public abstract int pinpadGetKCV(int keyLen, int keyType, byte[] kcv, int keyIndex) throws RemoteException;
	public abstract int pinpadGetSerialNo(byte[] sn) throws RemoteException;
	public abstract int isKeyExistBymode(int keyLen, int keyType, int keyIndex) throws RemoteException;
	public abstract int setPinLimit(byte[] pinLimit) throws RemoteException;
	public abstract int pinpadSetPinStyle(Bundle style) throws RemoteException;
	public abstract int pinpadShowText(int x, byte[] text, int line) throws RemoteException;
	/**
	 * kcvLen travels as a plain int input, while both arrays make the round trip.
	 */
	public abstract int pinpadDownloadMKey(int keyLen, int type, byte[] inData, byte[] outData, int kcvLen) throws RemoteException;
	public abstract int pinpadDownloadPTK(int keyLen, byte[] inData, byte[] outData, int kcvLen) throws RemoteException;
	public abstract int pinpadDownloadWKey(int modeIndex, int type, int masterIndex, byte[] inData, byte[] outData, int kcvLen) throws RemoteException;

	/**
	 * This is the base class for the service-side implementation. Subclass it, implement the
	 * IPinPad methods and hand the instance out as an IBinder; onTransact turns incoming parcels
	 * into calls on those methods.
	 */
	public static abstract class Stub extends Binder implements IPinPad {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPinPad";

		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION, from +0 for open to +17 for
		 * pinpadDownloadWKey. The Proxy and onTransact must agree on each code, so adding a method
		 * in the middle shifts every later code.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_pinpadOpen = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_pinpadGetPin = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_pinpadGetOfflinePin = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_pinpadCancleInput = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_pinpadConfirmInput = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_pinpadMacCalculate = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_pinpadEncryptOrDecrypt = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_pinpadGetKCV = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_pinpadGetSerialNo = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_isKeyExistBymode = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_setPinLimit = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_pinpadSetPinStyle = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_pinpadShowText = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_pinpadDownloadMKey = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_pinpadDownloadPTK = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_pinpadDownloadWKey = (FIRST_CALL_TRANSACTION + 17);

		/**
		 * Attaching the descriptor lets queryLocalInterface, and so asInterface, return this
		 * object directly to callers in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * When the binder is local, the attached Stub is returned and calls become plain method
		 * calls with no parceling. Otherwise a new Proxy wraps the binder, and a null binder gives
		 * null. Callers should not assume they get a Proxy: in the local case, byte arrays are
		 * passed by reference rather than copied.
		 */
		public static IPinPad asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPinPad)
				return (IPinPad) iin;
			return new Proxy(obj);
		}

		/**
		 * The Stub is itself the Binder, so it returns itself. The Proxy instead returns the
		 * remote binder it wraps.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case first calls enforceInterface, which rejects a parcel whose leading token is
		 * not this descriptor. It then reads the arguments in exactly the order the Proxy wrote
		 * them; any drift between the two sides misaligns every later field.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				int _result = open();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				int _result = close();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_pinpadOpen: {
				data.enforceInterface(DESCRIPTOR);
				// The binder the client wrote is turned back into a listener object that the
				// implementation can call.
				IOnPinpadKeyListener _arg0 = IOnPinpadKeyListener.Stub.asInterface(data.readStrongBinder());
				int _result = pinpadOpen(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// pinpadGetPin is void, so the reply carries no status int: it holds only the
			// exception header and cardNo as the implementation left it. The Proxy mirrors this by
			// reading no result.
			case TRANSACTION_pinpadGetPin: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// createByteArray yields a new array of the length the client sent, or null if the
				// client sent null.
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				IOnPinpadResultListener _arg6 = IOnPinpadResultListener.Stub.asInterface(data.readStrongBinder());
				pinpadGetPin(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				reply.writeByteArray(_arg1);
				return true;
			}
			// Unlike pinpadGetPin, this call returns a status and sends no array back.
			case TRANSACTION_pinpadGetOfflinePin: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				IOnPinpadResultListener _arg3 = IOnPinpadResultListener.Stub.asInterface(data.readStrongBinder());
				int _result = pinpadGetOfflinePin(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_pinpadCancleInput: {
				data.enforceInterface(DESCRIPTOR);
				int _result = pinpadCancleInput();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_pinpadConfirmInput: {
				data.enforceInterface(DESCRIPTOR);
				int _result = pinpadConfirmInput();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// The reply holds the status, then iv, data and mac in parameter order. dataLen and
			// type travel inward only.
			case TRANSACTION_pinpadMacCalculate: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				byte[] _arg2 = data.createByteArray();
				int _arg3 = data.readInt();
				byte[] _arg4 = data.createByteArray();
				int _arg5 = data.readInt();
				int _result = pinpadMacCalculate(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				reply.writeByteArray(_arg2);
				reply.writeByteArray(_arg4);
				return true;
			}
			// All three arrays come back, including inData. The Proxy reads them into iv, inData
			// and outData in that same order.
			case TRANSACTION_pinpadEncryptOrDecrypt: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				byte[] _arg3 = data.createByteArray();
				byte[] _arg4 = data.createByteArray();
				byte[] _arg5 = data.createByteArray();
				int _result = pinpadEncryptOrDecrypt(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg3);
				reply.writeByteArray(_arg4);
				reply.writeByteArray(_arg5);
				return true;
			}
			case TRANSACTION_pinpadGetKCV: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				int _arg3 = data.readInt();
				int _result = pinpadGetKCV(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_pinpadGetSerialNo: {
				data.enforceInterface(DESCRIPTOR);
				// sn arrives with the caller's length, is handed to the implementation to fill,
				// and is written back after the status.
				byte[] _arg0 = data.createByteArray();
				int _result = pinpadGetSerialNo(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_isKeyExistBymode: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = isKeyExistBymode(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setPinLimit: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = setPinLimit(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			// A leading int says whether a Bundle follows. A value of 0 means the caller passed
			// null and nothing more is read; any other value means a Bundle is unparceled from the
			// rest of the data.
			case TRANSACTION_pinpadSetPinStyle: {
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				int _result = pinpadSetPinStyle(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_pinpadShowText: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = pinpadShowText(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			// The three key-loading cases share one reply layout: the status, then inData and
			// outData as the implementation left them.
			case TRANSACTION_pinpadDownloadMKey: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				byte[] _arg3 = data.createByteArray();
				int _arg4 = data.readInt();
				int _result = pinpadDownloadMKey(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg2);
				reply.writeByteArray(_arg3);
				return true;
			}
			case TRANSACTION_pinpadDownloadPTK: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				byte[] _arg2 = data.createByteArray();
				int _arg3 = data.readInt();
				int _result = pinpadDownloadPTK(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_pinpadDownloadWKey: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				byte[] _arg3 = data.createByteArray();
				byte[] _arg4 = data.createByteArray();
				int _arg5 = data.readInt();
				int _result = pinpadDownloadWKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg3);
				reply.writeByteArray(_arg4);
				return true;
			}
			}
			// Codes not matched above are passed to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Holds only the remote binder. Each call obtains and recycles its own pair of Parcels, so
		 * calls share no state in this class.
		 */
		private static class Proxy implements IPinPad {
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

			/**
			 * Every Proxy method follows this pattern: interface token, arguments, a blocking
			 * transact (flags 0), then readException, which rethrows any exception the service
			 * recorded before the status is read. The finally block recycles both Parcels even
			 * when transact throws.
			 */
			public int open() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int close() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_close, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadOpen(IOnPinpadKeyListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder. Otherwise the listener's own
					// binder goes out, and the service can transact on it to call back into this
					// process.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_pinpadOpen, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void pinpadGetPin(int keyIndex, byte[] cardNo, int minLen, int maxLen, int timeout, int mode, IOnPinpadResultListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyIndex);
					_data.writeByteArray(cardNo);
					_data.writeInt(minLen);
					_data.writeInt(maxLen);
					_data.writeInt(timeout);
					_data.writeInt(mode);
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// Blocks until the service's implementation of pinpadGetPin returns.
					mRemote.transact(TRANSACTION_pinpadGetPin, _data, _reply, 0);
					// No result int follows the exception header here. Reading one would consume
					// the length field of cardNo instead and misalign the read.
					_reply.readException();
					// The service fills cardNo; its contents come back in the reply.
					if (cardNo != null) _reply.readByteArray(cardNo); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Unlike pinpadGetPin, this call returns a status int, read after the exception
			 * header.
			 */
			public int pinpadGetOfflinePin(int type, int keyIndex, int visible, IOnPinpadResultListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt(keyIndex);
					_data.writeInt(visible);
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_pinpadGetOfflinePin, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Only the token is sent, and the service's int status is the whole reply.
			 */
			public int pinpadCancleInput() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_pinpadCancleInput, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadConfirmInput() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_pinpadConfirmInput, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadMacCalculate(int keyIndex, byte[] iv, byte[] data, int dataLen, byte[] mac, int type) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyIndex);
					_data.writeByteArray(iv);
					_data.writeByteArray(data);
					_data.writeInt(dataLen);
					_data.writeByteArray(mac);
					_data.writeInt(type);
					mRemote.transact(TRANSACTION_pinpadMacCalculate, _data, _reply, 0);
					_reply.readException();
					// The arrays must be read right after the status, in the order the Stub wrote
					// them: iv, data, mac. readByteArray throws if a returned array's length
					// differs from the caller's, so each array passed in must already have the
					// size the service sends back.
					_result = _reply.readInt();
					// The service fills iv; its contents come back in the reply.
					if (iv != null) _reply.readByteArray(iv); else _reply.createByteArray();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
					// The service fills mac; its contents come back in the reply.
					if (mac != null) _reply.readByteArray(mac); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadEncryptOrDecrypt(int keyIndex, int mode, int alg, byte[] iv, byte[] inData, byte[] outData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyIndex);
					_data.writeInt(mode);
					_data.writeInt(alg);
					_data.writeByteArray(iv);
					_data.writeByteArray(inData);
					// outData is sent in full like the other arrays. Its length fixes the length
					// of the array the implementation receives and must return.
					_data.writeByteArray(outData);
					mRemote.transact(TRANSACTION_pinpadEncryptOrDecrypt, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills iv; its contents come back in the reply.
					if (iv != null) _reply.readByteArray(iv); else _reply.createByteArray();
					// The service fills inData; its contents come back in the reply.
					if (inData != null) _reply.readByteArray(inData); else _reply.createByteArray();
					// The service fills outData; its contents come back in the reply.
					if (outData != null) _reply.readByteArray(outData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadGetKCV(int keyLen, int keyType, byte[] kcv, int keyIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyLen);
					_data.writeInt(keyType);
					// kcv is sent so that the service side receives an array of the same length to
					// write into.
					_data.writeByteArray(kcv);
					_data.writeInt(keyIndex);
					mRemote.transact(TRANSACTION_pinpadGetKCV, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills kcv; its contents come back in the reply.
					if (kcv != null) _reply.readByteArray(kcv); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadGetSerialNo(byte[] sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(sn);
					mRemote.transact(TRANSACTION_pinpadGetSerialNo, _data, _reply, 0);
					_reply.readException();
					// The serial number is copied back into sn after the status, so the caller
					// reads it from its own array rather than from the return value.
					_result = _reply.readInt();
					// The service fills sn; its contents come back in the reply.
					if (sn != null) _reply.readByteArray(sn); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends three ints and returns the service's int, with no arrays involved.
			 */
			public int isKeyExistBymode(int keyLen, int keyType, int keyIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyLen);
					_data.writeInt(keyType);
					_data.writeInt(keyIndex);
					mRemote.transact(TRANSACTION_isKeyExistBymode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * pinLimit is the only argument. It is overwritten from the reply after the status.
			 */
			public int setPinLimit(byte[] pinLimit) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pinLimit);
					mRemote.transact(TRANSACTION_setPinLimit, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills pinLimit; its contents come back in the reply.
					if (pinLimit != null) _reply.readByteArray(pinLimit); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int pinpadSetPinStyle(Bundle style) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A 1 or 0 presence flag is written ahead of the Bundle. The Stub reads this
					// flag to decide whether to unparcel, so the two sides must stay in step.
					if (style != null) {
						_data.writeInt(1);
						// With flags 0, writeToParcel appends the Bundle's contents directly after
						// the flag.
						style.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_pinpadSetPinStyle, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * text goes out and, like every array in this interface, its returned contents
			 * overwrite the caller's array.
			 */
			public int pinpadShowText(int x, byte[] text, int line) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(x);
					_data.writeByteArray(text);
					_data.writeInt(line);
					mRemote.transact(TRANSACTION_pinpadShowText, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills text; its contents come back in the reply.
					if (text != null) _reply.readByteArray(text); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Both inData and outData make the round trip. The caller's outData must already have
			 * the length the service returns, because readByteArray copies into it and does not
			 * resize it.
			 */
			public int pinpadDownloadMKey(int keyLen, int type, byte[] inData, byte[] outData, int kcvLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyLen);
					_data.writeInt(type);
					_data.writeByteArray(inData);
					_data.writeByteArray(outData);
					_data.writeInt(kcvLen);
					mRemote.transact(TRANSACTION_pinpadDownloadMKey, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills inData; its contents come back in the reply.
					if (inData != null) _reply.readByteArray(inData); else _reply.createByteArray();
					// The service fills outData; its contents come back in the reply.
					if (outData != null) _reply.readByteArray(outData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Uses the same layout as pinpadDownloadMKey without the type int: keyLen, inData,
			 * outData and kcvLen go out, and the status, inData and outData come back.
			 */
			public int pinpadDownloadPTK(int keyLen, byte[] inData, byte[] outData, int kcvLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyLen);
					_data.writeByteArray(inData);
					_data.writeByteArray(outData);
					_data.writeInt(kcvLen);
					mRemote.transact(TRANSACTION_pinpadDownloadPTK, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills inData; its contents come back in the reply.
					if (inData != null) _reply.readByteArray(inData); else _reply.createByteArray();
					// The service fills outData; its contents come back in the reply.
					if (outData != null) _reply.readByteArray(outData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * modeIndex, type and masterIndex go out before the arrays. Their order must match the
			 * Stub's reads of _arg0 to _arg2.
			 */
			public int pinpadDownloadWKey(int modeIndex, int type, int masterIndex, byte[] inData, byte[] outData, int kcvLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(modeIndex);
					_data.writeInt(type);
					_data.writeInt(masterIndex);
					_data.writeByteArray(inData);
					_data.writeByteArray(outData);
					_data.writeInt(kcvLen);
					mRemote.transact(TRANSACTION_pinpadDownloadWKey, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills inData; its contents come back in the reply.
					if (inData != null) _reply.readByteArray(inData); else _reply.createByteArray();
					// The service fills outData; its contents come back in the reply.
					if (outData != null) _reply.readByteArray(outData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
