/*
 * Carries scan notifications from the scanner service back to the client over Binder. The service
 * holds a Proxy built from the binder the client passed to barcode_scan_by_type and calls OnNotity
 * on it. The client's Stub subclass receives the event code and bytes in onTransact.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBarcodeListener extends IInterface {
	public void OnNotity(int event, byte[] code) throws RemoteException;

	public static abstract class Stub extends Binder implements IBarcodeListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcodeListener";

		static final int TRANSACTION_OnNotity = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
			
		}

		public static IBarcodeListener asInterface(IBinder obj) {

			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IBarcodeListener)
				return (IBarcodeListener) iin;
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
			case TRANSACTION_OnNotity: {
				data.enforceInterface(DESCRIPTOR);
				int event = data.readInt();
				byte[] code_r = data.createByteArray();
				OnNotity(event,code_r);
				reply.writeNoException();
				// The array is sent back after the callback runs, so changes the receiver makes to
				// code_r reach the caller's array through the Proxy's readByteArray.
				reply.writeByteArray(code_r);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBarcodeListener {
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

			public void OnNotity(int event, byte[] code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(event);
					_data.writeByteArray(code);
					mRemote.transact(TRANSACTION_OnNotity, _data, _reply, 0);
					_reply.readException();
					// Copies the reply bytes into the caller's array in place. The lengths match
					// because the receiver writes back the same array it was given.
					_reply.readByteArray(code);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
