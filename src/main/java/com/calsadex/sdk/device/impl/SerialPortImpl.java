/*
 * Forwards serial-port calls to an ISerialPort binder that the holder returns for this device
 * type. open(String, int) returns the service's result directly. Every method that takes an int
 * handle passes it unchanged to the matching service call. Each RemoteException is printed, and
 * the method returns -1.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ISerialPort;
import com.calsadex.sdk.device.port.SerialPort;

public class SerialPortImpl extends SerialPort {
    private ISerialPort serialPort;

    public SerialPortImpl(DeviceManagerImpl holder) {
        serialPort = ISerialPort.Stub.asInterface(holder.getDeviceBinderByType(mType));
    }

    @Override
    public int cancel(int handle) {
        try {
            return serialPort.cancel(handle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int close(int handle) {
        try {
            return serialPort.serial_close(handle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int open(int handle) {
        try {
            // This overload opens by handle through serial_open and is separate from the
            // name-and-baud-rate open below.
            return serialPort.serial_open(handle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int open(String name, int baudRate) {

        try {
            return serialPort.open(name, baudRate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;

    }

    @Override
    public int receive(int handle, byte[] buffer, int bufferLen, int timeout_ms) {
        try {
            // The service's return value is passed back unchanged, and a RemoteException gives -1.
            return serialPort.serial_recv(handle, buffer, bufferLen, timeout_ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;

    }

    @Override
    public int send(int handle, byte[] buffer, int bufferLen) {
        try {
            return serialPort.serial_send(handle, buffer, bufferLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;

    }

    @Override
    public int setOptions(int handle, int baudRate, int dataBits, int parity, int stopBits) {
        try {
            // Baud rate, data bits, parity and stop bits are passed through as given.
            return serialPort.set_options(handle, baudRate, dataBits, parity, stopBits);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
