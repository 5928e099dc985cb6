package com.calsadex.sdk.device.secondarydisplay;

import com.calsadex.sdk.device.Device;

/**
 * 次级显示屏
 */
public abstract class SecondaryDisplay extends Device {

    /**
     * Secondary displays report type code 20.
     */
    public SecondaryDisplay() {
        super();
        mType = TYPE_DISPLAY;
    }

    public abstract int open(String path, int options);

    public abstract int setBackgroundColor(int color);

    /**
     * Display a text
     * @param data the text data string
     * @return error code.
     */
    public abstract int display(String data, int fontWidth, int fontHeight, boolean bold, int color);

    /**
     * Display image data
     * @param imageData
     * @param x
     * @param y
     * @return
     */
    public abstract  int display(byte[] imageData, int x, int y);

    /**
     * Display image data
     * @param imageData
     * @return
     */
    public abstract  int display(byte[] imageData);

    public abstract int resetDisplay();

    public abstract int beep();
}
