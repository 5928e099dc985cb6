/*
 * Lets a client ask a remote service to beep and to report an adapter status code. Each is a
 * blocking Binder call that sends at most one int and gets one int back. asInterface returns the
 * local Stub object when the service runs in the same process and a Proxy otherwise. The Proxy
 * writes the descriptor token and then the argument, and the Stub's onTransact reads them in the
 * same order before calling the implementation.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBeepWrapper extends IInterface {
	public abstract int beep(int ledMode) throws RemoteException;
	
	public abstract int get_adapter_status() throws RemoteException;




	public static abstract class Stub extends Binder implements IBeepWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBeepWrapper";

		/**
		 * These numbers must match between client and service builds, because onTransact
		 * dispatches on them alone.
		 */
		static final int TRANSACTION_beep = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_get_adapter_status = (FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
			
		}

		public static IBeepWrapper asInterface(IBinder obj) {

			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IBeepWrapper)
				return (IBeepWrapper) iin;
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
			case TRANSACTION_beep: {
				data.enforceInterface(DESCRIPTOR);
				// This is the single int the Proxy writes for its beep argument. The name differs
				// on this side, but the value sits in the same slot.
				int beepMode = data.readInt();
				int ret = beep(beepMode);
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_get_adapter_status: {
				data.enforceInterface(DESCRIPTOR);
				int ret = get_adapter_status();
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBeepWrapper {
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

			public int beep(int ledMode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(ledMode);
					mRemote.transact(TRANSACTION_beep, _data, _reply, 0);
					// Rethrows any exception the service reported before the int is read, so a
					// failure does not return the default 0.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int get_adapter_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_get_adapter_status, _data, _reply, 0);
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
