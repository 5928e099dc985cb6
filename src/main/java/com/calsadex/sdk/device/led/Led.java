package com.calsadex.sdk.device.led;

import com.calsadex.sdk.device.Device;

/**
 * 
 * 指示灯设备相关的API.
 *
 */
public abstract class Led extends Device{
	
	/**
	 * 关闭指示灯.
	 */
	public final static int LED_OFF = 0x0000;
	/**
	 * 打开指示灯.
	 */
	public final static int LED_ON = 0x0001;
	
	/**
	 * Blue shares bit 0x0001 with LED_ON and LED_QPBOC_1, so which one a value means depends on
	 * the parameter it is passed to.
	 */
	public final static int LED_BLUE = 0x0001;
	/**
	 * led橙色.
	 */
	public final static int LED_ORANGE = 0x0002;
	/**
	 * led绿色.
	 */
	public final static int LED_GREEN = 0x0004;
	/**
	 * led红色.
	 */
	public final static int LED_RED = 0x0008;
	
	/**
	 * 错误指示灯.
	 */
	public final static int LED_ERR = 0x0020;
	/**
	 * 提示指示灯.
	 */
	public final static int LED_INFO = 0x0010;
	
	/**
	 * 蓝灯
	 */
	public final static int LED_QPBOC_1 = 0x0001;
	/**
	 * 黄灯
	 */
	public final static int LED_QPBOC_2 = 0x0002;
	/**
	 * 绿灯
	 */
	public final static int LED_QPBOC_3 = 0x0004;
	/**
	 * 红灯
	 */
	public final static int LED_QPBOC_4 = 0x0008;
	
	/**
	 * LED_MAG takes bit 0x0040, above LED_INFO and LED_ERR, so it can be OR-ed with the colour
	 * bits without overlap.
	 */
	public final static int LED_MAG = 0x0040;
	/**
	 * 所有指示灯.
	 */
	public final static int LED_ALL = -1;

	/**
	 * The type code 9 is set after super() so that it wins over any value the Device constructor
	 * assigns.
	 */
	public Led() {
		super();
		mType = TYPE_LED;
	}
	
	/**
	 * 点亮、灭掉对应颜色的灯
	 * 
	 * @param ledStatus 对应的LED_XXX中的值
	 * @param subStatus 是否需要点亮该灯
	 * @return error code.
	 */
	public abstract int setLedSwitch(int ledStatus, int subStatus);

	/**
	 *获取灯当前状态
	 * 
	 * @return
	 */
	public abstract int getLedStatus();

	/**
	 * 指定灯闪烁（单个灯）。
	 * 
	 * @param ledStatus
	 *            对应的LED_XXX,用以区分多颜色灯，单灯LED无需加LED_XXX
	 * @param onTime
	 *            单次亮灯时间（ms）
	 * @param offTime
	 *            单次灭灯时间（ms）
	 * @param repeatCount
	 *            闪烁次数
	 * @param delay
	 *            起始延时时间（ms）
	 * @return error code.
	 */
	public abstract int setSetLedBlink(int ledStatus, int onTime, int offTime,
			int repeatCount, int delay);

	/**
	 *取消闪烁
	 * @param ledStatus 取消指定led的闪动状态
	 * @return error code.
	 */
	public abstract int cancelLedBlink(int ledStatus);
}
