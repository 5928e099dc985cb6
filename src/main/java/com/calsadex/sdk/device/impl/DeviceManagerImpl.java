/*
 * Connects the app to a device-control service in a separate package and hands out Device objects
 * for card readers, printers, PIN pads and other hardware. start checks that this package is
 * installed, starts a handler thread and binds to the service. The connection callback checks the
 * server version and posts a status message. The handler thread turns that message into client
 * registration, listener notification, or unbinding and rebinding. getDeviceByType filters
 * requests by the supported-type list and by app permissions, then creates one device object per
 * type on first use and caches it until disconnect or stop.
 */
package com.calsadex.sdk.device.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.FileSystem;
import com.calsadex.sdk.device.aidl.IDeviceManagerService;
import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;
import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.HwSecurityManager;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.sdk.system.net.Net;
import com.calsadex.sdk.system.net.NetManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Every method named with a Locked suffix expects the caller to hold this instance's monitor. The
 * unsuffixed wrappers take that monitor themselves, and the binder and handler callbacks
 * synchronize on the same object.
 */
public class DeviceManagerImpl extends DeviceManager {

	private static final String TAG = "SZZTDeviceManagerImpl";
	/**
	 * Message.what codes for ServiceHandler; MSG_DEVICE_STATUS is accepted but does nothing.
	 */
	private static final int MSG_SERVICE_STATUS = 0x00;
	private static final int MSG_DEVICE_STATUS = 0x01;
	private static final int MSG_QUIT = 0x02;

	private Context mContext = null;

	/**
	 * Volatile because getDeviceBinderByType and getEmvKernelInterface read it without holding the
	 * lock, while the connection callbacks set and clear it under the lock.
	 */
	private volatile IDeviceManagerService mService = null;

	/**
	 * Binder object passed to the server on registration; stop sets it to null.
	 */
	private MyCPosClient mCPosClient = null;
	/**
	 * Keyed by device type. Holds the device objects already handed out for that type, so repeated
	 * requests return the same instances.
	 */
	private HashMap<Integer, HashSet<Device>> mAccessedDevices = null;
	/**
	 * Also keyed by device type. Once the accessed set for a type is non-empty, getDeviceByType
	 * copies any entries from here into it.
	 */
	private HashMap<Integer, HashSet<Device>> mPluggedInDevices = null;
	/**
	 * Created lazily by getEmvInterface and dropped on disconnect, so each connection gets a fresh
	 * instance.
	 */
	private EmvInterface mCPosEmvInterface = null;
	private int mServiceStatus = -1;
	private DeviceManagerListener mListener = null;
	/**
	 * Static, so every instance shares the first SystemManager fetched, built from whichever
	 * context asked first.
	 */
	private static SystemManager mSystemManager;

	private HandlerThread mHandlerThread = null;
	private ServiceHandler mServiceHandler = null;
	/**
	 * Set only by checkServerPkgExist, which start calls. Until start runs it is false, and
	 * getDeviceByType returns null.
	 */
	private boolean isServiceAppExist;

	private ServiceConnection mConnection = null;
	/**
	 * Device types set through setPermEnable; a type listed here passes checkPermissions without
	 * asking PackageManager.
	 */
	private List<Integer> mPerm;

	public DeviceManagerImpl(Context context) {
		mContext = context;
		mAccessedDevices = new HashMap<Integer, HashSet<Device>>();
		mPluggedInDevices = new HashMap<Integer, HashSet<Device>>();
		mCPosClient = new MyCPosClient();
	}

	/**
	 * Used by the handler thread to reconnect after a disconnect. Once stop has cleared the
	 * handler, it returns false without binding.
	 */
	private boolean bindSevice() {
		synchronized (this) {
			// stop has quit the handler, so a status message still being handled must not bind again
			if (mServiceHandler == null)
				return false;
			return bindServiceLocked();
		}
	}

