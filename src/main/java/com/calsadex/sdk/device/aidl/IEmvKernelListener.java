/*
 * Carries EMV kernel callbacks from one process to a listener in another over Binder. A listener
 * subclasses Stub and implements the two methods; onTransact unpacks each incoming parcel and
 * calls them. Proxy is the sending side: it writes the interface token and the int arguments,
 * transacts, and rethrows any exception reported in the reply. asInterface picks between the two,
 * so a caller in the same process gets the Stub object itself and no parcel is built.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks of the EMV kernel: process steps and card events.
 */
public interface IEmvKernelListener extends IInterface {
	public abstract void emvCallback(int status, int code) throws RemoteException;
	public abstract void emvCardEventCallback(int event) throws RemoteException;

	public static abstract class Stub extends Binder implements IEmvKernelListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IEmvKernelListener";

		/**
		 * Both sides match these codes by number, so reordering or inserting a method shifts every
		 * later code and breaks peers built against the old order.
		 */
		static final int TRANSACTION_emvCallback = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_emvCardEventCallback = (FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IEmvKernelListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IEmvKernelListener)
				return (IEmvKernelListener) iin;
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
			case TRANSACTION_emvCallback: {
				// enforceInterface throws SecurityException if the parcel's token is not
				// DESCRIPTOR, so a mismatched caller fails before any int is read.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				// The handler runs inside onTransact, and the reply goes out only after it
				// returns, so a slow handler keeps the Proxy's blocking transact waiting.
				emvCallback(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_emvCardEventCallback: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				emvCardEventCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IEmvKernelListener {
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

			public void emvCallback(int status, int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					_data.writeInt(code);
					mRemote.transact(TRANSACTION_emvCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void emvCardEventCallback(int event) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(event);
					mRemote.transact(TRANSACTION_emvCardEventCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
