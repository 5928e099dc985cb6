/*
 * Defines a one-method Binder callback that carries four ints, split in the usual AIDL way. Stub
 * receives transactions and dispatches them to onGetStatus, and Proxy packs a call into a Parcel
 * and sends it through an IBinder. asInterface chooses between them, so a caller in the same
 * process gets the Stub object itself and a remote caller gets a Proxy. Both sides rely on the
 * same descriptor string and on writing and reading the four ints in the same order.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IX86Listener extends IInterface {
    void onGetStatus(int status, int status2, int status3, int status4) throws RemoteException;

    public static abstract class Stub extends Binder implements IX86Listener {
        private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IX86Listener";
        static final int TRANSACTION_onGetStatus = 1;

        private static class Proxy implements IX86Listener {
            private IBinder mRemote;

            @Override
            public void onGetStatus(int key, int status, int oldkey, int extend) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The receiving Stub checks this token with enforceInterface before it reads
                    // any int.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(key);
                    _data.writeInt(status);
                    _data.writeInt(oldkey);
                    _data.writeInt(extend);
                    // Code 1 is TRANSACTION_onGetStatus. Flags 0 makes the call wait for a reply,
                    // so readException can rethrow an exception that the remote side reported.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly, with no Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IX86Listener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IX86Listener)) {
                return new Proxy(obj);
            }
            return (IX86Listener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onGetStatus :
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the four reads take the ints in
                    // the order the Proxy wrote them.
                    onGetStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // This code returns the descriptor string instead of calling onGetStatus, and any
                // other code goes to Binder.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
