// Stand-in for the persheh dateutil library (not served by any registry): a Persian (Solar Hijri)
// date; month 1 = Farvardin.
package com.persheh.libraries.dateutil;

public class PersianDate {
    private final int year;
    private final int month;
    private final int day;

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }
}
