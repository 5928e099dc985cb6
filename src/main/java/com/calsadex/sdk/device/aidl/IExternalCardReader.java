/*
 * Drives a card reader in another process over Binder. The calls cover opening with a notification
 * listener, closing, cancelling, waiting for or listening for a card, per-track data, length and
 * error queries, and the check_lrc setting. Stub decodes each incoming transaction by code, calls
 * the matching abstract method and writes the int result, if any, after the exception header.
 * Proxy writes the arguments in the same order, transacts synchronously and reads the reply in
 * that same order. Both sides depend on the argument and reply order matching exactly, so a change
 * to one must be made in the other.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to an external (pluggable) magnetic-stripe reader.
 */
public interface IExternalCardReader extends IInterface {
	public abstract int open(IExternalCardReaderListener listener) throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract void cancel() throws RemoteException;
	public abstract int waitForCard(int timeout) throws RemoteException;
	public abstract void listenForCard(int timeout, IOnMagneticStripeListener listener) throws RemoteException;
	public abstract int get_track_data(int trackId, byte[] trackData) throws RemoteException;
	public abstract int get_track_data_length(int trackId) throws RemoteException;
	public abstract int get_track_error(int trackId) throws RemoteException;
	public abstract void set_check_lrc(int check) throws RemoteException;

	public static abstract class Stub extends Binder implements IExternalCardReader {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IExternalCardReader";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, so open is the first
		 * call code and set_check_lrc the ninth; changing the order changes the numbers sent
		 * between processes.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_cancel = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_waitForCard = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_listenForCard = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_get_track_data = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_get_track_data_length = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_get_track_error = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_set_check_lrc = (FIRST_CALL_TRANSACTION + 8);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. It returns the local Stub when the binder lives in this
		 * process, so calls become direct Java calls with no parcels. Otherwise it returns a new
		 * Proxy, and because a new one is built on each call, results should not be compared by
		 * identity.
		 */
		public static IExternalCardReader asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IExternalCardReader)
				return (IExternalCardReader) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches on the transaction code; codes not listed here fall through to Binder's
		 * default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a raw binder and is wrapped by the listener type's own
				// asInterface. A null binder reaches open as null, and a binder from another
				// process becomes a Proxy for calls back into the client.
				IExternalCardReaderListener _arg0 = IExternalCardReaderListener.Stub.asInterface(data.readStrongBinder());
				int _result = open(_arg0);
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
			case TRANSACTION_cancel: {
				data.enforceInterface(DESCRIPTOR);
				cancel();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_waitForCard: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = waitForCard(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_listenForCard: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				IOnMagneticStripeListener _arg1 = IOnMagneticStripeListener.Stub.asInterface(data.readStrongBinder());
				listenForCard(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_get_track_data: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// createByteArray makes a fresh array of the length the caller sent, or null if it
				// sent null. The implementation writes into it and it goes back after the result,
				// which is how the caller's buffer is filled; its size is fixed by the caller, so
				// the service can fill at most that many bytes.
				byte[] _arg1 = data.createByteArray();
				int _result = get_track_data(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_get_track_data_length: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = get_track_data_length(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_get_track_error: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = get_track_error(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_set_check_lrc: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				set_check_lrc(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IExternalCardReader {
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

			public int open(IExternalCardReaderListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The 0 is only an initial value: if transact or readException throws, the
				// exception propagates and this value is never returned.
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder instead of failing here; the
					// service then receives null.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					// readException consumes the header the Stub wrote with writeNoException, or
					// rethrows the exception the service reported, so the result int after it is
					// read only on success.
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

			public void cancel() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cancel, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int waitForCard(int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(timeout);
					mRemote.transact(TRANSACTION_waitForCard, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void listenForCard(int timeout, IOnMagneticStripeListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// No result comes back in the reply, so any card outcome can only reach the
					// caller through the listener binder sent here.
					_data.writeInt(timeout);
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_listenForCard, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int get_track_data(int trackId, byte[] trackData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(trackId);
					// writeByteArray writes the length and then the bytes, or -1 for null, so the
					// Stub rebuilds an array of the same size for the service to fill.
					_data.writeByteArray(trackData);
					mRemote.transact(TRANSACTION_get_track_data, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills trackData; its contents come back in the reply.
					if (trackData != null) _reply.readByteArray(trackData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int get_track_data_length(int trackId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(trackId);
					mRemote.transact(TRANSACTION_get_track_data_length, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int get_track_error(int trackId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(trackId);
					mRemote.transact(TRANSACTION_get_track_error, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void set_check_lrc(int check) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(check);
					mRemote.transact(TRANSACTION_set_check_lrc, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
