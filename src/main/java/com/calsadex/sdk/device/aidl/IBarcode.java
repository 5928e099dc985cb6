/*
 * Exposes a barcode scanner service over Binder. Client code gets a Proxy from Stub.asInterface.
 * Each Proxy method writes the descriptor token and its arguments into a Parcel under a
 * transaction number. The service's Stub subclass reads them back in onTransact in the same order,
 * calls the real method and writes the result. Nothing in a Parcel names its fields, so both sides
 * must agree on the descriptor, each number and the order of values. The typed scan returns
 * nothing and reports through the IBarcodeListener binder the caller passes.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBarcode extends IInterface {
	public int barcode_open() throws RemoteException;

	public int barcode_close() throws RemoteException;

	public int barcode_cancle() throws RemoteException;

	public int barcode_get_status() throws RemoteException;

	public void barcode_scan_by_type(Bundle param, int timeout, IBarcodeListener listener) throws RemoteException;

	public void barcode_cancle_by_type() throws RemoteException;

	public int barcode_scan(byte[] code, int timeout) throws RemoteException;

	public static abstract class Stub extends Binder implements IBarcode {
		/**
		 * Every Proxy call writes this as the interface token, and enforceInterface checks it on
		 * the service side, so a Parcel meant for another interface is rejected.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcode";

		/**
		 * These numbers are part of the wire contract: changing one on only the client or the
		 * service side sends calls to the wrong method. They need not follow the order in which
		 * the interface declares its methods.
		 */
		static final int TRANSACTION_barcode_scan = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_barcode_open = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_barcode_close = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_barcode_cancle = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_barcode_get_status = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_barcode_scan_by_type = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_barcode_cancle_by_type = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IBarcode asInterface(IBinder obj) {

			if (obj == null)
				return null;
			// A non-null result means the binder lives in this process, so the object is used
			// directly and calls skip Parcel marshaling. Otherwise the binder is remote and is
			// wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IBarcode)
				return (IBarcode) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_barcode_scan: {
				data.enforceInterface(DESCRIPTOR);
				// The array arrives as a fresh copy of the caller's bytes. After barcode_scan
				// fills it, the same array is written after the return int so the Proxy can copy
				// it into the caller's buffer.
				byte[] code_r = data.createByteArray();
				int timeout = data.readInt();
				int ret = barcode_scan(code_r, timeout);
				reply.writeNoException();
				reply.writeInt(ret);
				reply.writeByteArray(code_r);
				return true;
			}
			case TRANSACTION_barcode_open: {
				data.enforceInterface(DESCRIPTOR);
				int ret = this.barcode_open();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_barcode_close: {
				data.enforceInterface(DESCRIPTOR);
				int ret = this.barcode_close();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_barcode_cancle: {
				data.enforceInterface(DESCRIPTOR);
				int ret = barcode_cancle();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_barcode_get_status: {
				data.enforceInterface(DESCRIPTOR);
				int ret = barcode_get_status();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_barcode_scan_by_type: {
				data.enforceInterface(DESCRIPTOR);
				// A leading int of 0 marks a null Bundle, and any other value means a Bundle
				// follows, matching the 1/0 flag the Proxy writes.
				Bundle param = null;
				if (data.readInt() != 0)
					param = Bundle.CREATOR.createFromParcel(data);
				int timeout = data.readInt();
				// A null binder from the caller gives a null listener here, because asInterface
				// returns null for null.
				IBarcodeListener listener = IBarcodeListener.Stub.asInterface(data.readStrongBinder());
				barcode_scan_by_type(param, timeout, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_barcode_cancle_by_type: {
				data.enforceInterface(DESCRIPTOR);
				barcode_cancle_by_type();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBarcode {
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

			public int barcode_open() throws RemoteException {
				// Both Parcels come from a pool and go back to it in the finally block, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a two-way call: the thread blocks until the service has
					// written its reply.
					mRemote.transact(TRANSACTION_barcode_open, _data, _reply, 0);
					// This must run before any result is read: it rethrows an exception the
					// service wrote in place of writeNoException, so a failed call does not return
					// the default 0.
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			public int barcode_close() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_barcode_close, _data, _reply, 0);
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			public int barcode_cancle() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_barcode_cancle, _data, _reply, 0);
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			public int barcode_get_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_barcode_get_status, _data, _reply, 0);
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			@Override
			public void barcode_scan_by_type(Bundle param, int timeout, IBarcodeListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (param != null) {
						_data.writeInt(1);
						param.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(timeout);
					_data.writeStrongBinder((listener != null ? listener.asBinder() : null));
					mRemote.transact(TRANSACTION_barcode_scan_by_type, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void barcode_cancle_by_type() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_barcode_cancle_by_type, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public int barcode_scan(byte[] code, int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(code);
					_data.writeInt(timeout);
					mRemote.transact(TRANSACTION_barcode_scan, _data, _reply, 0);
					_reply.readException();
					ret = _reply.readInt();
					// Reads the scanned bytes back into the caller's own array, so results come
					// out through the code argument as well as the return value. Parcel throws if
					// the reply array's length differs from code.length.
					_reply.readByteArray(code);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

		}
	}
}
