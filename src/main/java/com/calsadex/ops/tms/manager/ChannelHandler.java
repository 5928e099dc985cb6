/*
 * Holds the one binding to a remote channel-monitor service and relays requests to it. init binds
 * asynchronously, and the ServiceConnection later sets or clears monitor and isConnected;
 * registerChannel, sendData and setHeart check both before calling the service. registerChannel
 * stores the Channel as the single listener and hands the service a callback stub whose results
 * are posted to the main thread. sendData records each returned transNo in requestList, and the
 * callback removes it, so a transNo is forwarded to the listener at most once.
 */
package com.calsadex.ops.tms.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.calsadex.ops.tms.TmsManager;
import com.calsadex.ops.tms.model.Channel;
import com.calsadex.ops.tms.model.ChannelError;
import com.calsadex.ops.tms.model.ChannelListener;
import com.calsadex.tms.server.channel.ChannelNotifyListener;
import com.calsadex.tms.server.channel.IChannelMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelHandler {

    private static ChannelHandler channelHandler;

    private IChannelMonitor monitor;

    private String TAG = "ChannelSDK";

    private Context context;

    /**
     * True from onServiceConnected until a disconnect or release; read together with monitor to
     * decide whether remote calls may be made.
     */
    private boolean isConnected = false;

    /**
     * 绑定服务的包名、类名
     */
    final private String PKG = "com.calsadex.tms.server.gz",
            SERVICE_FLAG = "com.calsadex.tms.service.channel";

    // 定义所有参数
    private String heartInfo = "";
    /**
     * Largest heartbeat length accepted: 100 characters pass, 101 return HEART_INFO_TOO_LONG.
     */
    private int mLimitLength = 100;
    /**
     * A callback whose errorCode equals this string reaches the listener as a send failure with
     * status 20002 instead of as data.
     */
    private String ErrorCode = "99";
    /**
     * Pending transNo values from sendData, each mapped to its send time; a concurrent map because
     * service callbacks and sendData can run on different threads.
     */
    private Map<String, String> requestList;

    /**
     * Caller's own package name, refreshed on every init and passed to the service with
     * registrations and heartbeats.
     */
    private String packageName = "";

    /**
     * 绑定指定服务
     *
     * @param context
     */
    private void bindService(Context context) {
        // Action plus target package name the service; BIND_AUTO_CREATE starts it if needed, and
        // the result arrives later through connection.
        Intent intent = new Intent();
        intent.setAction(SERVICE_FLAG);
        intent.setPackage(PKG);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    //获取包名
    private String getPackageName(Context context) {

        PackageManager pm = context.getPackageManager();

        try {
            // Any lookup failure yields null, and that null then becomes packageName.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ChannelHandler getInstance() {
        // Created on the first call and reused afterwards, so TmsManager's static methods all
        // share one binding and listener.
        if (channelHandler == null) {
            channelHandler = new ChannelHandler();
        }
        return channelHandler;
    }

    /**
     * 服务连接
     */
    private ServiceConnection connection = new ServiceConnection() {

        /**
         * Called when a connection to the Service has been established, with
         * the {@link IBinder} of the communication channel to the
         * Service.
         *
         * @param name    The concrete component name of the service that has
         *                been connected.
         * @param service The IBinder of the Service's communication channel,
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // From here on, registerChannel, sendData and setHeart can reach the service.
            isConnected = true;
            monitor = IChannelMonitor.Stub.asInterface(service);
        }

        /**
         * Called when a connection to the Service has been lost.  This typically
         * happens when the process hosting the service has crashed or been killed.
         * This does <em>not</em> remove the ServiceConnection itself -- this
         * binding to the service will remain active, and you will receive a call
         * to {@link #onServiceConnected} when the Service is next running.
         *
         * @param name The concrete component name of the service whose
         *             connection has been lost.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected = false;
            monitor = null;
            // Reports the loss with status 20004 and an empty channel id; with no listener
            // registered the drop is silent.
            if (channelListener != null) {
                channelListener.onStatus(ChannelError.factory("", 20004, "service disconnect"));
            }
        }
    };


    public ChannelHandler() {
        requestList = new ConcurrentHashMap<>();
    }

    /**
     * 初始化channel监控服务
     */
    public void init(Context context) {
        synchronized (ChannelHandler.class) {
            // Refreshed even when the checks below return early.
            packageName = getPackageName(context);
            // A repeat init with the same context, or one made while a binding is live, does not
            // bind a second time.
            if (this.context == context) {
                return;
            }
            if (isConnected) {
                return;
            }
            this.context = context;
            bindService(this.context);
        }
    }

    /**
     * channel监控服务是否连接
     *
     * @return
     */
    public boolean isConnected() {
        // Both must hold: after a disconnect monitor is null, and after release only the flag is
        // false.
        if (monitor == null) {
            return false;
        }
        return isConnected;
    }

    /**
     * Only one listener is kept: each registerChannel replaces it, and callbacks from earlier
     * registrations then reach the newest Channel.
     */
    private ChannelListener channelListener;

    /**
     * 向服务注册监控回调信息
     *
     * @param channel
     */
    public int registerChannel(Channel channel) {
        int registerResult;

        if (!isConnected || this.monitor == null) {
            return TmsManager.StatusCode.UNINIT;
        }

        // A Channel without an id is rejected before it becomes the listener; channel itself must
        // be non-null.
        if (TextUtils.isEmpty(channel.getChannelId())) {
            return TmsManager.StatusCode.REGISTER_LEAK_PARAM;
        }

        // Set before the remote create, so a callback arriving while create is still in progress
        // already finds a listener.
        channelListener = channel;
        try {
            // The service calls this stub from outside the main thread; each method posts its work
            // to the main looper, so the listener always runs on the main thread.
            this.monitor.create(channel.getChannelId(), packageName, new ChannelNotifyListener.Stub() {
                /**
                 * 服务回调：errorCode为"99"时通知发送失败，否则转发返回数据
                 * 未记录的transNo按空处理
                 *
                 * @param channelID
                 * @param transNo
                 * @param errorCode
                 * @param response
                 * @throws RemoteException
                 */
                @Override
                public void callback(final String channelID, String transNo, String errorCode, final String response) throws RemoteException {
                    if (channelListener == null) {
                        Log.w(TAG, "ChannelListener is null,pls check");
                        return;
                    }
                    // Example: sendData recorded "T1". The first callback for T1 forwards "T1" and
                    // removes it, and a second callback for T1 forwards "".
                    final String finalTranceNo = isContain(transNo) ? transNo : "";
                    if (isContain(transNo) && requestList != null) {
                        requestList.remove(transNo);
                    }

                    // A match skips the data notification entirely; a null errorCode never
                    // matches.
                    if (ErrorCode.equals(errorCode)) {
                        // send data error
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Listener exceptions are caught here so they do not propagate
                                    // out of the posted Runnable on the main thread.
                                    channelListener.onStatus(ChannelError.factory(channelID, 20002, "send Data error", finalTranceNo));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                channelListener.notify(channelID, finalTranceNo, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onStatus(final String channelId, final int status, final String message,
                                     final String transNo) throws RemoteException {
                    Log.w(TAG, "onStatus \uff1a " + status);
                    if (channelListener == null) {
                        Log.w(TAG, "ChannelListener is null,pls check");
                        return;
                    }
                    // Status, message and transNo from the service pass through unchanged, without
                    // consulting requestList.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                channelListener.onStatus(ChannelError.factory(channelId, status, message, transNo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            });
            // Only reports that create returned without a RemoteException.
            registerResult = TmsManager.StatusCode.REGISTER_SEND;
        } catch (RemoteException e) {
            Log.w(TAG, "register error : " + e.getLocalizedMessage());
            e.printStackTrace();
            // channelListener has already been replaced by this channel even though registration
            // failed.
            registerResult = TmsManager.StatusCode.REGISTER_ERROR;
        }
        return registerResult;
    }

    /**
     * 检测requestList中是否含有通道信息
     *
     * @param transNo
     * @return
     */
    private boolean isContain(String transNo) {
        // Linear scan over the keys; a null transNo matches nothing, whereas containsKey on a
        // ConcurrentHashMap would throw for null.
        if (requestList != null) {
            Set<String> keySet = requestList.keySet();
            for (String key : keySet) {
                if (key.equals(transNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 释放服务
     * 注意如果client结束，不可再调用任何方法向服务发请求
     */
    public void release() {
        // Unbinds whatever init bound, connected or not; release does not clear the monitor
        // field, and isConnected stays false afterwards, so init can bind again.
        if (context != null) {
            context.unbindService(connection);
            isConnected = false;
            context = null;
        }
    }


    public String sendData(String channel, String data) {
        String transNo = "";
        // An empty string is this method's failure signal; no StatusCode is returned.
        if (!isConnected || this.monitor == null) {
            return transNo;
        }

        try {
            // On RemoteException transNo stays empty; an empty or null reply is returned as is and
            // not recorded.
            transNo = this.monitor.request(channel, data);
            if (!TextUtils.isEmpty(transNo)) {
                // Send time with millisecond precision; the callback uses only the key.
                requestList.put(transNo, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
            }
        } catch (RemoteException e) {
            Log.w(TAG, "send data error : " + e.getLocalizedMessage());
        }
        return transNo;
    }

    public int setHeart(String heartInfo) {
        if (!isConnected || this.monitor == null) {
            return TmsManager.StatusCode.UNINIT;
        }

        // Catches null as well as "".
        if (TextUtils.isEmpty(heartInfo)) {
            return TmsManager.StatusCode.HEART_INFO_EMPTY;
        }

        if (heartInfo.length() > mLimitLength) {
            return TmsManager.StatusCode.HEART_INFO_TOO_LONG;
        }

        // Stored before the remote call, so it is kept even if the service rejects it or the call
        // throws.
        this.heartInfo = heartInfo;

        try {
            // The service's int result is returned unchanged; HEART_INFO_SET_FAIL below is reached
            // only on RemoteException.
            return this.monitor.setHeartInfo(heartInfo, packageName);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return TmsManager.StatusCode.HEART_INFO_SET_FAIL;
    }

}
