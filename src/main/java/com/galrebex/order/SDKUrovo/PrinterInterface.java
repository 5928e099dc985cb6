package com.galrebex.order.SDKUrovo;

import android.graphics.Bitmap;

/**
 * Contract for a printer link: connect before Write, Read or drawGraphic, and call disconnect when
 * done.
 */
public interface PrinterInterface {

    //连接打印机/Connect to the printer
    public boolean connect(String Usb_Name);

    //写数据/Write data
    public void Write(byte[] data);

    //读取数据
    public void Read(byte[] buffer, int i, int j);

    //断开连接/Disconnect
    public void disconnect();

    //获取打印机信息/Get printer information.
    public String printerStatus();

    //获取打印机状态/Get printer status
    public int GetStatus();

    //Draw the graphics
    void drawGraphic(int x, int y, int width, int height, Bitmap bitmap);


}
