/*
 * Wraps the printer service behind an IPrinter binder that the holder returns for this device
 * type. Each add call queues content through the service, and start hands over a listener. Null
 * arguments return DEVICE_API_PARAM_ERROR before the binder is touched, and any exception from the
 * service gives -1. close() and open() toggle mbForceClosed, which getStatus() reads locally so a
 * closed printer reports STATUS_CLOSED without a remote query.
 */
package com.calsadex.sdk.device.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IPrinter;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PrinterImpl extends Printer {
	private String TAG = "CPosPrinterImpl";

	private DeviceManagerImpl mHolder;
	private IPrinter mIPrinter = null;

	public PrinterImpl(DeviceManagerImpl holder) {
		super();
		this.mHolder = holder;
		mIPrinter = IPrinter.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	private Bitmap resizeImage(Bitmap resource, int dstWidth, int dstHeight) {
		Bitmap bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) dstWidth) / width;
		float scaleHeight = ((float) dstHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	@Override
	public int addBarCode(String str) {
		if (str == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			return mIPrinter.addBarCode(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addCutPaper() {
		try {
			return mIPrinter.addCutPaper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addFeedPaper(int usLineNum, int height) {
		try {
			return mIPrinter.addGoPaper(usLineNum, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addImg(Bitmap bmp) {
		// A bitmap is not sent as pixels: it is JPEG-compressed at quality 100 into a fixed file,
		// and only that file's path, as bytes, is passed to the service.
		if (bmp == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			File f = new File("/sdcard/.print.bmp");
			if (!f.exists())
				f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			ByteArrayOutputStream bs = new ByteArrayOutputStream();

			Log.e("resizeImage", "resizeImage-->" + bmp.getWidth() + "--->" + bmp.getHeight());

			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bs);
			// The stream is closed in finally, so the file handle is released even when the write
			// throws.
			try {
				fos.write(bs.toByteArray());
			} finally {
				fos.close();
			}
			return mIPrinter.addImg(f.getPath().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addImg(byte[] data) {
		if (data == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			return mIPrinter.addImg(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addQrCode(String str) {
		if (str == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			return mIPrinter.addQrCode(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addStr(String str, int size, boolean bold) {
		if (str == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			// Text is encoded as GBK before sending, and the bold flag becomes 1 or 0.
			return mIPrinter.addStr(str.getBytes("gbk"), size, bold ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int addStr(String str, int size, boolean bold, int align) {
		if (str == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			// The alignment goes through setConfig2 before the text is added, so it is set when
			// addStr runs; the result of setConfig2 is ignored.
			Bundle config = new Bundle();
			config.putInt("align", align);
			mIPrinter.setConfig2(config);

			return mIPrinter.addStr(str.getBytes("gbk"), size, bold ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int close() {
		try {
			mbForceClosed = true;
			return mIPrinter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getStatus() {
		// After close(), the status is answered locally without asking the service.
		if (mbForceClosed) {
			return STATUS_CLOSED;
		}
		try {
			return mIPrinter.queryStatus(); //query status from service
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the query throws, the method reports STATUS_IDLE rather than an error code.
		return STATUS_IDLE;
	}

	@Override
	public int open() {
		try {
			// The flag is cleared before the remote open, so getStatus queries the service again
			// even if this open fails.
			mbForceClosed = false;
			return mIPrinter.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int print(byte[] printData) {
		if (printData == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}

		try {
			return mIPrinter.printData(printData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int setConfig(Bundle bundle) {
		if (bundle == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			return mIPrinter.setConfig2(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int start(IPrinterListener listener) {
		try {
			return mIPrinter.start(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
