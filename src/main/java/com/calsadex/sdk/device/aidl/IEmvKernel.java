/*
 * Exposes the kernel's operations as a Binder interface, so a caller can drive an EMV transaction
 * in another process through one set of typed Java calls. On the caller side, Proxy packs each
 * call's arguments into a Parcel under a fixed transaction code and blocks on transact. On the
 * service side, Stub.onTransact unpacks the arguments in the same order, calls the implementation
 * and writes an int status or string back. Byte-array arguments travel both ways, so whatever the
 * service writes into its copy is copied back into the caller's array. Both sides must agree on
 * the descriptor, the code numbering and the argument order for any call to decode correctly.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the EMV kernel.
 */
public interface IEmvKernel extends IInterface {
	/**
	 * Apart from getVersion and initialize, each method returns an int status from the service.
	 * Every byte[] parameter is in-out: its length is fixed by the caller, and on return it holds
	 * what the service left in its copy.
	 */
	public abstract String getVersion() throws RemoteException;
	/**
	 * The listener is sent as a binder object, which gives the service a handle through which it
	 * can call back into the caller's process.
	 */
	public abstract void initialize(IEmvKernelListener listener) throws RemoteException;
	/**
	 * The caller supplies the buffer, and its length caps how much data can come back. For
	 * example, a 64-byte array returns at most 64 bytes of tag content.
	 */
	public abstract int getTagData(int tagNum, byte[] value) throws RemoteException;
	public abstract int getICCTagData(int tagNum, byte[] value) throws RemoteException;
	public abstract int setICCTagData(int tagNum, byte[] value) throws RemoteException;
	/**
	 * The candidate list comes back in the caller's buffer. The returned int is the status the
	 * service reports, and the buffer size needed is not defined anywhere in this interface.
	 */
	public abstract int getCardCandidateList(byte[] value) throws RemoteException;
	public abstract int setCardCandidateListResult(int status) throws RemoteException;
	public abstract int setTerminalParam(byte[] value) throws RemoteException;
	public abstract int setForceOnline(int forceOnline) throws RemoteException;
	public abstract int setTransAmount(long amount) throws RemoteException;
	public abstract int setOtherAmount(long amount) throws RemoteException;
	public abstract int setTransType(byte transType) throws RemoteException;
	public abstract int setAccountTypeSelected(int accountType) throws RemoteException;
	public abstract int updateAidParam(int action, byte[] aidParam) throws RemoteException;
	public abstract int clearAidParam() throws RemoteException;
	public abstract int updateCAPKParam(int action, byte[] capkParam) throws RemoteException;
	public abstract int clearCAPKParam() throws RemoteException;
	public abstract int addCardBlack(byte[] param) throws RemoteException;
	public abstract int addCertBlack(byte[] param) throws RemoteException;
	public abstract int clearCardBlack() throws RemoteException;
	public abstract int clearCertBlack() throws RemoteException;
	public abstract int preprocess(int param) throws RemoteException;
	public abstract int isNeedAdvice() throws RemoteException;
	public abstract int isNeedSignature() throws RemoteException;
	/**
	 * The length is passed as its own int next to the buffer. Nothing on this side checks it
	 * against recordData.length, so keeping the two consistent is the caller's job.
	 */
	public abstract int getTransLog(int index, byte[] recordData, int len) throws RemoteException;
	public abstract int process() throws RemoteException;
	public abstract int processExit() throws RemoteException;
	public abstract int setCardType(int cardType) throws RemoteException;
	public abstract int setOnlinePinEntered(int response, byte[] pin, int cardType) throws RemoteException;
	public abstract int setPinByPassConfirmed(int status) throws RemoteException;
	public abstract int setOfflinePinEntered(int response, byte[] pinBlock, int extraData) throws RemoteException;
	public abstract int setIdCheckResult(int status) throws RemoteException;
	public abstract int setIssrefResult(int result) throws RemoteException;
	/**
	 * As with getTransLog, len travels separately from the array, and the array is still copied
	 * back after the call.
	 */
	public abstract int setOnlineResult(int authorn, byte[] issuerAuthData, int len) throws RemoteException;

