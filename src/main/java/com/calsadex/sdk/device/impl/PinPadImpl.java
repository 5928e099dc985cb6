/*
 * Wraps the PIN pad service behind an IPinPad binder that the holder returns for the given type,
 * and forwards each SDK call to it. Most methods return the service's int result, or -1 (null for
 * byte-array getters) when the call throws. PIN-entry results come back through an
 * IOnPinpadResultListener stub and are reposted to the main thread before they reach the caller's
 * listener. open(), close() and getStatus() share mStatus and mbForceClosed under
 * synchronized(this).
 */
package com.calsadex.sdk.device.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IOnPinpadKeyListener;
import com.calsadex.sdk.device.aidl.IOnPinpadResultListener;
import com.calsadex.sdk.device.aidl.IPinPad;
import com.calsadex.sdk.device.pinpad.PinPad;

public class PinPadImpl extends PinPad {
	private DeviceManagerImpl mHolder;
	private String TAG = "CPosPinPadImpl";
	private IPinPad mIPinPad;
    /**
     * Bound to the main looper, so every posted PIN result runs the caller's listener on the UI
     * thread rather than on the binder thread that delivered it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

	public PinPadImpl(DeviceManagerImpl holder, int type) {
		super();
		this.mHolder = holder;
		// The binder is resolved once here and reused by every method.
		mIPinPad = IPinPad.Stub.asInterface(mHolder.getDeviceBinderByType(type));
	}

	@Override
	public int calculateMac(int keyIndex, byte[] data, int dataLen, byte[] pMacBuf) {
		int res = -1;
		try {
			// Short form sends a null IV and MAC type 1 to the same remote call as the long form.
			res = mIPinPad.pinpadMacCalculate(keyIndex, null, data, dataLen, pMacBuf, 1);
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public int calculateMac(int keyIndex, byte[] iv, byte[] data, int dataLen, byte[] pMacBuf, int type) {
		int res = -1;
		try {
			res = mIPinPad.pinpadMacCalculate(keyIndex, iv, data, dataLen, pMacBuf, type);
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public int calculateOfflinePin(int type, int keyIndex, boolean bviscable, final OnInputResultListener listener) {
		int res = -1;
		try {
			// The int result only reports whether the request was accepted; the PIN data arrives
			// later through the stub's onInputResult.
			res = mIPinPad.pinpadGetOfflinePin(type, keyIndex, bviscable ? 1 : 0, new IOnPinpadResultListener.Stub() {

				@Override
				public void onInputResult(final int retCode, final byte[] data) throws RemoteException {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInputResult(retCode,data);
                        }
                    });
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void calculatePinBlock(int keyIndex, byte[] cardNo, int minLen, int maxLen, int timeout,int mode,  final OnInputResultListener listener) {
		try {
			mIPinPad.pinpadGetPin(keyIndex, cardNo, minLen, maxLen, timeout,mode, new IOnPinpadResultListener.Stub() {

				@Override
				public void onInputResult(final int retCode, final byte[] data) throws RemoteException {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInputResult(retCode,data);
                        }
                    });
				}
			});
		} catch (Exception e) {
			// If the remote call throws, the listener still gets -1 and null through the same
			// main-thread path, so failures reach the caller the same way results do.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInputResult(-1, null);
				}
			});
		}
	}

    @Override
    public void calculatePinBlock(int keyIndex, byte[] cardNo, int minLen, int maxLen, final OnInputResultListener listener) {
        try {
            // Fixed values 2 and 1 fill the timeout and mode arguments that the long form lets the
            // caller choose.
            mIPinPad.pinpadGetPin(keyIndex, cardNo, minLen, maxLen, 2,1, new IOnPinpadResultListener.Stub() {

                @Override
                public void onInputResult(final int retCode, final byte[] data) throws RemoteException {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInputResult(retCode,data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInputResult(-1, null);
                }
            });
        }
    }

    @Override
	public int cancleInput() {
		try {
			return mIPinPad.pinpadCancleInput();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}

	}

	@Override
	public int close() {
		int val = -1;
		synchronized (this) {
			// Both flags are set before the remote close, so the status reads closed even if that
			// call throws and val stays -1.
			mbForceClosed = true;
			try {
				mStatus = STATUS_CLOSED;
				val = mIPinPad.close();
			} catch (Exception e) {

			}
		}
		return val;
	}

	@Override
	public int confirmInput() {
		try {
			return mIPinPad.pinpadConfirmInput();
		} catch (Exception e) {

		}
		return -1;
	}

	@Override
	public int encryptData(int keyIndex, boolean bDecrypt, byte[] iv, byte[] inData, byte[] outData, int alg) {
		try {
			// A decrypt request sends mode 0 and an encrypt request sends mode 1.
			return mIPinPad.pinpadEncryptOrDecrypt(keyIndex, bDecrypt ? 0 : 1, alg, iv, inData, outData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int encryptData(int keyIndex, byte[] inData, byte[] outData) {
		try {
			// Short form always encrypts (mode 1, as the long form sends for bDecrypt false) with
			// algorithm 1 and no IV.
			return mIPinPad.pinpadEncryptOrDecrypt(keyIndex, 1, 1, null, inData, outData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public byte[] getKCV(int iKeyLen, int keyType, int keyIndex) {
		try {
			// The service fills a 16-byte buffer and returns how many bytes it used; only that
			// prefix is returned, for example 3 bytes when len is 3. Zero or a negative length
			// gives null.
			byte[] kcv = new byte[16];
			int len = mIPinPad.pinpadGetKCV(iKeyLen, keyType, kcv, keyIndex);
			if (len > 0) {
				byte[] real_kcv = new byte[len];
				System.arraycopy(kcv, 0, real_kcv, 0, len);
				return real_kcv;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] getSerialNo() {
		try {
			// Same trimming as getKCV, with a 512-byte buffer: a returned length of 8 yields an
			// 8-byte array, and zero or less yields null.
			byte[] sn = new byte[512];
			int len = mIPinPad.pinpadGetSerialNo(sn);
			if (len <= 0) {
				return null;
			}
			byte[] real_sn = new byte[len];
			System.arraycopy(sn, 0, real_sn, 0, len);
			return real_sn;
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public int getStatus() {
		synchronized (this) {
			return mStatus;
		}
	}

	@Override
	public int isKeyExist(int iKeyLen, int keyType, int keyIndex) {
		int exists = -1;
		try {
			exists = mIPinPad.isKeyExistBymode(iKeyLen, keyType, keyIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return exists;
	}

	public int open() {
		synchronized (this) {
			// Already open (idle or busy) counts as success and returns 0 without contacting the
			// service again.
			if (mStatus == STATUS_IDLE || mStatus == STATUS_IN_ACTION) {
				return 0;
			}

			int val = -1;
			try {
				val = mIPinPad.open();
				// State changes only when the service returns 0; any other result leaves mStatus
				// and mbForceClosed unchanged.
				if (0 == val) {
					mbForceClosed = false;
					mStatus = STATUS_IDLE;
				}
			} catch (Exception e) {
				val = -1;
			}
			return val;
		}
	}

	@Override
	public int open(final OnSendKeyListerner listener) {
		try {
			return mIPinPad.pinpadOpen(new IOnPinpadKeyListener.Stub() {

				@Override
				public void onSendKey(int key) throws RemoteException {
					// Key events are not posted to the main handler, so this listener runs on
					// whichever thread delivers the binder callback.
					listener.onSendKey(key);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setPinLimit(byte[] pinLimit) {
		try {
			return mIPinPad.setPinLimit(pinLimit);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setPinViewStyle(Bundle bundle) {
		// Unlike the other methods, this one checks for a null binder and returns -1 without
		// calling the service.
		if (mIPinPad != null)
			try {
				return mIPinPad.pinpadSetPinStyle(bundle);
			} catch (RemoteException e) {
                e.printStackTrace();
			}
		return -1;
	}

	@Override
	public int showText(int x, byte[] text, boolean line) {
		try {
			return mIPinPad.pinpadShowText(x, text, line ? 1 : 0);
		} catch (Exception e) {
		}
		return -1;
	}

	@Override
	public int updateMasterKey(int keyLen, int usType, byte[] inData, byte[] outData, int usKcvLen) {
		try {
			return mIPinPad.pinpadDownloadMKey(keyLen, usType, inData, outData, usKcvLen);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	@Override
	public int updateMasterKey(int usType, byte[] inData, byte[] outData) {
		try {
			// Short form passes -1 for the key length and 1 for the KCV length.
			return mIPinPad.pinpadDownloadMKey(-1, usType, inData, outData, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	@Override
	public int updatePTK(int keyLen, byte[] inData, byte[] outData, int usKcvLen) {

		try {
			return mIPinPad.pinpadDownloadPTK(keyLen, inData, outData, usKcvLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int updateUserKey(int usType, int usmodePWIndex, int usLenMKIndex, byte[] InData, byte[] OutData, int usKcvLen) {
		try {
			// The service takes the index argument first and the type second, the reverse of this
			// method's parameter order.
			return mIPinPad.pinpadDownloadWKey(usmodePWIndex, usType, usLenMKIndex, InData, OutData, usKcvLen);
		} catch (Exception e) {
		}
		return -1;

	}

	@Override
	public int updateUserKey(int usType, int usmodePWIndex, int invData, byte[] outData) {
		try {
			// Short form forwards with a null fifth argument and a KCV length of 1.
			return mIPinPad.pinpadDownloadWKey(usmodePWIndex, usType, invData, outData, null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

}
