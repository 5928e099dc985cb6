/*
 * Defines a Binder contract of 22 calls that each return an int status, with the Stub that a
 * service extends and the Proxy that clients call through. A Proxy method writes the interface
 * token and its arguments into a Parcel, sends it under a fixed transaction code and unpacks the
 * reply. Stub.onTransact reads the same fields in the same order, invokes the service's
 * implementation and writes the result back. Seven calls take a byte array that travels in both
 * directions, so the service's changes to it reach the caller's array. open hands the service an
 * IX86Listener binder.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the cash module (cassettes, cash in and out, keys, LED, audio).
 */
public interface IX86 extends IInterface {
	/**
	 * Proxy sends the listener as a binder reference rather than a copy, and sends a null listener
	 * as a null binder.
	 */
	public abstract int open(IX86Listener listener) throws RemoteException;
	public abstract int close() throws RemoteException;
	public abstract int led_control(int colour, int state) throws RemoteException;
	public abstract int adv_play(int path) throws RemoteException;
	public abstract int adv_stop() throws RemoteException;
	public abstract int audio_play(int path) throws RemoteException;
	public abstract int audio_stop() throws RemoteException;
	public abstract int cash_add(int m) throws RemoteException;
	public abstract int cash_clear() throws RemoteException;
	/**
	 * out is both input and output: whatever the service leaves in it is copied back into the
	 * caller's array when the call returns normally.
	 */
	public abstract int cash_get_sn(int num, byte[] out) throws RemoteException;
	public abstract int cash_start() throws RemoteException;
	public abstract int cash_stop() throws RemoteException;
	public abstract int cash_out(int m, int nc) throws RemoteException;
	public abstract int encrypt_cash_out(byte[] pinblock, int m, int nc) throws RemoteException;
	public abstract int cash_status() throws RemoteException;
	public abstract int getcassetteID(byte[] id) throws RemoteException;
	public abstract int getcassetteInfo(byte[] info) throws RemoteException;
	public abstract int get_hw_status() throws RemoteException;
	public abstract int load_mkey(byte[] key) throws RemoteException;
	public abstract int load_wkey(byte[] key) throws RemoteException;
	public abstract int monitor_start(byte[] in) throws RemoteException;
	public abstract int monitor_end() throws RemoteException;

