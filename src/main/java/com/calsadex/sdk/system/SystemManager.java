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
    public static final int ERROR_NO_PERMSSION = -1001;
    static final String TAG = "SZZTSystemManager";
    private static ISystemManager mISystemManager;
    protected static String[] mPerm;
    private static SystemManager mSystemManager = null;
    private MyServiceConnection mConnection;
    private Context mContext;
    private NetManager mNetManager;
    private TelephonyManager mTelephonyManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    private SystemManagerListener mManagerListener;
    private HwSecurityManager mHwSecurityManager;

    private SystemManager(Context paramContext,
                          SystemManagerListener managerListener) throws PermissionException {
        this.mManagerListener = managerListener;
        this.mContext = paramContext;
        mISystemManager = null;
        if (!checkPermissions("android.permission.ACCESS_CPOSSYSTEM")) {
            throw new PermissionException();
        }
        try {
            boolean bool = bindSevice();
            Log.e(TAG, "bindSevice--->" + bool);
            Log.e(TAG, "mISystemManager-->" + mISystemManager);

            mTelephonyManager = (TelephonyManager) this.mContext
                    .getSystemService("phone");
        } catch (Exception localException) {

        }

        return;
    }

    private boolean bindServiceLocked() {
        try {
            if (this.mConnection == null) {
                this.mConnection = new MyServiceConnection();
            }
            ComponentName cn = new ComponentName("com.calsadex.sdk.device.server",
                    "com.calsadex.sdk.device.server.SystemManagerService");
            Intent localIntent = new Intent();
            localIntent.setComponent(cn);
            this.mContext.bindService(localIntent, this.mConnection,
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

    private boolean checkPermissions(String paramString) {
        PackageManager localPackageManager = this.mContext.getPackageManager();
        if (paramString != null) {
            // permissions granted through setPermEnable take precedence
            if (mPerm != null) {
                for (int i = 0; i < mPerm.length; i++) {
                    if (paramString.equals(mPerm[i])) {
                        return true;
                    }
                }
            }
            if (localPackageManager.checkPermission(paramString,
                    this.mContext.getPackageName()) == 0) {
                return true;
            }
        }
        SzztDebug.d(TAG, mContext.getPackageName() + " has no permssion-->"
                + paramString);
        return false;
    }

    public static SystemManager getInstance(Context paramContext) {
        if (mSystemManager == null) {
            try {
                mSystemManager = new SystemManager(paramContext, null);
            } catch (Exception localException) {
                localException.printStackTrace();
                return null;
            }

        }

        return mSystemManager;
    }

    public static SystemManager getInstance(Context paramContext,
                                            SystemManagerListener paramISystemManagerListener) {
        if (mSystemManager == null) {
            try {
                mSystemManager = new SystemManager(paramContext,
                        paramISystemManagerListener);
            } catch (Exception localException) {
                localException.printStackTrace();
                return null;
            }

        }

        return mSystemManager;
    }

    private void setDeviceInfo(int paramInt, String paramString) {
        try {
            mISystemManager.setDeviceInfo(paramInt, paramString);
        } catch (Exception localException) {
            return;
        }
    }

    public static void setPermEnable(String[] perms) {
        mPerm = perms;
    }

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

    public DeviceInfo getDeviceInfo() {
        if (!checkPermissions("android.permission.CLOUDPOS_GET_DEVICE_INFO")) {
            return null;
        }
        if (mISystemManager == null) {
            return null;
        }
        try {
            String str = mISystemManager.getDeviceInfo();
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
            if (mHwSecurityManager == null) {
                mHwSecurityManager = new HwSecurityManager(mISystemManager.getHwScurityManager(),
                        mContext);
            }
            return mHwSecurityManager;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    public NetManager getNetManager() {
        try {
            if (!checkPermissions("android.permission.ACCESS_NETWORKMANAGER")) {
                return null;
            }
            if (this.mNetManager == null) {
                SzztDebug.d(TAG, "mISystemManager.getNetManager()-->"
                        + mISystemManager.getNetManager());
                this.mNetManager = new NetManager(mISystemManager.getNetManager(),
                        this.mTelephonyManager);
            }
            SzztDebug.d(TAG, "mNetManager-->" + this.mNetManager);
            return this.mNetManager;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    public byte[] getUnionPayEncryptedSN(String paramString) {
        if (mISystemManager == null) {
            return null;
        }
        try {
            return mISystemManager.getUnionPayEncryptedSN(paramString);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    public int install(String paramString) {
        if (!checkPermissions("android.permission.CLOUDPOS_INSTALL_SILENCE")) {
            return ERROR_NO_PERMSSION;
        }
        Log.d(TAG, "start install:" + paramString);
        Log.d(TAG, "mISystemManager:" + mISystemManager);
        if ((paramString != null) && (mISystemManager != null)) {
            try {
                return mISystemManager.install(paramString);
            } catch (Exception e) {

            }
        }
        return -1;
    }

    public boolean isSupportUinonPaySN() {
        if (mISystemManager != null) {
            try {
                return mISystemManager.isSupportUinonPaySN();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return false;
    }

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

    public int replace(String paramString) {
        if (!checkPermissions("android.permission.CLOUDPOS_INSTALL_SILENCE")) {
            return ERROR_NO_PERMSSION;
        }
        if ((paramString == null) || (mISystemManager == null)) {
            return -1;
        }
        try {
            return mISystemManager.update(paramString);
        } catch (Exception localException) {
            return -1;
        }
    }

    public void sendKeyEvent(int paramInt) {
        if (!checkPermissions("android.permission.CLOUDPOS_SEND_KEY")) {
            return;
        }
        try {
            if (mISystemManager != null) {
                mISystemManager.sendKeyEvent(paramInt);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            return;
        }
    }

    public int setAutoTime(boolean paramBoolean) {
        if (!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            return mISystemManager.setAutoTime(paramBoolean);
        } catch (Exception localException) {

        }
        return -1;
    }

    public int setAutoTimeZone(boolean paramBoolean) {
        if (!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            return mISystemManager.setAutoTimeZone(paramBoolean);
        } catch (Exception localException) {

        }
        return -1;
    }

    public int setTime(long paramLong) {
        if (!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            return mISystemManager.setTime(paramLong);
        } catch (Exception localException) {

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
        } catch (Exception localException) {

        }
        return -1;
    }

    public int sleep(long paramLong) {
        if (!checkPermissions("android.permission.CLOUDPOS_SLEEP")) {
            return ERROR_NO_PERMSSION;
        }
        if (mISystemManager == null) {
            return -1;
        }
        try {
            mISystemManager.sleep(paramLong);
            return 0;
        } catch (Exception localException) {

        }
        return -1;
    }

    public int uninstall(String paramString) {
        if (!checkPermissions("android.permission.CLOUDPOS_UNINSTALL_SILENCE")) {
            return ERROR_NO_PERMSSION;
        }
        if ((paramString == null) || (mISystemManager == null)) {
            return -1;
        }
        try {
            return mISystemManager.uninstall(paramString);
        } catch (Exception localException) {
            return -1;
        }
    }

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
                JSONObject localJSONObject = new JSONObject(str);
                this.type = localJSONObject.getInt("type");
                this.sn = localJSONObject.getString("sn");
                this.model = localJSONObject.getString("model");
                this.hardwareSN = localJSONObject.getString("hardwareSN");
                this.termianl_os_version = localJSONObject
                        .getString("termianl_os_version");
                this.terminal_app_version = localJSONObject
                        .getString("terminal_app_version");
                this.firmware_type = localJSONObject.getString("firmware_type");
                this.customSN = localJSONObject.getString("customSN");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        public String getCustomSN(int index) {
            if (this.customSN == null || this.customSN.equals(""))
                return "";

            String[] sns = customSN.split(";");

            if (sns.length <= index) {
                return "";
            }

            return sns[index];
        }

        public String getFirmware_app_version() {
            return terminal_app_version;
        }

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

    private static class PermissionException extends Exception {
        private PermissionException() {
        }
    }

    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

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

    public interface SystemManagerListener {
        int EVENT_SERVICE_CONNECTED = 0;

        int EVENT_SERVICE_DISCONNECTED = 1;

        int EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2;

        int serviceEventNotify(int paramInt);
    }
}
