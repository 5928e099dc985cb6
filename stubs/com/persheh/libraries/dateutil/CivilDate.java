// Stand-in for the persheh dateutil library (not served by any registry): a Gregorian (civil)
// date, taken in the device's time zone.
package com.persheh.libraries.dateutil;

import java.util.Calendar;

public class CivilDate {
    private int year;
    private int month;
    private int day;

    /** Today. */
    public CivilDate() {
        setCalendar(Calendar.getInstance());
    }

    public CivilDate(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        setCalendar(cal);
    }

    public void setCalendar(Calendar cal) {
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    /** 1 = January. */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }
}
