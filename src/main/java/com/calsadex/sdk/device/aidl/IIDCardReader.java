/*
 * Sends ID-card reader commands across Binder: open with a parameter buffer, close, cancle,
 * waitForCard with a timeout, and getCardInfo into a caller buffer. Clients call Stub.asInterface
 * and use the returned Proxy, which writes each call's arguments behind the descriptor token and
 * sends them under a numbered transaction. The service extends Stub, whose onTransact unpacks the
 * arguments, runs the method and replies with its int result. For open and getCardInfo the byte
 * array makes a round trip: it is sent, filled on the service side, returned after the result and
 * copied into the caller's own array.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the ID-card reader.
 */
public interface IIDCardReader extends IInterface {
	public abstract int open(byte[] param, int paramLen) throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int cancle() throws RemoteException;
	public abstract int waitForCard(int timeout) throws RemoteException;
	public abstract int getCardInfo(byte[] info) throws RemoteException;

	public static abstract class Stub extends Binder implements IIDCardReader {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IIDCardReader";

		/**
		 * Codes are positional from FIRST_CALL_TRANSACTION, so inserting a method shifts every
		 * later code and desynchronises any peer built with the old numbering.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_cancle = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_waitForCard = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getCardInfo = (FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IIDCardReader asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local hit means the service lives in this process, and calls reach it directly
			// without any Parcel copies.
			if (iin != null && iin instanceof IIDCardReader)
				return (IIDCardReader) iin;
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
				// createByteArray builds a fresh array of the sent length, or null if the proxy
				// sent null, so the service writes into this copy and not into the caller's array.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _result = open(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				// The buffer follows the result, matching the proxy's read order; for a 256-byte
				// param the reply holds the int and then the 256 bytes.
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
			case TRANSACTION_cancle: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cancle();
				reply.writeNoException();
				reply.writeInt(_result);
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
			case TRANSACTION_getCardInfo: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				// As with open, the buffer the service fills is a copy made from the request, and
				// it reaches the caller only through the write below.
				int _result = getCardInfo(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			}
			// Codes not matched above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IIDCardReader {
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

			public int open(byte[] param, int paramLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The 0 is never returned for a failed call, because an exception from transact or
				// readException skips the return.
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(param);
					_data.writeInt(paramLen);
					// Blocks until the service's open has returned and its reply is written.
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					// The result must be read before the buffer, and readByteArray then expects
					// the returned array to have the same length as param, throwing if it differs.
					_result = _reply.readInt();
					// The service fills param; its contents come back in the reply.
					if (param != null) _reply.readByteArray(param); else _reply.createByteArray();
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

			public int cancle() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cancle, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int waitForCard(int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The timeout travels unchanged; how it is interpreted is up to the service
					// implementation.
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

			public int getCardInfo(byte[] info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The current contents of info are sent as well, so the buffer crosses the
					// process boundary in both directions at its full size.
					_data.writeByteArray(info);
					mRemote.transact(TRANSACTION_getCardInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills info; its contents come back in the reply.
					if (info != null) _reply.readByteArray(info); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