	/**
	 * Binds with BIND_AUTO_CREATE to a fixed component in the server package and reuses one
	 * connection object. True here means only that no exception was thrown; whether the connection
	 * succeeds is reported later through MyServiceConnection.
	 */
	private boolean bindServiceLocked() {
		try {
			if (mConnection == null)
				mConnection = new MyServiceConnection();
			ComponentName comp = new ComponentName(
					"com.calsadex.sdk.device.server",
					"com.calsadex.sdk.device.server.DeviceManagerService");
			Intent itent = new Intent();
			itent.setComponent(comp);
			mContext.bindService(itent, mConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			SzztDebug.e(TAG, "bindServiceLocked " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns true when the type is in mPerm; otherwise it asks whether the app holds the Android
	 * permission mapped to that type. PIN pad types pass if any one of five PIN permissions is
	 * granted, and barcode and camera scan share one permission. Types with no case, and any
	 * exception, give false.
	 */
	private boolean checkPermissions(int deviceType) {
		String pkgname = mContext.getPackageName();
		try {
			if (mPerm != null) {
				if (mPerm.contains(deviceType))
					return true;
			}
			PackageManager pm = mContext.getPackageManager();

			switch (deviceType) {
				case Device.TYPE_MAGSTRIPECARDREADER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_MSR", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_PRINTER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_PRINTER", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_PASSBOOKPRINTER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_PASSBOOKPRINTER", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_PINPAD:
				case Device.TYPE_PINPAD_PLUGGABLE:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK",
							pkgname) == PackageManager.PERMISSION_GRANTED
							|| pm.checkPermission(
									"android.permission.CLOUDPOS_PIN_MAC",
									pkgname) == PackageManager.PERMISSION_GRANTED
							|| pm.checkPermission(
									"android.permission.CLOUDPOS_PIN_ENCRYPT_DATA",
									pkgname) == PackageManager.PERMISSION_GRANTED
							|| pm.checkPermission(
									"android.permission.CLOUDPOS_PIN_UPDATE_USER_KEY",
									pkgname) == PackageManager.PERMISSION_GRANTED
							|| pm.checkPermission(
									"android.permission.CLOUDPOS_PIN_UPDATE_MASTER_KEY",
									pkgname) == PackageManager.PERMISSION_GRANTED) {
						return true;
					}
					break;
				case Device.TYPE_SMARTCARDREADER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_SMARTCARD",
							pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_IDCARDREADER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_IDCARD", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_LED:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_LED", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_CONTACTLESSCARDREADER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_CONTACTLESS_CARD",
							pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_FILESYSTEM:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_FILESYSTEM",
							pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_FINGERPRINT:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_FINGERPRINT", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_BARCODE:
				case Device.TYPE_CAMERA_SCAN:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_BARCODE", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_CASH:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_CASH", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_SERIALPORT:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_SERIAL",
							pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_CASH_BASE:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_CASH_BASE",
							pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_NET:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_NET", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_EXTERNALCARDREADER:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_EXTERNALCARD",
							pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_DISPLAY:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_DISPLAY", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				case Device.TYPE_BEEP:
					if (pm.checkPermission(
							"android.permission.CLOUDPOS_BEEP", pkgname) == PackageManager.PERMISSION_GRANTED)
						return true;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			SzztDebug.e(TAG, "checkPermissions failed: " + pkgname + ":"
					+ Device.DEVICE_NAME[deviceType] + " " + e.getMessage());
			return false;
		}

		return false;
	}

	/**
	 * Asks PackageManager for the server package; NameNotFoundException means it is not installed.
	 * The result is also stored in isServiceAppExist, which gates getDeviceByType.
	 */
	private boolean checkServerPkgExist() {
		isServiceAppExist = true;
		try {
			mContext.getPackageManager().getPackageInfo(
					"com.calsadex.sdk.device.server", PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			SzztDebug.e(TAG, "checkServerPkgExist-->" + e.getMessage());
			isServiceAppExist = false;
		}
		return isServiceAppExist;
	}

	/**
	 * Closes every cached device and empties both maps. A close that throws is logged and the loop
	 * goes on, so one failing device does not keep the rest open. The caller holds the lock.
	 */
	private void clearDevicesLocked() {
		for (HashSet<Device> set : mAccessedDevices.values()) {
			if (set == null || set.size() == 0)
				continue;
			for (Device d : set) {
				try {
					d.close();
				} catch (Exception e) {
					SzztDebug.e(TAG, "clear Accessed Device :" + d + " "
							+ e.getMessage());
					e.printStackTrace();
				}
				mPluggedInDevices.remove(d);
			}
		}
		mAccessedDevices.clear();

		for (HashSet<Device> set : mPluggedInDevices.values()) {
			if (set == null || set.size() == 0)
				continue;
			for (Device d : set) {
				try {
					d.close();
				} catch (Exception e) {
					SzztDebug.e(TAG, "clear plugged in Device :" + d + " "
							+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
		mPluggedInDevices.clear();

	}

	/**
	 * Maps a type to a new implementation object. Magnetic stripe and external card reader both
	 * use MagStripeCardReaderImpl, and both PIN pad types use PinPadImpl; each is told which type
	 * it is. Types without a case give null.
	 */
	private Device createDeviceByType(int deviceType) {
		Device dev = null;
		switch (deviceType) {
			case Device.TYPE_CONTACTLESSCARDREADER:
				dev = new ContactlessCardReaderImpl(this);
				break;
			case Device.TYPE_MAGSTRIPECARDREADER:
				dev = new MagStripeCardReaderImpl(this, deviceType);
				break;
			case Device.TYPE_EXTERNALCARDREADER:
				dev = new MagStripeCardReaderImpl(this, deviceType);
				break;
			case Device.TYPE_PRINTER:
				dev = new PrinterImpl(this);
				break;
			case Device.TYPE_PINPAD:
				dev = new PinPadImpl(this, deviceType);
				break;
			case Device.TYPE_PINPAD_PLUGGABLE:
				dev = new PinPadImpl(this, deviceType);
				break;
			case Device.TYPE_SMARTCARDREADER:
				dev = new SmartCardReaderImpl(this);
				break;
			case Device.TYPE_IDCARDREADER:
				dev = new IDCardReaderImpl(this);
				break;
			case Device.TYPE_LED:
				dev = new LedImpl(this);
				break;
			case Device.TYPE_FINGERPRINT:
				dev = new FingerPrintImpl(this);
				break;
			case Device.TYPE_FILESYSTEM:
				dev = new FileSystemImpl(this);
				break;
			case Device.TYPE_BEEP:
				dev = new BeepImpl(this);
				break;
			case Device.TYPE_DISPLAY:
				dev = new SecondaryDisplayImpl(this);
				break;
			case Device.TYPE_SERIALPORT:
				dev = new SerialPortImpl(this);
				break;
			case Device.TYPE_NET:
				dev = new NetImpl(this);
				break;
			case Device.TYPE_CASH:
				dev = new CashBoxImpl(this);
				break;
			case Device.TYPE_CASH_BASE:
				dev = new CashBoxBaseImpl(this);
				break;
			case Device.TYPE_PASSBOOKPRINTER:
				dev = new PassBookPrinterImpl(this);
				break;
			case Device.TYPE_BARCODE:
				dev = new BarcodeImpl(this);
				break;
			case Device.TYPE_CAMERA_SCAN:
				dev = new CameraScanImpl(this);
				break;
			default:
				break;
		}
		return dev;
	}

	/**
	 * Creates the thread only if no handler exists, so a second start while the handler is alive
	 * reuses it.
	 */
	private void createHandlerThreadLocked() {
		if (mServiceHandler == null) {
			mHandlerThread = new HandlerThread("impl-handler");
			mHandlerThread.start();
			mServiceHandler = new ServiceHandler(mHandlerThread.getLooper());
		}
	}

	/**
	 * Returns the first element that getDeviceByType gives back. That array is filled from a
	 * HashSet, so when a type has several devices, which one comes first is not fixed.
	 */
	private Device getDevice(int deviceType) {
		Device[] devices = getDeviceByType(deviceType);
		if (devices != null)
			return devices[0];

		return null;
	}

	/**
	 * Calls android.os.SystemProperties.get by reflection. Any failure, such as the class or
	 * method not being reachable, returns the default.
	 */
	private static String getSystemProperty(String key, String def) {
		try {
			Class<?> SystemPropertiesCls = Class
					.forName("android.os.SystemProperties");
			Method m = SystemPropertiesCls.getDeclaredMethod("get",
					new Class[] { String.class, String.class });
			return (String) m.invoke(null, new Object[] { key, def });
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * Compares the dotted versions one component at a time and fails if any server component is
	 * larger than the matching SDK one. For example, server 1.2.0 against SDK 1.3.0 passes, and
	 * 1.4.0 against 1.3.0 fails. A non-numeric part, or a server version with more parts than the
	 * SDK version, throws and is reported as incompatible.
	 */
	private boolean isSDKCompatable(String service, String sdk) {
		try {
			String[] serVersion = service.split("\\.");
			String[] sdkVersion = sdk.split("\\.");
			for (int i = 0; i < serVersion.length; i++) {
				if (Integer.parseInt(serVersion[i]) > Integer
						.parseInt(sdkVersion[i])) {
					return false;
				}
			}
		} catch (Exception e) {
			SzztDebug.e(TAG, "isSDKCompatable failed:" + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Posts the status to the handler thread, so listener calls, registration and rebinding run
	 * off the thread that delivers connection callbacks.
	 */
	private void notifyServiceStatus(int status) {
		// mServiceHandler is null after stop; bindSevice does not bind again once it is.
		Message msg = mServiceHandler.obtainMessage(MSG_SERVICE_STATUS, status, 0);
		mServiceHandler.sendMessage(msg);
	}

	/**
	 * Puts MSG_QUIT at the front of the queue so the looper quits next, then clears both fields.
	 * bindSevice sees the null handler and stops reconnecting.
	 */
	private void quitHandlerThreadLocked() {
		try {
			if (mServiceHandler != null && mHandlerThread != null)
				mServiceHandler.sendMessageAtFrontOfQueue(mServiceHandler
						.obtainMessage(MSG_QUIT));
		} catch (Exception e) {
			SzztDebug.e(TAG, "quitHandlerThread " + e.getMessage());
			e.printStackTrace();
		}
		mHandlerThread = null;
		mServiceHandler = null;
	}

	private boolean registerMySelf() {
		synchronized (this) {
			return registerMySelfLocked();
		}
	}

	/**
	 * Registers mCPosClient under this app's package name. Any failure, including a null mService,
	 * is caught and returned as false, which the handler treats as a disconnect.
	 */
	private boolean registerMySelfLocked() {
		try {
			mService.registerClient(mCPosClient, mContext.getPackageName());
		} catch (Exception e) {
			SzztDebug.e(TAG, "registerMySelf failed:" + e.getMessage()
					+ mContext.getPackageName());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void releaseAllDevices() {
		synchronized (this) {
			clearDevicesLocked();
		}
	}

	private void toastMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private void unbindService() {
		synchronized (this) {
			unbindServiceLocked();
		}
	}

	/**
	 * Clears both mConnection and mService, so the next bind creates a new connection object.
	 * Exceptions from unbindService, such as when nothing is bound, are only logged.
	 */
	private void unbindServiceLocked() {
		try {
			mContext.unbindService(mConnection);
		} catch (Exception e) {
			SzztDebug.e(TAG, "unbindServiceLocked " + e.getMessage());
			e.printStackTrace();
		}
		mConnection = null;
		mService = null;
	}

	private void unregisterMySelf() {
		synchronized (this) {
			unregisterMySelfLocked();
		}
	}

	/**
	 * Exceptions, including a null mService after an unbind, are logged and ignored, so stop can
	 * run in any connection state.
	 */
	private void unregisterMySelfLocked() {
		try {
			mService.unregisterClient();
		} catch (Exception e) {
			SzztDebug.e(TAG, "unregisterMySelf failed:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public Barcode getBarcode() {
		return (Barcode) getDevice(Device.TYPE_BARCODE);
	}

	@Override
	public ContactlessCardReader getContactlessCardReader() {
		return (ContactlessCardReader) getDevice(Device.TYPE_CONTACTLESSCARDREADER);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Checks run in a fixed order: server package installed, type in range, type supported,
	 * permission held (otherwise a SecurityException), then service connected. Only after all of
	 * them, under the lock, is the cached set for the type read or created.
	 */
	@Override
	public Device[] getDeviceByType(int deviceType) {
		if (!isServiceAppExist) {
			return null;
		}
		if (deviceType <= Device.TYPE_UNKNOWN || deviceType >= Device.TYPE__MAXIMUM) {
			SzztDebug.e(TAG, "No device type :" + deviceType);
			return null;
		}

		SzztDebug.i(TAG, "getDeviceByType deviceType-->"
				+ Device.DEVICE_NAME[deviceType]);

		if (!isSupportDeviceType(deviceType)) {
			SzztDebug.e(TAG, "Device type not supported:" + deviceType);
			return null;
		}

		if (!checkPermissions(deviceType)) {
			String errMsg = String.format(
					"Calling pkg:%s has no permission to access device:%s",
					mContext.getPackageName(),
					Device.DEVICE_NAME[deviceType]);
			SzztDebug.e(TAG, errMsg);
			throw new SecurityException(errMsg);
		}
		synchronized (this) {
			if (mService == null) {
				SzztDebug.e(TAG, "Service is not connected");

				return null;
			}

			Integer key = new Integer(deviceType);
			HashSet<Device> set = mAccessedDevices.get(key);
			if (set == null) {
				set = new HashSet<Device>();
				mAccessedDevices.put(key, set);
			}

			// On the first request for a type the set is empty and one device object is created.
			// Later requests reuse it and add any plugged-in device not already there.
			if (set.isEmpty()) {
				SzztDebug.w(TAG, "Not any " + Device.DEVICE_NAME[deviceType]
						+ "device is accessed before");
				Device dev = createDeviceByType(deviceType);
				set.add(dev);
			} else {
				// some device may plugged in ,add the newly device to the
				// accessed set
				HashSet<Device> newset = mPluggedInDevices.get(key);
				if (newset != null) {
					for (Device d : newset) {
						if (!set.contains(d)) {
							SzztDebug.w(TAG, "add a newly pluggedin device:"
									+ Device.DEVICE_NAME[deviceType]);
							set.add(d);
						}
					}
				}
			}
			if (set.size() == 0) {
				SzztDebug.w(TAG, "not any " + Device.DEVICE_NAME[deviceType]
						+ " exists");
				return null;
			}
			// The array is rebuilt from the current set on each call.
			Device[] arr = new Device[set.size()];
			int i = 0;
			for (Device d : set) {
				arr[i++] = d;
			}
			return arr;
		}
	}

	/**
	 * Unlike the device getters, this does no package, permission or connection check; the
	 * interface object is created once per connection.
	 */
	@Override
	public EmvInterface getEmvInterface() {
		mContext.getPackageName();
		synchronized (this) {
			SzztDebug.i(TAG, "getCPosEmvInterface");
			if (mCPosEmvInterface == null) {
				mCPosEmvInterface = new EmvInterfaceImpl(this);
			}
			return mCPosEmvInterface;
		}
	}

	/**
	 * Asks the server for the binder of one device type. Only RemoteException is caught, so this
	 * must be called while connected; a null mService would throw.
	 */
	public IBinder getDeviceBinderByType(int deviceType) {
		IBinder cpos = null;
		try {
			SzztDebug.i(TAG,"deviceType:" + deviceType);
			cpos = mService.getDeviceBinderByType(deviceType);
		} catch (RemoteException e) {
			SzztDebug.e(TAG, "getCposImpl error for device: "
					+ Device.DEVICE_NAME[deviceType] + " " + e.getMessage());
			e.printStackTrace();
			return null;
		}

		return cpos;
	}

	/**
	 * Same pattern as getDeviceBinderByType, for the EMV kernel binder; it returns null on a
	 * remote failure.
	 */
	public IBinder getEmvKernelInterface() {
		IBinder cpos = null;
		try {
			cpos = mService.getEmvKernelInterface();
		} catch (RemoteException e) {
			SzztDebug.e(TAG, "getEmvKernelInterface error for device");
			e.printStackTrace();
			return null;
		}
		return cpos;
	}

	@Override
	public FileSystem getFileSystem() {
		return (FileSystem) getDevice(Device.TYPE_FILESYSTEM);
	}

	@Override
	public HwSecurityManager getHwSecurityManager() {
		// getSystemManager is called first so the static field is set before it is used.
		getSystemManager();
		return mSystemManager.getHwSecurityManager();
	}

	@Override
	public Led getLed() {
		return (Led) getDevice(Device.TYPE_LED);
	}

	@Override
	public MagneticStripeCardReader getMagneticCardReader() {
		return (MagneticStripeCardReader) getDevice(Device.TYPE_MAGSTRIPECARDREADER);
	}

	@Override
	public Net getNet() {
		return (Net) getDevice(Device.TYPE_NET);
	}

	@Override
	public NetManager getNetworkManager() {
		getSystemManager();
		return mSystemManager.getNetManager();
	}

	@Override
	public PinPad getPinPad() {
		return (PinPad) getDevice(Device.TYPE_PINPAD);
	}

	@Override
	public Printer getPrinter() {
		return (Printer) getDevice(Device.TYPE_PRINTER);
	}

	@Override
	public SerialPort getSerialPort() {
		return (SerialPort) getDevice(Device.TYPE_SERIALPORT);
	}

	@Override
	public SmartCardReader getSmartCardReader() {
		return (SmartCardReader) getDevice(Device.TYPE_SMARTCARDREADER);
	}

	/**
	 * Reads a comma-separated list of type numbers from the cpos.supported.devices property and
	 * falls back to the built-in list when it is missing or blank. A value made only of commas
	 * splits to an empty array and yields null. Each entry must be a plain integer without spaces,
	 * since parseInt is applied to it as is.
	 */
	@Override
	public int[] getSupportedDevicesType() {
		String supportedTypes = getSystemProperty("cpos.supported.devices", null);
		if (supportedTypes == null || "".equals(supportedTypes.trim())) {
			// no list configured: fall back to the default device types
			SzztDebug.d(TAG, "model=" + Build.MODEL);
			supportedTypes = "0,1,2,3,5,8,9,18,17,10,16,12,13,11,19,14,20,21,22,23,24";
		}
		String[] types = supportedTypes.split(",");
		if (types.length == 0)
			return null;

		int[] typesint = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			typesint[i] = Integer.parseInt(types[i]);
		}
		return typesint;
	}

	@Override
	public SystemManager getSystemManager() {
		if (mSystemManager == null) {
			mSystemManager = SystemManager.getInstance(mContext);
		}
		return mSystemManager;
	}

	/**
	 * Reads the property list again on every call; a null list means no type is supported.
	 */
	public boolean isSupportDeviceType(int deviceType) {
		int[] types = getSupportedDevicesType();
		if (types == null)
			return false;
		for (int t : types) {
			if (t == deviceType)
				return true;
		}
		return false;
	}

	@Override
	public boolean isDeviceManagerConnetcted() {
		return isConnect;
	}

	/**
	 * A null array leaves any earlier list in place; a non-null one replaces it.
	 */
	@Override
	public void setPermEnable(int[] perm) {
		if (perm != null) {
			mPerm = new ArrayList<Integer>();
			for (int p : perm) {
				mPerm.add(p);
			}
		}
	}

	/**
	 * Returns 0 at once if a service is already bound. It returns -1 with a toast when the server
	 * package is missing or binding throws, and 0 when the bind was requested; the connection
	 * status reaches the listener later from the handler thread.
	 */
	@Override
	public int start(DeviceManagerListener listener) {
		synchronized (this) {
			if (mService != null)
				return 0;
			if (!checkServerPkgExist()) {
				toastMsg("Service APP is not exist!");
				return -1;
			}
			mListener = listener;
			createHandlerThreadLocked();
			boolean ret = bindServiceLocked();
			int statusOfBindService = 0;
			if (!ret) {
				statusOfBindService = -1;
				toastMsg("Bind Service Error!");
			}
			return statusOfBindService;
		}
	}

	/**
	 * Unregisters first because unbindServiceLocked clears mService, which the unregister call
	 * needs. Once the handler fields are cleared, bindSevice refuses to bind again, so a late
	 * status message cannot reconnect.
	 */
	@Override
	public void stop() {
		synchronized (this) {
			unregisterMySelfLocked();
			unbindServiceLocked();
			quitHandlerThreadLocked();
			clearDevicesLocked();
			mCPosClient = null;
			mListener = null;
		}
	}

	/**
	 * Client binder passed to registerClient; its server callback does nothing.
	 */
	private class MyCPosClient extends IDeviceManagerServiceListener.Stub {

		@Override
		public void notifyFromServer() throws RemoteException {
		}
	}

	private class MyServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			synchronized (DeviceManagerImpl.this) {
				mService = IDeviceManagerService.Stub.asInterface(service);
				isConnect = true;
				try {
					String server = mService.getServerVersion();
					String sdk = getSDKVersion();
					boolean isCompat = isSDKCompatable(server, sdk);
					SzztDebug.w(
							TAG,
							"service version:" + server
									+ " sdk version:" + sdk
									+ " compatable?" + isCompat);
					notifyServiceStatus(isCompat ? DeviceManagerListener.EVENT_SERVICE_CONNECTED
							: DeviceManagerListener.EVENT_SERVICE_VERSION_NOT_COMPATABLE);
				} catch (RemoteException e) {
					SzztDebug.e(TAG, "onServiceConnected " + e.getMessage());
					e.printStackTrace();
					notifyServiceStatus(DeviceManagerListener.EVENT_SERVICE_VERSION_NOT_COMPATABLE);
				}

			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (DeviceManagerImpl.this) {
				mService = null;
				notifyServiceStatus(DeviceManagerListener.EVENT_SERVICE_DISCONNECTED);
				isConnect = false;
				mCPosEmvInterface = null;
			}
		}
	}

	private class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SERVICE_STATUS:
					// status: 0 connected, 1 interrupted, 2 version invalid
					int status = msg.arg1;
					if (status == DeviceManagerListener.EVENT_SERVICE_VERSION_NOT_COMPATABLE) {
						unbindService();
					}

					if (status == DeviceManagerListener.EVENT_SERVICE_CONNECTED) {
						if (registerMySelf() == false) {
							unbindService();
							status = DeviceManagerListener.EVENT_SERVICE_DISCONNECTED;
						}
					}

					if (mListener != null) {
						mListener.serviceEventNotify(status);
					}

					if (status == DeviceManagerListener.EVENT_SERVICE_DISCONNECTED) {
						releaseAllDevices();
						SzztDebug.e(TAG, "Service is disconnected, try to reconnect it...");
						bindSevice();
					}
					break;
				case MSG_DEVICE_STATUS:
					break;
				case MSG_QUIT:
					// mHandlerThread is set to null right after MSG_QUIT is queued, so the looper is
					// taken from this handler.
					getLooper().quit();
					break;
			}
		}

	}
}
