/*
 * Wraps a remote system service reached through Android service binding and exposes device
 * operations such as silent install and uninstall, reboot, shutdown, sleep, time settings, key
 * events and OTA updates, most behind a permission check. The private constructor, reached only
 * through getInstance, checks one access permission and then starts an asynchronous bind.
 * MyServiceConnection later stores the service proxy in a static field that every operation reads,
 * so until that callback runs the operations return -1, null or false. An optional listener is
 * told of connect and disconnect through a main-looper handler. destroy unbinds and clears the
 * singleton so the next getInstance builds and binds a new instance.
 */
package com.calsadex.sdk.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.ISystemManager;
import com.calsadex.sdk.system.net.NetManager;

import org.json.JSONObject;

public class SystemManager {
    /**
     * Returned by the int operations when checkPermissions fails, so callers can tell it apart
     * from the -1 used for an unbound service, a null argument or a failed remote call.
     */
    public static final int ERROR_NO_PERMSSION = -1001;
    static final String TAG = "SZZTSystemManager";
    /**
     * Static proxy shared by all code in this class; set in onServiceConnected and cleared on
     * disconnect, in destroy and at the start of each construction.
     */
    private static ISystemManager mISystemManager;
    /**
     * Permission names treated as granted without asking PackageManager; matched by exact string
     * equality in checkPermissions.
     */
    protected static String[] mPerm;
    /**
     * Singleton created lazily by getInstance and reset to null by destroy.
     */
    private static SystemManager mSystemManager = null;
    private MyServiceConnection mConnection;
    private Context mContext;
    private NetManager mNetManager;
    private TelephonyManager mTelephonyManager;
    /**
     * Listener notifications are posted here so they run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SystemManagerListener mManagerListener;
    /**
     * Cached by the first successful getHwSecurityManager call and returned unchanged afterwards.
     */
    private HwSecurityManager mHwSecurityManager;

    private SystemManager(Context context,
                          SystemManagerListener managerListener) throws PermissionException {
        this.mManagerListener = managerListener;
        this.mContext = context;
        // Drops any proxy left by an earlier instance, so operations return -1 until this
        // instance's connection delivers a new one.
        mISystemManager = null;
        // Throwing here makes getInstance return null and leave the singleton unset, so a later
        // getInstance call repeats the check.
        if (!checkPermissions("android.permission.ACCESS_CPOSSYSTEM")) {
            throw new PermissionException();
        }
        // Exceptions from binding or from the telephony lookup are swallowed, so construction
        // still succeeds; mTelephonyManager may then stay null and is handed to NetManager as it
        // is.
        try {
            // True only means no exception was thrown while issuing the bind; bindService's own
            // result is not checked, and the proxy arrives later in onServiceConnected.
            boolean bool = bindSevice();
            Log.e(TAG, "bindSevice--->" + bool);
            Log.e(TAG, "mISystemManager-->" + mISystemManager);

            mTelephonyManager = (TelephonyManager) this.mContext
                    .getSystemService("phone");
        } catch (Exception e) {

        }

        return;
    }

