/*
 * Delivers a return code and a byte array to a listener across Binder. The array is in-out: the
 * Proxy sends it, and the listener's Stub subclass receives a fresh copy in onInputResult. After
 * that method returns, the copy is sent back and written over the caller's array, so the caller
 * sees any change the listener made.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a PIN entry: a return code and the PIN block.
 */
public interface IOnPinpadResultListener extends IInterface {
	/**
	 * data may be null. The stub then passes null to the listener and sends null back.
	 */
	public abstract void onInputResult(int retCode, byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements IOnPinpadResultListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IOnPinpadResultListener";

		static final int TRANSACTION_onInputResult = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IOnPinpadResultListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IOnPinpadResultListener)
				return (IOnPinpadResultListener) iin;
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
			case TRANSACTION_onInputResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// This is a new array of the sent length. The listener may overwrite its bytes but
				// cannot change its length.
				byte[] _arg1 = data.createByteArray();
				onInputResult(_arg0, _arg1);
				reply.writeNoException();
				// The array is returned right after the marker, with no int result before it.
				reply.writeByteArray(_arg1);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IOnPinpadResultListener {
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

			public void onInputResult(int retCode, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(retCode);
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_onInputResult, _data, _reply, 0);
					// The copy-back that follows needs the returned array to match the length of
					// data. This holds because the stub returns the same array it received.
					_reply.readException();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
