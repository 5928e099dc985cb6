/*
 * Connects to the DeviceManager service and hands out its scanner, contactless reader, magnetic
 * stripe reader and printer. The constructor starts the manager and then blocks for one second,
 * during which the connection callback may set isConnected. Each getter asks the manager for the
 * first device of its type and caches it. A disconnect event clears the cached devices and
 * restarts the manager. Getters called while disconnected log an error and return null, and the
 * first call after reconnecting fetches fresh devices.
 */
package com.lanmedor.sdk.hybrid.util;

import android.content.Context;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;

public class DeviceTransManagerImpl extends DeviceTransManager {

    private CameraScan cameraScan;
    private ContactlessCardReader mContactlessCardReader;
    private MagneticStripeCardReader magneticStripeCardReader;
    private Printer mPrinter;
    private String TAG = "DeviceTransManagerImpl";
    /**
     * Only serviceEventNotify writes this field. Without a cached device, every getter returns
     * null until it is true.
     */
    private boolean isConnected = false;

    private DeviceManager mDeviceManager;

    DeviceTransManagerImpl(Context context) {
        // The instance must exist before startDeviceManager runs, because that method dereferences
        // mDeviceManager.
        mDeviceManager = DeviceManager.createInstance(context);
        startDeviceManager();

        try {
            // Blocks the calling thread for one second. If the connected event has not arrived by
            // then, the first getters still return null.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            SzztDebug.d(TAG, "Get device manager failed:" + e.getMessage());
        }
    }

    private void startDeviceManager() {
        mDeviceManager.start(new DeviceManager.DeviceManagerListener() {
            // Per-device events are ignored, and only the service state changes this class.
            public int deviceEventNotify(Device device, int event_code) {
                return 0;
            }
            // State 0 is connected. State 1 clears the cached devices and starts the manager
            // again, so it reconnects after every disconnect.
            public int serviceEventNotify(int service_state) {
                if (service_state == 0) {
                    SzztDebug.w(TAG, "Device manager connected");
                    isConnected = true;
                } else if (service_state == 1) {
                    SzztDebug.w(TAG, "Device manager disconnected");
                    isConnected = false;
                    // The manager closes its devices on a disconnect, so every cached one is dropped.
                    mPrinter = null;
                    cameraScan = null;
                    mContactlessCardReader = null;
                    magneticStripeCardReader = null;
                    startDeviceManager();
                }
                return 0;
            }
        });
    }

    @Override
    public CameraScan getCameraScan() {
        // A found device is reused until a disconnect clears the cache.
        if (cameraScan == null) {
            if (isConnected == true) {
                if (mDeviceManager != null) {
                    // Only the first device of this type is used, and any others are ignored.
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_CAMERA_SCAN);
                    // null or empty when the terminal has no such device
                    if (devices != null && devices.length > 0 && devices[0] != null) {
                        cameraScan = (CameraScan) devices[0];
                    } else {
                        SzztDebug.e(TAG, "Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG, "Device manager is not connect");
            }
        }
        return cameraScan;
    }

    @Override
    public ContactlessCardReader getContactlessCardReader() {
        // Same lookup as getCameraScan, for the contactless reader type.
        if (mContactlessCardReader == null) {
            if (isConnected == true) {
                if (mDeviceManager != null) {
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_CONTACTLESSCARDREADER);
                    if (devices != null && devices.length > 0 && devices[0] != null) {
                        mContactlessCardReader = (ContactlessCardReader) devices[0];
                    } else {
                        SzztDebug.e(TAG, "Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG, "Device manager is not connect");
            }
        }
        return mContactlessCardReader;
    }

    @Override
    public MagneticStripeCardReader getMagneticStripeCardReader() {
        // Same lookup as getCameraScan, for the magnetic stripe reader type.
        if (magneticStripeCardReader == null) {
            if (isConnected == true) {
                if (mDeviceManager != null) {
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_MAGSTRIPECARDREADER);
                    if (devices != null && devices.length > 0 && devices[0] != null) {
                       magneticStripeCardReader = (MagneticStripeCardReader) devices[0];
                    } else {
                        SzztDebug.e(TAG, "Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG, "Device manager is not connect");
            }
        }
        return magneticStripeCardReader;
    }

    @Override
    public Printer getPrinter() {
        // Same lookup as getCameraScan, for the printer type.
        if (mPrinter == null) {
            if (isConnected == true) {
                if (mDeviceManager != null) {
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_PRINTER);
                    if (devices != null && devices.length > 0 && devices[0] != null) {
                        mPrinter = (Printer) devices[0];
                    } else {
                        SzztDebug.e(TAG, "Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG, "Device manager is not connect");
            }
        }
        return mPrinter;
    }

    @Override
    public boolean isConnect() {
        // Reports the state last set by serviceEventNotify. It is false until the first connected
        // event arrives.
        SzztDebug.d(TAG,"isConnected=" + isConnected);
        return isConnected;
    }
}
