/*
 * Lets a client drive the contactless card reader held by another process over Binder. The client
 * calls the interface methods on a Proxy, which writes the interface token and each argument into
 * a Parcel in a fixed order and sends it under a numbered transaction code. Stub.onTransact in the
 * service reads them back in the same order, calls the service's implementation, and replies with
 * an exception header, the int status, and the current contents of any array arguments so the
 * proxy can copy them into the caller's arrays. The descriptor, the code table and the read/write
 * order form one contract, so any change has to be made on both sides.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the contactless (RF) reader, with Mifare and APDU calls.
 */
public interface IContactlessCardReader extends IInterface {
	/**
	 * The listener travels as a binder, so the service calls back into the client's process
	 * through it. A null listener is sent as a null binder and reaches the service's open as null.
	 */
	public abstract int open(IContactlessCardReaderListener listener) throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int cancel() throws RemoteException;
	public abstract int status() throws RemoteException;
	/**
	 * Every call here is a two-way transaction (flags 0), so the calling thread stays blocked
	 * until the service's method returns. For waitForCard that is however long the service's
	 * implementation takes with the given timeout.
	 */
	public abstract int waitForCard(int mode, int cardType, int timeout) throws RemoteException;
	/**
	 * Unlike the other calls, this one returns no status; the reply holds only the exception
	 * header.
	 */
	public abstract void listenForCard(int mode, int cardType, int timeout, IONContactlessCardReaderLisener listener) throws RemoteException;
	/**
	 * Array parameters are in-out buffers whose length the caller fixes. For example, new byte[10]
	 * reaches the service as a 10-byte array, and those 10 bytes are written back into the same
	 * caller array. The reply can never make the array longer or shorter.
	 */
	public abstract int getUid(byte[] uid) throws RemoteException;
	public abstract int getAts(byte[] ats) throws RemoteException;
	/**
	 * Both int arrays are in-out in the same way. The reply carries cardType before subType, and
	 * the proxy must read them in that order.
	 */
	public abstract int getCardtype(int[] cardType, int[] subType) throws RemoteException;
	public abstract int attachTarget(byte[] atr) throws RemoteException;
	public abstract int detachTarget() throws RemoteException;
	public abstract int searchTargetEnd() throws RemoteException;
	/**
	 * Both arrays go to the service and both come back, so the service may change apdu as well as
	 * response. The response buffer must already be as long as the largest answer expected,
	 * because its length cannot grow in the reply.
	 */
	public abstract int transmit(byte[] apdu, byte[] response) throws RemoteException;
	public abstract int transmit2(int slot, byte[] apdu, byte[] response) throws RemoteException;
	public abstract int sendControlCommand(int cmd, byte[] data) throws RemoteException;
	public abstract int verifyPinMifare(int secNo, int keyType, byte[] key) throws RemoteException;
	public abstract int readMifare(int secNo, int blkNo, byte[] data) throws RemoteException;
	public abstract int writeMifare(int secNo, int blkNo, byte[] data) throws RemoteException;
	/**
	 * The order of the int arguments differs from readMifare and writeMifare: opMode sits between
	 * the sector and the block. The proxy and the stub both use secNo, opMode, blkNo, then value.
	 */
	public abstract int mifareOpValue(int secNo, int opMode, int blkNo, byte[] value) throws RemoteException;

