/*
 * Talks to a remote ID card reader service through the binder that the DeviceManagerImpl holder
 * returns for mType. open, close, cancle and getCardInfo(byte[]) forward their calls and turn any
 * exception into -1. readCard runs waitForCard on a one-thread pool and posts the result to the
 * main looper, so the listener never runs on the caller's thread. getCardInfo() fetches the raw
 * reply, puts its UCS-2 text into big-endian order and slices it into the fields of an IDCardInfo,
 * returning null if any step fails.
 */
package com.calsadex.sdk.device.impl;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calsadex.android.util.StringUtil;
import com.calsadex.sdk.device.aidl.IIDCardReader;
import com.calsadex.sdk.device.card.IDCardReader;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IDCardReaderImpl extends IDCardReader {

	private IIDCardReader mIDCard = null;
	private String TAG = "CPosIDCardReaderImpl";
	 /**
	  * Holds one worker thread, so reads queued by readCard run one at a time in the order they
	  * were submitted.
	  */
	 ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(1);
	private int mRet = -1 ;
    private Handler mHandler = new Handler(Looper.getMainLooper());
	private DeviceManagerImpl mHolder;
	public IDCardReaderImpl(DeviceManagerImpl holder) {
		mHolder = holder;
		// asInterface gives null when the holder has no binder for this type, and every call below
		// then throws inside its try and returns -1.
		mIDCard = IIDCardReader.Stub.asInterface(mHolder
				.getDeviceBinderByType(mType));
	}

	@Override
	public int close() {
		int ret = -1;
		try {
			ret = mIDCard.close();

		} catch (Exception e) {
			ret = -1;
		}

		return ret;

	}

	@Override
	public int getCardInfo(byte[] info) {
		int ret = -1;
		try {
			ret = mIDCard.getCardInfo(info);
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	@Override
	public int open(byte[] param, int ParamLen) {
		int ret = -1;
		try {
			ret = mIDCard.open(param, ParamLen);
		} catch (Exception e) {
			ret = -1;
		}

		return ret;
	}

	@Override
	public int cancle() {
		int ret = -1;
		try {
			ret = mIDCard.cancle();

		} catch (Exception e) {
			ret = -1;
		}
		return ret;

	}

	@Override
	public void readCard(final int timeOut, final OnIDCardListener listener) {

		// readCard returns at once, and the wait runs on the pool thread; its result reaches the
		// listener later through mHandler.
		mFixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					mRet = mIDCard.waitForCard(timeOut);
				} catch (Exception e) {
					mRet = -1;
				}
				// mRet is shared by all reads, so the posted runnable takes this read's copy; the
				// listener is always called on the main looper, with -1 when waitForCard throws.
				final int ret = mRet;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if(listener != null){
							listener.onNotify(ret);
						}

					}
				});
				
			}
		});
		

	}
	//ucs2编码转换为字符串
	public String ucs2Hex2String(String hex) throws UnsupportedEncodingException {
	    // Each two hex digits become one byte, and the bytes are decoded as UTF-16, which Java
	    // reads big-endian when there is no byte-order mark; for example "4E2D" gives bytes 0x4E
	    // 0x2D and one character. An odd trailing digit is dropped by the integer division, and a
	    // non-hex pair throws NumberFormatException.
	    int len = hex.length() / 2;
	    byte[] result = new byte[len];
	    for (int i = 0; i < len; i++)
	        result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	    return new String(result, "utf-16");
	}

	//读取身份证ls_addInfo数据
	@Override
	public IDCardReader.IDCardInfo getCardInfo(){
		// The reply is read into a 2048-byte buffer, and getCardInfo returns how many bytes it
		// filled; zero or less skips parsing and falls through to return null.
		byte[] imgtemp = new byte[1024*2];
		byte[] ucs2_addinfo = null;
		int addinfo_len = 0;
		int i = 0;

		byte[] ls_addInfo = new byte[256];
		byte temp = 0;

		String namehex = "";
		String sexhex  = "";
		String nationtemp = "";
		String brithDaytemp = "";
		String addresstemp = "";
		String idCardNotemp = "";
		String sinatemp = "";
		String  starttemp = "";
		String  endtemp = "";
		int nation_code = 0;  

		try {
			addinfo_len = mIDCard.getCardInfo(imgtemp);
			if(addinfo_len > 0) {

				ucs2_addinfo = new byte[addinfo_len];
				System.arraycopy(imgtemp,0,ucs2_addinfo,0,addinfo_len);

				IDCardReader.IDCardInfo info = new IDCardReader.IDCardInfo();
				// data keeps the untouched reply in the card's own byte order, before any
				// swapping.
				info.data = ucs2_addinfo;

				// Offsets 14 to 269 of the reply hold 128 two-byte characters, so a reply shorter
				// than 270 bytes throws here and the catch makes the method return null.
				for (i = 0; i < 128; i++) {//由低字节在前高字节在后读取ucs2字节数据，转换为高字节在前低字节在后，后续统一进行utf-16转换显示       
					temp = ucs2_addinfo[14 + i*2 + 1];
					ls_addInfo[i*2] = temp;
					temp = ucs2_addinfo[14 + i*2];
					ls_addInfo[i*2 + 1] = temp;
				}     

				//解析姓名      
				namehex = StringUtil.toHexString(ls_addInfo,0,15*2,false);       
				// Field bounds are character positions times two, since each character takes two
				// bytes in ls_addInfo; the name is characters 0 to 14, bytes 0 to 30.
				info.name = ucs2Hex2String(namehex);

				//解析性别
				if(ls_addInfo[15*2 + 1] == 0x31) {      
					sexhex = "男";      
				} else {         
					sexhex = "女";
				}
				info.sex = sexhex;

				//解析民族
				nationtemp = StringUtil.toHexString(ls_addInfo,16*2,18*2,false);
				// Characters 16 and 17 are two decimal digits; "01" parses to 1 and maps to 汉
				// below. Non-digit text throws NumberFormatException, and the whole method returns
				// null.
				nation_code = Integer.valueOf(ucs2Hex2String(nationtemp));

				// Codes 1 to 56 and 97 have names, and any other parsed number becomes 未知 rather
				// than failing.
				switch (nation_code)
				{
					case 1:
						nationtemp = "汉";    
						break;
					case 2:
						nationtemp = "蒙古";    
						break; 
					case 3:
						nationtemp = "回";   
						break;
					case 4:
						nationtemp = "藏";   
						break;
					case 5:
						nationtemp = "维吾尔";   
						break;
					case 6:
						nationtemp = "苗";   
						break;
					case 7:
						nationtemp = "彝";    
						break;
					case 8:
						nationtemp = "壮";    
						break;
					case 9:
						nationtemp = "布依";    
						break;
					case 10:
						nationtemp = "朝鲜";    
						break;
					case 11:
						nationtemp = "满";    
						break;
					case 12:
						nationtemp = "侗";    
						break;
					case 13:
						nationtemp = "瑶";   
						break;
					case 14:
						nationtemp = "白";   
						break;
					case 15:
						nationtemp = "土家";   
						break;
					case 16:
						nationtemp = "哈尼";    
						break;
					case 17:
						nationtemp = "哈萨克";    
						break;
					case 18:
						nationtemp = "傣";    
						break;
					case 19:
						nationtemp = "黎";   
						break;
					case 20:
						nationtemp = "傈僳";   
						break;
					case 21:
						nationtemp = "佤";    
						break;
					case 22:
						nationtemp = "畲";   
						break;
					case 23:
						nationtemp = "高山";   
						break;
					case 24:
						nationtemp = "拉祜";   
						break;
					case 25:
						nationtemp = "水";    
						break;
					case 26:
						nationtemp = "东乡";    
						break;
					case 27:
						nationtemp = "纳西";    
						break;
					case 28:
						nationtemp = "景颇";    
						break;    
					case 29:
						nationtemp = "柯尔克孜";    
						break;  
					case 30:
						nationtemp = "土";   
						break;
					case 31:
						nationtemp = "达斡尔";   
						break;
					case 32:
						nationtemp = "仫佬";   
						break;
					case 33:
						nationtemp = "羌";   
						break;
					case 34:
						nationtemp = "布朗";    
						break;
					case 35:
						nationtemp = "撒拉";    
						break;
					case 36:
						nationtemp = "毛南";   
						break;
					case 37:
						nationtemp = "仡佬";   
						break;
					case 38:
						nationtemp = "锡伯";   
						break;
					case 39:
						nationtemp = "阿昌";    
						break;
					case 40:
						nationtemp = "普米";    
						break;
					case 41:
						nationtemp = "塔吉克";    
						break;
					case 42:
						nationtemp = "怒";   
						break;
					case 43:
						nationtemp = "乌孜别克";   
						break;
					case 44:
						nationtemp = "俄罗斯";   
						break;
					case 45:
						nationtemp = "鄂温克";    
						break;
					case 46:
						nationtemp = "德昂";    
						break;
					case 47:
						nationtemp = "保安";   
						break;
					case 48:
						nationtemp = "裕固";   
						break;
					case 49:
						nationtemp = "京";   
						break;
					case 50:
						nationtemp = "塔塔尔";    
						break;
					case 51:
						nationtemp = "独龙";    
						break;
					case 52:
						nationtemp = "鄂伦春";    
						break;
					case 53:
						nationtemp = "赫哲";   
						break;
					case 54:
						nationtemp = "门巴";   
						break;
					case 55:
						nationtemp = "珞巴";   
						break;
					case 56:
						nationtemp = "基诺";    
						break;
					case 97:
						nationtemp = "其他";    
						break;
					default:
						nationtemp = "未知";
						break;
				}

				info.nation = nationtemp;

				//解析出生日期
				brithDaytemp = StringUtil.toHexString(ls_addInfo,(19-1)*2,26*2,false);
				// The birth date is characters 18 to 25, the address 26 to 60, the ID number 61 to
				// 78, the issuing authority 79 to 93, and the validity start and end 94 to 101 and
				// 102 to 109.
				info.brithDay = ucs2Hex2String(brithDaytemp);

				//解析住址
				addresstemp = StringUtil.toHexString(ls_addInfo,(27-1)*2,61*2,false);
				info.address = ucs2Hex2String(addresstemp);

				//解析公民身份证号码
				idCardNotemp = StringUtil.toHexString(ls_addInfo,(62-1)*2,79*2,false);
				info.idCardNo = ucs2Hex2String(idCardNotemp);

				//解析签发机关
				sinatemp = StringUtil.toHexString(ls_addInfo,(80-1)*2,(95-1)*2,false);
				info.sina = ucs2Hex2String(sinatemp);

				//解析有效期起始
				starttemp = StringUtil.toHexString(ls_addInfo,(95-1)*2,102*2,false);
				info.startTime = ucs2Hex2String(starttemp);

				//解析有效期结束
				endtemp = StringUtil.toHexString(ls_addInfo,(103-1)*2,110*2,false);
				info.endTime = ucs2Hex2String(endtemp);

				// The photo is not taken from the reply bytes but decoded from a fixed file on
				// external storage. decodeFile returns null when that file is missing or
				// unreadable, so bitmap can be null while the text fields are set.
				info.bitmap = BitmapFactory.decodeFile("/sdcard/wltlib/zp.bmp");

				return info;

			}
		} catch (Exception e) {

		}
		// This is reached when the reply length is zero or negative or when any parsing step
		// threw; the exception is swallowed, so callers see only null.
		return null;
	}

}
