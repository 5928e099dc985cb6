package com.galrebex.order.common;

/**
 * One app setting of a visitor, a code and its value (GetAppSettings).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class Setting {

    public static String TAG_ID = "Id";
    public static String TAG_SETTING_CODE = "SettingCode";
    public static String TAG_VALUE = "Value";
    public static String TAG_VISITOR_ID = "VisitorId";
    public static String TAG_USER_ID = "UserId";

    private long SettingCode;
    /**
     * Value is held as text whatever the setting means. It starts empty, so a new Setting never
     * returns null from getValue.
     */
    private String Value = "";

    public long getSettingCode() {
        return SettingCode;
    }

    public void setSettingCode(long settingCode) {
        SettingCode = settingCode;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
