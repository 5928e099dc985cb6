/*
 * Defines the Binder callback interface through which a channel service reports back to a client.
 * callback carries a channel id, transaction number, error code and response, and onStatus carries
 * a channel id, int status, message and transaction number. The receiver subclasses Stub. The
 * sender calls through a Proxy that writes the four arguments in declaration order, and the Stub
 * reads them back in that same order.
 */
package com.calsadex.tms.server.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks of the TMS channel service: responses to requests and status changes.
 */
public interface ChannelNotifyListener extends IInterface {
	/**
	 * Argument order is also the wire order. callback sends transNo second while onStatus sends it
	 * last, so changing the positions on one side only would make the other side read the wrong
	 * fields.
	 */
	public abstract void callback(String channelId, String transNo, String errorCode, String response) throws RemoteException;
	public abstract void onStatus(String channelId, int status, String message, String transNo) throws RemoteException;

	public static abstract class Stub extends Binder implements ChannelNotifyListener {
		private static final String DESCRIPTOR = "com.calsadex.tms.server.channel.ChannelNotifyListener";

		static final int TRANSACTION_callback = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onStatus = (FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ChannelNotifyListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ChannelNotifyListener)
				return (ChannelNotifyListener) iin;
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
			case TRANSACTION_callback: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				callback(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStatus: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				// The status sits as an int between the strings, so the reads must follow exactly
				// this sequence.
				int _arg1 = data.readInt();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				onStatus(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Used by the service side to reach a listener that lives in another process.
		 */
		private static class Proxy implements ChannelNotifyListener {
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
			 * Both callbacks are two-way calls with flags 0, so the sending thread waits until the
			 * listener's method has returned.
			 */
			public void callback(String channelId, String transNo, String errorCode, String response) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(transNo);
					_data.writeString(errorCode);
					_data.writeString(response);
					mRemote.transact(TRANSACTION_callback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onStatus(String channelId, int status, String message, String transNo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeInt(status);
					_data.writeString(message);
					_data.writeString(transNo);
					mRemote.transact(TRANSACTION_onStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
