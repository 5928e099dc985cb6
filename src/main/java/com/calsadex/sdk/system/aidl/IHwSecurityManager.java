/*
 * Defines the security module's binder interface together with both ends of its wire protocol. A
 * caller gets an IHwSecurityManager from Stub.asInterface, which is either the local Stub or a
 * Proxy. Each Proxy method writes the interface token and the arguments into a Parcel, sends them
 * with a transaction code, and reads back an exception marker and the results. A service extends
 * Stub, whose onTransact reads the same arguments in the same order, calls the implementation, and
 * writes the reply in the order the Proxy reads it. Both ends share DESCRIPTOR and the
 * TRANSACTION_ codes.
 */
package com.calsadex.sdk.system.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the security module (key pairs, certificates, RSA, random, tamper state).
 */
public interface IHwSecurityManager extends IInterface {
	/**
	 * Any method can throw RemoteException when called through a Proxy, for example if the service
	 * process has died. Booleans travel as single ints on the wire.
	 */
	public abstract int open() throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int enableDefender(int enable) throws RemoteException;
	public abstract int clearDefenderStatus() throws RemoteException;
	public abstract boolean isTampered() throws RemoteException;
	public abstract int queryCertCount(int certType) throws RemoteException;
	public abstract int queryPrivateKeyCount() throws RemoteException;
	public abstract byte[] queryCertLabels(int certType) throws RemoteException;
	public abstract byte[] queryPrivateKeyLabels() throws RemoteException;
	public abstract boolean generateKeyPair(String keyLabel) throws RemoteException;
	public abstract boolean deleteKeyPair(String keyLabel) throws RemoteException;
	public abstract byte[] generateCSR(String subject, String keyLabel) throws RemoteException;
	public abstract boolean injectPublicKeyCertificate(byte[] cert, String privateKeyLabel, String certLabel, int format) throws RemoteException;
	public abstract boolean injectRootCertificate(int certType, byte[] cert, String label, int format) throws RemoteException;
	public abstract boolean deleteCertificate(int certType, String label) throws RemoteException;
	public abstract byte[] getCertificate(int certType, String label, int format) throws RemoteException;
	public abstract byte[] getRandom(int len) throws RemoteException;
	public abstract byte[] doRSAEncrypt(String privateKeyLabel, byte[] data) throws RemoteException;
	public abstract byte[] doRSADecrypt(String privateKeyLabel, byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements IHwSecurityManager {
		/**
		 * Identifies this interface on both ends. The Proxy writes it as the token of every
		 * request, enforceInterface checks it in onTransact, and attachInterface and
		 * queryLocalInterface use it to find a local object.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.system.aidl.IHwSecurityManager";

		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, starting with open. The Proxy
		 * and the service must agree on every value, so inserting or reordering a method shifts
		 * the code of every method after it.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_enableDefender = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_clearDefenderStatus = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_isTampered = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_queryCertCount = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_queryPrivateKeyCount = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_queryCertLabels = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_queryPrivateKeyLabels = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_generateKeyPair = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_deleteKeyPair = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_generateCSR = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_injectPublicKeyCertificate = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_injectRootCertificate = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_deleteCertificate = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_getCertificate = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_getRandom = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_doRSAEncrypt = (FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_doRSADecrypt = (FIRST_CALL_TRANSACTION + 18);

		/**
		 * Registers this object under DESCRIPTOR, so that asInterface called in the same process
		 * with this binder gets the object itself back instead of a Proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null. A binder whose local interface is an IHwSecurityManager is returned as
		 * is and called directly, with no parceling. Any other binder is wrapped in a new Proxy.
		 */
		public static IHwSecurityManager asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IHwSecurityManager)
				return (IHwSecurityManager) iin;
			return new Proxy(obj);
		}

