/*
 * Declares an abstract network device that tags itself with TYPE_NET when constructed. Opening,
 * connecting, sending, receiving, events and socket options are all left to subclasses, which
 * report each outcome as an int.
 */
package com.calsadex.sdk.system.net;

import com.calsadex.sdk.device.Device;

/**
 * Socket-like network device of the terminal.
 */
public abstract class Net extends Device {

	public Net() {
		super();
		mType = TYPE_NET;
	}

	public abstract int open(int mode);

	@Override
	public abstract int close();

	public abstract int connect(String host, int port, int waitTime);

	public abstract int disconnect(int time);

	public abstract int send(byte[] data, int timeout, int size);

	public abstract int receive(byte[] recvData, int recvLen, int timeout);

	public abstract int getEvent(int time);

	public abstract int setOption(int optName, byte[] optVal, int optLen);

	public abstract int getOption(int optName, byte[] optVal, int optLen);

	public abstract int setDefaultApn();
}
