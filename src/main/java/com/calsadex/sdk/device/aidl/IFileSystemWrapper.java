/*
 * Gives another process file access over Binder using int handles. file_open returns an int, and
 * file_write, file_reader and file_close each take an int handle; file_write_local takes and
 * returns a String instead. Stub unpacks each transaction and calls the abstract method, while
 * Proxy packs the arguments, transacts synchronously and unpacks the reply. Every byte-array
 * argument here goes both ways: it is sent to the service, and its contents as the service leaves
 * them are copied back into the caller's array.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the terminal's file system.
 */
public interface IFileSystemWrapper extends IInterface {
	public abstract int file_open(byte[] filename, int mode) throws RemoteException;
	public abstract int file_write(int handle, byte[] buffer, int numBytes) throws RemoteException;
	public abstract int file_reader(int handle, byte[] buffer, int numBytes) throws RemoteException;
	public abstract int file_close(int handle) throws RemoteException;
	public abstract String file_write_local(String text) throws RemoteException;

	public static abstract class Stub extends Binder implements IFileSystemWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFileSystemWrapper";

		/**
		 * Five codes in declaration order; the Stub and the Proxy must agree on each number.
		 */
		static final int TRANSACTION_file_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_file_write = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_file_reader = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_file_close = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_file_write_local = (FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFileSystemWrapper asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IFileSystemWrapper)
				return (IFileSystemWrapper) iin;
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
			case TRANSACTION_file_open: {
				data.enforceInterface(DESCRIPTOR);
				// The filename array is written back after the result. Whatever the service leaves
				// in it therefore overwrites the caller's array on the Proxy side.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _result = file_open(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_file_write: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// numBytes travels as a separate int, while the array keeps the length the caller
				// sent. The two can differ, and this dispatcher passes both through unchanged.
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = file_write(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_file_reader: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// Bytes the service reads reach the caller only because this array is echoed back
				// after the result; a null buffer is sent as null and null comes back.
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = file_reader(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_file_close: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = file_close(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_file_write_local: {
				data.enforceInterface(DESCRIPTOR);
				// A null text sent by the Proxy arrives here as null.
				String _arg0 = data.readString();
				String _result = file_write_local(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFileSystemWrapper {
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
			 * The caller's filename is both input and output. readByteArray fills the existing
			 * array in place, which needs the returned length to equal the array's own length.
			 */
			public int file_open(byte[] filename, int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(filename);
					_data.writeInt(mode);
					mRemote.transact(TRANSACTION_file_open, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills filename; its contents come back in the reply.
					if (filename != null) _reply.readByteArray(filename); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int file_write(int handle, byte[] buffer, int numBytes) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					_data.writeByteArray(buffer);
					// numBytes is written after the buffer, matching the Stub's read order of
					// handle, array, count.
					_data.writeInt(numBytes);
					mRemote.transact(TRANSACTION_file_write, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills buffer; its contents come back in the reply.
					if (buffer != null) _reply.readByteArray(buffer); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int file_reader(int handle, byte[] buffer, int numBytes) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					_data.writeByteArray(buffer);
					_data.writeInt(numBytes);
					mRemote.transact(TRANSACTION_file_reader, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills buffer; its contents come back in the reply.
					if (buffer != null) _reply.readByteArray(buffer); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int file_close(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_file_close, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String file_write_local(String text) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(text);
					mRemote.transact(TRANSACTION_file_write_local, _data, _reply, 0);
					_reply.readException();
					// The result is null when the service returned null.
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
