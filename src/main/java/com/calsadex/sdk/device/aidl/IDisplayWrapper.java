/*
 * Drives the customer-facing display owned by the device service over Binder. Proxy writes each
 * call's arguments into a Parcel under a positional code. Stub.onTransact reads them back in the
 * same order, calls the implementation, and replies with an int status. For calls that take a byte
 * array, the reply also carries that array's contents so the proxy can copy them into the caller's
 * array. The two sides share the descriptor and code table.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the customer-facing secondary display.
 */
public interface IDisplayWrapper extends IInterface {
	/**
	 * name is an in-out byte buffer: its length is fixed by the caller, and the reply overwrites
	 * its contents.
	 */
	public abstract int open(byte[] name, int duration) throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int reset() throws RemoteException;
	public abstract int beep() throws RemoteException;
	public abstract int setBackgroundColor(int color) throws RemoteException;
	/**
	 * reverse has no boolean slot on the wire; it is sent as the int 1 or 0.
	 */
	public abstract int showText(byte[] text, int x, int y, boolean reverse, int fontSize) throws RemoteException;
	public abstract int showImage(byte[] data, int x, int y) throws RemoteException;

	public static abstract class Stub extends Binder implements IDisplayWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDisplayWrapper";

		/**
		 * Positional codes from FIRST_CALL_TRANSACTION; showImage is FIRST_CALL_TRANSACTION + 6.
		 * Client and service must agree on the numbering.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_reset = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_beep = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setBackgroundColor = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_showText = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_showImage = (FIRST_CALL_TRANSACTION + 6);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for null, the local object when the display service lives in this process,
		 * and otherwise a marshalling Proxy.
		 */
		public static IDisplayWrapper asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDisplayWrapper)
				return (IDisplayWrapper) iin;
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
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				// The name array is read before the duration int, and it is written back after the
				// status.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _result = open(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				int _result = close();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_reset: {
				data.enforceInterface(DESCRIPTOR);
				int _result = reset();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_beep: {
				data.enforceInterface(DESCRIPTOR);
				int _result = beep();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setBackgroundColor: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setBackgroundColor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_showText: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				// Any non-zero int reads as true. The proxy only ever writes 1 or 0.
				boolean _arg3 = data.readInt() != 0;
				int _arg4 = data.readInt();
				int _result = showText(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_showImage: {
				data.enforceInterface(DESCRIPTOR);
				// The image bytes are copied to the service and back again. A large image
				// therefore has to fit Binder's transaction size limit in both the request and the
				// reply.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = showImage(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDisplayWrapper {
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

			public int open(byte[] name, int duration) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(name);
					_data.writeInt(duration);
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills name; its contents come back in the reply.
					if (name != null) _reply.readByteArray(name); else _reply.createByteArray();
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

			public int reset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_reset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int beep() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_beep, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setBackgroundColor(int color) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(color);
					mRemote.transact(TRANSACTION_setBackgroundColor, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The write order is text, x, y, reverse, fontSize, matching the five reads in the
			 * stub.
			 */
			public int showText(byte[] text, int x, int y, boolean reverse, int fontSize) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(text);
					_data.writeInt(x);
					_data.writeInt(y);
					_data.writeInt(reverse ? 1 : 0);
					_data.writeInt(fontSize);
					mRemote.transact(TRANSACTION_showText, _data, _reply, 0);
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
			 * data is sent in full and copied back into the caller's array after the status.
			 */
			public int showImage(byte[] data, int x, int y) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(x);
					_data.writeInt(y);
					mRemote.transact(TRANSACTION_showImage, _data, _reply, 0);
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
		}
	}
}
