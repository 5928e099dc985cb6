/*
 * Prepares bitmaps for the print SDK and sends them to a PrinterInstance. convertToBlackWhite
 * makes a grey copy of an image and crops it to 380 by 460. printImage initialises the printer and
 * then prints by either the stylus path or the regular image path.
 */
package com.galrebex.order.oscar_printer.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.android.print.sdk.PrinterInstance;

public class PrintUtils {
	// width 380  height 460

	

	// Print application image
	public static boolean printImage(Bitmap bitmap, PrinterInstance mPrinter, boolean isStylus) {

		mPrinter.init();
		// The result only tells which branch ran: false after the stylus path, true after the
		// regular one. Nothing returned by the printer feeds into it.
		boolean check = true;
		if(isStylus){
			check = false;
			mPrinter.printImageStylus(bitmap, 1);
			mPrinter.setPrinter(1, 2);
		}else
			mPrinter.printImage(bitmap, 2);

		return check;
	}



	// 转换灰度图片
	public static Bitmap convertToBlackWhite(Bitmap bmp) {

		int width = bmp.getWidth(); // 获取位图的宽
		int height = bmp.getHeight(); // 获取位图的高
		int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		int alpha = 0xFF << 24;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int grey = pixels[width * i + j];

				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);

				// Weighted sum of the channels, truncated to int; for example red 200, green 100,
				// blue 50 gives 60 + 59 + 5.5 = 124.5, which becomes 124.
				grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
				// The grey value is copied into all three channels, and the alpha is forced to
				// fully opaque whatever the source pixel had.
				grey = alpha | (grey << 16) | (grey << 8) | grey;
				pixels[width * i + j] = grey;
			}
		}
		// ThumbnailUtils.extractThumbnail below scales this copy while keeping its aspect ratio,
		// then centre-crops it to exactly 380x460.
		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		// 裁剪生成
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, 380,460);
		return resizeBmp;
    }

}
