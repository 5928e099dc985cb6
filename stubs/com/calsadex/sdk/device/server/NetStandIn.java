// Stand-in for the POS terminal's network wrapper, served by DeviceManagerService (not vendor code).
package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.INetWrapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's network wrapper (not the vendor's code): one TCP connection over
 * the machine's network. Options are kept as set and read back by their number; the default
 * APN is kept too. Times are in milliseconds.
 */
class NetStandIn extends INetWrapper.Stub {

    private final Map<Integer, byte[]> mOptions = new HashMap<>();
    private String mApn;
    private Socket mSocket;
    private int mMode = -1;

    @Override
    public int api_NetOpen(int mode) {
        mMode = mode;
        return 0;
    }

    @Override
    public int api_NetClose() {
        api_NetDisConnect(0);
        mMode = -1;
        return 0;
    }

    @Override
    public int api_NetConnect(byte[] host, int port, int waitTime) {
        if (mMode < 0)
            return Constants.Error.DEVICE_NOT_OPEN;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(new String(host).trim(), port), waitTime);
            mSocket = s;
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }
    }

    @Override
    public int api_NetDisConnect(int time) {
        if (mSocket == null)
            return Constants.Error.DEVICE_NOT_OPEN;
        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mSocket = null;
        return 0;
    }

    /** Sends size bytes of data; returns the number sent. */
    @Override
    public int api_NetSend(byte[] data, int timeout, int size) {
        if (mSocket == null)
            return Constants.Error.DEVICE_NOT_OPEN;
        try {
            int n = Math.min(size, data.length);
            mSocket.getOutputStream().write(data, 0, n);
            mSocket.getOutputStream().flush();
            return n;
        } catch (IOException e) {
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }
    }

    /** Receives up to len bytes; TIMEOUT when none came in time, DEVICE_CONNECT_FAILD when the peer closed. */
    @Override
    public int api_NetRecv(byte[] data, int len, int timeout) {
        if (mSocket == null)
            return Constants.Error.DEVICE_NOT_OPEN;
        try {
            mSocket.setSoTimeout(Math.max(1, timeout));
            int n = mSocket.getInputStream().read(data, 0, Math.min(len, data.length));
            return n < 0 ? Constants.Error.DEVICE_CONNECT_FAILD : n;
        } catch (SocketTimeoutException e) {
            return Constants.Error.TIMEOUT;
        } catch (IOException e) {
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }
    }

    /** The number of bytes waiting to be received, waiting up to time for some; -1 when none. */
    @Override
    public int api_NetEvent(int time) {
        if (mSocket == null)
            return -1;
        try {
            long end = System.currentTimeMillis() + time;
            int n;
            while ((n = mSocket.getInputStream().available()) == 0 && System.currentTimeMillis() < end)
                Thread.sleep(10);
            return n > 0 ? n : -1;
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    @Override
    public int api_NetSetOpt(int optName, byte[] optVal, int optLen) {
        if (optVal == null || optLen < 0 || optLen > optVal.length)
            return Constants.Error.DEVICE_PARAM_ERROR;
        mOptions.put(optName, Arrays.copyOf(optVal, optLen));
        return 0;
    }

    /** Copies the option's value as set and returns its length; -1 for an option never set. */
    @Override
    public int api_NetGetOpt(int optName, byte[] optVal, int optLen) {
        byte[] v = mOptions.get(optName);
        if (v == null)
            return -1;
        int n = Math.min(v.length, Math.min(optLen, optVal.length));
        System.arraycopy(v, 0, optVal, 0, n);
        return n;
    }

    @Override
    public int api_ApnDefault(String apn) {
        mApn = apn;
        return 0;
    }
}
