package com.calsadex.sdk.device.pinpad;

import android.os.Bundle;

import com.calsadex.sdk.device.Device;

/**
 * This is an abstract pinpad device; a subclass supplies the key, MAC, PIN block and display
 * operations declared here.
 */
public abstract class PinPad extends Device{

	public final static int PINPAD_BUILTIN = 0;			//内置密码键盘
	public final static int PINPAD_PLUGGABLE = 1;		//外接密码键盘

	/**
	 * 密钥类型. PIN密钥 MAC密钥 TD密钥 主密钥 PTK密钥
	 */
	public static class KeyType {
		public static final int PIN = 0x0000;
		public static final int MAC = 0x0001;
		public static final int TD = 0x0002;
		public static final int MAIN = 0x0003;
		public static final int PTK = 0x0004;
	}
	
	/**
	 * DUKPK 密钥类型定义
	 */
	public static final int KEY_TYPE_DUKPT 	= 0x00000000;
	/**
	 * These KEY_TYPE values are a separate numbering from KeyType: 0x0001 means TDUKPT here but
	 * MAC in KeyType.
	 */
	public static final int KEY_TYPE_TDUKPT	= 0x00000001;
	public static final int KEY_TYPE_MASTER	= 0x00000002;
	public static final int KEY_TYPE_PUBLIC	= 0x00000003;
	public static final int KEY_TYPE_FIX	= 0x00000004;
	
	/**
	 * PIN、MAC算法模式
	 */
	public static final int MAC_TYPE_X99	 = 0x0001;
	/**
	 * The MAC modes skip 0x0004, so a loop over consecutive values would hit a code that has no
	 * name here.
	 */
	public static final int MAC_TYPE_X919    = 0x0002;
	public static final int MAC_TYPE_CBC	 = 0x0003;
	public static final int MAC_TYPE_CUP     = 0x0005;

	/**
	 * The PIN block formats run from 1 to 6; 0 has no name in this list.
	 */
	public static final int PIN_TYPE_IBM3624   	 = 0x0001;
	public static final int PIN_TYPE_ANSI98    	 = 0x0002;
	public static final int PIN_TYPE_ISO9564_0 	 = 0x0003;
	public static final int PIN_TYPE_ISO9564_1   = 0x0004;
	public static final int PIN_TYPE_ISO9564_2 	 = 0x0005;
	public static final int PIN_TYPE_ISO9564_3	 = 0x0006;	
	
	
	/**
	 * 算法模式
	 */
	public static class Mode { 
		/**
		 * Mode values start at 1, whereas DES_TYPE_DES starts at 0, so these two sets cannot be
		 * swapped.
		 */
		public static final int MODE_3DES = 0x0001;
		public static final int MODE_SM4 = 0x0002;
	}

	/**
	 * 密钥算法. DES算法 3DES算法
	 */
	public static final int DES_TYPE_DES 	= 0x0000;
	public static final int DES_TYPE_DES3 	= 0x0001;

	/**
	 * The type code 5 is assigned after super() so that it replaces any Device default.
	 */
	public PinPad() {
		super();
		mType = TYPE_PINPAD;
	}
	
	/**
	 * 打开密码键盘设备.
	 * 
	 * @param listener
	 *            OnSendKeyListerner listener, 用于外接密码键盘设置监听回调，也可以设置为null不支持
	 * @return error code.
	 */
	public abstract int open(OnSendKeyListerner listener);
	
	
	/**
	 * 获取密码键盘序列号.
	 * 
	 * @return 密码键盘序列号.
	 */
	public abstract byte[] getSerialNo();
	
	/**
	 * 输入各种密钥.
	 * @param KeyType  密钥类型,
	 * @param HostKeyIndex 主密钥索引 only for slave key type
	 * @param UserKeyIndex 输入框索引
	 * @param KeyData 密钥数据
	 * @return error code.
	 */
	public abstract int updateUserKey(int KeyType, int HostKeyIndex, int UserKeyIndex, byte[] KeyData);
	
	
	
