// Stand-in for the POS terminal's TMS channel service (not vendor code); see the class comment.
package com.calsadex.tms.server.gz;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calsadex.tms.server.channel.ChannelNotifyListener;
import com.calsadex.tms.server.channel.IChannelMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's TMS channel service (package com.calsadex.tms.server.gz, action
 * com.calsadex.tms.service.channel), not the vendor's code. A channel created by an app gets
 * status 40001 (registered); each request is given a transNo and kept for the TMS side, which
 * answers it with reply() or fails it with fail(); the heartbeat text is kept per package.
 */
public class ChannelService extends Service {

    public static final int REGISTER_SUCCESS = 40001;
    public static final int HEART_INFO_SET_OK = 30003;

    private final Map<String, ChannelNotifyListener> mChannels = new HashMap<>();
    private final Map<String, String> mHeartInfo = new HashMap<>();
    /** Requests not yet answered: transNo, channel id, data. */
    private final List<String[]> mRequests = new ArrayList<>();
    private int mNextTransNo = 1;

    private final IChannelMonitor.Stub mBinder = new IChannelMonitor.Stub() {
        @Override
        public void create(String channelId, String packageName, ChannelNotifyListener listener)
                throws RemoteException {
            mChannels.put(channelId, listener);
            listener.onStatus(channelId, REGISTER_SUCCESS, "register success", "");
        }

        @Override
        public String request(String channelId, String data) {
            if (!mChannels.containsKey(channelId) || data == null || data.isEmpty())
                return "";
            String transNo = String.valueOf(mNextTransNo++);
            mRequests.add(new String[]{transNo, channelId, data});
            return transNo;
        }

        @Override
        public int setHeartInfo(String info, String packageName) {
            mHeartInfo.put(packageName, info);
            return HEART_INFO_SET_OK;
        }
    };

    /** The requests sent and not yet answered, as {transNo, channelId, data}. */
    public List<String[]> requests() {
        return mRequests;
    }

    public String heartInfo(String packageName) {
        return mHeartInfo.get(packageName);
    }

    /** The TMS side answers a request. */
    public void reply(String transNo, String response) throws RemoteException {
        answer(transNo, "00", response);
    }

    /** The TMS side could not deliver a request (error code 99). */
    public void fail(String transNo) throws RemoteException {
        answer(transNo, "99", "");
    }

    private void answer(String transNo, String errorCode, String response) throws RemoteException {
        for (String[] r : mRequests) {
            if (r[0].equals(transNo)) {
                mRequests.remove(r);
                mChannels.get(r[1]).callback(r[1], transNo, errorCode, response);
                return;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
