package com.calsadex.sdk.device;

import android.content.Context;
import android.util.Log;

import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.impl.DeviceManagerImpl;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.HwSecurityManager;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.sdk.system.net.Net;
import com.calsadex.sdk.system.net.NetManager;

/**
 * CPOS Device Manager.
 */

public abstract class DeviceManager  {
    /**
     * Runtime type values. The developer value is used to check device permissions.
     */
    public static final int CPOS_RUNTIMETYPE_FOR_RPODUCT = 0;
    public static final int CPOS_RUNTIMETYPE_FOR_DEV =  1; //for developer to check device permission
    
	/**
	 * Single process-wide instance. It is created by createInstance and cleared by destroy.
	 */
	private static DeviceManager gCPosDeviceManager = null;
	
	/**
	 * Returned as-is by getSDKVersion. The field is not final.
	 */
	private static  String CPOS_SDK_VERSION = "3.0.9";
	
	protected boolean isConnect = false;
	
	/**
	 * to create CPOS device manager
	 * @param context - android context.
	 * @return device manager instance, or null if creation failed.
	 */
	public static DeviceManager createInstance(Context context) {
		// Repeat calls return the existing instance and ignore the new context.
		if (gCPosDeviceManager != null) return  gCPosDeviceManager;
		
		try {
			// If construction throws, the exception is logged, the static field stays null, and
			// null is returned. A later call will then try again.
			gCPosDeviceManager = new DeviceManagerImpl(context);
			return gCPosDeviceManager;
		} catch (Exception e) {
			Log.e("CPosDeviceService", "createInstant failed:"+e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * to destroy the CPOS device manager.
	 */
	public static void destroy() {
		// stop runs before the reference is dropped. getInstance returns null after this until
		// createInstance is called again.
		if (gCPosDeviceManager != null) 
			gCPosDeviceManager.stop();
		
		gCPosDeviceManager = null;
	}
	
	/**
	 * to get CPOS SDK version.
	 */
	public String getSDKVersion(){
		return CPOS_SDK_VERSION;
	}
	
	/**
	 * to get device manager instance.
	 * @return device manager instance.
	 */
	public static DeviceManager getInstance(){
	    // Returns null before createInstance succeeds and after destroy.
	    return gCPosDeviceManager;
	}
	/**
	 * to get all supported devices type.
	 * for supported device type, please find in {@link com.calsadex.sdk.device.Device}
	 * @return array of integers.
	 */
	public abstract int[] getSupportedDevicesType();
	
	public abstract ContactlessCardReader getContactlessCardReader();

	public abstract MagneticStripeCardReader getMagneticCardReader();

	public abstract SmartCardReader getSmartCardReader();
	
	
	public abstract Printer getPrinter();
	
	public abstract PinPad getPinPad();
	
	public abstract FileSystem getFileSystem();
	
	public abstract Net getNet();
	
	public abstract NetManager getNetworkManager();
	
	public abstract Led getLed();
	
	public abstract Barcode getBarcode();
	
	public abstract SystemManager getSystemManager();
	
	public abstract SerialPort getSerialPort();
	
	public abstract HwSecurityManager getHwSecurityManager();
	
	public abstract EmvInterface getEmvInterface();
	
	public abstract boolean isDeviceManagerConnetcted();
	
	/**
	 * to set permission of devices.
	 * @param permArr 
	 */
	public abstract void setPermEnable(int[] permArr);
	    
	/**
	 * 
	 * @param deviceManagerListener
	 */
	public abstract int start(DeviceManagerListener deviceManagerListener);
	
	public abstract void stop();
	
	
	/**
	 * 
	 * @param devType
	 * @return get device group by specified device type.
	 */
	public abstract Device[] getDeviceByType( int devType);
	
	/**
	 * Service events and device events are separate numbering spaces that both start at 0. Check
	 * which callback received a value before interpreting it.
	 */
	public interface DeviceManagerListener {
		//service event
		int EVENT_SERVICE_CONNECTED = 0;
		int EVENT_SERVICE_DISCONNECTED = 1;
		int EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2;
		
		//device event
		int EVENT_DEVICE_ADDED  = 0;
		int EVENT_DEVICE_REMOVED = 1;
		
		
		/**
		 * Receives one of the EVENT_SERVICE_ values.
		 */
		int serviceEventNotify( int type);
		
		/**
		 * deviceEvent is EVENT_DEVICE_ADDED or EVENT_DEVICE_REMOVED for the given device.
		 */
		int deviceEventNotify(Device device, int deviceEvent);
	}
}
