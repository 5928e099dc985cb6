/*
 * Exposes a cash box service through two Binder calls, open and getStatus, that take no arguments
 * and each return an int from the service. Client code gets a Proxy from Stub.asInterface for a
 * remote binder, or the Stub itself in the same process. The Proxy sends only the descriptor token
 * and the transaction code. On the service side, onTransact checks the token, calls the
 * implementation and replies with its int.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICashBoxBaseWrapper extends IInterface {
	public abstract int open() throws RemoteException;

	public abstract int getStatus() throws RemoteException;

	public static abstract class Stub extends Binder implements ICashBoxBaseWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper";

		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getStatus = (FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ICashBoxBaseWrapper asInterface(IBinder obj) {

			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local object is used only if it actually implements this interface; any other
			// binder is wrapped in a Proxy.
			if (iin != null && iin instanceof ICashBoxBaseWrapper)
				return (ICashBoxBaseWrapper) iin;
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
				int ret = open();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_getStatus: {
				data.enforceInterface(DESCRIPTOR);
				int ret = getStatus();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICashBoxBaseWrapper {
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
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Stays 0 until the reply is read. If transact or readException throws, the
				// exception propagates and this value is not returned.
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					// Recycling in finally returns both Parcels to the pool on every path, so
					// neither may be used after this point.
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			public int getStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

		}
	}
}
