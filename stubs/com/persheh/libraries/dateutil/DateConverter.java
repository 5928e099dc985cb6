// Stand-in for the persheh dateutil library (not served by any registry): converts a Gregorian
// date to the Persian calendar through its Julian day number, with the arithmetic 33-year rule
// (year y is leap when (25y + 11) mod 33 < 8).
package com.persheh.libraries.dateutil;

public class DateConverter {
    /** Julian day number that day 1 of year 1 follows under this rule (1403/01/01 = 2024-03-20). */
    private static final long PERSIAN_EPOCH = 1948319;

    public static PersianDate civilToPersian(CivilDate civil) {
        long jdn = civilToJdn(civil.getYear(), civil.getMonth(), civil.getDayOfMonth());
        int year = (int) Math.floorDiv((jdn - PERSIAN_EPOCH) * 33, 12053) + 1;
        while (jdn < persianToJdn(year, 1, 1)) {
            year--;
        }
        while (jdn >= persianToJdn(year + 1, 1, 1)) {
            year++;
        }
        int dayOfYear = (int) (jdn - persianToJdn(year, 1, 1));
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 6) / 30 + 1;
        int day = dayOfYear - (month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6) + 1;
        return new PersianDate(year, month, day);
    }

    private static long civilToJdn(long year, long month, long day) {
        long a = (14 - month) / 12;
        long y = year + 4800 - a;
        long m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + Math.floorDiv(y, 4) - Math.floorDiv(y, 100)
                + Math.floorDiv(y, 400) - 32045;
    }

    private static long persianToJdn(long year, int month, int day) {
        return PERSIAN_EPOCH + 365 * (year - 1) + Math.floorDiv(8 * year + 21, 33)
                + (month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6) + day;
    }
}