	/**
	 * Receiving side of the interface. A concrete service subclasses it and implements the
	 * abstract methods, and callers turn a received IBinder into an IEmvKernel with asInterface.
	 */
	public static abstract class Stub extends Binder implements IEmvKernel {
		/**
		 * The interface token that each proxy call writes first and each stub case checks first. A
		 * mismatch between the two ends makes enforceInterface reject the call.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IEmvKernel";

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus a fixed offset. Since FIRST_CALL_TRANSACTION is 1,
		 * getVersion is code 1 and setOnlineResult is 34. Renumbering or reordering these on one
		 * side only would send calls to the wrong method on the other.
		 */
		static final int TRANSACTION_getVersion = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_initialize = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getTagData = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getICCTagData = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setICCTagData = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getCardCandidateList = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_setCardCandidateListResult = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setTerminalParam = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_setForceOnline = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_setTransAmount = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_setOtherAmount = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_setTransType = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_setAccountTypeSelected = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_updateAidParam = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_clearAidParam = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_updateCAPKParam = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_clearCAPKParam = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_addCardBlack = (FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_addCertBlack = (FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_clearCardBlack = (FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_clearCertBlack = (FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_preprocess = (FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_isNeedAdvice = (FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_isNeedSignature = (FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_getTransLog = (FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_process = (FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_processExit = (FIRST_CALL_TRANSACTION + 26);
		static final int TRANSACTION_setCardType = (FIRST_CALL_TRANSACTION + 27);
		static final int TRANSACTION_setOnlinePinEntered = (FIRST_CALL_TRANSACTION + 28);
		static final int TRANSACTION_setPinByPassConfirmed = (FIRST_CALL_TRANSACTION + 29);
		static final int TRANSACTION_setOfflinePinEntered = (FIRST_CALL_TRANSACTION + 30);
		static final int TRANSACTION_setIdCheckResult = (FIRST_CALL_TRANSACTION + 31);
		static final int TRANSACTION_setIssrefResult = (FIRST_CALL_TRANSACTION + 32);
		static final int TRANSACTION_setOnlineResult = (FIRST_CALL_TRANSACTION + 33);

		/**
		 * Attaching the interface lets queryLocalInterface return this object when the binder is
		 * used inside its own process, which is what asInterface relies on.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder living in this process returns the local object
		 * itself, so calls run directly with no Parcel, and arrays are shared rather than copied.
		 * Any other binder is wrapped in a new Proxy that marshals each call.
		 */
		public static IEmvKernel asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IEmvKernel)
				return (IEmvKernel) iin;
			return new Proxy(obj);
		}

		/**
		 * The stub is its own binder, which is what gets handed to other processes.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming call by code. Each case checks the token, reads arguments in
		 * exactly the order the proxy wrote them, calls the implementation, and writes the
		 * no-exception marker, then the int result, then any byte array back.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a descriptor query without running any kernel method and without an
			// interface check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getVersion: {
				// Rejects the call if the sender's token does not match DESCRIPTOR, before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				String _result = getVersion();
				// The no-exception marker must precede the result, because the proxy calls
				// readException before readString.
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_initialize: {
				data.enforceInterface(DESCRIPTOR);
				// Turns the received binder back into a listener object. A null binder sent by the
				// proxy for a null listener arrives here as a null listener.
				IEmvKernelListener _arg0 = IEmvKernelListener.Stub.asInterface(data.readStrongBinder());
				initialize(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getTagData: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// Builds a fresh array of the length the caller sent, or null if the caller passed
				// null. The implementation fills this copy, not the caller's own array.
				byte[] _arg1 = data.createByteArray();
				int _result = getTagData(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				// Sending the copy back is what lets the proxy overwrite the caller's buffer. The
				// proxy reads the int first, so this write must stay second.
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_getICCTagData: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _result = getICCTagData(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_setICCTagData: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _result = setICCTagData(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_getCardCandidateList: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = getCardCandidateList(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				// The array goes back even if the service left it untouched, since the proxy
				// always expects it after the int.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_setCardCandidateListResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setCardCandidateListResult(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setTerminalParam: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = setTerminalParam(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				// Although this call only sets parameters, the array is still written back, so the
				// caller's buffer reflects any change the service made to its copy.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_setForceOnline: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setForceOnline(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setTransAmount: {
				data.enforceInterface(DESCRIPTOR);
				// The amount is read as a full 64-bit long to match the proxy's writeLong. Reading
				// an int here would misalign the parcel.
				long _arg0 = data.readLong();
				int _result = setTransAmount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setOtherAmount: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				int _result = setOtherAmount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setTransType: {
				data.enforceInterface(DESCRIPTOR);
				// A single byte, matching the proxy's writeByte.
				byte _arg0 = data.readByte();
				int _result = setTransType(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setAccountTypeSelected: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setAccountTypeSelected(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateAidParam: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _result = updateAidParam(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_clearAidParam: {
				data.enforceInterface(DESCRIPTOR);
				// No arguments are read. Only the token check precedes the call.
				int _result = clearAidParam();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateCAPKParam: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				int _result = updateCAPKParam(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_clearCAPKParam: {
				data.enforceInterface(DESCRIPTOR);
				int _result = clearCAPKParam();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addCardBlack: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = addCardBlack(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_addCertBlack: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = addCertBlack(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_clearCardBlack: {
				data.enforceInterface(DESCRIPTOR);
				int _result = clearCardBlack();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_clearCertBlack: {
				data.enforceInterface(DESCRIPTOR);
				int _result = clearCertBlack();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_preprocess: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = preprocess(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isNeedAdvice: {
				data.enforceInterface(DESCRIPTOR);
				int _result = isNeedAdvice();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isNeedSignature: {
				data.enforceInterface(DESCRIPTOR);
				int _result = isNeedSignature();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getTransLog: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// Three arguments are read in the order int, array, int. The proxy writes them the
				// same way, so swapping any two would corrupt the values received.
				byte[] _arg1 = data.createByteArray();
				int _arg2 = data.readInt();
				int _result = getTransLog(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_process: {
				data.enforceInterface(DESCRIPTOR);
				int _result = process();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_processExit: {
				data.enforceInterface(DESCRIPTOR);
				int _result = processExit();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setCardType: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setCardType(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setOnlinePinEntered: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				// The last int is read after the array, because the proxy writes it after the PIN
				// bytes.
				int _arg2 = data.readInt();
				int _result = setOnlinePinEntered(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_setPinByPassConfirmed: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setPinByPassConfirmed(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setOfflinePinEntered: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				// The last int again follows the array, in the same order that
				// setOfflinePinEntered writes them.
				int _arg2 = data.readInt();
				int _result = setOfflinePinEntered(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_setIdCheckResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setIdCheckResult(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setIssrefResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = setIssrefResult(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setOnlineResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();
				// The order is authorn, then the array, then len, mirroring the proxy.
				int _arg2 = data.readInt();
				int _result = setOnlineResult(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg1);
				return true;
			}
			}
			// Codes not listed here fall to Binder's default handling, which answers its own
			// built-in codes and otherwise returns false.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller side of the interface. Each method obtains two parcels, writes the token and its
		 * arguments, makes a blocking transact on the remote binder, checks for a remote
		 * exception, reads the result, and recycles both parcels in a finally block.
		 */
		private static class Proxy implements IEmvKernel {
			/**
			 * The remote binder that every call is sent through. It is set once in the constructor
			 * and never replaced.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			/**
			 * Returns the remote binder rather than this proxy, so passing the result on forwards
			 * the real endpoint.
			 */
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Returns the same token that is written at the start of every call.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Unlike the other calls, this one returns a string and has no status int.
			 */
			public String getVersion() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					// The token must be written before any argument, since the stub's
					// enforceInterface reads it first.
					_data.writeInterfaceToken(DESCRIPTOR);
					// A flags value of 0 makes the call synchronous, so this blocks until the
					// service's reply is in _reply.
					mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
					// Rethrows any exception the remote side reported, before the result is read.
					// The finally block still recycles both parcels.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Only the exception marker is read back, because the stub writes no result for this
			 * call.
			 */
			public void initialize(IEmvKernelListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder, which the service side turns back
					// into a null listener.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_initialize, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The caller's array is sent as length plus bytes, and then the returned bytes are
			 * copied into that same array. Parcel.readByteArray throws a RuntimeException if the
			 * returned length differs from value.length, which could happen if the service
			 * replaced its copy with an array of another size.
			 */
			public int getTagData(int tagNum, byte[] value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(tagNum);
					_data.writeByteArray(value);
					mRemote.transact(TRANSACTION_getTagData, _data, _reply, 0);
					_reply.readException();
					// The status int is read before the array, matching the order the stub writes
					// them.
					_result = _reply.readInt();
					// The service fills value; its contents come back in the reply.
					if (value != null) _reply.readByteArray(value); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Marshals the same way as getTagData: tag number, then buffer, with the buffer
			 * overwritten from the reply.
			 */
			public int getICCTagData(int tagNum, byte[] value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(tagNum);
					_data.writeByteArray(value);
					mRemote.transact(TRANSACTION_getICCTagData, _data, _reply, 0);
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

			/**
			 * Even on this setter, the array the caller passed is overwritten with whatever the
			 * service's copy held afterwards.
			 */
			public int setICCTagData(int tagNum, byte[] value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(tagNum);
					_data.writeByteArray(value);
					mRemote.transact(TRANSACTION_setICCTagData, _data, _reply, 0);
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

			/**
			 * Sends only the buffer. The candidate list the service writes into its copy replaces
			 * the caller's contents.
			 */
			public int getCardCandidateList(byte[] value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(value);
					mRemote.transact(TRANSACTION_getCardCandidateList, _data, _reply, 0);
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

			/**
			 * A plain int-in, int-out call with no array to copy back.
			 */
			public int setCardCandidateListResult(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_setCardCandidateListResult, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The parameter array is copied back after the call, so the caller should not rely on
			 * it staying unchanged.
			 */
			public int setTerminalParam(byte[] value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(value);
					mRemote.transact(TRANSACTION_setTerminalParam, _data, _reply, 0);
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

			/**
			 * The flag is sent as a full int, and the status int is returned.
			 */
			public int setForceOnline(int forceOnline) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(forceOnline);
					mRemote.transact(TRANSACTION_setForceOnline, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The amount is written as a 64-bit long, matching the stub's readLong.
			 */
			public int setTransAmount(long amount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(amount);
					mRemote.transact(TRANSACTION_setTransAmount, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same long-based marshalling as setTransAmount, under its own transaction code.
			 */
			public int setOtherAmount(long amount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(amount);
					mRemote.transact(TRANSACTION_setOtherAmount, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Only one byte is written for the type, so the stub must read it back with readByte.
			 */
			public int setTransType(byte transType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(transType);
					mRemote.transact(TRANSACTION_setTransType, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The account type is sent as an int, and the status int is returned.
			 */
			public int setAccountTypeSelected(int accountType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(accountType);
					mRemote.transact(TRANSACTION_setAccountTypeSelected, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The action int goes before the array. The array's contents after the call are
			 * replaced from the reply.
			 */
			public int updateAidParam(int action, byte[] aidParam) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(action);
					_data.writeByteArray(aidParam);
					mRemote.transact(TRANSACTION_updateAidParam, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills aidParam; its contents come back in the reply.
					if (aidParam != null) _reply.readByteArray(aidParam); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * No arguments follow the token, and only the status is read back.
			 */
			public int clearAidParam() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_clearAidParam, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Marshals like updateAidParam: action int, then array, with the array overwritten on
			 * return.
			 */
			public int updateCAPKParam(int action, byte[] capkParam) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(action);
					_data.writeByteArray(capkParam);
					mRemote.transact(TRANSACTION_updateCAPKParam, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills capkParam; its contents come back in the reply.
					if (capkParam != null) _reply.readByteArray(capkParam); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Clears by transaction code alone, with no payload after the token.
			 */
			public int clearCAPKParam() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_clearCAPKParam, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The parameter array is sent and then overwritten from the reply, in the same way as
			 * the other array calls.
			 */
			public int addCardBlack(byte[] param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(param);
					mRemote.transact(TRANSACTION_addCardBlack, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills param; its contents come back in the reply.
					if (param != null) _reply.readByteArray(param); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Identical marshalling to addCardBlack, routed under a different code.
			 */
			public int addCertBlack(byte[] param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(param);
					mRemote.transact(TRANSACTION_addCertBlack, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills param; its contents come back in the reply.
					if (param != null) _reply.readByteArray(param); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * A token-only request that returns the service's status int.
			 */
			public int clearCardBlack() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_clearCardBlack, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * A token-only request, like clearCardBlack, that returns a status.
			 */
			public int clearCertBlack() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_clearCertBlack, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends a single int and returns the service's status int.
			 */
			public int preprocess(int param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(param);
					mRemote.transact(TRANSACTION_preprocess, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The answer comes back as an int status rather than a boolean, and its encoding is
			 * set by the service.
			 */
			public int isNeedAdvice() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isNeedAdvice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Returns an int from the service in the same way as isNeedAdvice.
			 */
			public int isNeedSignature() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isNeedSignature, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Writes the index, the record buffer and len, in that order. The record bytes are
			 * then copied into recordData, which must keep its length through the round trip.
			 */
			public int getTransLog(int index, byte[] recordData, int len) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(index);
					_data.writeByteArray(recordData);
					_data.writeInt(len);
					mRemote.transact(TRANSACTION_getTransLog, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills recordData; its contents come back in the reply.
					if (recordData != null) _reply.readByteArray(recordData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Takes no arguments and blocks until the service returns its status.
			 */
			public int process() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_process, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Takes no arguments. Like every call here it waits for the remote reply before
			 * returning.
			 */
			public int processExit() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_processExit, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends the card type as an int and returns the service's status.
			 */
			public int setCardType(int cardType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(cardType);
					mRemote.transact(TRANSACTION_setCardType, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The PIN buffer goes between the two ints and is overwritten from the reply, so the
			 * caller's array holds the service's copy afterwards.
			 */
			public int setOnlinePinEntered(int response, byte[] pin, int cardType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(response);
					_data.writeByteArray(pin);
					_data.writeInt(cardType);
					mRemote.transact(TRANSACTION_setOnlinePinEntered, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills pin; its contents come back in the reply.
					if (pin != null) _reply.readByteArray(pin); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends a single status int and returns the service's status int.
			 */
			public int setPinByPassConfirmed(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_setPinByPassConfirmed, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same layout as setOnlinePinEntered: int, byte buffer, int, with the buffer copied
			 * back.
			 */
			public int setOfflinePinEntered(int response, byte[] pinBlock, int extraData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(response);
					_data.writeByteArray(pinBlock);
					_data.writeInt(extraData);
					mRemote.transact(TRANSACTION_setOfflinePinEntered, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills pinBlock; its contents come back in the reply.
					if (pinBlock != null) _reply.readByteArray(pinBlock); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends the result as an int and returns the status.
			 */
			public int setIdCheckResult(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_setIdCheckResult, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends one int and reads one int back.
			 */
			public int setIssrefResult(int result) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					mRemote.transact(TRANSACTION_setIssrefResult, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends authorn, the issuer data and len, then copies the reply's bytes back into
			 * issuerAuthData. That array must keep its length, or readByteArray throws.
			 */
			public int setOnlineResult(int authorn, byte[] issuerAuthData, int len) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(authorn);
					_data.writeByteArray(issuerAuthData);
					_data.writeInt(len);
					mRemote.transact(TRANSACTION_setOnlineResult, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills issuerAuthData; its contents come back in the reply.
					if (issuerAuthData != null) _reply.readByteArray(issuerAuthData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
