/*
 * Exposes network open, connect, send, receive, event and option calls by forwarding each to the
 * INetWrapper service bound for TYPE_NET. Every method starts from -1 and keeps it if the remote
 * call throws, printing the trace. Otherwise it returns the service's result and logs it.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.INetWrapper;
import com.calsadex.sdk.system.net.Net;

public class NetImpl extends Net {

	private String TAG = "CPosNetImpl";
	private DeviceManagerImpl mHolder;
	private INetWrapper net;
	public NetImpl( DeviceManagerImpl holder){
		mHolder = holder;
		net = INetWrapper.Stub.asInterface(mHolder.getDeviceBinderByType(TYPE_NET));
	}

	@Override
	public int open(int mode) {
		int ret = -1;
		try {
			ret = net.api_NetOpen(mode);
			Log.e(TAG,"netOpen result:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int close() {
		int ret = -1;
		Log.e(TAG,"netClose");
		try {
			ret = net.api_NetClose();
			Log.e(TAG,"netClose result:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int connect(String host, int port, int waitTime) {

		int ret = -1;
		try {
			// The host string goes over as bytes in the platform default charset, with no
			// terminator added.
			ret = net.api_NetConnect(host.getBytes(), port, waitTime);
			Log.e(TAG,"netConnect result:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int disconnect(int time) {
		int ret = -1;
		try {
			ret = net.api_NetDisConnect(time);
			Log.e(TAG,"netRecv result:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int send(byte[] data, int timeout, int size) {
		int ret = -1;
		try {
			ret = net.api_NetSend(data, timeout, size);
			Log.e(TAG,"netSend result:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int receive(byte[] recvData, int recvLen, int timeout) {
		int ret = -1;
		try {
			ret = net.api_NetRecv(recvData, recvLen, timeout);
			Log.e(TAG,"netRecv result:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getEvent(int time) {
		int ret = -1;
		try {
			ret = net.api_NetEvent(time);
			// A -1 result is returned without a log line.
			if(ret != -1){
				Log.e(TAG,"netEvent result:"+ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setOption(int optName, byte[] optVal, int optLen) {
		
		int ret = -1;
		try {
			ret = net.api_NetSetOpt(optName, optVal, optLen);
			Log.e(TAG,"netSetOpt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getOption(int optName, byte[] optVal, int optLen) {
		Log.e(TAG,"netGetOpt");
		int ret = -1;
		try {
			// The caller's optLen is not passed on: the service always gets a 256-byte buffer, and
			// ret bytes of it are copied into optVal. A negative ret, or one larger than optVal,
			// makes arraycopy throw before copying, and the catch still returns ret.
			byte[] val=new byte[256];
			ret = net.api_NetGetOpt(optName, val, 256);
			Log.e(TAG,"netGetOpt result:"+ret);
			System.arraycopy(val, 0, optVal, 0, ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setDefaultApn() {
		int ret = -1;
		try {
			// Always requests the fixed APN name "wap".
			ret = net.api_ApnDefault("wap");
			if(ret != -1){
				Log.e(TAG,"setDefaultApn result:"+ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
