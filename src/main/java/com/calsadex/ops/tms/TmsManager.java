/*
 * Static front end that forwards every call to the one shared ChannelHandler, so all callers share
 * a single service binding and a single registered listener. init must run first. Until the
 * binding connects, isReady is false, registerChannel and setHeartInfo return UNINIT, and sendData
 * returns an empty string. StatusCode holds the int results these calls return.
 */
package com.calsadex.ops.tms;

import android.content.Context;

import com.calsadex.ops.tms.manager.ChannelHandler;
import com.calsadex.ops.tms.model.Channel;

public class TmsManager {
    /**
     * 初始化TMSManager
     * 调用任何的接口都必须先调用此方法
     *
     * @param context
     */
    public static void init(Context context) {
        ChannelHandler.getInstance().init(context);
    }

    /**
     * 判断TMSManager是否可用
     *
     * @return
     */
    public static boolean isReady() {
        // Becomes true only after the service connection callback arrives, not when init returns,
        // because binding is asynchronous.
        return ChannelHandler.getInstance().isConnected();
    }

    /**
     * 释放TMSManager
     * 模块销毁的时候需要调用此方法
     */
    public static void release() {
        ChannelHandler.getInstance().release();
    }

    /**
     * 注册一个外设请求的主机
     * 外设请求主机之前必须先调用此方法
     *
     * @param channel
     * @return
     */
    public static int registerChannel(Channel channel) {
        return ChannelHandler.getInstance().registerChannel(channel);
    }

    /**
     * 向指定channel发送工作数据
     *
     * @param channel
     * @param data
     * @return 如果成功返回请求的transNo:返回为空则失败
     */
    public static String sendData(String channel, String data) {
        return ChannelHandler.getInstance().sendData(channel, data);
    }

    /**
     * 设置心跳信息
     * 返回错误码，具体接口见StatusCode
     *
     * @param info
     * @return
     */
    public static int setHeartInfo(String info) {
        // Besides the local checks, the result can be whatever int the service itself returns for
        // the heartbeat call.
        return ChannelHandler.getInstance().setHeart(info);
    }

    /**
     * 状态码统一接口
     */
    public static class StatusCode {

        /**
         * Returned while no service is bound, after the binding drops, and after release.
         */
        public static final int UNINIT = 10000;

        // 注册外设流程状态码
        public static final int REGISTER_SEND = 40000;          //注册信息发送
        public static final int REGISTER_SUCCESS = 40001;       //注册成功
        public static final int REGISTER_LEAK_PARAM = 40002;    //参数缺少，需检测channel的所有信息
        public static final int REGISTER_ERROR = 40003;         //绑定服务错误
        public static final int CHANNEL_UNREGISTER = 40004;     //发送数据时未注册

        // 心跳信息
        public static final int HEART_INFO_EMPTY = 30001;       //心跳信息为空
        public static final int HEART_INFO_TOO_LONG = 30002;    //心跳信息过长
        public static final int HEART_INFO_SET_OK = 30003;      //设置心跳信息成功
        public static final int HEART_INFO_SET_FAIL = 30004;    //设置心跳信息失败
        public static final int HEART_INFO_SET_FULL = 30005;    //心跳信息列表已达上限

        // 发送数据信息
        public static final int SEND_DATA_ERROR = 50001;        //发送错误
        public static final int SEND_EMPTY_ERROR = 50002;       //数据为空
    }

}