	/**
	 * 输入各种密钥.
	 * @param KeyType  密钥类型,
	 * @param HostKeyIndex 主密钥索引 only for slave key type
	 * @param UserKeyIndex 输入框索引
	 * @param KeyData 密钥数据
	 * @param KCVMode 密钥校验模式  0：ECB 模式  1：CBC 模式  其他：不比较CheckValue
	 * @param PinKeyCheckValue 密钥校验值
	 * @return error code.
	 */
	public abstract int updateUserKey(int KeyType, int HostKeyIndex, int UserKeyIndex, byte[] KeyData, 
			byte[] PinKeyCheckValue, int KCVMode);
	
	/**
	 * 输入各种密钥.
	 * @param HostKeyIndex 主密钥索引
	 * @param KeyData 密钥数据
	 * @return error code.
	 */
	public abstract int updateMasterKey(int HostKeyIndex,final byte[] KeyData, byte[] KCV);
		
	/**
	 * 预留
	 * @param extData
	 * @param KCV
	 * @return
	 * @hide
	 */
	public abstract int updatePTK(int HostKeyIndex, byte[] extData, byte[] KCV, int Mode);
	
	/**
	 * 输入各种密钥.
	 * @param index 密钥索引
	 * @param KeyData 密钥数据
	 * @param EncryMode 加密模式	
	 * @param extData  预留
	 * @return error code.
	 */
	public abstract int updateMasterKey(int KeyType, int index, byte[] KeyData, byte[] extData, int EncryMode); 
	
	
	/**
	 * MAC计算.
	 * @param KeyIndex，用户密钥索引
	 * @param inputData，输入
	 * @param outMACData，输出
	 * @return error code.
	 */
	public abstract int calculateMac(int KeyIndex, byte[] inputData, int Mode, final byte[] outMACData);
	
	
	/**
	 * MAC计算.
	 * @param KeyIndex，用户密钥索引
	 * @param inputData,计算数据
	 * @param designVector，设置向量
	 * @param outMACData，输出数据
	 * @param LeftRight 校验值的左右截取 0：从左边截取 1：从右边截取
	 * @param Mode，算法模式
	 * @return error code.
	 */
	public abstract int calculateMac(int KeyIndex, byte[] inputData,byte[] designVector, int Mode, 
			byte[] outMACData, int LeftRight);
	
	
	/**加解密算法.
	 *
	 * @param KeyIndex，用户密钥索引
	 * @param EncryDecry 加密算法 0： 加密 1：解密
	 * @param dataIn 数据
	 * @param designVector 设置向量
	 * @param dataOut 加解密数据
	 * @param Mode 算法模式
	 * @return error code.
	 */
	public abstract int encryptData(int KeyIndex, boolean EncryDecry, byte[] dataIn, byte[] designVector, byte[] dataOut, int Mode);
	
	
	
	/**加解密算法.
	 *
	 * @param KeyIndex，用户密钥索引
	 * @param dataIn 数据
	 * @param dataOut 加解密数据
	 * @return error code.
	 */
	public abstract int encryptData(int KeyIndex, byte[] dataIn, byte[] dataOut);
	
	
	/**
	 * 密文验证.
	 * @param checkMode,true代表基准脱机PIN
	 * @param listener 输入事件监听器，将会在另外一个线程回调
	 * @return error code.
	 */
	public abstract int calculateOfflinePin(int iCryptMode, int iCheckModeStrat, boolean checkMode, final OnInputResultListener listener);
	
	
	/**
	 * PIN block计算，如果检测到设置主密钥，则会以该主密钥来加密，否则将按照默认配置来处理.
	 * @param index pin key index
	 * @param cardNumber modulus = 8;
	 * @param timeout_millis
	 * @param listener OnInputResultListener 将会在另外一个线程回调
	 */
	public abstract void calculatePinBlock(
			final int index, 
    		final byte[] cardNumber,
			int pinblockMode,
    		final int timeout_millis, 
            final OnInputResultListener listener);

