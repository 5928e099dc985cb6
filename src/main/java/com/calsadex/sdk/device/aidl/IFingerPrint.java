/*
 * Carries calls to a fingerprint module in another process over Binder. The calls open it with a
 * listener and two strings, work on stored entries by int id, capture images and templates, store,
 * load and match templates, turn raw bytes into a Bitmap, and map int codes to message strings.
 * Stub decodes each transaction by code and calls the abstract method; Proxy encodes the same
 * arguments, transacts synchronously and decodes the reply in the same order. Byte-array and
 * int-array arguments are copied back into the caller's arrays after the call. asInterface returns
 * the local Stub for an in-process binder and a Proxy otherwise.
 */
package com.calsadex.sdk.device.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the fingerprint module.
 */
public interface IFingerPrint extends IInterface {
	public abstract int open(int signal, String verName, String serialNo, IFingerPrintListener listener) throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int verify(int id, int level) throws RemoteException;
	public abstract int verifyAll(int level) throws RemoteException;
	public abstract int enroll(int id, long timeout) throws RemoteException;
	public abstract byte[] getSN() throws RemoteException;
	public abstract int getAllFingers() throws RemoteException;
	public abstract int deleteFinger(int id) throws RemoteException;
	public abstract int deleteAllFinger() throws RemoteException;
	public abstract byte[] getCapture(long timeout) throws RemoteException;
	public abstract byte[] loadFinger(int id) throws RemoteException;
	public abstract int storeFinger(byte[] templateData, int id) throws RemoteException;
	public abstract byte[] getFingerTemplate(int templateType, int templateFormat, int id, int naid) throws RemoteException;
	public abstract int match(byte[] template1, byte[] template2) throws RemoteException;
	public abstract byte[] getImage(long timeout, int flush) throws RemoteException;
	public abstract Bitmap PTBitmapFromRaw(byte[] raw) throws RemoteException;
	public abstract int getNextID() throws RemoteException;
	public abstract int getSensorType(int[] type) throws RemoteException;
	public abstract String getCodeMessage(int code) throws RemoteException;

	public static abstract class Stub extends Binder implements IFingerPrint {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFingerPrint";

