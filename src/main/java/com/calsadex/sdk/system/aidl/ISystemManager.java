/*
 * Defines a Binder interface for a system service, split into a Stub that serves calls and a Proxy
 * that makes them. Stub.asInterface gives a caller the Stub itself when it lives in the same
 * process, and otherwise a Proxy around the IBinder. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends them under a numbered transaction and waits for the
 * reply. On the serving side, onTransact switches on that number, checks the token and reads the
 * arguments back in the same order. It then calls the subclass's method and writes a no-exception
 * marker followed by any result.
 */
package com.calsadex.sdk.system.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the terminal's system service (device info, install, time, reboot...).
 */
public interface ISystemManager extends IInterface {
	public abstract String getDeviceInfo() throws RemoteException;
	public abstract void setDeviceInfo(int type, String info) throws RemoteException;
	/**
	 * Returns another Binder interface; across processes it travels as a binder object, and the
	 * Proxy rebuilds it with IHwSecurityManager.Stub.asInterface.
	 */
	public abstract IHwSecurityManager getHwScurityManager() throws RemoteException;
	/**
	 * Unlike getHwScurityManager, this hands back the raw IBinder and leaves any wrapping to the
	 * caller.
	 */
	public abstract IBinder getNetManager() throws RemoteException;
	public abstract byte[] getUnionPayEncryptedSN(String data) throws RemoteException;
	public abstract boolean isSupportUinonPaySN() throws RemoteException;
	/**
	 * The int codes from install, update and uninstall pass through unchanged from the serving
	 * implementation, which alone decides their meaning.
	 */
	public abstract int install(String path) throws RemoteException;
	public abstract int update(String path) throws RemoteException;
	public abstract int uninstall(String packageName) throws RemoteException;
	/**
	 * reboot, shutdown and sleep still wait for a reply, because every Proxy call here is a
	 * two-way transaction with flags 0.
	 */
	public abstract void reboot() throws RemoteException;
	public abstract void shutdown() throws RemoteException;
	public abstract void sleep(long time) throws RemoteException;
	public abstract void sendKeyEvent(int keyCode) throws RemoteException;
	public abstract int setAutoTime(boolean auto) throws RemoteException;
	public abstract int setAutoTimeZone(boolean auto) throws RemoteException;
	public abstract int setTime(long time) throws RemoteException;
	public abstract void updateOta(String path) throws RemoteException;

	public static abstract class Stub extends Binder implements ISystemManager {
		/**
		 * Every Proxy call writes this token and enforceInterface checks it. It is also the key
		 * under which attachInterface registers the local object and queryLocalInterface looks it
		 * up, so both ends must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.system.aidl.ISystemManager";

		/**
		 * Codes start at FIRST_CALL_TRANSACTION, leaving lower values to the framework. Each
		 * method's number is its position: getDeviceInfo is FIRST_CALL_TRANSACTION + 0 and
		 * updateOta is + 16. Renumbering one would send a peer's call to a different method.
		 */
		static final int TRANSACTION_getDeviceInfo = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_setDeviceInfo = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getHwScurityManager = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getNetManager = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getUnionPayEncryptedSN = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_isSupportUinonPaySN = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_install = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_update = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_uninstall = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_reboot = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_shutdown = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_sleep = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_sendKeyEvent = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_setAutoTime = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_setAutoTimeZone = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_setTime = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_updateOta = (FIRST_CALL_TRANSACTION + 16);

