/*
 * Lets a card reader tell a listener over Binder that a card was swiped, and get an int back. The
 * reader wraps the listener's binder with Stub.asInterface and calls magStripeCardNotify on the
 * result. Across processes that is a Proxy, which sends only the descriptor token. The listener
 * extends Stub, whose onTransact checks the token, runs the implementation and replies with the
 * result.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the built-in reader calls when a card is swiped.
 */
public interface IMagStripeCardReaderListener extends IInterface {
	public abstract int magStripeCardNotify() throws RemoteException;

	public static abstract class Stub extends Binder implements IMagStripeCardReaderListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IMagStripeCardReaderListener";

		/**
		 * The only transaction, so it takes the first user code, and both sides must use it.
		 */
		static final int TRANSACTION_magStripeCardNotify = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMagStripeCardReaderListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IMagStripeCardReaderListener)
				return (IMagStripeCardReaderListener) iin;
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
			case TRANSACTION_magStripeCardNotify: {
				data.enforceInterface(DESCRIPTOR);
				// The reader's call stays blocked in transact until this returns, so a slow
				// implementation holds up the notifying thread.
				int _result = magStripeCardNotify();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMagStripeCardReaderListener {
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

			public int magStripeCardNotify() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call two-way, so the int result can come back in _reply.
					mRemote.transact(TRANSACTION_magStripeCardNotify, _data, _reply, 0);
					_reply.readException();
					// Follows readException, so an exception thrown by the listener reaches the
					// caller instead of a result.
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
