package com.galrebex.order.common;

/**
 * A reason for a return or a visit with no order (getReasonsForReturning).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Reason {

    private int Code;
    /**
     * Name has no default, so getName returns null until setName runs, unlike the empty defaults
     * of the other row classes.
     */
    private String Name;

    public static String TAG_ID = "Id";
    public static String TAG_CODE = "Code";
    public static String TAG_NAME = "Name";
    public static String TAG_USER_ID = "UserId";

    public void setCode(int code) {
        Code = code;
    }

    public int getCode() {
        return Code;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }
}