		/**
		 * The Stub is itself the binder handed out to callers.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs in the service for each incoming call. Each case checks the token and reads the
		 * arguments in exactly the order the matching Proxy wrote them. It then calls the
		 * implementation and writes the no-exception marker followed by the results. Returning
		 * true marks the code as handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a descriptor query with DESCRIPTOR; no interface token comes with this code,
			// so none is checked.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				// enforceInterface throws SecurityException if the token is not DESCRIPTOR, so a
				// request built for another interface never reaches open.
				data.enforceInterface(DESCRIPTOR);
				int _result = open();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				int _result = close();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_enableDefender: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = enableDefender(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_clearDefenderStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = clearDefenderStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isTampered: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = isTampered();
				reply.writeNoException();
				// Booleans go on the wire as an int, 1 for true and 0 for false; the Proxy turns
				// any nonzero int back into true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_queryCertCount: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = queryCertCount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_queryPrivateKeyCount: {
				data.enforceInterface(DESCRIPTOR);
				int _result = queryPrivateKeyCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_queryCertLabels: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _result = queryCertLabels(_arg0);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_queryPrivateKeyLabels: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _result = queryPrivateKeyLabels();
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_generateKeyPair: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _result = generateKeyPair(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_deleteKeyPair: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _result = deleteKeyPair(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_generateCSR: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				byte[] _result = generateCSR(_arg0, _arg1);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_injectPublicKeyCertificate: {
				data.enforceInterface(DESCRIPTOR);
				// createByteArray gives the implementation its own copy of cert, so any change it
				// makes reaches the caller only through the write-back below.
				byte[] _arg0 = data.createByteArray();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				int _arg3 = data.readInt();
				boolean _result = injectPublicKeyCertificate(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				// Written after the boolean because the Proxy reads in that order; swapping these
				// two writes would hand the Proxy the wrong values.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_injectRootCertificate: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				String _arg2 = data.readString();
				int _arg3 = data.readInt();
				boolean _result = injectRootCertificate(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				// Echoes cert back after the boolean, as injectPublicKeyCertificate does; the
				// reads above, int before array, match the Proxy's write order.
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_deleteCertificate: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				boolean _result = deleteCertificate(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCertificate: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				byte[] _result = getCertificate(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_getRandom: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _result = getRandom(_arg0);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_doRSAEncrypt: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				byte[] _arg1 = data.createByteArray();
				byte[] _result = doRSAEncrypt(_arg0, _arg1);
				reply.writeNoException();
				reply.writeByteArray(_result);
				// The RSA replies carry the result array first and the echoed input second, which
				// is the order the Proxy reads them.
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_doRSADecrypt: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				byte[] _arg1 = data.createByteArray();
				byte[] _result = doRSADecrypt(_arg0, _arg1);
				reply.writeNoException();
				reply.writeByteArray(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			}
			// Codes with no case here, including binder system codes, go to Binder.onTransact,
			// which returns false for any code it does not handle.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Used when queryLocalInterface found no local object. Each call blocks until the service
		 * replies, because transact is called with flags 0 rather than FLAG_ONEWAY.
		 */
		private static class Proxy implements IHwSecurityManager {
			/**
			 * The remote binder every transaction goes through; asBinder also returns it.
			 */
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
			 * Every Proxy method follows the same pattern. It obtains request and reply Parcels,
			 * then writes the token and the arguments. It calls transact, and readException
			 * rethrows any exception the service reported. Finally it reads the results and
			 * recycles both Parcels in finally, so they go back to the pool even when the call
			 * throws.
			 */
			public int open() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// This initial value is never returned on failure, because a throwing transact or
				// readException leaves the method before the return.
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int close() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_close, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int enableDefender(int enable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Arguments are written in declaration order, which must match the reads in
					// the TRANSACTION_enableDefender case.
					_data.writeInt(enable);
					mRemote.transact(TRANSACTION_enableDefender, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int clearDefenderStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_clearDefenderStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean isTampered() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isTampered, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int queryCertCount(int certType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(certType);
					mRemote.transact(TRANSACTION_queryCertCount, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int queryPrivateKeyCount() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_queryPrivateKeyCount, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] queryCertLabels(int certType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(certType);
					mRemote.transact(TRANSACTION_queryCertLabels, _data, _reply, 0);
					_reply.readException();
					// createByteArray returns null when the service wrote a null array, so callers
					// must check the labels for null.
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] queryPrivateKeyLabels() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_queryPrivateKeyLabels, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean generateKeyPair(String keyLabel) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null keyLabel is written as a null string, and the Stub's readString gives
					// back null.
					_data.writeString(keyLabel);
					mRemote.transact(TRANSACTION_generateKeyPair, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean deleteKeyPair(String keyLabel) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(keyLabel);
					mRemote.transact(TRANSACTION_deleteKeyPair, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] generateCSR(String subject, String keyLabel) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// subject is written before keyLabel to match the Stub's two readString calls.
					// Both are strings, so swapping either side would silently swap the values.
					_data.writeString(subject);
					_data.writeString(keyLabel);
					mRemote.transact(TRANSACTION_generateCSR, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean injectPublicKeyCertificate(byte[] cert, String privateKeyLabel, String certLabel, int format) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeByteArray sends the whole cert, or a null marker if cert is null.
					_data.writeByteArray(cert);
					_data.writeString(privateKeyLabel);
					_data.writeString(certLabel);
					_data.writeInt(format);
					mRemote.transact(TRANSACTION_injectPublicKeyCertificate, _data, _reply, 0);
					_reply.readException();
					// The boolean is read before the echoed array, matching the Stub's write
					// order. The echo then copies into the caller's array in place. readByteArray
					// throws RuntimeException if the returned length differs, for example a
					// 16-byte cert answered with 20 bytes. A null cert still consumes the entry
					// through createByteArray.
					_result = _reply.readInt() != 0;
					// The service fills cert; its contents come back in the reply.
					if (cert != null) _reply.readByteArray(cert); else _reply.createByteArray();
				} finally {
					// The reply is recycled before the request; both go back to the Parcel pool
					// and must not be used afterwards.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean injectRootCertificate(int certType, byte[] cert, String label, int format) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(certType);
					_data.writeByteArray(cert);
					_data.writeString(label);
					_data.writeInt(format);
					mRemote.transact(TRANSACTION_injectRootCertificate, _data, _reply, 0);
					_reply.readException();
					// As with injectPublicKeyCertificate, the boolean comes before the echoed
					// cert. A cert of length n must come back with length n, or readByteArray
					// throws.
					_result = _reply.readInt() != 0;
					// The service fills cert; its contents come back in the reply.
					if (cert != null) _reply.readByteArray(cert); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean deleteCertificate(int certType, String label) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(certType);
					_data.writeString(label);
					mRemote.transact(TRANSACTION_deleteCertificate, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] getCertificate(int certType, String label, int format) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(certType);
					_data.writeString(label);
					// certType, label and format go in the order the Stub's
					// TRANSACTION_getCertificate case reads them: int, string, int.
					_data.writeInt(format);
					mRemote.transact(TRANSACTION_getCertificate, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] getRandom(int len) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(len);
					mRemote.transact(TRANSACTION_getRandom, _data, _reply, 0);
					_reply.readException();
					// The returned array's length is whatever the service sends back; it is not
					// compared with len here.
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] doRSAEncrypt(String privateKeyLabel, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(privateKeyLabel);
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_doRSAEncrypt, _data, _reply, 0);
					_reply.readException();
					// The result array is read before the echoed data because the Stub writes it
					// first. For a 128-byte data block, the echo must again be 128 bytes for
					// readByteArray to copy it into data.
					_result = _reply.createByteArray();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] doRSADecrypt(String privateKeyLabel, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(privateKeyLabel);
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_doRSADecrypt, _data, _reply, 0);
					_reply.readException();
					// Same reply layout as doRSAEncrypt: the result first, then data echoed into
					// the caller's array in place, with null data consumed and discarded.
					_result = _reply.createByteArray();
					// The service fills data; its contents come back in the reply.
					if (data != null) _reply.readByteArray(data); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
