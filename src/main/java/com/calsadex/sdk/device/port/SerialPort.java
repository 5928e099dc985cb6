package com.calsadex.sdk.device.port;

import com.calsadex.sdk.device.Device;

/**
 * 
 * 串口接口描述.提供了串口开闭和收发数据的接口细节。以及串口扩展信息.
 *
 */
public abstract class SerialPort extends Device{

	/**
	 * Serial port devices report type code 10.
	 */
	public SerialPort() {
		super();
		mType = TYPE_SERIALPORT;
	}

	/**
	 * 打开串口
	 * 
	 * @param device 串口设备文件路径
	 * @param port 端口号port index.
	 * @return error code.
	 */
	public abstract int open(String device, int port);
	
	/**
	 * 打开串口
	 * 
	 * @param port port index.
	 * @return error code.
	 */
	public abstract int open(int port);
	
	/**
	 * 关闭串口
	 * 
	 * @param port port index.
	 * @return error code.
	 */
	public abstract int close(int port);
	
	/**
	 * 配置串口参数
	 * <p>
	 * <b>Note:</b>
	 * <p>应用程序在进行收发操作前，请根据设备需要配置串口的相关参数
	 * 
	 * @param port port index.
	 * @param baudRate 
	 * @param dataBits 
	 * @param parity 
	 * @param stopBits 
	 * @return error code.
	 */
	public abstract int setOptions(int port, int baudRate, int dataBits, int parity, int stopBits);
	
	/**
	 * 发送数据.
	 * 
	 * 
	 * @param port port index.
	 * @param data 发送的数据
	 * @param timeout_milliseconds 
	 * @return error code.
	 */
	public abstract int send(int port, byte[] data, int timeout_milliseconds);
	
	/**
	 * 接收数据.
	 * 
	 * @param port port index.
	 * @param dataBuf 接收的数据
	 * @param lenRecv 接收数据的长度
	 * @param timeout_milliseconds
	 * @return error code.
	 */
	public abstract int receive(int port, byte[] dataBuf, int lenRecv, int timeout_milliseconds);
	
	/**
	 * 取消读写.
	 * 
	 * @param port port index.
	 * @return error code.
	 */
	public abstract int cancel(int port);
}
