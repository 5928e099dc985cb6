/*
 * Carries one argument-free notification from the device service back to a client. The client
 * extends Stub and passes it to registerClient. The service side of IDeviceManagerService converts
 * the binder with asInterface and calls notifyFromServer on the resulting Proxy.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the device service calls on a registered client.
 */
public interface IDeviceManagerServiceListener extends IInterface {
	public abstract void notifyFromServer() throws RemoteException;

	public static abstract class Stub extends Binder implements IDeviceManagerServiceListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener";

		static final int TRANSACTION_notifyFromServer = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDeviceManagerServiceListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDeviceManagerServiceListener)
				return (IDeviceManagerServiceListener) iin;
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
			// No arguments are read; only the interface token is checked before the client's
			// handler runs.
			case TRANSACTION_notifyFromServer: {
				data.enforceInterface(DESCRIPTOR);
				notifyFromServer();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDeviceManagerServiceListener {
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
			 * With flags 0, the service's call waits until the client's notifyFromServer returns.
			 * A slow handler therefore holds the service thread that made the call.
			 */
			public void notifyFromServer() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_notifyFromServer, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
