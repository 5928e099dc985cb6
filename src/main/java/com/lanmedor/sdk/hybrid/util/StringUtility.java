package com.lanmedor.sdk.hybrid.util;

public class StringUtility {

    /** The first len bytes as upper-case hex pairs separated by spaces, e.g. "3B 02 14 50". */
    public static String ByteArrayToString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }

    /** All bytes as upper-case hex, e.g. a card UID "11223344". */
    public static String getStringFormat(byte[] data) {
        return data == null ? "" : ByteArrayToString(data, data.length).replace(" ", "");
    }
}