		/**
		 * Registers this object under DESCRIPTOR, so queryLocalInterface on it returns it; this is
		 * what lets asInterface skip the Proxy in-process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. The instanceof check stops a local object of another type from
		 * being cast, and such a binder falls back to a Proxy.
		 */
		public static ISystemManager asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISystemManager)
				return (ISystemManager) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on a Binder thread of the serving process for each incoming call. For example, code
		 * FIRST_CALL_TRANSACTION + 13 reads one int, turns any nonzero value into true, calls
		 * setAutoTime and writes its int back. Codes that match no case go to Binder.onTransact,
		 * which handles the framework's own codes and returns false for the rest.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a descriptor query without a token check, so a caller can learn a binder's
			// interface name before using it.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getDeviceInfo: {
				// enforceInterface throws SecurityException when the leading token differs from
				// DESCRIPTOR, so no method runs on a Parcel meant for another interface.
				data.enforceInterface(DESCRIPTOR);
				String _result = getDeviceInfo();
				// The no-exception marker must come before the result, because the Proxy's
				// readException consumes it before reading the value.
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_setDeviceInfo: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				setDeviceInfo(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getHwScurityManager: {
				data.enforceInterface(DESCRIPTOR);
				IHwSecurityManager _result = getHwScurityManager();
				reply.writeNoException();
				// A null result goes out as a null binder, which the caller receives as null.
				reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
				return true;
			}
			case TRANSACTION_getNetManager: {
				data.enforceInterface(DESCRIPTOR);
				IBinder _result = getNetManager();
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			}
			case TRANSACTION_getUnionPayEncryptedSN: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				byte[] _result = getUnionPayEncryptedSN(_arg0);
				reply.writeNoException();
				// writeByteArray stores the length before the bytes; a null array is sent as
				// length -1 and reads back as null.
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_isSupportUinonPaySN: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = isSupportUinonPaySN();
				reply.writeNoException();
				// Booleans cross as ints: true as 1, false as 0.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_install: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = install(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_update: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = update(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_uninstall: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = uninstall(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_reboot: {
				data.enforceInterface(DESCRIPTOR);
				reboot();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_shutdown: {
				data.enforceInterface(DESCRIPTOR);
				shutdown();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sleep: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				sleep(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendKeyEvent: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				sendKeyEvent(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setAutoTime: {
				data.enforceInterface(DESCRIPTOR);
				// Any nonzero int reads as true, which matches the Proxy's 1/0 encoding.
				boolean _arg0 = data.readInt() != 0;
				int _result = setAutoTime(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setAutoTimeZone: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0 = data.readInt() != 0;
				int _result = setAutoTimeZone(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setTime: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				int _result = setTime(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateOta: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				updateOta(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation. Every method repeats the same obtain, write, transact,
		 * readException, read and recycle sequence over mRemote.
		 */
		private static class Proxy implements ISystemManager {
			/**
			 * The remote binder that every call goes through; it is fixed at construction.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Returns the same DESCRIPTOR the Stub checks, not a value fetched from the remote
			 * side.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public String getDeviceInfo() throws RemoteException {
				// Parcels come from a shared pool. The finally block returns both even when
				// transact throws RemoteException, for example when the serving process has died.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a two-way call, so the thread blocks until the service's
					// onTransact has returned.
					mRemote.transact(TRANSACTION_getDeviceInfo, _data, _reply, 0);
					// Rethrows any exception the serving side recorded in the reply, before any
					// result is read.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void setDeviceInfo(int type, String info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeString(info);
					mRemote.transact(TRANSACTION_setDeviceInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public IHwSecurityManager getHwScurityManager() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IHwSecurityManager _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getHwScurityManager, _data, _reply, 0);
					_reply.readException();
					// A null binder comes back as null from asInterface; otherwise the binder is
					// wrapped by IHwSecurityManager.Stub.asInterface, or returned directly if it
					// is local.
					_result = IHwSecurityManager.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public IBinder getNetManager() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getNetManager, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] getUnionPayEncryptedSN(String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(data);
					mRemote.transact(TRANSACTION_getUnionPayEncryptedSN, _data, _reply, 0);
					_reply.readException();
					// createByteArray allocates an array of the length read, or returns null for
					// the -1 length written for a null array.
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean isSupportUinonPaySN() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isSupportUinonPaySN, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int install(String path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The initial 0 is returned only after a successful read, because an exception
				// from transact or readException leaves the method first.
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					mRemote.transact(TRANSACTION_install, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int update(String path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					mRemote.transact(TRANSACTION_update, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int uninstall(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(TRANSACTION_uninstall, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void reboot() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_reboot, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void shutdown() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_shutdown, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void sleep(long time) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The time value travels as a 64-bit long; its unit is whatever the serving
					// implementation expects.
					_data.writeLong(time);
					mRemote.transact(TRANSACTION_sleep, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void sendKeyEvent(int keyCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyCode);
					mRemote.transact(TRANSACTION_sendKeyEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int setAutoTime(boolean auto) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes the flag as 1 or 0, the form the Stub decodes with readInt() != 0.
					_data.writeInt(auto ? 1 : 0);
					mRemote.transact(TRANSACTION_setAutoTime, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setAutoTimeZone(boolean auto) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(auto ? 1 : 0);
					mRemote.transact(TRANSACTION_setAutoTimeZone, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setTime(long time) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(time);
					mRemote.transact(TRANSACTION_setTime, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void updateOta(String path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					mRemote.transact(TRANSACTION_updateOta, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
