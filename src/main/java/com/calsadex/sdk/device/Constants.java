/*
 * Defines the device error codes as integer constants grouped into numeric bands. Each band has a
 * negative base: public errors at -100, printer at -200, pinpad at -1000, card at -1700 and pinpad
 * key at -2000. A specific code is its base minus a small offset, so the band shows from the
 * value. For example DEVICE_NO_PERMISSION is -100 - 1 = -101 and PRINTER_JAM is -200 - 2 = -202.
 * OK and FAILD stand outside the bands, and Device.close returns FAILD.
 */
package com.calsadex.sdk.device;

public abstract class Constants
{
	/**
	 * Fields of a nested interface are implicitly public static final, so callers read them as
	 * Constants.Error.NAME without any instance.
	 */
	public static interface Error
	{
        public static final int OK = 0;
        public static final int FAILD = -1;
        
		/**
		 * The bases are spaced so that the offsets used here stay clear of the next base. Public
		 * codes run -101 to -114, printer -201 to -202, pinpad -1001 to -1009, card -1701 to
		 * -1706, and pinpad key -2001 to -2065.
		 */
		public static final int ERROR_PUBLIC = -100;
		public static final int ERROR_PRINTER = -200;
		public static final int ERROR_PINPAD = -1000;
		public static final int ERROR_PINPAD_KEY = -2000;
		public static final int ERROR_CARD = -1700;
		
		/**
		 * The public band runs from offset 1 here to offset 14 at DEVICE_OPENED, giving -101 down
		 * to -114, well above the printer base of -200.
		 */
		public static final int DEVICE_NO_PERMISSION = ERROR_PUBLIC - 1;
		public static final int DEVICE_API_PARAM_ERROR = ERROR_PUBLIC - 2;
		public static final int DEVICE_MALFUNCTION = ERROR_PUBLIC - 3;
		public static final int DEVICE_PARAM_ERROR = ERROR_PUBLIC - 4;
		public static final int DEVICE_NOT_SUPPORT = ERROR_PUBLIC -5;
		public static final int TIMEOUT = ERROR_PUBLIC -6;
		public static final int SYSTEM_ERROR = ERROR_PUBLIC -7;
		public static final int DEVICE_FORCE_CANCLE = ERROR_PUBLIC -8;
		public static final int DEVICE_FORCE_CLOSED = ERROR_PUBLIC -9;
		public static final int ERROR_UNKNOWN = ERROR_PUBLIC -10;
		public static final int DEVICE_CONNECT_FAILD = ERROR_PUBLIC -11;
		public static final int DEVICE_NOT_OPEN = ERROR_PUBLIC -12;
		public static final int DEVICE_USED = ERROR_PUBLIC -13;
		public static final int DEVICE_OPENED = ERROR_PUBLIC -14;
		
		/**
		 * Only two printer codes exist: -201 for no paper and -202 for a jam.
		 */
		public static final int PRINTER_NO_PAPER = ERROR_PRINTER - 1;
		public static final int PRINTER_JAM = ERROR_PRINTER - 2;
		

		public static final int PINPAD_SELF_DESTRUCTION = ERROR_PINPAD - 1;
		public static final int PINPAD_PWD_NULL = ERROR_PINPAD - 2;
		public static final int PINPAD_KEY_NOT_EXIST = ERROR_PINPAD - 3;
		public static final int PINPAD_KEY_USAGE_ERROR = ERROR_PINPAD - 4;
		public static final int PINPAD_KEY_NOT_AUTHENTICATE = ERROR_PINPAD - 5;
		public static final int PINPAD_USER_CANCEL = ERROR_PINPAD - 6;
		public static final int PINPAD_USER_TIMEOUT = ERROR_PINPAD - 7;
		public static final int PINPAD_KEY_PRESS = ERROR_PINPAD - 8;
		public static final int PINPAD_TIMES_EXCEED = ERROR_PINPAD - 9;
		/**
		 * The large offset puts this code at -1000 - 1066 = -2066. That is below the -2000 key
		 * base and one past the last key code (-2065), so it does not equal any other code here.
		 */
		public static final int PINPAD_PINUARTCANCEL = ERROR_PINPAD - 1066;
		
