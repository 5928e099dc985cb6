/*
 * Carries a smart-card slot status callback across Binder. A caller holding a Proxy writes the
 * slot and status ints into a Parcel, and the Stub on the receiving side reads them back in the
 * same order. The Stub then calls its own smartCardNotify and returns that int in the reply.
 * asInterface decides which side a caller gets: the local Stub when the binder lives in this
 * process, a Proxy otherwise.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback with a slot's new status (card inserted, removed...).
 */
public interface ISmartCardReaderListener extends IInterface {
	public abstract int smartCardNotify(int slot, int status) throws RemoteException;

	public static abstract class Stub extends Binder implements ISmartCardReaderListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ISmartCardReaderListener";

		static final int TRANSACTION_smartCardNotify = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder; the local lookup only succeeds for a Stub that its
		 * constructor registered under DESCRIPTOR.
		 */
		public static ISmartCardReaderListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISmartCardReaderListener)
				return (ISmartCardReaderListener) iin;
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
			case TRANSACTION_smartCardNotify: {
				// Throws SecurityException when the leading token that Proxy wrote with
				// writeInterfaceToken does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = smartCardNotify(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISmartCardReaderListener {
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

			public int smartCardNotify(int slot, int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(slot);
					_data.writeInt(status);
					// Flags 0 makes the call two-way, so the caller blocks until the receiver's
					// reply, including any exception it wrote, is available.
					mRemote.transact(TRANSACTION_smartCardNotify, _data, _reply, 0);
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
