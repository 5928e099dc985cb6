package com.calsadex.sdk.device;

/**
 * File access through integer descriptors. The descriptor returned by open is passed to reader,
 * write and close(int).
 */
public abstract class FileSystem extends Device {

	public FileSystem() {
		// mType must be set after super(), because the base constructor resets it to TYPE_UNKNOWN.
		super();
		mType = TYPE_FILESYSTEM;
	}
	/**
	 * The filename is given as bytes, and mode is passed through to the implementation.
	 */
	public abstract int open(byte[] filename, int mode);
	/**
	 * 
	 * @param fd
	 * @param buff
	 * @param len
	 */
	public abstract int reader(int fd, byte[] buff, int len);
	
	public abstract int write(int fd, byte[] buff, int len);
	/**
	 * 
	 * @param fd
	 */
	public abstract int close(int fd);
	/**
	 * 
	 * @param filename
	 */
	public abstract String writeLocal(String filename);
}
