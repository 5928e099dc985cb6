/*
 * Entry point to the terminal's scanner, card readers and printer, exposed as a single
 * process-wide DeviceTransManagerImpl created on first use.
 */
package com.lanmedor.sdk.hybrid.util;

import android.content.Context;

import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;

public abstract class DeviceTransManager {
    private static DeviceTransManager mDeviceTransManager;

    /**
     * Only the first call's context is used, and later contexts are ignored. That first call
     * blocks for about a second inside the implementation's constructor.
     */
    public static DeviceTransManager getInstance(Context context) {
        if (mDeviceTransManager == null) {
            mDeviceTransManager = new DeviceTransManagerImpl(context);
        }
        return mDeviceTransManager;
    }
    public abstract CameraScan getCameraScan();

    public abstract ContactlessCardReader getContactlessCardReader();

    public abstract MagneticStripeCardReader getMagneticStripeCardReader();

    public abstract Printer getPrinter();

    public abstract boolean isConnect();
}
