package com.calsadex.sdk.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IPrinterListener;

/**
 * 
 * 打印机设备. 提供了打印机打印的开闭和打印相关的接口细节.
 */
public abstract class Printer extends Device{
	
	/****************************************** Printer Status [Begin]  ************************************************/
	/**
	 * 未知打印状态(硬件实现)
	 * <p>一般表示未定义的问题或者无法预估问题的错误</p>
	 */
	public static final int STATUS_UNKNOWN = -1;
	/**
	 * 打印机缺纸状态.
	 */
	public static final int STATUS_NO_PAPER = 0;
	
	/**
	 * 打印机正常状态.
	 */
	public static final int STATUS_OK = 1;
	
	/**
	 * 打印机硬件状态(未定义).
	 */
	public static final int STATUS_HARDERR=2;
	
	/**
	 * 打印机过热状态.
	 */
	public static final int STATUS_OVERHEAT=3;
	
	/**
	 * 打印机低压状态.
	 */
	public static final int STATUS_LOWVOL = 4;
	
	/**
	 * 卡纸导致打印失败.
	 */
	public static final int STATUS_PAPERJAM = 5;
	
	/**
	 * 打印机忙状态.
	 */
	public static final int STATUS_BUSY=6;
	
	/**
	 * 打印机抬头状态.
	 */
	public static final int STATUS_LIFTHEAD=7;
	/**
	 * 打印机切刀位置出错.
	 */
	public static final int STATUS_CUTPOSITIONERR=8;
	
	/**
	 * 打印机低温状态.<br>
	 */
	public static final int STATUS_LOWTEMP=9;


	/****************************************** Printer Status [End] ************************************************/
	
	/****************************************** Printer Font [Begin] ************************************************/
	public static class Font {

		/**
		 * FONT_2 and FONT_3 sit between NORMAL and LARGE, so the font codes are ordered by size
		 * from 0 to 4.
		 */
		public final static int SMALL = 0x00;
		public final static int NORMAL = 0x01;
		public final static int FONT_2 = 0x02;
		public final static int FONT_3 = 0x03;
		public final static int LARGE = 0x04;
	}
	/****************************************** Printer Font [End] ************************************************/

	/****************************************** Printer Unit [Begin] ************************************************/
	public static class Unit {
		/**
		 * These are the units for addFeedPaper: LINE feeds by text line, PIXEL by dot.
		 */
		public static final int LINE = 0;
		public static final int PIXEL = 1;
	}
	/****************************************** Printer Unit [End] ************************************************/

	/****************************************** Align Type [Begin] ************************************************/
	/**
	 * 对齐方式，目前支持 左对齐（1）、居中对齐（2）、右对齐（4）
	 */
	public static class Align{
		/**
		 * Each alignment is a single bit (1, 2, 4), matching the values listed in the doc above.
		 */
		public static final int LEFT   = 1<<0; //左
		public static final int CENTER = 1<<1; //中
		public static final int RIGHT  = 1<<2; //右
	}

	public static class QRCode{
		public static final int CODE_QR = 1;
		/**
		 * CODE_STACKED is 2. CODE_CHINESE is 3, which equals CODE_QR|CODE_STACKED, so these values
		 * are not independent flags.
		 */
		public static final int CODE_STACKED = CODE_QR << 1;
		public static final int CODE_CHINESE = 3;
	}
	/****************************************** Align Type [End] ************************************************/

	/****************************************** Format Tag [Begin] ************************************************/
	public static class Format{
		/**
		 * 对齐格式
		 */
		public static final String FORMAT_ALIGN_TAG = "align";
		/**
		 * 粗体格式
		 */
		public static final String FORMAT_BOLD_TAG = "bold";
		/**
		 * offset格式
		 */
		public static final String FORMAT_OFFSET_TAG = "offset";
		/**
		 * 字体格式
		 */
		public static final String FORMAT_FONT_TAG = "font";
		/**
		 * 字体密度
		 */
		public static final String FORMAT_DENSITY_TAG = "density";
		/**
		 * 反显
		 */
		public static final String FORMAT_REVERSE_TAG = "reverse";
		/**
		 * indicate the barcode height.
		 * @see com.calsadex.sdk.device.printer.Printer.addBarCode
		 */
		public static final String FORMAT_HEIGHT_TAG = "height";
		/**
		 * indicate the barcode width.
		 */
		public static final String FORMAT_WIDTH_TAG = "width";


