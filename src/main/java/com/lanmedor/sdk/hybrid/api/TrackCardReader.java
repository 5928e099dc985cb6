/*
 * Reads a magnetic stripe card through one lazily created shared instance. startRead takes a
 * reader from SDKManager, opens it and waits for a swipe, then hands the three tracks as text to
 * callback, or an error code to errorCallback. Trailing zero padding is removed from track bytes
 * before they are decoded in the platform default charset.
 */
package com.lanmedor.sdk.hybrid.api;

import com.calsadex.sdk.device.card.MagneticStripeCardListener;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;

public class TrackCardReader {

    /**
     * Volatile with the double check in getInstance, so only one instance is built and other
     * threads see it fully constructed.
     */
    private static volatile TrackCardReader instance = null;
    private MagneticStripeCardReader reader;

    public static TrackCardReader getInstance() {
        if (instance == null) {
            synchronized (TrackCardReader.class) {
                if (instance == null)
                    instance = new TrackCardReader();
            }
        }
        return instance;
    }

    public void close() {
        if (reader != null)
            reader.close();
    }

    /**
     * Error codes are -2000 when the reader fails to open, -1000 when the second track is null,
     * and otherwise the listener's non-zero ret. If SDKManager gives no reader, neither callback
     * is called.
     */
    void startRead(DataCallback callback,
                   DataCallback errorCallback) {
        // A new reader is fetched on every call and replaces the one that close() acts on.
        reader = SDKManager.getMagneticStripeCardReader();
        if (reader != null) {
            if (reader.open() >= 0) {
                reader.listenForCard(60000, new MagneticStripeCardListener() {
                    @Override
                    public void onNotify(int ret) {
                        if (ret == 0) {
                            byte[] trackData1 = reader.getTrackData(0);
                            byte[] trackData2 = reader.getTrackData(1);
                            byte[] trackData3 = reader.getTrackData(2);
                            // Only the second track is required; the other two may be null and
                            // then become placeholder text.
                            if (trackData2 == null) {
                                errorCallback.onDataInserted(-1000);
                            } else {
                                String trim1 = toTrackString(trackData1);
                                String trim2 = toTrackString(trackData2);
                                String trim3 = toTrackString(trackData3);
                                callback.onDataInserted(trim1, trim2, trim3);
                                // The reader is closed only after a successful read; on errors it
                                // stays open.
                                close();
                            }
                        } else {
                            errorCallback.onDataInserted(ret);
                        }
                    }
                });
            } else {
                errorCallback.onDataInserted(-2000);
            }
        }
    }

    private String toTrackString(byte[] trackData) {
        // A missing track becomes this fixed text, so callback gets three non-null strings.
        if (trackData == null) return "no track info";
        return new String(
                trimTrailingZeros(trackData)
        );
    }

    /**
     * Drops trailing zero bytes, e.g. {0x41,0x42,0,0} becomes {0x41,0x42}; an all-zero buffer
     * keeps a single byte and an empty one stays empty.
     */
    private byte[] trimTrailingZeros(byte[] data) {
        if (data == null) return null;
        int seekIndex = data.length - 1;
        while (seekIndex >= 0) {
            if (data[seekIndex] != 0) break;
            seekIndex--;
        }
        // an all-zero buffer keeps its first byte; an empty one stays empty
        if (seekIndex < 0 && data.length > 0) seekIndex = 0;
        int len = seekIndex + 1;
        byte[] result = new byte[len];
        System.arraycopy(data, 0, result, 0, len);
        return result;
    }
}