	/**
	 * Extended by the service side, which supplies the 22 methods and inherits the parcel dispatch
	 * in onTransact.
	 */
	public static abstract class Stub extends Binder implements IX86 {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IX86";

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus the method's position, so cash_out travels as 1 +
		 * 12 = 13. Proxy and Stub must share this table; reordering it on one side only would
		 * route calls to the wrong method.
		 */
		static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_led_control = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_adv_play = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_adv_stop = (FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_audio_play = (FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_audio_stop = (FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_cash_add = (FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_cash_clear = (FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_cash_get_sn = (FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_cash_start = (FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_cash_stop = (FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_cash_out = (FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_encrypt_cash_out = (FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_cash_status = (FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_getcassetteID = (FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_getcassetteInfo = (FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_get_hw_status = (FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_load_mkey = (FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_load_wkey = (FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_monitor_start = (FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_monitor_end = (FIRST_CALL_TRANSACTION + 21);

		/**
		 * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
		 * it within the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Gives in-process callers the Stub itself, so their calls are plain Java calls with no
		 * parceling. Any other binder is wrapped in a Proxy, and a null binder yields null.
		 */
		public static IX86 asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IX86)
				return (IX86) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on a Binder thread in the service's process. Each case must read arguments in
		 * exactly the order the matching Proxy method wrote them, then write the no-exception
		 * header before the int result.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's query for which interface descriptor this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				// Throws SecurityException if the leading token differs from DESCRIPTOR, so a
				// parcel meant for another interface is not read as arguments.
				data.enforceInterface(DESCRIPTOR);
				// The received binder is turned back into an IX86Listener so the implementation
				// can call it like a local object.
				IX86Listener _arg0 = IX86Listener.Stub.asInterface(data.readStrongBinder());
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
			case TRANSACTION_led_control: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = led_control(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_adv_play: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = adv_play(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_adv_stop: {
				data.enforceInterface(DESCRIPTOR);
				int _result = adv_stop();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_audio_play: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = audio_play(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_audio_stop: {
				data.enforceInterface(DESCRIPTOR);
				int _result = audio_stop();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cash_add: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = cash_add(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cash_clear: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cash_clear();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cash_get_sn: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// createByteArray allocates a new array of the length the Proxy sent, or returns
				// null when the Proxy sent a null array. The implementation fills this copy, not
				// the caller's array.
				byte[] _arg1 = data.createByteArray();
				int _result = cash_get_sn(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				// Written after the result because the Proxy reads the int first and the array
				// second. With a 16-byte out, for example, the 16 bytes the service left here are
				// what the caller's array receives.
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_cash_start: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cash_start();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cash_stop: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cash_stop();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cash_out: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = cash_out(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_encrypt_cash_out: {
				data.enforceInterface(DESCRIPTOR);
				// pinblock is the first argument on the wire, ahead of the two ints, matching the
				// write order in Proxy.encrypt_cash_out.
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _result = encrypt_cash_out(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				// Returns pinblock as the service left it, so any change made by encrypt_cash_out
				// reaches the caller.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_cash_status: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cash_status();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getcassetteID: {
				data.enforceInterface(DESCRIPTOR);
				// The implementation gets an array sized like the caller's id and cannot resize
				// it, so the Proxy's copy-back meets an array of matching length.
				byte[] _arg0 = data.createByteArray();
				int _result = getcassetteID(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_getcassetteInfo: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = getcassetteInfo(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_get_hw_status: {
				data.enforceInterface(DESCRIPTOR);
				int _result = get_hw_status();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_load_mkey: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = load_mkey(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				// The key array is echoed back the same way, so after load_mkey the caller's key
				// holds whatever bytes the service left in it.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_load_wkey: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = load_wkey(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_monitor_start: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _result = monitor_start(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				// If the Proxy sent a null in, monitor_start receives null. writeByteArray(null)
				// then writes a length of -1, which the Proxy consumes with createByteArray.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_monitor_end: {
				data.enforceInterface(DESCRIPTOR);
				int _result = monitor_end();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Codes not listed above, including the framework's own such as ping and dump, go to
			// Binder's default handling, which returns false for codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation for a service in another process; it holds only the remote
		 * binder and turns each call into one synchronous transaction.
		 */
		private static class Proxy implements IX86 {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Returns the constant without a round trip; asking the remote binder instead would
			 * cost an INTERFACE_TRANSACTION call.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Every Proxy method follows one sequence: obtain two pooled Parcels, write the token
			 * and arguments, transact, rethrow any remote exception, then read the int result. The
			 * finally block recycles both Parcels even when transact or readException throws.
			 */
			public int open(IX86Listener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// _result starts at 0 only for definite assignment; if transact or readException
				// throws, the exception propagates and this value is not returned.
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends the listener's binder so the service holds a live reference to it.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// Flags 0 makes the transaction two-way, so this thread blocks until the
					// service's open returns. If the remote process has died, the call fails with
					// a RemoteException.
					mRemote.transact(TRANSACTION_open, _data, _reply, 0);
					// Rethrows an exception the service side wrote into the reply. On success it
					// consumes the no-exception header, so readInt sees the result.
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

			public int led_control(int colour, int state) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(colour);
					_data.writeInt(state);
					mRemote.transact(TRANSACTION_led_control, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int adv_play(int path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(path);
					mRemote.transact(TRANSACTION_adv_play, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int adv_stop() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_adv_stop, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int audio_play(int path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(path);
					mRemote.transact(TRANSACTION_audio_play, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int audio_stop() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_audio_stop, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_add(int m) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(m);
					mRemote.transact(TRANSACTION_cash_add, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_clear() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_clear, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_get_sn(int num, byte[] out) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(num);
					// A null out is written as length -1, which Stub's createByteArray turns back
					// into null for the implementation.
					_data.writeByteArray(out);
					mRemote.transact(TRANSACTION_cash_get_sn, _data, _reply, 0);
					_reply.readException();
					// Read before the array because the Stub writes the result first; swapping
					// these reads would misparse the reply.
					_result = _reply.readInt();
					// The service fills out; its contents come back in the reply.
					if (out != null) _reply.readByteArray(out); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_start() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_start, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_stop() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_stop, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_out(int m, int nc) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(m);
					_data.writeInt(nc);
					mRemote.transact(TRANSACTION_cash_out, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int encrypt_cash_out(byte[] pinblock, int m, int nc) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The array goes first here, so the Stub reads it with createByteArray before
					// the two ints.
					_data.writeByteArray(pinblock);
					_data.writeInt(m);
					_data.writeInt(nc);
					mRemote.transact(TRANSACTION_encrypt_cash_out, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills pinblock; its contents come back in the reply.
					if (pinblock != null) _reply.readByteArray(pinblock); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cash_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_status, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getcassetteID(byte[] id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(id);
					mRemote.transact(TRANSACTION_getcassetteID, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills id; its contents come back in the reply.
					if (id != null) _reply.readByteArray(id); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getcassetteInfo(byte[] info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(info);
					mRemote.transact(TRANSACTION_getcassetteInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills info; its contents come back in the reply.
					if (info != null) _reply.readByteArray(info); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int get_hw_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_get_hw_status, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int load_mkey(byte[] key) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(key);
					mRemote.transact(TRANSACTION_load_mkey, _data, _reply, 0);
					// If the service threw, readException raises it here and the copy-back is
					// skipped, leaving the caller's key array unchanged.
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

			public int load_wkey(byte[] key) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(key);
					mRemote.transact(TRANSACTION_load_wkey, _data, _reply, 0);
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

			public int monitor_start(byte[] in) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(in);
					mRemote.transact(TRANSACTION_monitor_start, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The service fills in; its contents come back in the reply.
					if (in != null) _reply.readByteArray(in); else _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int monitor_end() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// monitor_end sends only the token, so the Stub side has nothing to read
					// beyond enforceInterface.
					mRemote.transact(TRANSACTION_monitor_end, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Recycling returns both Parcels to the pool, and _reply must not be read
					// afterwards. The result is therefore taken into _result inside the try.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