		/**
		 * Nineteen codes numbered from FIRST_CALL_TRANSACTION in declaration order, so
		 * getCodeMessage is FIRST_CALL_TRANSACTION + 18. Inserting a method anywhere but at the
		 * end renumbers the later ones and breaks peers built with the old numbering.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_verify = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_verifyAll = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_enroll = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getSN = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getAllFingers = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_deleteFinger = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_deleteAllFinger = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getCapture = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_loadFinger = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_storeFinger = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_getFingerTemplate = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_match = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_getImage = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_PTBitmapFromRaw = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_getNextID = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_getSensorType = (FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_getCodeMessage = (FIRST_CALL_TRANSACTION + 18);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * queryLocalInterface finds the Stub only when the binder was created in this process.
		 * Calls then go straight to the object with no parcels, so an in-process caller sees the
		 * service's changes to its arrays directly rather than through the reply copy-back.
		 */
		public static IFingerPrint asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IFingerPrint)
				return (IFingerPrint) iin;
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
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				// The listener is read last, after the int and the two strings, matching the
				// Proxy's write order; a null binder becomes a null listener.
				IFingerPrintListener _arg3 = IFingerPrintListener.Stub.asInterface(data.readStrongBinder());
				int _result = open(_arg0, _arg1, _arg2, _arg3);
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
			case TRANSACTION_verify: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = verify(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_verifyAll: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = verifyAll(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_enroll: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// timeout is read with readLong to match the Proxy's writeLong; reading it as an
				// int would shift every later field.
				long _arg1 = data.readLong();
				int _result = enroll(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getSN: {
				data.enforceInterface(DESCRIPTOR);
				// A null result is written as length -1 and arrives at the Proxy as null, not as
				// an empty array.
				byte[] _result = getSN();
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_getAllFingers: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getAllFingers();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_deleteFinger: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = deleteFinger(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_deleteAllFinger: {
				data.enforceInterface(DESCRIPTOR);
				int _result = deleteAllFinger();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCapture: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				byte[] _result = getCapture(_arg0);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_loadFinger: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				byte[] _result = loadFinger(_arg0);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_storeFinger: {
				data.enforceInterface(DESCRIPTOR);
				// templateData is copied in, handed to storeFinger, and written back after the
				// result. The caller's array therefore ends up holding whatever storeFinger left
				// in it.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _result = storeFinger(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_getFingerTemplate: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				byte[] _result = getFingerTemplate(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_match: {
				data.enforceInterface(DESCRIPTOR);
				// Both templates are copied in and both are echoed back after the result,
				// template1 first; the Proxy must read them in that order.
				byte[] _arg0 = data.createByteArray();
				byte[] _arg1 = data.createByteArray();
				int _result = match(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_getImage: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				int _arg1 = data.readInt();
				byte[] _result = getImage(_arg0, _arg1);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_PTBitmapFromRaw: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				Bitmap _result = PTBitmapFromRaw(_arg0);
				reply.writeNoException();
				// The Bitmap is sent as a nullable Parcelable: a 1 followed by its parcel data, or
				// a 0 alone. The Proxy reads this flag before deciding whether to call
				// Bitmap.CREATOR.
				if (_result != null) {
					reply.writeInt(1);
					_result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				// The raw array comes after the Bitmap, so the Proxy can reach it only once the
				// Bitmap is fully read.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_getNextID: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getNextID();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getSensorType: {
				data.enforceInterface(DESCRIPTOR);
				// createIntArray sizes the array from what the caller sent; getSensorType fills
				// it, and the array follows the result in the reply.
				int[] _arg0 = data.createIntArray();
				int _result = getSensorType(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeIntArray(_arg0);
				return true;
			}
			case TRANSACTION_getCodeMessage: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _result = getCodeMessage(_arg0);
				// A null message is carried across by writeString and reaches the Proxy as null.
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFingerPrint {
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

			public int open(int signal, String verName, String serialNo, IFingerPrintListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(signal);
					_data.writeString(verName);
					_data.writeString(serialNo);
					// A null listener is sent as a null binder; otherwise its binder is sent so
					// the service can call back into this process.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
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

			/**
			 * id and level are written in that order, matching the Stub's two readInt calls.
			 */
			public int verify(int id, int level) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					_data.writeInt(level);
					mRemote.transact(TRANSACTION_verify, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int verifyAll(int level) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(level);
					mRemote.transact(TRANSACTION_verifyAll, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int enroll(int id, long timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					// The timeout goes as a 64-bit long, and the Stub reads it with readLong.
					_data.writeLong(timeout);
					mRemote.transact(TRANSACTION_enroll, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] getSN() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getSN, _data, _reply, 0);
					_reply.readException();
					// createByteArray returns a new array, or null when the service returned null.
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getAllFingers() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getAllFingers, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int deleteFinger(int id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(TRANSACTION_deleteFinger, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int deleteAllFinger() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_deleteAllFinger, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Only the timeout is sent and a new array comes back, so the caller supplies no
			 * buffer.
			 */
			public byte[] getCapture(long timeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(timeout);
					mRemote.transact(TRANSACTION_getCapture, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * The data comes back as a new array sized by the service, not written into a caller
			 * buffer.
			 */
			public byte[] loadFinger(int id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(TRANSACTION_loadFinger, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int storeFinger(byte[] templateData, int id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// templateData is sent here and later overwritten from the reply;
					// readByteArray can refill it only if the returned length equals its own.
					_data.writeByteArray(templateData);
					_data.writeInt(id);
					mRemote.transact(TRANSACTION_storeFinger, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills templateData; its contents come back in the reply.
					if (templateData != null) _reply.readByteArray(templateData); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Four ints go in the order templateType, templateFormat, id, naid; only a byte array
			 * comes back, which is null when the service returns null.
			 */
			public byte[] getFingerTemplate(int templateType, int templateFormat, int id, int naid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(templateType);
					_data.writeInt(templateFormat);
					_data.writeInt(id);
					_data.writeInt(naid);
					mRemote.transact(TRANSACTION_getFingerTemplate, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int match(byte[] template1, byte[] template2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(template1);
					_data.writeByteArray(template2);
					mRemote.transact(TRANSACTION_match, _data, _reply, 0);
					_reply.readException();
					// The reply holds the result, then template1, then template2. When template1
					// is null, the null branch still consumes its slot with createByteArray, so
					// template2 is read from the right position.
					_result = _reply.readInt();
					// The service fills template1; its contents come back in the reply.
					if (template1 != null) _reply.readByteArray(template1); else _reply.createByteArray();
					// The service fills template2; its contents come back in the reply.
					if (template2 != null) _reply.readByteArray(template2); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] getImage(long timeout, int flush) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The long timeout is written before the int flush; the Stub reads a long and
					// then an int, so swapping them would misread both.
					_data.writeLong(timeout);
					_data.writeInt(flush);
					mRemote.transact(TRANSACTION_getImage, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public Bitmap PTBitmapFromRaw(byte[] raw) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Bitmap _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(raw);
					mRemote.transact(TRANSACTION_PTBitmapFromRaw, _data, _reply, 0);
					_reply.readException();
					// The flag int decides whether a Bitmap follows. When it is 0, no Bitmap data
					// is in the reply and the raw array comes next.
					_result = _reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_reply) : null;
					// The service fills raw; its contents come back in the reply.
					if (raw != null) _reply.readByteArray(raw); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getNextID() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getNextID, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getSensorType(int[] type) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeIntArray sends the length and contents, or -1 for null, so the Stub
					// creates an array of the same size for getSensorType to fill.
					_data.writeIntArray(type);
					mRemote.transact(TRANSACTION_getSensorType, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills type; its contents come back in the reply.
					if (type != null) _reply.readIntArray(type); else _reply.createIntArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getCodeMessage(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					mRemote.transact(TRANSACTION_getCodeMessage, _data, _reply, 0);
					_reply.readException();
					// The message is null when the service returned null.
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
