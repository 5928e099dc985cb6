/*
 * Forwards a terminal service's network calls across Binder. Stub.asInterface gives the caller
 * either the local service object or a Proxy. Each Proxy method writes its arguments into a Parcel
 * and blocks on a two-way transaction, and Stub.onTransact reads them back in the same order and
 * calls the service's method. Every method returns an int status. The byte arrays of connect,
 * send, receive and the two option calls are in-out: the service works on a fresh copy, and that
 * copy comes back and overwrites the caller's array.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the terminal's socket-like network calls.
 */
public interface INetWrapper extends IInterface {
	public abstract int api_NetOpen(int mode) throws RemoteException;
	public abstract int api_NetClose() throws RemoteException;
	/**
	 * host is an in-out array. The service's copy is written back into it after the call, so its
	 * length cannot change. port and waitTime follow host in the Parcel.
	 */
	public abstract int api_NetConnect(byte[] host, int port, int waitTime) throws RemoteException;
	public abstract int api_NetDisConnect(int time) throws RemoteException;
	/**
	 * Even on send, data comes back from the service and overwrites the caller's array, so the
	 * whole buffer crosses the boundary twice. size travels as a separate int, apart from the
	 * array's length.
	 */
	public abstract int api_NetSend(byte[] data, int timeout, int size) throws RemoteException;
	/**
	 * data is the receive buffer. The length of data, not len, fixes how many bytes come back. For
	 * example, a 1024-byte buffer returns exactly 1024 bytes whatever len says.
	 */
	public abstract int api_NetRecv(byte[] data, int len, int timeout) throws RemoteException;
	public abstract int api_NetEvent(int time) throws RemoteException;
	/**
	 * optVal is copied back even when setting an option, so any change the service makes to it
	 * reaches the caller. optLen is sent as its own int.
	 */
	public abstract int api_NetSetOpt(int optName, byte[] optVal, int optLen) throws RemoteException;
	/**
	 * When reading an option, optVal must already have room for it: its length, not optLen, fixes
	 * how many bytes the service can return.
	 */
	public abstract int api_NetGetOpt(int optName, byte[] optVal, int optLen) throws RemoteException;
	/**
	 * apn travels as a Parcel string, and a null apn arrives as null.
	 */
	public abstract int api_ApnDefault(String apn) throws RemoteException;

	/**
	 * Base class for the network service. A subclass implements the ten methods, and onTransact
	 * routes incoming calls to them.
	 */
	public static abstract class Stub extends Binder implements INetWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.INetWrapper";

		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION, and client and service must
		 * agree on every value.
		 */
		static final int TRANSACTION_api_NetOpen = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_api_NetClose = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_api_NetConnect = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_api_NetDisConnect = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_api_NetSend = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_api_NetRecv = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_api_NetEvent = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_api_NetSetOpt = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_api_NetGetOpt = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_api_ApnDefault = (FIRST_CALL_TRANSACTION + 9);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Gives null for a null binder, the object itself for an in-process binder, and otherwise
		 * a Proxy.
		 */
		public static INetWrapper asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof INetWrapper)
				return (INetWrapper) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each branch reads arguments in exactly the order the matching Proxy method writes them.
		 * For api_NetConnect that is array, port, wait time; the option calls put the int name
		 * before the array.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the descriptor query without a token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_api_NetOpen: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = api_NetOpen(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_api_NetClose: {
				data.enforceInterface(DESCRIPTOR);
				int _result = api_NetClose();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_api_NetConnect: {
				data.enforceInterface(DESCRIPTOR);
				// A null host from the caller arrives here as null. Otherwise this is a new array
				// with the same length as the caller's.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = api_NetConnect(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				// Result first and array second, mirroring the order in which the proxy reads
				// them.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_api_NetDisConnect: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = api_NetDisConnect(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_api_NetSend: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = api_NetSend(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				// The send buffer is returned too, so any change the service makes to it reaches
				// the caller.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_api_NetRecv: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = api_NetRecv(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				// The filled receive buffer goes back after the status int.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_api_NetEvent: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = api_NetEvent(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_api_NetSetOpt: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = api_NetSetOpt(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_api_NetGetOpt: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = api_NetGetOpt(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_api_ApnDefault: {
				data.enforceInterface(DESCRIPTOR);
				// readString gives null when the caller wrote null.
				String _arg0 = data.readString();
				int _result = api_ApnDefault(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side for a service in another process. All calls go through mRemote and block
		 * until the reply arrives.
		 */
		private static class Proxy implements INetWrapper {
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

			public int api_NetOpen(int mode) throws RemoteException {
				// Both Parcels are pooled and are returned in the finally block even if the call
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					// Flag 0 waits for the service's reply before going on.
					mRemote.transact(TRANSACTION_api_NetOpen, _data, _reply, 0);
					// Rethrows any exception the service side recorded; the status is read only
					// when there is none.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetClose() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_api_NetClose, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetConnect(byte[] host, int port, int waitTime) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// host is written before port and waitTime, the order in which the stub reads
					// them.
					_data.writeByteArray(host);
					_data.writeInt(port);
					_data.writeInt(waitTime);
					mRemote.transact(TRANSACTION_api_NetConnect, _data, _reply, 0);
					_reply.readException();
					// The status int is read before the array because the stub writes it first.
					// The copy into host throws if the service's array length differs from that of
					// host.
					_result = _reply.readInt();
					// The service fills host; its contents come back in the reply.
					if (host != null) _reply.readByteArray(host); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetDisConnect(int time) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(time);
					mRemote.transact(TRANSACTION_api_NetDisConnect, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetSend(byte[] data, int timeout, int size) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(timeout);
					_data.writeInt(size);
					mRemote.transact(TRANSACTION_api_NetSend, _data, _reply, 0);
					_reply.readException();
					// After readException finds nothing, the status is read, then the echoed send
					// buffer.
					_result = _reply.readInt();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetRecv(byte[] data, int len, int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(len);
					_data.writeInt(timeout);
					// The thread blocks until the service returns, for however long the service
					// waits on timeout.
					mRemote.transact(TRANSACTION_api_NetRecv, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetEvent(int time) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(time);
					mRemote.transact(TRANSACTION_api_NetEvent, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetSetOpt(int optName, byte[] optVal, int optLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// optName goes before optVal, matching the stub's read order.
					_data.writeInt(optName);
					_data.writeByteArray(optVal);
					_data.writeInt(optLen);
					mRemote.transact(TRANSACTION_api_NetSetOpt, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills optVal; its contents come back in the reply.
					if (optVal != null) _reply.readByteArray(optVal); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_NetGetOpt(int optName, byte[] optVal, int optLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(optName);
					_data.writeByteArray(optVal);
					_data.writeInt(optLen);
					mRemote.transact(TRANSACTION_api_NetGetOpt, _data, _reply, 0);
					_reply.readException();
					// The status comes first, then the option bytes that are copied into optVal.
					_result = _reply.readInt();
					// The service fills optVal; its contents come back in the reply.
					if (optVal != null) _reply.readByteArray(optVal); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int api_ApnDefault(String apn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null apn is written as a null string and read back as null by the stub.
					_data.writeString(apn);
					mRemote.transact(TRANSACTION_api_ApnDefault, _data, _reply, 0);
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
