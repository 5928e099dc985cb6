/*
 * Carries one fingerprint event, made of an id, a data code and a message, across Binder to a
 * listener that extends Stub. A caller gets the listener through Stub.asInterface. That returns
 * the Stub itself when caller and listener share a process, and a Proxy otherwise. The Proxy
 * writes the descriptor token and the three fields into a Parcel. Stub.onTransact checks the
 * token, reads the fields back in the same order and calls the implementation. Both sides must
 * share the descriptor and the transaction code.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the fingerprint module.
 */
public interface IFingerPrintListener extends IInterface {
	public abstract void OnFingerPrintCallback(int printId, int dataCode, String message) throws RemoteException;

	public static abstract class Stub extends Binder implements IFingerPrintListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFingerPrintListener";

		/**
		 * Proxy and Stub must agree on this code, and since there is one call it is the first user
		 * transaction number.
		 */
		static final int TRANSACTION_OnFingerPrintCallback = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface hand back this object, so
			// calls made in the same process skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFingerPrintListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IFingerPrintListener)
				return (IFingerPrintListener) iin;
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
			case TRANSACTION_OnFingerPrintCallback: {
				// Rejects a Parcel whose token was written under a different descriptor, so a
				// caller built against another interface fails here instead of misreading the
				// fields.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				String _arg2 = data.readString();
				OnFingerPrintCallback(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFingerPrintListener {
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

			public void OnFingerPrintCallback(int printId, int dataCode, String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(printId);
					_data.writeInt(dataCode);
					_data.writeString(message);
					// Flags 0 makes this a two-way call: the sender blocks until the listener's
					// implementation returns, even though no value comes back.
					mRemote.transact(TRANSACTION_OnFingerPrintCallback, _data, _reply, 0);
					// Rethrows an exception the Stub side recorded; on success it only consumes
					// the no-exception marker written by writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
