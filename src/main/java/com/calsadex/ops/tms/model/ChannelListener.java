package com.calsadex.ops.tms.model;

/**
 * Callback pair for channel events: onStatus carries error reports and notify carries a
 * channel's response data with the transNo of its request.
 */
public interface ChannelListener
{
    void onStatus(ChannelError error);
    void notify(String channelId, String transNo, String data);
}