		/**
		 * The card base of -1700 sits between the pinpad and key bases, so card codes come out as
		 * -1701 to -1706.
		 */
		public static final int CARD_TYPE_ERR = ERROR_CARD - 1;
		public static final int CARD_SECTOR_AUTH_ERR = ERROR_CARD -2;
		public static final int CARD_SECTOR_NOT_AUTH = ERROR_CARD	- 3;
		public static final int CARD_REMOVED = ERROR_CARD - 4;
		public static final int CARD_MALFUNCTION = ERROR_CARD - 5;
		public static final int CARD_NOT_POWER = ERROR_CARD - 6;

		/**
		 * The key band counts down from -2001. Its offsets are not all consecutive, as noted
		 * below.
		 */
		public static final int PINPAD_KEYMKINDEX_ERR = ERROR_PINPAD_KEY - 1;
		public static final int PINPAD_KEYWKINDEX_ERR = ERROR_PINPAD_KEY - 2;
		public static final int PINPAD_KEYBUFFNULL_ERR = ERROR_PINPAD_KEY - 3;
		public static final int PINPAD_KEYLEN_ERR = ERROR_PINPAD_KEY - 4;
		public static final int PINPAD_KEYTYPE_ERR = ERROR_PINPAD_KEY - 5;
		public static final int PINPAD_KEYUSEAGE_ERR = ERROR_PINPAD_KEY - 6;
		public static final int PINPAD_KEYKVCBUFFNULL_ERR = ERROR_PINPAD_KEY - 7;
		public static final int PINPAD_KEYKVCLEN_ERR = ERROR_PINPAD_KEY - 8;
		public static final int PINPAD_KEYMKENC_ERR = ERROR_PINPAD_KEY - 9;	
		public static final int PINPAD_KEYKVCDIFF_ERR = ERROR_PINPAD_KEY - 10;	
		public static final int PINPAD_KEYMMKREAD_ERR = ERROR_PINPAD_KEY - 11;	
		public static final int PINPAD_KEYELRCKREAD_ERR = ERROR_PINPAD_KEY - 12;	
		public static final int PINPAD_KEYLRC_ERR = ERROR_PINPAD_KEY - 13;	
		public static final int PINPAD_KEYMODE_ERR = ERROR_PINPAD_KEY - 14;	
		public static final  int PINPAD_KEYDESMODE_ERR = ERROR_PINPAD_KEY	- 15;
		public static final  int PINPAD_KEYDESPIVNULL_ERR = ERROR_PINPAD_KEY - 16;	
		public static final  int PINPAD_KEYDESPSRCLEN_ERR = ERROR_PINPAD_KEY - 17;	
		public static final  int PINPAD_KEYDESPSRCNULL_ERR = ERROR_PINPAD_KEY - 18;	
		public static final  int PINPAD_KEYDESPOUTNULL_ERR = ERROR_PINPAD_KEY - 19;	
		public static final  int PINPAD_KEYDESOUTSIZE_ERR = ERROR_PINPAD_KEY - 20;		
		public static final  int PINPAD_KEYDESOUTLEN_ERR = ERROR_PINPAD_KEY - 21;	
		public static final  int PINPAD_KEYDESTEXT_ERR = ERROR_PINPAD_KEY - 22;	
		public static final  int PINPAD_KEYDESVOICE_ERR = ERROR_PINPAD_KEY - 23;	
		public static final  int PINPAD_KEYDESPININLEN_ERR = ERROR_PINPAD_KEY - 24;	
		public static final  int PINPAD_KEYDESPINTYPE_ERR = ERROR_PINPAD_KEY - 25;	
		public static final  int PINPAD_KEYDESOUTLENNULL_ERR = ERROR_PINPAD_KEY - 26;	
		public static final  int PINPAD_KEYDESNOTINPUT_ERR = ERROR_PINPAD_KEY - 27;
		public static final int PINPAD_KEYDESPINXOR_ERR = ERROR_PINPAD_KEY - 28;
		public static final int PINPAD_KEYDESPINPAD_ERR = ERROR_PINPAD_KEY - 29;
		public static final int PINPAD_KEYDESPINTIMEOUT_ERR = ERROR_PINPAD_KEY - 30;
		public static final int PINPAD_KEYDESPINTITLE_ERR = ERROR_PINPAD_KEY - 31;
		public static final int PINPAD_KEYDESPINFIRPRO_ERR = ERROR_PINPAD_KEY - 32;
		public static final int PINPAD_KEYDESPINSECPRO_ERR = ERROR_PINPAD_KEY - 33;
		public static final int PINPAD_KEYDESPINAMOUT_ERR = ERROR_PINPAD_KEY - 34;
		public static final int PINPAD_KEYDESPINTITLELEN_ERR = ERROR_PINPAD_KEY - 35;
		
		
		public static final  int PINPAD_NVSRAMREAD_ERR = ERROR_PINPAD_KEY - 36;
		public static final  int PINPAD_NVSRAMWRITE_ERR = ERROR_PINPAD_KEY - 37;
		public static final int PINPAD_KEYUSEDINDEXMAX_ERR = ERROR_PINPAD_KEY - 38;
		public static final int PINPAD_KEYUSEDINDEXREAD_ERR = ERROR_PINPAD_KEY	- 39;
		public static final int PINPAD_KEYCMPSAME_ERR = ERROR_PINPAD_KEY - 40;
		public static final int PINPAD_KEYREAD_ERR = ERROR_PINPAD_KEY - 41;
		/**
		 * Offset 42 is not used, so the key codes jump from -2041 at PINPAD_KEYREAD_ERR to -2043
		 * here.
		 */
		public static final int PINPAD_KEYFILEOPEN_ERR = ERROR_PINPAD_KEY - 43;
		public static final int PINPAD_KEYFILEREADLEN_ERR = ERROR_PINPAD_KEY - 44;
		public static final int PINPAD_KEYFILEWRITELEN_ERR = ERROR_PINPAD_KEY - 45;
		public static final int PINPAD_NVSRAMCRC_ERR = ERROR_PINPAD_KEY - 46;
		public static final int PINPAD_NVSRAMINDEX_ERR = ERROR_PINPAD_KEY - 47;
		public static final int PINPAD_NVSRAMBPKFLAG_ERR = ERROR_PINPAD_KEY - 48;
		public static final int PINPAD_DESECB_ERR = ERROR_PINPAD_KEY - 49;

