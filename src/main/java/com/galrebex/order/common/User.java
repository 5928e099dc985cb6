package com.galrebex.order.common;

/**
 * The local user row: the time of the last sync and the sync id.
 */
public class User {

    private long DateSync;
    /**
     * SyncId has no default, so getSyncId returns null until set. DateSync starts at 0.
     */
    private String SyncId;

    // The User table's columns
    public static String TAG_DATE_SYNC = "DateSync";
    public static String TAG_SYNC_ID = "SyncId";

    public void setDateSync(long dateSync) {
        DateSync = dateSync;
    }

    public long getDateSync() {
        return DateSync;
    }

    public void setSyncId(String syncId) {
        SyncId = syncId;
    }

    public String getSyncId() {
        return SyncId;
    }
}
