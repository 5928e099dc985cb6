package com.calsadex.ops.tms.model;

/**
 * A TMS channel the app registers: its id, and the listener that gets the channel's events.
 */
public abstract class Channel implements ChannelListener {

    /**
     * Fixed at construction; no setter changes it.
     */
    private String channelId;

    public Channel(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
