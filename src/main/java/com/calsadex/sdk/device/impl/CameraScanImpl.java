/*
 * Adapts a barcode-scanning service, fetched from the device manager as a binder for mType, to the
 * CameraScan API. scan sends the Bundle stored by setConfig and the timeout to the service, then
 * passes each result to the caller's listener on the main thread. setConfig has to be called
 * before scan for its Bundle to be sent, since mBundle is null until then.
 */
package com.calsadex.sdk.device.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;
import com.calsadex.sdk.device.barcode.CameraScan;

public class CameraScanImpl extends CameraScan {
    private IBarcode barcode;
    /**
     * Selects which device binder the constructor asks the device manager for.
     */
    private int mType = TYPE_CAMERA_SCAN;
    private Handler handler;
    private Bundle mBundle;

    public CameraScanImpl(DeviceManagerImpl deviceManager) {
        // Bound to the main looper so listener callbacks run on the main thread, whatever binder
        // thread delivers the result.
        handler = new Handler(Looper.getMainLooper());
        barcode = IBarcode.Stub.asInterface(deviceManager.getDeviceBinderByType(mType));
    }

    @Override
    public void cancle() {
        try {
            barcode.barcode_cancle_by_type();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scan(int timeout, final CameraListener listener) {
        try {
            barcode.barcode_scan_by_type(mBundle, timeout, new IBarcodeListener.Stub() {
                // Runs on a binder thread, so the result is posted to the main thread. An empty
                // array is reported as null, so "no data" reaches the listener in one form only: a
                // length-0 array becomes null, while a 12-byte array is passed through unchanged.
                public void OnNotity(final int retCode, final byte[] data) {
                    handler.post(new Runnable() {
                        public void run() {
                            if (null != data) {
                                if (0 == data.length) {
                                    listener.onNotify(retCode, null);
                                } else {
                                    listener.onNotify(retCode, data);
                                }
                            } else {
                                listener.onNotify(retCode, data);
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // When the remote call itself fails, the listener still gets exactly one callback,
            // with -1 and null, posted the same way as a normal result.
            handler.post(new Runnable() {
                public void run() {
                    listener.onNotify(-1, null);
                }
            });
        }
    }

    @Override
    public void setConfig(Bundle bundle) {
        mBundle = bundle;
    }
}
