/*
 * Gives a client its entry point to the terminal's device service over Binder. The client wraps
 * the service's IBinder with Stub.asInterface. It can then register a listener with its package
 * name and ask for per-device binders or the EMV kernel binder. Those binders come back untyped
 * and must be wrapped by the matching interface's Stub.asInterface. Proxy and Stub mirror each
 * other call by call, sharing the descriptor and the positional codes.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the terminal's device service: hands out one binder per device type and the EMV kernel.
 */
public interface IDeviceManagerService extends IInterface {
	/**
	 * Returns a raw IBinder, which may be null because a null binder travels as such. If it is
	 * wrapped with the wrong interface's asInterface, the device side rejects the calls at the
	 * token check.
	 */
	public abstract IBinder getDeviceBinderByType(int deviceType) throws RemoteException;
	public abstract IBinder getEmvKernelInterface() throws RemoteException;
	public abstract String getServerVersion() throws RemoteException;
	/**
	 * The listener goes as a binder, so the service can call notifyFromServer back in the client.
	 * unregisterClient sends nothing but the token.
	 */
	public abstract void registerClient(IDeviceManagerServiceListener client, String packageName) throws RemoteException;
	public abstract void unregisterClient() throws RemoteException;

	public static abstract class Stub extends Binder implements IDeviceManagerService {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDeviceManagerService";

		/**
		 * Positional codes: the client and the service must number these five calls identically.
		 */
		static final int TRANSACTION_getDeviceBinderByType = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getEmvKernelInterface = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getServerVersion = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_registerClient = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_unregisterClient = (FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same process: returns the service object itself. Otherwise it returns a Proxy over the
		 * binder. A null binder yields null.
		 */
		public static IDeviceManagerService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDeviceManagerService)
				return (IDeviceManagerService) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Binder results are written with writeStrongBinder, so the client receives a live
		 * reference, or null, that it can call into.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getDeviceBinderByType: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				IBinder _result = getDeviceBinderByType(_arg0);
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			}
			case TRANSACTION_getEmvKernelInterface: {
				data.enforceInterface(DESCRIPTOR);
				IBinder _result = getEmvKernelInterface();
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			}
			case TRANSACTION_getServerVersion: {
				data.enforceInterface(DESCRIPTOR);
				String _result = getServerVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_registerClient: {
				data.enforceInterface(DESCRIPTOR);
				// A null listener binder reaches registerClient as null, followed by the package
				// name string.
				IDeviceManagerServiceListener _arg0 = IDeviceManagerServiceListener.Stub.asInterface(data.readStrongBinder());
				String _arg1 = data.readString();
				registerClient(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterClient: {
				data.enforceInterface(DESCRIPTOR);
				unregisterClient();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDeviceManagerService {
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
			 * readStrongBinder turns the reply's binder into an IBinder usable from this process,
			 * or null if the service returned none.
			 */
			public IBinder getDeviceBinderByType(int deviceType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(deviceType);
					mRemote.transact(TRANSACTION_getDeviceBinderByType, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public IBinder getEmvKernelInterface() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getEmvKernelInterface, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The version string is read as written by the service, so it may be null.
			 */
			public String getServerVersion() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getServerVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Both the listener and the package name go in one request, in that order.
			 */
			public void registerClient(IDeviceManagerServiceListener client, String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(client != null ? client.asBinder() : null);
					_data.writeString(packageName);
					mRemote.transact(TRANSACTION_registerClient, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterClient() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_unregisterClient, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
