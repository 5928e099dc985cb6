/*
 * Registers a notification channel with TmsManager, using the first channel id from an XML
 * resource. The constructor parses the resource's channel-id tags once and keeps the first cid
 * attribute. registerChannel then wraps three DataCallback objects in a Channel, so that status
 * changes and incoming data reach the caller.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lanmedor.sdk.hybrid.rahyab.R;
import com.calsadex.ops.tms.TmsManager;
import com.calsadex.ops.tms.model.Channel;
import com.calsadex.ops.tms.model.ChannelError;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ChannelRegistrar {

    private String channelId;

    ChannelRegistrar(Context context) {
        // Throws IndexOutOfBoundsException if the resource has no channel-id tag, so construction
        // fails instead of leaving channelId unset.
        channelId = readChannelIds(context).get(0);
    }

    private ArrayList<String> readChannelIds(Context context) {
        ArrayList<String> channels = new ArrayList<>();
        XmlResourceParser channelConfig = context.getResources().getXml(R.xml.karen_channel_config);

        // Starts at -1 so the first pass matches nothing and the loop reaches next().
        int eventType = -1;
        //Read channel from config file
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (channelConfig.getName().equals("channel-id")) {
                    // A tag without a cid attribute adds null.
                    channels.add(channelConfig.getAttributeValue(null, "cid"));
                }
            }
            try {
                eventType = channelConfig.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        channelConfig.close();
        return channels;
    }

    void registerChannel(final DataCallback notInitializedCallback, final DataCallback notifyCallback, final DataCallback statusCallback) {
        Channel channel = new Channel(channelId) {
            @Override
            public void onStatus(ChannelError channelError) {
                statusCallback.onDataInserted(channelError.getCode(), channelError.getMessage());
            }

            @Override
            public void notify(String channelId, String transNo, String data) {
                // Only the data string is forwarded; channelId and transNo are dropped.
                notifyCallback.onDataInserted(data);
            }
        };

        // When TmsManager is not ready, nothing is registered and notInitializedCallback receives
        // no arguments.
        if (TmsManager.isReady())
            TmsManager.registerChannel(channel);
        else
            notInitializedCallback.onDataInserted();
    }
}