	/**
	 * Extended by the service-side implementation. The constructor registers the object under
	 * DESCRIPTOR, so a lookup from the same process finds it and skips marshalling.
	 */
	public static abstract class Stub extends Binder implements IContactlessCardReader {
		/**
		 * Interface token written at the head of every request and checked by enforceInterface. It
		 * must be the identical string in the client and in the service.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IContactlessCardReader";

		/**
		 * Codes are positional from FIRST_CALL_TRANSACTION; for example, transmit is
		 * FIRST_CALL_TRANSACTION + 12. Inserting a method in the middle renumbers every later
		 * code, so the client and the service must use the same table.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_cancel = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_status = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_waitForCard = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_listenForCard = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getUid = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getAts = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getCardtype = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_attachTarget = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_detachTarget = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_searchTargetEnd = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_transmit = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_transmit2 = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_sendControlCommand = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_verifyPinMifare = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_readMifare = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_writeMifare = (FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_mifareOpValue = (FIRST_CALL_TRANSACTION + 18);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. Returns the object itself when the binder lives in this
		 * process, found by queryLocalInterface because of attachInterface. Otherwise it returns a
		 * Proxy that marshals each call. In the local case, arrays are passed by reference, so the
		 * service writes straight into the caller's array.
		 */
		public static IContactlessCardReader asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IContactlessCardReader)
				return (IContactlessCardReader) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on a Binder thread of the service for each incoming call. Each case reads its
		 * arguments in exactly the order the Proxy wrote them. writeNoException must come before
		 * the result because the proxy reads the exception header first.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the descriptor query without any token check or arguments.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				// Rejects a request whose leading token is not DESCRIPTOR before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				// A null binder from the client becomes a null listener here.
				IContactlessCardReaderListener _arg0 = IContactlessCardReaderListener.Stub.asInterface(data.readStrongBinder());
				int _result = open(_arg0);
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
			case TRANSACTION_cancel: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cancel();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_status: {
				data.enforceInterface(DESCRIPTOR);
				int _result = status();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_waitForCard: {
				data.enforceInterface(DESCRIPTOR);
				// The three ints arrive in the order mode, cardType, timeout, exactly as
				// Proxy.waitForCard wrote them.
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = waitForCard(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_listenForCard: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				IONContactlessCardReaderLisener _arg3 = IONContactlessCardReaderLisener.Stub.asInterface(data.readStrongBinder());
				listenForCard(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getUid: {
				data.enforceInterface(DESCRIPTOR);
				// createByteArray builds a new array of the length the client sent, or null if the
				// client sent null. The implementation fills this copy, and writeByteArray returns
				// it after the status.
				byte[] _arg0 = data.createByteArray();
				int _result = getUid(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_getAts: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = getAts(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_getCardtype: {
				data.enforceInterface(DESCRIPTOR);
				// The two arrays are read in the order cardType then subType, and they are written
				// back in that same order.
				int[] _arg0 = data.createIntArray();
				int[] _arg1 = data.createIntArray();
				int _result = getCardtype(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeIntArray(_arg0);
				reply.writeIntArray(_arg1);
				return true;
			}
			case TRANSACTION_attachTarget: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = attachTarget(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_detachTarget: {
				data.enforceInterface(DESCRIPTOR);
				int _result = detachTarget();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_searchTargetEnd: {
				data.enforceInterface(DESCRIPTOR);
				int _result = searchTargetEnd();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_transmit: {
				data.enforceInterface(DESCRIPTOR);
				// Both arrays are rebuilt here and both are written back, apdu then response,
				// matching the two reads in Proxy.transmit.
				byte[] _arg0 = data.createByteArray();
				byte[] _arg1 = data.createByteArray();
				int _result = transmit(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_transmit2: {
				data.enforceInterface(DESCRIPTOR);
				// The slot int precedes the two arrays, mirroring the write order in
				// Proxy.transmit2.
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				byte[] _arg2 = data.createByteArray();
				int _result = transmit2(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_sendControlCommand: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _result = sendControlCommand(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_verifyPinMifare: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				int _result = verifyPinMifare(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_readMifare: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				int _result = readMifare(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_writeMifare: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				int _result = writeMifare(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg2);
				return true;
			}
			case TRANSACTION_mifareOpValue: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				byte[] _arg3 = data.createByteArray();
				int _result = mifareOpValue(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg3);
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling and are never dispatched to
			// this interface's methods.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IContactlessCardReader {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Returns the same token the stub checks, without a call to the service.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public int open(IContactlessCardReaderListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// This value is returned only after readInt succeeds. If an exception escapes,
				// nothing is returned, so the 0 never reaches the caller.
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder instead of failing here.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// transact throws RemoteException if the service's process has died, and the
					// finally block still recycles both Parcels.
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					// Rethrows an exception the service side recorded in the reply header.
					// Otherwise it moves past the header, so the next readInt gets the status.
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

			public int cancel() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cancel, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_status, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int waitForCard(int mode, int cardType, int timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					_data.writeInt(cardType);
					_data.writeInt(timeout);
					// Blocks this thread until the service's waitForCard returns and its reply
					// arrives.
					mRemote.transact(TRANSACTION_waitForCard, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void listenForCard(int mode, int cardType, int timeout, IONContactlessCardReaderLisener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					_data.writeInt(cardType);
					_data.writeInt(timeout);
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// The reply is still awaited even though it carries no result. An exception
					// from the service surfaces through readException.
					mRemote.transact(TRANSACTION_listenForCard, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getUid(byte[] uid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The caller's buffer is sent so the service receives an array of the same
					// length, not its meaningful content.
					_data.writeByteArray(uid);
					mRemote.transact(TRANSACTION_getUid, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills uid; its contents come back in the reply.
					if (uid != null) _reply.readByteArray(uid); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getAts(byte[] ats) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(ats);
					mRemote.transact(TRANSACTION_getAts, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills ats; its contents come back in the reply.
					if (ats != null) _reply.readByteArray(ats); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getCardtype(int[] cardType, int[] subType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeIntArray(cardType);
					_data.writeIntArray(subType);
					mRemote.transact(TRANSACTION_getCardtype, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills cardType; its contents come back in the reply.
					if (cardType != null) _reply.readIntArray(cardType); else _reply.createIntArray();
					// The service fills subType; its contents come back in the reply.
					if (subType != null) _reply.readIntArray(subType); else _reply.createIntArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int attachTarget(byte[] atr) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(atr);
					mRemote.transact(TRANSACTION_attachTarget, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills atr; its contents come back in the reply.
					if (atr != null) _reply.readByteArray(atr); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int detachTarget() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_detachTarget, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int searchTargetEnd() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_searchTargetEnd, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int transmit(byte[] apdu, byte[] response) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(apdu);
					// response is sent as well, so the service gets a buffer of the caller's
					// length. Its incoming bytes are copied too: a 256-byte buffer means 256 bytes
					// each way.
					_data.writeByteArray(response);
					mRemote.transact(TRANSACTION_transmit, _data, _reply, 0);
					_reply.readException();
					// After the status, the reply holds apdu and then response. When apdu is null,
					// the proxy still consumes that slot with createByteArray; otherwise response
					// would be read from apdu's position.
					_result = _reply.readInt();
					// The service fills apdu; its contents come back in the reply.
					if (apdu != null) _reply.readByteArray(apdu); else _reply.createByteArray();
					// The service fills response; its contents come back in the reply.
					if (response != null) _reply.readByteArray(response); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int transmit2(int slot, byte[] apdu, byte[] response) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The slot is written first, matching the stub's readInt before the two
					// createByteArray calls.
					_data.writeInt(slot);
					_data.writeByteArray(apdu);
					_data.writeByteArray(response);
					mRemote.transact(TRANSACTION_transmit2, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills apdu; its contents come back in the reply.
					if (apdu != null) _reply.readByteArray(apdu); else _reply.createByteArray();
					// The service fills response; its contents come back in the reply.
					if (response != null) _reply.readByteArray(response); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int sendControlCommand(int cmd, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(cmd);
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_sendControlCommand, _data, _reply, 0);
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

			public int verifyPinMifare(int secNo, int keyType, byte[] key) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(secNo);
					_data.writeInt(keyType);
					// The key bytes are sent, and the reply copies them back into the caller's key
					// array.
					_data.writeByteArray(key);
					mRemote.transact(TRANSACTION_verifyPinMifare, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills key; its contents come back in the reply.
					if (key != null) _reply.readByteArray(key); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int readMifare(int secNo, int blkNo, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(secNo);
					_data.writeInt(blkNo);
					// data is sent in full even for a read, so the service's reply buffer has the
					// caller's length.
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_readMifare, _data, _reply, 0);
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

			public int writeMifare(int secNo, int blkNo, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(secNo);
					_data.writeInt(blkNo);
					_data.writeByteArray(data);
					mRemote.transact(TRANSACTION_writeMifare, _data, _reply, 0);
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

			public int mifareOpValue(int secNo, int opMode, int blkNo, byte[] value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// This write order (sector, mode, block) must match the three readInt calls in
					// the stub's mifareOpValue case.
					_data.writeInt(secNo);
					_data.writeInt(opMode);
					_data.writeInt(blkNo);
					_data.writeByteArray(value);
					mRemote.transact(TRANSACTION_mifareOpValue, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills value; its contents come back in the reply.
					if (value != null) _reply.readByteArray(value); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