	/**
	 * PIN block计算，如果检测到设置主密钥，则会以该主密钥来加密，否则将按照默认配置来处理.
	 * @param index pin key index
	 * @param cardNumber modulus =10/8/12
	 * @param minPinLen 最小密码长度
	 * @param maxPinLen 最大密码长度
	 * @param iPinBlockMode pin格式
	 * @param timeout_millis 超时时间
	 * @param listener
	 */
	public abstract void calculatePinBlock(
			final int index, 
    		final byte[] cardNumber,
			int minPinLen,
			int maxPinLen,
			int iPinBlockMode,
    		final int timeout_millis, 
            final OnInputResultListener listener);	
	
	
	/**
	 * 第一个字节(8 bit)表示font
     *      第1-4bit表示字体，0x00小字体，0x01-中字体，0x02-大字体
     *      第5bit表示字体是否居中
     *      第6bit表示字体是否反显
     *      第7bit表示字体/图片是绝对/相对位置，0-相对于中心X轴间隔显示，1-绝对位置
     *      第8bit表示系统预留
     * 第二个字节(8 bit)表示偏移
     *      
	 * @param line
	 * @param str
	 * @param bClear
	 * @return
	 */
	public abstract int showText( int line, byte[] str, boolean bClear);

	/**
	 * 取消pin或者mac输入
	 * @return
	 */
	public abstract int cancleInput();
	
	/**
	 * 确认pin或者mac输入
	 * @return
	 */
	public abstract int confirmInput();
	

	/**
	 * 当前密码键盘是否存在对应密钥.
	 * @param KeyType 密钥类型 0x00
	 * @param KeyIndex 密钥索引
	 * @param mode 算法模式 0x00
	 * @return error code.
	 */
	public abstract int isKeyExist(int KeyType, int KeyIndex, int mode);
	
	/**
	 * This returns the check value of the key chosen by type, index and algorithm mode, in the
	 * same argument order as isKeyExist.
	 */
	public abstract byte[] getKCV(int KeyType, int KeyIndex, int mode);
	
	
	/** 设置密码输入界面样式.
	 * @param bundle
	 * @return
	 */
	public abstract int setPinViewStyle(Bundle bundle);	
	
	/**
	 * 设置pin输入框限制，包括长度和次数
	 * @param szPinLimit
	 * @return
	 */
	public abstract int setPinLimit(byte[] szPinLimit);
	
	/** listener interface for sending key callback.
	 * 
	 *
	 */
	public interface OnSendKeyListerner {
		/** Notification, only used by remote pinpad device, 
		 * 
		 * @param result
		 * 		0: Success
		 *      1: Fail
		 */
		void onSendKey(int result);
	}
	
	/**
	 * The result is delivered on a thread other than the caller's, as the calculatePinBlock docs
	 * note, so a UI update must be posted back to the main thread.
	 */
	public interface OnInputResultListener{
		
		/**
		 * 输入结果回传
		 * @param result
		 * @param data
		 */
		public void onInputResult(int result, byte[] data);
	}


	/**
	 * These are Bundle keys for setPinViewStyle; the key strings are the contract, so a rename
	 * breaks callers that already set them.
	 */
	public static  class PinStyle {
		public static final String BACKGROUND_COLOR = "backGroundColor";

		public static final String CUSTOM_VIEW_TYPE = "customViewType";


		public static final String INFO_FIRST_TEXT_SIZE = "infoFirstTextSize";
		/**
		 * The constant name says SENCOND but the key string is infoSecondTextColor; callers must
		 * use the constant, not a retyped string.
		 */
		public static final String INFO_SENCOND_TEXT_COLOR = "infoSecondTextColor";
		public static final String INFO_FIRST_TEXT_COLOR = "infoFirstTextColor";
		public static final String INFO_SENCOND_TEXT_SIZE = "infoSecondTextSize";


		public static final String BTN_TEXT_COLOR = "btnTextColor";
		public static final String BTN_NUM_NOR_COLOR = "btnNumNormalColor";
		public static final String BTN_NUM_PRE_COLOR = "btnNumPreColor";

		public static final String BTN_CANCEL_NOR_COLOR = "btnCancelNormalColor";
		public static final String BTN_CANCEL_PRE_COLOR = "btnCancelPreColor";

		public static final String BTN_OK_PRE_COLOR = "btnOKPreColor";
		public static final String BTN_OK_NOR_COLOR = "btnOKNormalColor";

		public static final String BTN_DELETE_NOR_COLOR = "btnDeleteNormalColor";
		public static final String BTN_DELETE_PRE_COLOR = "btnDeletePreColor";

		public static final String BTN_NUM_TEXT_SIZE = "btnNumTextSize";
		public static final String BTN_FUN_TEXT_SIZE = "btnFunTextSize";
	}

}
