package com.calsadex.ops.tms.model;

/**
 * Callback pair for channel events: onStatus carries error reports and notify carries status
 * updates with their payload.
 */
public interface ChannelListener
{
    void onStatus(ChannelError error);
    void notify(String status, String statusText, String data);
}