    private boolean bindServiceLocked() {
        try {
            // The same connection object is kept so that destroy can pass it to unbindService.
            if (this.mConnection == null) {
                this.mConnection = new MyServiceConnection();
            }
            // An explicit package and class name make the intent resolve to exactly this service.
            ComponentName cn = new ComponentName("com.calsadex.sdk.device.server",
                    "com.calsadex.sdk.device.server.SystemManagerService");
            Intent intent = new Intent();
            intent.setComponent(cn);
            // BIND_AUTO_CREATE starts the service if it is not already running.
            this.mContext.bindService(intent, this.mConnection,
                    Context.BIND_AUTO_CREATE);

            return true;
        } catch (Exception e) {
            Log.e(TAG, "bindServiceLocked " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    private boolean bindSevice() {
        Log.e(TAG, "bindSevice");
        return bindServiceLocked();
    }

    /**
     * A null permission always yields false. Otherwise the result is true when the name is in
     * mPerm or the calling package holds it. For example, after setPermEnable(new
     * String[]{"android.permission.CLOUDPOS_REBOOT"}), reboot passes this check even if the
     * package was never granted that permission.
     */
    private boolean checkPermissions(String permission) {
        PackageManager packageManager = this.mContext.getPackageManager();
        if (permission != null) {
            // permissions granted through setPermEnable take precedence
            if (mPerm != null) {
                for (int i = 0; i < mPerm.length; i++) {
                    if (permission.equals(mPerm[i])) {
                        return true;
                    }
                }
            }
            if (packageManager.checkPermission(permission,
                    this.mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        SzztDebug.d(TAG, mContext.getPackageName() + " has no permssion-->"
                + permission);
        return false;
    }

    /**
     * When an instance already exists, the context argument is ignored, so only the context from
     * the first successful call is kept; returns null when the constructor throws.
     */
    public static SystemManager getInstance(Context context) {
        if (mSystemManager == null) {
            try {
                mSystemManager = new SystemManager(context, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        return mSystemManager;
    }

    /**
     * The listener is used only when this call creates the instance; if the singleton already
     * exists, it keeps whatever listener it was built with, possibly none.
     */
    public static SystemManager getInstance(Context context,
                                            SystemManagerListener listener) {
        if (mSystemManager == null) {
            try {
                mSystemManager = new SystemManager(context,
                        listener);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        return mSystemManager;
    }

    private void setDeviceInfo(int type, String info) {
        try {
            mISystemManager.setDeviceInfo(type, info);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Affects every check made after this call, including the one in the constructor, so it must
     * be called before getInstance to matter there; the array is stored by reference, not copied.
     */
    public static void setPermEnable(String[] perms) {
        mPerm = perms;
    }

    /**
     * Exceptions from unbinding are only logged; the static fields are cleared regardless, so the
     * next getInstance constructs and binds afresh.
     */
    public void destroy() {
        try {
            if (this.mConnection != null) {
                this.mContext.unbindService(this.mConnection);
            }
        } catch (Exception e) {
            Log.e(TAG, "unbindServiceLocked " + e.getMessage());
            e.printStackTrace();
        }
        this.mConnection = null;
        mISystemManager = null;
        mSystemManager = null;
    }

    /**
     * The caller gets null for a missing permission, an unbound service or a failed remote call
     * alike.
     */
    public DeviceInfo getDeviceInfo() {
        if (!checkPermissions("android.permission.CLOUDPOS_GET_DEVICE_INFO")) {
            return null;
        }
        if (mISystemManager == null) {
            return null;
        }
        try {
            String str = mISystemManager.getDeviceInfo();
            // DeviceInfo is an inner class, so it is created with this SystemManager as its
            // enclosing instance.
            return new DeviceInfo(str);
        } catch (Exception e) {

        }
        return null;
    }

    public HwSecurityManager getHwSecurityManager() {
        try {
            if (!checkPermissions("android.permission.ACCESS_HWSECURITYMANAGER")) {
                return null;
            }
            // If the proxy is still null, the call throws, the exception is caught below, null is
            // returned and nothing is cached, so a later call can try again.
            if (mHwSecurityManager == null) {
                mHwSecurityManager = new HwSecurityManager(mISystemManager.getHwScurityManager(),
                        mContext);
            }
            return mHwSecurityManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public NetManager getNetManager() {
        try {
            if (!checkPermissions("android.permission.ACCESS_NETWORKMANAGER")) {
                return null;
            }
            // The debug line makes one extra remote getNetManager call before the one whose result
            // is wrapped and cached.
            if (this.mNetManager == null) {
                SzztDebug.d(TAG, "mISystemManager.getNetManager()-->"
                        + mISystemManager.getNetManager());
                this.mNetManager = new NetManager(mISystemManager.getNetManager(),
                        this.mTelephonyManager);
            }
            SzztDebug.d(TAG, "mNetManager-->" + this.mNetManager);
            return this.mNetManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No permission is checked here, unlike most operations.
     */
    public byte[] getUnionPayEncryptedSN(String data) {
        if (mISystemManager == null) {
            return null;
        }
        try {
            return mISystemManager.getUnionPayEncryptedSN(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns ERROR_NO_PERMSSION, -1 for a null path, an unbound service or an exception, and
     * otherwise the value from the remote install call unchanged.
     */
    public int install(String path) {
        if (!checkPermissions("android.permission.CLOUDPOS_INSTALL_SILENCE")) {
            return ERROR_NO_PERMSSION;
        }
        Log.d(TAG, "start install:" + path);
        Log.d(TAG, "mISystemManager:" + mISystemManager);
        if ((path != null) && (mISystemManager != null)) {
            try {
                return mISystemManager.install(path);
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * No permission is checked; false covers both an unbound service and a failed call.
     */
    public boolean isSupportUinonPaySN() {
        if (mISystemManager != null) {
            try {
                return mISystemManager.isSupportUinonPaySN();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 0 means the remote call returned without throwing.
     */
    public int reboot() {
        if (!checkPermissions("android.permission.CLOUDPOS_REBOOT")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            mISystemManager.reboot();
            return 0;
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Uses the same permission as install but calls the remote update method; the return value
     * rules are the same.
     */
    public int replace(String path) {
        if (!checkPermissions("android.permission.CLOUDPOS_INSTALL_SILENCE")) {
            return ERROR_NO_PERMSSION;
        }
        if ((path == null) || (mISystemManager == null)) {
            return -1;
        }
        try {
            return mISystemManager.update(path);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * No result is reported: a missing permission, an unbound service or a failed call all end
     * silently.
     */
    public void sendKeyEvent(int keyCode) {
        if (!checkPermissions("android.permission.CLOUDPOS_SEND_KEY")) {
            return;
        }
        try {
            if (mISystemManager != null) {
                mISystemManager.sendKeyEvent(keyCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * setAutoTime, setAutoTimeZone and setTime all require the same CLOUDPOS_SYSTEM_SETTIME
     * permission.
     */
    public int setAutoTime(boolean auto) {
        if (!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            return mISystemManager.setAutoTime(auto);
        } catch (Exception e) {

        }
        return -1;
    }

    public int setAutoTimeZone(boolean auto) {
        if (!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            return mISystemManager.setAutoTimeZone(auto);
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * The value goes to the remote setTime unchanged; its unit is whatever the service expects.
     */
    public int setTime(long time) {
        if (!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            return mISystemManager.setTime(time);
        } catch (Exception e) {

        }
        return -1;
    }

    public int shutdown() {
        if (!checkPermissions("android.permission.CLOUDPOS_SHUTDOWN")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            mISystemManager.shutdown();
            return 0;
        } catch (Exception e) {

        }
        return -1;
    }

    public int sleep(long time) {
        if (!checkPermissions("android.permission.CLOUDPOS_SLEEP")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            mISystemManager.sleep(time);
            return 0;
        } catch (Exception e) {

        }
        return -1;
    }

    public int uninstall(String packageName) {
        if (!checkPermissions("android.permission.CLOUDPOS_UNINSTALL_SILENCE")) {
            return ERROR_NO_PERMSSION;
        }
        if ((packageName == null) || (mISystemManager == null)) {
            return -1;
        }
        try {
            return mISystemManager.uninstall(packageName);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Only RemoteException is caught here, so any other exception from the remote call reaches the
     * caller; a null filepath is not rejected locally.
     */
    public int updateOta(String filepath) {
        try {
            if (!checkPermissions("android.permission.CLOUDPOS_UPDATE_OTA"))
                return ERROR_NO_PERMSSION;
            if (mISystemManager == null)
                return -1;
            mISystemManager.updateOta(filepath);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Fields are read from the service's JSON in the order written. On the first missing or
     * mistyped key, the constructor logs and stops, leaving that field and all later ones at their
     * defaults. For example, without "hardwareSN" the fields type, sn and model are set, while the
     * rest stay null.
     */
    public class DeviceInfo {
        private int type;
        private String sn;
        private String model;
        private String hardwareSN;
        private String termianl_os_version;
        private String terminal_app_version;
        private String firmware_type;
        private String customSN;

        public DeviceInfo(String str) {
            try {
                JSONObject json = new JSONObject(str);
                this.type = json.getInt("type");
                this.sn = json.getString("sn");
                this.model = json.getString("model");
                this.hardwareSN = json.getString("hardwareSN");
                this.termianl_os_version = json
                        .getString("termianl_os_version");
                this.terminal_app_version = json
                        .getString("terminal_app_version");
                this.firmware_type = json.getString("firmware_type");
                this.customSN = json.getString("customSN");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        /**
         * customSN holds semicolon-separated values. For "A;B", index 1 gives "B" and index 2
         * gives "". Because split drops trailing empty strings, "A;;" yields one element, so index
         * 1 gives "". A negative index passes the length check and throws
         * ArrayIndexOutOfBoundsException.
         */
        public String getCustomSN(int index) {
            if (this.customSN == null || this.customSN.equals(""))
                return "";

            String[] sns = customSN.split(";");

            if (sns.length <= index) {
                return "";
            }

            return sns[index];
        }

        /**
         * Returns the value read from the "terminal_app_version" key.
         */
        public String getFirmware_app_version() {
            return terminal_app_version;
        }

        /**
         * Returns the value read from the "termianl_os_version" key.
         */
        public String getFirmware_os_version() {
            return termianl_os_version;
        }

        public String getHardwareSN() {
            return hardwareSN;
        }

        public String getModel() {
            return model;
        }

        public String getSn() {
            return sn;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Thrown only by the constructor; getInstance catches it as Exception and returns null.
     */
    private static class PermissionException extends Exception {
        private PermissionException() {
        }
    }

    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // asInterface turns the raw binder into the ISystemManager interface that all
            // operations call through the static field.
            SystemManager.mISystemManager = ISystemManager.Stub.asInterface(service);
            SzztDebug.e(TAG, "System service connect");
            if (SystemManager.this.mManagerListener != null) {
                SystemManager.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SystemManager.this.mManagerListener.serviceEventNotify(SystemManagerListener.EVENT_SERVICE_CONNECTED);
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            SzztDebug.e(TAG, "System service disconnect"
                    + ",Please reconnect it ...");
            // From here on, operations return -1, null or false until onServiceConnected sets the
            // proxy again.
            SystemManager.mISystemManager = null;
            if (SystemManager.this.mManagerListener != null) {
                SystemManager.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SystemManager.this.mManagerListener.serviceEventNotify(SystemManagerListener.EVENT_SERVICE_DISCONNECTED);
                    }
                });
            }
        }
    }

    /**
     * The int returned by serviceEventNotify is ignored by this class, and only the connected and
     * disconnected codes are ever sent from it.
     */
    public interface SystemManagerListener {
        int EVENT_SERVICE_CONNECTED = 0;

        int EVENT_SERVICE_DISCONNECTED = 1;

        int EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2;

        int serviceEventNotify(int type);
    }
}
