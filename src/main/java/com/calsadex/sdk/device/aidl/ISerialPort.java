/*
 * Carries serial-port calls across a binder boundary with the same scheme as the printer
 * interface. Proxy packs the token and arguments into a parcel and makes a blocking transact.
 * Stub.onTransact unpacks them in the same order and calls the implementation. open takes a port
 * name and baud rate. Every other method takes an int handle as its first argument. serial_send
 * and serial_recv carry a byte buffer plus a separate length, and the buffer's contents come back
 * in the reply after the result.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the serial port.
 */
public interface ISerialPort extends IInterface {
	public abstract int open(String name, int baudRate) throws RemoteException;
	public abstract int serial_open(int handle) throws RemoteException;
	public abstract int serial_close(int handle) throws RemoteException;
	public abstract int cancel(int handle) throws RemoteException;
	public abstract int set_options(int handle, int baudRate, int dataBits, int parity, int stopBits) throws RemoteException;
	public abstract int serial_send(int handle, byte[] buffer, int len) throws RemoteException;
	public abstract int serial_recv(int handle, byte[] buffer, int len, int timeout) throws RemoteException;

	public static abstract class Stub extends Binder implements ISerialPort {
		/**
		 * Token checked by enforceInterface on each incoming call and used by asInterface for the
		 * in-process lookup.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ISerialPort";

		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION; both ends must use the same
		 * numbering or calls reach the wrong method.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_serial_open = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_serial_close = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_cancel = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_set_options = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_serial_send = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_serial_recv = (FIRST_CALL_TRANSACTION + 6);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a same-process ISerialPort is returned directly, and anything
		 * else is wrapped in Proxy.
		 */
		public static ISerialPort asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISerialPort)
				return (ISerialPort) iin;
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
			// The name string comes before the baud rate, matching Proxy.open.
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _result = open(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_serial_open: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = serial_open(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_serial_close: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = serial_close(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cancel: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = cancel(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Five ints are read by position (handle, baud rate, data bits, parity, stop bits),
			// exactly as Proxy.set_options writes them. Reordering on one side only would hand the
			// values to the wrong parameters.
			case TRANSACTION_set_options: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _result = set_options(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_serial_send: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// The buffer is read before len, so len travels separately from the array's own
				// length and neither side checks the two against each other.
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = serial_send(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_serial_recv: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// serial_recv sends the caller's buffer in full even though it is a receive.
				// Because the same array object is written back, the returned length matches the
				// caller's buffer, which Proxy's in-place readByteArray requires.
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _result = serial_recv(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISerialPort {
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

			public int open(String name, int baudRate) throws RemoteException {
				// Parcels come from Parcel's pool and are recycled in the finally block even when
				// the call throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null name is allowed: writeString and readString carry null through
					// unchanged.
					_data.writeString(name);
					_data.writeInt(baudRate);
					// Flags 0 makes the call two-way, so the caller blocks until the service
					// replies.
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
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

			public int serial_open(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_serial_open, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int serial_close(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_serial_close, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cancel(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					mRemote.transact(TRANSACTION_cancel, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int set_options(int handle, int baudRate, int dataBits, int parity, int stopBits) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written in the same order Stub reads them; the Stub comment lists the
					// positions.
					_data.writeInt(handle);
					_data.writeInt(baudRate);
					_data.writeInt(dataBits);
					_data.writeInt(parity);
					_data.writeInt(stopBits);
					mRemote.transact(TRANSACTION_set_options, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int serial_send(int handle, byte[] buffer, int len) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// len is written after the buffer and is independent of buffer.length; a len
					// smaller than the array still sends the whole array.
					_data.writeByteArray(buffer);
					_data.writeInt(len);
					mRemote.transact(TRANSACTION_serial_send, _data, _reply, 0);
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

			public int serial_recv(int handle, byte[] buffer, int len, int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(handle);
					// The buffer goes out before len and timeout, which Stub reads in that order
					// after the array.
					_data.writeByteArray(buffer);
					_data.writeInt(len);
					_data.writeInt(timeout);
					mRemote.transact(TRANSACTION_serial_recv, _data, _reply, 0);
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
		}
	}
}
