/*
 * Abstract base for every device handle. It keeps the device type, whether the device is built in
 * or pluggable, two force flags and a status code, all protected for subclasses. The constructor
 * fills in the unknown defaults, and a subclass such as FileSystem then sets mType to its own
 * TYPE_ value. toString turns mType into a name through DEVICE_NAME. The base close and getStatus
 * return fixed values, so subclasses override them to report real results.
 */
package com.calsadex.sdk.device;

/**
 * CPOS Device base class.
 */
public abstract  class Device {
	public static final int TYPE_UNKNOWN =           -1;
	public static final int TYPE_CONTACTLESSCARDREADER =  0;
    public static final int TYPE_MAGSTRIPECARDREADER =    1;
    public static final int TYPE_PRINTER =                2;
    public static final int TYPE_SMARTCARDREADER =        3;
    public static final int TYPE_PINPAD =                 5;
    public static final int TYPE_IDCARDREADER =           8;
    public static final int TYPE_LED =                    9;
    public static final int TYPE_SERIALPORT =             10;
    public static final int TYPE_NET=                     11;
    public static final int TYPE_FILESYSTEM =             12;
    public static final int TYPE_PASSBOOKPRINTER =        13;
    public static final int TYPE_EXTERNALCARDREADER =     14;
    public static final int TYPE_CASH =                   16;
    public static final int TYPE_FINGERPRINT =            17;
    public static final int TYPE_BARCODE =                18;
    public static final int TYPE_CASH_BASE =              19;
    public static final int TYPE_DISPLAY =                20;
    public static final int TYPE_EXTERNALBASE =           21;
    public static final int TYPE_BEEP =                   22;	
    public static final int TYPE_PINPAD_PLUGGABLE = 	  23;
    public static final int TYPE_CAMERA_SCAN = 			  24;
    /**
     * This is one past the highest type, 24, and it equals DEVICE_NAME.length.
     */
    public static final int TYPE__MAXIMUM =               25;
    /**
     * Holds 25 names, one for each index from 0 to 24, and toString looks them up by type value.
     * Indexes 4, 6, 7 and 15 have names but no TYPE_ constant here.
     */
    public static final String[] DEVICE_NAME = {"ContactlessCardReader",
        "MagneticStripeCardReader",
        "Printer",
        "SmartCardReader",
        "SerialDevice",
        "PinPad",
        "Camera",
        "customerdisplay",
        "IdCardReader",
        "Led",
        "SerialPort",
        "net",
        "FileSystem",
        "PassBookPrinter" ,
        "ExternalCardReader",
        "EPP",
        "CashBox",
        "Fingerprint",
        "Barcode",
        "CashBase",
        "SecondaryDisplay",
        "externalBase",
        "beep",
        "pinpadPluggable",
        "cameraScan"};
    
    public static final int DEVICE_BUILTIN =              0;
    public static final int DEVICE_PLUGGABLE =            1;
    
    public static final int STATUS_UNKNOWN =             -1;
    public static final int STATUS_IDLE =                240;    // device is in idle mode
    public static final int STATUS_IN_ACTION =           241;
    public static final int STATUS_CLOSED =              242;
    
	protected int mType;
	protected int mIntegrationType;
	protected boolean mbForceClosed = false;
	protected boolean mbForceCancle = false;
	protected int mStatus;

	/**
	 * Starts every device as TYPE_UNKNOWN, built in and STATUS_UNKNOWN. Subclasses call this
	 * constructor and then override mType.
	 */
	protected Device(){
	    mType = TYPE_UNKNOWN;
	    mIntegrationType = DEVICE_BUILTIN;
	    mStatus = STATUS_UNKNOWN;
    }
	/**
	 * to get error code in hex string.
	 */
	public static String getErrorCodeInHex( int errCode)
	{
	    // Negative codes print as 32-bit two's complement. For example -1 gives "0xffffffff" and
	    // -101 gives "0xffffff9b".
	    return String.format("0x%x", errCode);
	}

	public int close()
	{
	    // The base implementation reports failure (-1) and closes nothing.
	    return Constants.Error.FAILD; 
	}
	
	/**
	 * get device type.
	 * @return device type.
	 * 
	 */
	public int getDeviceType() {
		return mType;
	}
	
	public int getIntegrationType() {
		return mIntegrationType;
	}
	
	public int getStatus(){
	    // Ignores mStatus and always returns -1. Subclasses must override this method to expose a
	    // real status.
	    return STATUS_UNKNOWN;
	}
	
	/**
	 * For example, a built-in FileSystem (type 12, integration 0) prints as
	 * "Device[FileSystem:0]".
	 */
	@Override
	public String toString() {
	    // mType indexes DEVICE_NAME; TYPE_UNKNOWN, the constructor's default, prints as "unknown".
	    return String.format("Device[%s:%d]", mType == TYPE_UNKNOWN ? "unknown" : DEVICE_NAME[mType], mIntegrationType);
	}
}
