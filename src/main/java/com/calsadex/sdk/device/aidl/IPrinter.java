/*
 * Carries printer calls across a binder boundary. A client gets an IPrinter from Stub.asInterface.
 * That is the service object itself when it lives in the same process, and otherwise a Proxy
 * wrapping the binder. Each Proxy method writes the interface token and its arguments into a
 * parcel, makes a blocking transact with a numbered code, then reads an exception header, an int
 * result and, for byte-array parameters, the array contents. Stub.onTransact reads the same fields
 * in the same order, calls the implementation and writes the reply in the order Proxy reads it.
 * start takes an IPrinterListener binder so the service can call the client back.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the receipt printer: lines are added, then start prints them.
 */
public interface IPrinter extends IInterface {
	public abstract int open() throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int queryStatus() throws RemoteException;
	public abstract int addStr(byte[] str, int size, int bold) throws RemoteException;
	public abstract int addImg(byte[] path) throws RemoteException;
	public abstract int addBarCode(String str) throws RemoteException;
	public abstract int addQrCode(String str) throws RemoteException;
	public abstract int addGoPaper(int lineNum, int height) throws RemoteException;
	public abstract int addCutPaper() throws RemoteException;
	public abstract int printData(byte[] data) throws RemoteException;
	public abstract int setConfig2(Bundle config) throws RemoteException;
	public abstract int start(IPrinterListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements IPrinter {
		/**
		 * Token written first in every request and checked by enforceInterface on receipt. A
		 * request carrying a different token is refused with a SecurityException before any
		 * argument is read. The token also keys the local lookup in asInterface.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPrinter";

		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy share
		 * them. Both ends of a connection must use the same numbering: inserting a method ahead of
		 * another shifts every later code and sends calls to the wrong method.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_queryStatus = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_addStr = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_addImg = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_addBarCode = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_addQrCode = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_addGoPaper = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_addCutPaper = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_printData = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_setConfig2 = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_start = (FIRST_CALL_TRANSACTION + 11);

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface on its own binder
			// returns it, which is what lets asInterface skip the proxy inside one process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the object itself when the binder belongs to an IPrinter
		 * in this process, and a new Proxy otherwise. In the local case calls are plain Java
		 * calls, so the caller's arrays are handed over directly rather than copied through
		 * parcels.
		 */
		public static IPrinter asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPrinter)
				return (IPrinter) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming call by code. Each case checks the token first, reads arguments
		 * in the exact order Proxy wrote them, and writes the no-exception header before the
		 * result, because Proxy calls readException before readInt.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query with the interface name, without any token
			// check.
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
			case TRANSACTION_queryStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = queryStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Reads the array, then size, then bold, mirroring Proxy.addStr. Because the same
			// array object is written back after the result, its length always equals what the
			// caller sent.
			case TRANSACTION_addStr: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = addStr(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_addImg: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = addImg(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_addBarCode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = addBarCode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addQrCode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = addQrCode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addGoPaper: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = addGoPaper(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addCutPaper: {
				data.enforceInterface(DESCRIPTOR);
				int _result = addCutPaper();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_printData: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = printData(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_setConfig2: {
				data.enforceInterface(DESCRIPTOR);
				// A leading int tells whether a Bundle follows: 0 gives null and any other value
				// unparcels one, matching the 1 or 0 that Proxy.setConfig2 writes.
				Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				int _result = setConfig2(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a binder. IPrinterListener.Stub.asInterface turns a null
				// binder into a null listener and a binder from another process into a proxy the
				// service can call through.
				IPrinterListener _arg0 = IPrinterListener.Stub.asInterface(data.readStrongBinder());
				int _result = start(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPrinter {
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

			public int open() throws RemoteException {
				// Both parcels come from Parcel's pool. The finally block returns them even when
				// transact or readException throws, so a failing call does not leak them.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a two-way call: the calling thread blocks until the
					// service has written the reply.
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					// Rethrows an exception the service reported; otherwise it consumes the
					// no-exception header so the next read lands on the result.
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

			public int queryStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_queryStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addStr(byte[] str, int size, int bold) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null str is written as a null array; the service then gets null for the
					// first parameter.
					_data.writeByteArray(str);
					_data.writeInt(size);
					_data.writeInt(bold);
					mRemote.transact(TRANSACTION_addStr, _data, _reply, 0);
					_reply.readException();
					// The result is read before the array because Stub writes it first.
					// readByteArray copies into str in place and needs the returned array to match
					// its length, which holds because Stub writes back the array it received.
					_result = _reply.readInt();
					// The service fills str; its contents come back in the reply.
					if (str != null) _reply.readByteArray(str); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addImg(byte[] path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// path is sent as raw bytes rather than a String, with the same write-out and
					// copy-back round trip as addStr.
					_data.writeByteArray(path);
					mRemote.transact(TRANSACTION_addImg, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills path; its contents come back in the reply.
					if (path != null) _reply.readByteArray(path); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addBarCode(String str) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(str);
					mRemote.transact(TRANSACTION_addBarCode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addQrCode(String str) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(str);
					mRemote.transact(TRANSACTION_addQrCode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addGoPaper(int lineNum, int height) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// lineNum goes before height. Stub reads the two ints by position, so swapping
					// them here would swap them at the service.
					_data.writeInt(lineNum);
					_data.writeInt(height);
					mRemote.transact(TRANSACTION_addGoPaper, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addCutPaper() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_addCutPaper, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printData(byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The whole data array is sent in one call and copied back after the result,
					// so a large array is carried twice.
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_printData, _data, _reply, 0);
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

			public int setConfig2(Bundle config) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The 1 or 0 flag lets a null Bundle be sent; Stub reads the flag before
					// deciding whether to unparcel.
					if (config != null) {
						_data.writeInt(1);
						config.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_setConfig2, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int start(IPrinterListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The listener is sent as its binder, or as null. The service turns it back
					// into an IPrinterListener to reach PrinterNotify.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_start, _data, _reply, 0);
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
