/*
 * Defines a Binder interface to a channel service with three calls. create registers a channel id
 * and package name together with a listener. request sends a data string for a channel and returns
 * a string answer. setHeartInfo passes an info string with a package name and returns an int. The
 * listener crosses as a binder, so the service can later call ChannelNotifyListener methods back
 * into the registering process.
 */
package com.calsadex.tms.server.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the TMS channel service: registers a channel, sends its requests, sets the heartbeat text.
 */
public interface IChannelMonitor extends IInterface {
	public abstract void create(String channelId, String packageName, ChannelNotifyListener listener) throws RemoteException;
	public abstract String request(String channelId, String data) throws RemoteException;
	public abstract int setHeartInfo(String info, String packageName) throws RemoteException;

	public static abstract class Stub extends Binder implements IChannelMonitor {
		private static final String DESCRIPTOR = "com.calsadex.tms.server.channel.IChannelMonitor";

		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION, so create is + 0, request +
		 * 1 and setHeartInfo + 2; both ends must use the same numbering.
		 */
		static final int TRANSACTION_create = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_request = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setHeartInfo = (FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IChannelMonitor asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IChannelMonitor)
				return (IChannelMonitor) iin;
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
			case TRANSACTION_create: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				// The received binder is wrapped with ChannelNotifyListener.Stub.asInterface. This
				// gives a Proxy pointing back at the client's listener, or the listener itself
				// when both sides share a process; a null binder gives a null listener.
				ChannelNotifyListener _arg2 = ChannelNotifyListener.Stub.asInterface(data.readStrongBinder());
				create(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_request: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				// The answer returns synchronously in the reply, and a null result reads back as
				// null on the caller's side.
				String _result = request(_arg0, _arg1);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_setHeartInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = setHeartInfo(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IChannelMonitor {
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

			public void create(String channelId, String packageName, ChannelNotifyListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(packageName);
					// A null listener is sent as a null binder instead of failing here; otherwise
					// its asBinder() is passed so the service can call back into it.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_create, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String request(String channelId, String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(data);
					// Blocks until the service's request has produced its answer, because the call
					// is two-way.
					mRemote.transact(TRANSACTION_request, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setHeartInfo(String info, String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(info);
					_data.writeString(packageName);
					mRemote.transact(TRANSACTION_setHeartInfo, _data, _reply, 0);
					_reply.readException();
					// The int is whatever the service's setHeartInfo returned; its meaning is set
					// by the serving implementation.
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
