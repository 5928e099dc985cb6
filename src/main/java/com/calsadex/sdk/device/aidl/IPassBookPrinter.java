/*
 * Exposes seven passbook printer operations across a Binder boundary, and each returns an int
 * status from the service. A client turns the service's IBinder into an IPassBookPrinter with
 * Stub.asInterface; across processes this yields a Proxy. Each Proxy method writes an interface
 * token and its arguments into a Parcel, transacts synchronously with a per-method code and reads
 * back the int. The service extends Stub and implements the methods; onTransact checks the token,
 * unpacks the arguments in the same order, calls the method and writes the result.
 * printer_print_in_position is the only call that also sends a byte array back, which refills the
 * caller's array.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the passbook printer.
 */
public interface IPassBookPrinter extends IInterface {
	public abstract int printer_open() throws RemoteException;
	public abstract int printer_close() throws RemoteException;
	public abstract int printer_status() throws RemoteException;
	public abstract int printer_reset() throws RemoteException;
	public abstract int printer_get_position(int outtime) throws RemoteException;
	public abstract int printer_print_in_position(int pos, int perfect, byte[] data) throws RemoteException;
	public abstract int printer_rejectPaper() throws RemoteException;

	public static abstract class Stub extends Binder implements IPassBookPrinter {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPassBookPrinter";

		/**
		 * Codes run upward from FIRST_CALL_TRANSACTION in declaration order. The Proxy and
		 * onTransact must use the same value for each method, so inserting or reordering an entry
		 * changes what every later code means on the wire.
		 */
		static final int TRANSACTION_printer_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_printer_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_printer_status = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_printer_reset = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_printer_get_position = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_printer_print_in_position = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_printer_rejectPaper = (FIRST_CALL_TRANSACTION + 6);

		/**
		 * Attaching the descriptor here is what lets asInterface find this object locally when the
		 * caller is in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local Stub when queryLocalInterface finds one, so no parceling happens. Any
		 * other binder is wrapped in a new Proxy, and a null binder gives null.
		 */
		public static IPassBookPrinter asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPassBookPrinter)
				return (IPassBookPrinter) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on a Binder thread of the service process. INTERFACE_TRANSACTION is answered with
		 * the descriptor, known codes go to the matching method, and unrecognised codes fall
		 * through to Binder's default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_printer_open: {
				data.enforceInterface(DESCRIPTOR);
				int _result = printer_open();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_printer_close: {
				data.enforceInterface(DESCRIPTOR);
				int _result = printer_close();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_printer_status: {
				data.enforceInterface(DESCRIPTOR);
				int _result = printer_status();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_printer_reset: {
				data.enforceInterface(DESCRIPTOR);
				int _result = printer_reset();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_printer_get_position: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = printer_get_position(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// The reply holds the status int and then the array as the implementation left it, and
			// the Proxy reads them in that order. createByteArray yields an array of the length
			// the client sent, or null if the client sent null, and that value is written back
			// unchanged in shape.
			case TRANSACTION_printer_print_in_position: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				int _result = printer_print_in_position(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_printer_rejectPaper: {
				data.enforceInterface(DESCRIPTOR);
				int _result = printer_rejectPaper();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Holds only the remote binder. Each method obtains and recycles its own pair of Parcels,
		 * so calls share no state in this class.
		 */
		private static class Proxy implements IPassBookPrinter {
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
			 * Every Proxy method follows this pattern: token, arguments, a blocking transact
			 * (flags 0), then readException, which rethrows any exception the service recorded
			 * before the result is read. The finally block returns both Parcels to the pool even
			 * when transact throws.
			 */
			public int printer_open() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_printer_open, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printer_close() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_printer_close, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printer_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_printer_status, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printer_reset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_printer_reset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printer_get_position(int outtime) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(outtime);
					mRemote.transact(TRANSACTION_printer_get_position, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printer_print_in_position(int pos, int perfect, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(pos);
					_data.writeInt(perfect);
					// A null array is written as a null marker, which the Stub's createByteArray
					// turns back into null.
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_printer_print_in_position, _data, _reply, 0);
					_reply.readException();
					// The status must be read before the array because onTransact writes them in
					// that order. readByteArray copies into the caller's array and throws if the
					// returned length differs from data.length, so the service must send back an
					// array of the same size.
					_result = _reply.readInt();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int printer_rejectPaper() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_printer_rejectPaper, _data, _reply, 0);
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
