package com.calsadex.android.util;

public class StringUtil {

	/**
	 * Hex digits of b[from..to), two per byte and no separator; e.g. {0x4e, 0x2d} gives "4e2d"
	 * ("4E2D" with upperCase).
	 */
	public static String toHexString(byte[] b, int from, int to, boolean upperCase) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			// Masking to 0..255 stops a negative byte printing as eight digits; e.g. -1 gives
			// "ff", not "ffffffff".
			sb.append(String.format(upperCase ? "%02X" : "%02x", b[i] & 0xff));
		}
		return sb.toString();
	}
}