		/**
		 * indicate QR code module size and version.
		 * 低字节表示module size，高字节表示version
		 * . @see com.calsadex.sdk.device.printer.Printer.addQrCode
		 */
		public static final String FORMAT_QRCODE_FORMAT_TAG = "qrcodeformat";

		/**
		 * BarCode HR字符的显示方式
		 * 1D optional in barcode
		 * @see com.calsadex.sdk.device.printer.Printer.HRILOCATION
		 * up-down表示条码位图上面和下面都显示HR字符串
		 * up表示条码位图上面显示HR字符串
		 * down表示位图下面显示HR字符串
		 * none表示不显示HR字符串
		 */
		public static final String FORMAT_BARCODE_HRILOCATION = "HRI-location";

		/**
		 * 预期打印高度,仅用于二维码
		 */
		public static final String FORMAT_EXPECTEDHEIGHT_TAG = "expectedHeight";

		/**
		 * 灰度级别
		 */
		public static final String FORMAT_GRAYLEVEL_TAG = "graylevel";


	}

	/**
	 * These are the values for Format.FORMAT_BARCODE_HRILOCATION; the exact strings are what the
	 * printer side compares against.
	 */
	public static class HRILOCATION{
		public static final String FORMAT_BARCODE_HRILOCATION_UPDOWN = "up-down";
		public static final String FORMAT_BARCODE_HRILOCATION_DOWN = "down";
		public static final String FORMAT_BARCODE_HRILOCATION_UP = "up";
		public static final String FORMAT_BARCODE_HRILOCATION_NONE = "none";
	}
	/****************************************** Format Tag [End] ************************************************/

	public Printer() {
		super();
		// Receipt printer devices report type code 2.
		mType = TYPE_PRINTER;
	}

	/**
	 * 打开打印机
	 * @return
	 */
	public abstract int open();

	/**
	 * 启动打印，将打印文件数据结构传递给打印机
	 * 
	 * @param listener IPrinterListener
	 * @return error.
	 */
	public abstract int start(IPrinterListener listener);
	
	/**
	 * 配置打印机
	 * @param bundle
	 * @return error code.
	 */
	public abstract int setConfig(Bundle bundle);
	/**
	 * 打印输出二维码
	 * @param data 二维码数据
	 * @return error
	 * @see Format#FORMAT_QRCODE_FORMAT_TAG
	 */
	public abstract int addQrCode(String data);

	/**
	 * add a barcode image.
	 * @param data
	 * @return
	 */
	public abstract int addBarCode(String data);

	
	/**
	 * 增加打印走纸
	 * 
	 * @param unit 走纸单位  @see Unit.LINE ( 行)，Unit.PIXEL (像素)
	 * @param paperLength 走纸长度。
	 * @return @see ERROR
	 */
	public abstract int addFeedPaper(int unit, int paperLength);
	
	/**
	 * 增加打印切纸 
	 * @return @see ERROR
	 */
	public abstract int addCutPaper();

	/**
	 * Add image data
	 * @param data,image data
	 * @return
	 *
	 * @see Format
	 */
	public abstract int addImg(byte[] data);

	/**
	 * 打印位图
	 * @param image Bitmap image
	 * @return error code.
	 */
	public abstract int addImg(Bitmap image);

	/**
	 * Add string
	 * @param data  printed string   only for low-level printer device
	 * @param font     字体
	 * @param isBold	 是否加粗
	 * @return error code.
	 */
	public abstract int addStr(String data, int font, boolean isBold);
	
	/**
	 * 打印一行字符串
	 * @param data  printed string   only for low-level printer device
	 * @param font     字体
	 * @param isBold	 是否加粗
	 * @param align	    对齐方式
	 * @return error
	 * @see Align
	 */
	public abstract int addStr(String data, int font, boolean isBold, int align);
	
	/**
	 * 打印数据
	 * 不同于addStr，打印数据是原封不动打印，而打印字符串则是根据编码规则
	 * 适用于比如打印ESC/POS给串口打印机
	 * @param data, send to printer directly
	 * @return error code.
	 */
	public abstract int print(byte[] data);

}
