/*
 * Carries one callback, PrinterNotify with an int code, from the printer service back to the
 * client. The client hosts a Stub subclass and passes its binder to IPrinter.start. The service
 * wraps that binder with asInterface and calls through Proxy, which sends the code and waits until
 * the client's onTransact has run PrinterNotify and replied.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback with the printer's result once a print job ends.
 */
public interface IPrinterListener extends IInterface {
	public abstract void PrinterNotify(int retCode) throws RemoteException;

	public static abstract class Stub extends Binder implements IPrinterListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPrinterListener";

		static final int TRANSACTION_PrinterNotify = (FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPrinterListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPrinterListener)
				return (IPrinterListener) iin;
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
			// No result follows the no-exception header because PrinterNotify returns void; Proxy
			// reads only the header.
			case TRANSACTION_PrinterNotify: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				PrinterNotify(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPrinterListener {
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

			public void PrinterNotify(int retCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(retCode);
					// Flags 0 keeps the callback two-way, so the service thread waits while the
					// client's PrinterNotify runs.
					mRemote.transact(TRANSACTION_PrinterNotify, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
