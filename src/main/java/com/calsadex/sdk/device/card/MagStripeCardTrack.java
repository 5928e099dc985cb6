/*
 * Splits raw magnetic-stripe track bytes into fields. The constructor runs parseTrack1 on the
 * first array and parseTrack2 on both the second and the third, and keeps null for any track that
 * fails to parse. Track 1 is cut at positions found by comparing only the low five bits of each
 * byte. Track 2 is cut at a literal '=' and then at fixed widths, and isICCard reads its service
 * code.
 */
package com.calsadex.sdk.device.card;

import android.util.Log;

public class MagStripeCardTrack{

    private static final String TAG = "SZZT-StripecardTrack";
    private static final int MASK = 0x1F;

    public int trackIndex;
    public boolean bEffective;
    public Track1 track1;
    public Track2 track2;
    /**
     * This field is a Track2 because track 3 goes through the same parser as track 2.
     */
    public Track2 track3;

    public MagStripeCardTrack(byte[] data1, byte[] data2, byte[] data3) {
        this.track1 = parseTrack1(data1);
        this.track2 = parseTrack2(data2);
        this.track3 = parseTrack2(data3);
        Log.e(TAG, "track1 data " + (track1 != null));
        Log.e(TAG, "track2 data " + (track2 != null));
        Log.e(TAG, "track3 data " + (track3 != null));
    }

    public boolean isICCard() {
        if (track2 != null ) {
            return track2.isICCard();
        } else {
            return false;
        }
    }

    // Index of the first byte from offset whose masked value equals fs, or notFound.
    private int getIndexOfFs(byte[] data, int offset, int fs, int notFound) {
        int ret = notFound;
        for (int i = offset; i < data.length; i++) {
            // Only the low five bits are compared, so '^' (0x5E) matches as 0x1E, and so does any
            // other byte with those low bits, such as 0x3E.
            int value = data[i] & MASK;
            if (value == fs) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    // Whether length bytes starting at offset lie within data.
    private static boolean fits(byte[] data, int offset, int length) {
        // Comparing offset with data.length - length avoids the int overflow that offset + length
        // could reach.
        return length >= 0 && offset >= 0 && offset <= data.length - length;
    }

    public Track1 parseTrack1(byte data[]) {
        if (data == null || data.length == 0) {
            return null;
        }
        // A notFound value of 0 makes a missing start byte and a start byte at index 0 behave the
        // same: both leave the first field starting at index 2.
        int index = getIndexOfFs(data, 0, 0x05, 0);
        if (index == data.length-1){
            return null;
        }
        int beginIndex = index + 2;
        Track1 track1 = new Track1();
        // Example: for the bytes S x a b ^ c ^ d E, where S masks to 0x05 and E to 0x1F, data1 is
        // "ab^", data2 is "c^" and data3 is "dE". Each field keeps its closing separator.
        int endIndex = getIndexOfFs(data, beginIndex, Track1.FieldSeparator & MASK, 0);
        // A missing separator returns 0, which makes the length negative and fits false, so the
        // whole track is rejected.
        if (!fits(data, beginIndex, endIndex - beginIndex + 1)) {
            return null;
        }
        track1.data1 = new byte[endIndex - beginIndex + 1];
        System.arraycopy(data, beginIndex, track1.data1, 0, track1.data1.length);
        beginIndex = endIndex + 1;
        // Here notFound is the previous endIndex, so a missing second separator gives a length of
        // 0. data2 is then empty, and the third field starts right after the first separator.
        endIndex = getIndexOfFs(data, beginIndex, Track1.FieldSeparator & MASK, endIndex);
        if (!fits(data, beginIndex, endIndex - beginIndex + 1)) {
            return null;
        }
        track1.data2 = new byte[endIndex - beginIndex + 1];
        System.arraycopy(data, beginIndex, track1.data2, 0, track1.data2.length);
        beginIndex = endIndex + 1;
        // The last field ends at the first byte that masks to 0x1F, and the track is rejected if
        // there is none.
        endIndex = getIndexOfFs(data, beginIndex, 0x1F, 0);
        if (!fits(data, beginIndex, endIndex - beginIndex + 1)) {
            return null;
        }
        track1.data3 = new byte[endIndex - beginIndex + 1];
        System.arraycopy(data, beginIndex, track1.data3, 0, track1.data3.length);
        return track1;
    }

    public Track2 parseTrack2(byte[] trackData) {
        // Input shorter than 37 bytes is rejected, and bytes after index 36 are never read.
        if (trackData == null || trackData.length < Track2.TRACK_LENGTH) {
            return null;
        }
        Track2 track2 = new Track2();
        int index = 0;
        // The separator is matched exactly, without masking. If there is none, index stays 0, PAN
        // is empty and the later fields are cut starting from byte 1.
        for (int i = 0; i < trackData.length; i++) {
            if (trackData[i] == Track2.FieldSeparator) {
                index = i;
                break;
            }
        }
        // The separator, 4 expiry bytes and 3 service-code bytes must fit within 37 bytes, so the
        // separator can be no later than index 29.
        if (index + 1 + 4 + 3 > Track2.TRACK_LENGTH) {
            return null;
        }
        int startIndex = index + 1;
        // Example: a separator at 16 gives PAN from bytes 0–15, expiry from 17–20, service code
        // from 21–23 and extended data from 24–36, which is 13 bytes. The strings use the platform
        // default charset.
        track2.PAN = new String(trackData, 0, index);
        index = startIndex;
        startIndex += 4;
        track2.ExpireDate = new String(trackData, index, 4);
        index = startIndex;
        startIndex += 3;
        track2.ServiceCode = new String(trackData, index, 3);
        index = startIndex;
        track2.extenedData = new String(trackData, index, Track2.TRACK_LENGTH - index);
        return track2;
    }

    public static class Track1 {
        public static final int FieldSeparator = '^';
        public byte[] data1;
        public byte[] data2;
        public byte[] data3;

        @Override
        public String toString() {
            try {
                // A null field makes new String throw, and the catch turns that into the error
                // text.
                StringBuilder builder = new StringBuilder(new String(data1)).append(new String(data2)).append(new String(data3));
                Log.e(TAG, "track1 length " + builder.length());
                return builder.toString();
            } catch (Exception e) {
            }
            return "Track Data Error";
        }
    }

    public static class Track2 {
        public static final int FieldSeparator = '=';
        public static final int TRACK_LENGTH = 37;
        public static final int STX = ';';
        public String PAN;
        public String ExpireDate;
        public String ServiceCode;
        public String extenedData;

        public boolean isICCard() {
            // Returns true when the service code starts with 2 or 6. parseTrack2 sets ServiceCode
            // whenever it returns a Track2.
            return ServiceCode.startsWith("6") || ServiceCode.startsWith("2");
        }

        @Override
        public String toString() {
            try {
                return "PAN:" + PAN + " Expire:" + ExpireDate + " Service:" + ServiceCode + " extended:" + extenedData;
            } catch (Exception e) {
            }
            return "Track Data Error";
        }
    }

    public static class Track3 {
        public static final int FieldSeparator = '=';
        String PAN;
        String TransferFlag;
        String secretNumber;
        String SAN_1;
        String SAN_2;
        String SAN_1_TAandSR;
        String SAN_2_TAandSR;
        String TAandSR;
        String index;
        String balance;
        String PINParam;
        String passwordRetryCount;
        String currencyCode;
        String formatCode;
        String beginDate;
        String expireDate;
        String peroidAuthMount;
        String serielNumber;
        String controlParam;
        String encryptionVerificationNUmber;
        String countryCode;
        String extendData;
        String periodLength;
    }
}
