/*
 * Controls device LEDs over Binder. It can switch one LED by index and mode, start a blink pattern
 * with on time, off time and blink count, stop a blink, and read one status value. Callers use the
 * Proxy from Stub.asInterface, which writes the descriptor token and the int arguments in
 * parameter order. Stub.onTransact reads them back in that same order and calls the service's
 * implementation. Each call is a blocking round trip that returns the service's int result.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the LEDs.
 */
public interface ILedWrapper extends IInterface {
	public abstract int set_led_switch(int index, int mode) throws RemoteException;
	public abstract int setSetLedBlink(int index, int cond, int ontime, int offtime, int blinks) throws RemoteException;
	public abstract int cancelLedBlink(int index) throws RemoteException;
	public abstract int getLedStatus() throws RemoteException;

	public static abstract class Stub extends Binder implements ILedWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ILedWrapper";

		/**
		 * Numbering follows declaration order from FIRST_CALL_TRANSACTION, and proxy and stub must
		 * share it exactly.
		 */
		static final int TRANSACTION_set_led_switch = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_setSetLedBlink = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_cancelLedBlink = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getLedStatus = (FIRST_CALL_TRANSACTION + 3);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null rather than a Proxy, so callers must check the result before
		 * use.
		 */
		public static ILedWrapper asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ILedWrapper)
				return (ILedWrapper) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case checks the token, reads the ints in the order the proxy wrote them, calls the
		 * implementation and replies with the no-exception marker and then the int result.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_set_led_switch: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = set_led_switch(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setSetLedBlink: {
				data.enforceInterface(DESCRIPTOR);
				// The five reads map by position to index, cond, ontime, offtime and blinks; since
				// all are ints, swapping two reads would silently swap values such as ontime and
				// offtime.
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _result = setSetLedBlink(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cancelLedBlink: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = cancelLedBlink(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getLedStatus: {
				data.enforceInterface(DESCRIPTOR);
				// The whole status comes back as one int, with its meaning set by the service
				// implementation.
				int _result = getLedStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ILedWrapper {
			/**
			 * The only state a Proxy keeps; each method obtains its own pair of parcels and
			 * recycles them in finally, so no Parcel outlives a call.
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

			public int set_led_switch(int index, int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(index);
					_data.writeInt(mode);
					// Flags 0 waits for the reply, so the caller is blocked while the service
					// switches the LED.
					mRemote.transact(TRANSACTION_set_led_switch, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setSetLedBlink(int index, int cond, int ontime, int offtime, int blinks) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(index);
					_data.writeInt(cond);
					_data.writeInt(ontime);
					_data.writeInt(offtime);
					_data.writeInt(blinks);
					// The five ints must be written in the same order the stub reads them.
					mRemote.transact(TRANSACTION_setSetLedBlink, _data, _reply, 0);
					_reply.readException();
					// Read only after readException has confirmed the service did not throw.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int cancelLedBlink(int index) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the index is sent, so the cancel applies to that single LED.
					_data.writeInt(index);
					mRemote.transact(TRANSACTION_cancelLedBlink, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getLedStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getLedStatus, _data, _reply, 0);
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
