/*
 * Carries a single callback, onNotify, which takes three ints and returns an int across a Binder
 * boundary. The receiving side extends Stub and implements onNotify. The calling side wraps the
 * remote IBinder with asInterface and gets a Proxy, which packs the ints into a Parcel, makes a
 * blocking transact and reads the int back.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of listenerForCard on a smart-card slot.
 */
public interface IOnSmartCardReaderListener extends IInterface {
	public abstract int onNotify(int card, int event, int ret) throws RemoteException;

	public static abstract class Stub extends Binder implements IOnSmartCardReaderListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener";

		/**
		 * Both ends must use the same code: Proxy.onNotify sends it and Stub.onTransact dispatches
		 * on it.
		 */
		static final int TRANSACTION_onNotify = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * When the binder lives in this process, queryLocalInterface finds the Stub through the
		 * descriptor the constructor attached, and the Stub is returned directly so calls skip
		 * parceling. Any other binder is wrapped in a Proxy. A null binder gives null.
		 */
		public static IOnSmartCardReaderListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IOnSmartCardReaderListener)
				return (IOnSmartCardReaderListener) iin;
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
			case TRANSACTION_onNotify: {
				// The call is refused unless the parcel starts with the token the Proxy wrote.
				// card, event and ret are then read in the order the Proxy wrote them.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = onNotify(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IOnSmartCardReaderListener {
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

			public int onNotify(int card, int event, int ret) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(card);
					_data.writeInt(event);
					_data.writeInt(ret);
					mRemote.transact(TRANSACTION_onNotify, _data, _reply, 0);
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