		public static final int PINPAD_ANTIEXHTYPE_ERR = ERROR_PINPAD_KEY - 50;
		public static final int PINPAD_ANTIEXHCNT_ERR = ERROR_PINPAD_KEY - 51;		
		public static final int PINPAD_ANTIEXHMODE_ERR = ERROR_PINPAD_KEY - 52;	
		public static final int PINPAD_ANTIEXHPTRNULL_ERR = ERROR_PINPAD_KEY - 53;
		public static final int PINPAD_RESTRICTKEY_ERR = ERROR_PINPAD_KEY - 54;
		public static final int PINPAD_KEYTYPEINDEX_ERR = ERROR_PINPAD_KEY - 55;	
		public static final int PINPAD_ENCDECMODE_ERR = ERROR_PINPAD_KEY - 56;
		public static final int PINPAD_KEYTYPEENCINDEX_ERR = ERROR_PINPAD_KEY - 57;
		public static final int PINPAD_VERTYPE_ERR = ERROR_PINPAD_KEY - 58;
		public static final int PINPAD_VERBUFFNULL_ERR = ERROR_PINPAD_KEY - 59;
		public static final int PINPAD_VERBUFFSIZE_ERR = ERROR_PINPAD_KEY - 60;	
		public static final int PINPAD_PINOUTLENINPUT_ERR = ERROR_PINPAD_KEY - 61;	
		public static final int PINPAD_DESSM4MODE_ERR = ERROR_PINPAD_KEY - 62;
		public static final int PINPAD_DESSM4LEN_ERR = ERROR_PINPAD_KEY - 63;
		public static final int PINPAD_DESSM4SIZE_ERR = ERROR_PINPAD_KEY - 64;
		/**
		 * This is the deepest key code, at -2000 - 65 = -2065.
		 */
		public static final int PINPAD_DESSM4PIN_ERR = ERROR_PINPAD_KEY - 65;
		
	}
	
	/**
	 * This sits outside Error and is not final. Its value -1 matches Error.FAILD, so the two can't
	 * be told apart by value alone.
	 */
	public static int WAIT_INFINITE = -1;
}
