/*
 * Delivers contactless card reader events from a service to a callback the client supplies over
 * Binder, and returns the callback's int to the service. The side that raises events calls
 * contactlessCardNotify on a Proxy, which sends the event type and a byte array. The receiving
 * Stub subclass decodes them in onTransact and replies with the int the implementation returns.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IContactlessCardReaderListener extends IInterface {
	public int contactlessCardNotify(int eventType, byte[] addInfo) throws RemoteException;


	public static abstract class Stub extends Binder implements IContactlessCardReaderListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IContactlessCardReaderListener";
		
		static final int TRANSACTION_contactlessCardNotify = IBinder.FIRST_CALL_TRANSACTION + 0;
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IContactlessCardReaderListener asInterface(IBinder obj) {

			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IContactlessCardReaderListener)
				return (IContactlessCardReaderListener) iin;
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
			case TRANSACTION_contactlessCardNotify: {
				data.enforceInterface(DESCRIPTOR);
				int event = data.readInt();
				// A null array sent by the Proxy arrives here as null, because createByteArray
				// maps the -1 length marker to null.
				byte[] code_r = data.createByteArray();
				int ret = contactlessCardNotify(event,code_r);
				reply.writeNoException();
				// Only the int is returned. Unlike the barcode listener, the array is not written
				// back, so changes the receiver makes to it stay on the receiving side.
				reply.writeInt(ret);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IContactlessCardReaderListener {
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

			public int contactlessCardNotify(int eventType, byte[] addInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventType);
					_data.writeByteArray(addInfo);
					mRemote.transact(TRANSACTION_contactlessCardNotify, _data, _reply, 0);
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
