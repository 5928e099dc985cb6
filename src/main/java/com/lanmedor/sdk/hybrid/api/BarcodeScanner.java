/*
 * Wraps the device SDK's camera barcode scanner, taken from SDKManager when the object is built.
 * startScan configures the camera and beep, runs one scan, and passes decoded text to callback or
 * the negative return code to errorCallback.
 */
package com.lanmedor.sdk.hybrid.api;

import android.os.Bundle;

import com.calsadex.sdk.device.barcode.CameraScan;

public class BarcodeScanner {

    private CameraScan scanner;

    BarcodeScanner() {
        this.scanner = SDKManager.getCameraScan();
    }

    /**
     * backCamera picks the back-facing or the front-facing camera, and beep turns the beep on or off.
     */
    void startScan(boolean backCamera, boolean beep,
                        DataCallback callback,
                        DataCallback errorCallback) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", backCamera ? CameraScan.CarmeraType.TYPE_BACK_FACING : CameraScan.CarmeraType.TYPE_FRONT_FACING);
        bundle.putBoolean("beep", beep);
        // The config is applied before scan so the chosen camera and beep setting take effect for
        // this scan.
        scanner.setConfig(bundle);
        scanner.scan(30000, new CameraScan.CameraListener() {
            @Override
            public void onNotify(int ret, byte[] resultData) {
                // Any ret of zero or more counts as success, and resultData becomes text in the
                // platform default charset.
                if (ret >= 0) {
                    callback.onDataInserted(new String(resultData));
                } else {
                    errorCallback.onDataInserted(ret);
                }
            }
        });
    }
}
