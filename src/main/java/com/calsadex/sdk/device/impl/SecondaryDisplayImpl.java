/*
 * Drives a secondary display through an IDisplayWrapper binder that the holder returns for this
 * device type. Each call is forwarded unchanged, apart from string-to-byte conversion, and a
 * RemoteException gives -1 after the stack trace is printed.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IDisplayWrapper;
import com.calsadex.sdk.device.secondarydisplay.SecondaryDisplay;

public class SecondaryDisplayImpl extends SecondaryDisplay {

    private IDisplayWrapper display;

    public SecondaryDisplayImpl(DeviceManagerImpl holder) {

        // The holder is asked for the binder twice: once for the log line and once for the binder
        // that is kept.
        Log.e("SecondaryDisplayImpl", "holder.getDeviceBinderByType(mType)-->" + holder.getDeviceBinderByType(mType));
        display = IDisplayWrapper.Stub.asInterface(holder.getDeviceBinderByType(mType));
    }

    @Override
    public int beep() {
        try {
            return display.beep();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int close() {
        try {
            return display.close();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int display(String str, int x, int y, boolean reverse, int fontSize) {
        try {
            // zero-terminated copy of the encoded text
            byte[] bytes = str.getBytes();
            byte[] data = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, data, 0, bytes.length);
            return display.showText(data, x, y, reverse, fontSize);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int display(byte[] data) {
        // Places the image at origin (0, 0).
        return display(data, 0, 0);
    }

    @Override
    public int display(byte[] data, int originX, int originY) {
        try {
            return display.showImage(data, originX, originY);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int open(String name, int duration) {

        try {
            // The name is also encoded with the platform default charset before it is sent.
            return display.open(name.getBytes(), duration);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int resetDisplay() {
        try {
            return display.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setBackgroundColor(int color) {
        try {
            return display.setBackgroundColor(color);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
