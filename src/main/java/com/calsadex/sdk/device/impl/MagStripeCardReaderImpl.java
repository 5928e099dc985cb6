/*
 * Reads magnetic stripe cards through one of two remote services, picked once in the constructor:
 * the built-in stripe reader when type is TYPE_MAGSTRIPECARDREADER, and an external card reader
 * otherwise. Every method then branches on mType and calls the same-named operation on whichever
 * interface was bound. open registers MagStripeCardReaderListener directly with the built-in
 * reader, or wraps it in an IExternalCardReaderListener stub for the external one, so both paths
 * set hasCard when a card is reported. listenForCard relays each remote result onto the main
 * looper before the caller's listener sees it.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IExternalCardReader;
import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagStripeCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagneticStripeCardReader;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;
import com.calsadex.sdk.device.card.MagneticStripeCardListener;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;

public class MagStripeCardReaderImpl extends MagneticStripeCardReader {

	private String TAG = "CPosMagStripeCardReaderImpl-SDK:";
	private IExternalCardReader mIExternalCardReader;
	private IMagneticStripeCardReader mIMStripeCardReader;
	private MagStripeCardReaderListener mListener = null;
	/**
	 * It is volatile because magStripeCardNotify writes it on a binder thread, not on the thread
	 * that created this object.
	 */
	private volatile boolean hasCard;
	private Handler handler = new Handler(Looper.getMainLooper());
	private DeviceManagerImpl mHolder;

	public MagStripeCardReaderImpl(DeviceManagerImpl holder, int type) {
		mHolder = holder;
		mType = type;
		IBinder binder = mHolder.getDeviceBinderByType(type);
		// Only one of the two interface fields is assigned, and the other stays null for the
		// object's lifetime.
		if (type == TYPE_MAGSTRIPECARDREADER){
			mIMStripeCardReader = IMagneticStripeCardReader.Stub.asInterface(binder);
		}else{
			mIExternalCardReader = IExternalCardReader.Stub.asInterface(binder);
		}
		
		mListener = new MagStripeCardReaderListener();
	}

	@Override
	public byte[] getTrackData(int trackid) {

		int tLength = -1;
		try {
			// The remote call fills a 256-byte buffer and returns the track length, and the result
			// is trimmed to it; a return of 37 gives a 37-byte array. Zero, a negative length or
			// any exception gives null. trackid is not range-checked here, unlike in the two
			// methods below.
			byte[] trackData = new byte[256];
			if (mType == TYPE_MAGSTRIPECARDREADER)
				tLength = mIMStripeCardReader.get_track_data(trackid, trackData);
			else
				tLength = mIExternalCardReader.get_track_data(trackid, trackData);

			if (tLength <= 0) {
				return null;
			} else {
				byte[] track = new byte[tLength];
				System.arraycopy(trackData, 0, track, 0, tLength);
				return track;
			}
		} catch (Exception e) {
			return null;
		}

	}

	private boolean isIndexInCorrectRange(int trackid) {

		// Only track ids 0, 1 and 2 are accepted; any other id makes getTrackDataLength and
		// getTrackError return -1 without a remote call.
		if (trackid >= 0 && trackid <= 2)
			return true;
		return false;
	}

	public int getTrackDataLength(int trackid) {
		if (!isIndexInCorrectRange(trackid)) {
			return -1;
		}
		int ret = -1;
		try {
			if (mType == TYPE_MAGSTRIPECARDREADER)
				ret = mIMStripeCardReader.get_track_data_length(trackid);
			else
				ret = mIExternalCardReader.get_track_data_length(trackid);
		} catch (Exception e) {
			Log.e(TAG, "close failed " + e.getMessage());
			ret = -1;

		}
		return ret;

	}

	public int getTrackError(int trackid) {
		if (!isIndexInCorrectRange(trackid)) {
			return -1;
		}
		int ret = -1;
		try {
			if (mType == TYPE_MAGSTRIPECARDREADER)
				ret = mIMStripeCardReader.get_track_error(trackid);
			else
				ret = mIExternalCardReader.get_track_error(trackid);
		} catch (Exception e) {
			Log.e(TAG, "close failed " + e.getMessage());
			ret = -1;
		}
		return ret;
	}

	@Override
	public int open() {
		int ret = -1;
		try {
			// Both force flags are cleared before opening, so a flag left set from an earlier
			// session (close sets mbForceClosed) does not carry over.
			mbForceClosed = false;
			mbForceCancle = false;

			if (mType == TYPE_MAGSTRIPECARDREADER) {
				ret = mIMStripeCardReader.open(mListener);
			} else {
				// The external reader takes its own listener type, so this stub forwards
				// externalCardNotify to the shared mListener and always reports 0.
				ret = mIExternalCardReader.open(new IExternalCardReaderListener.Stub() {
					
					@Override
					public int externalCardNotify() throws RemoteException {
						mListener.magStripeCardNotify();
						return 0;
					}
				});
			}
			
		} catch (Exception e) {
			
			Log.e(TAG, "open failed " + e.getMessage());
			ret = -1;
		}
		return ret;
	}

	@Override
	public int close() {
		int ret = -1;
		try {
			// The flag and STATUS_CLOSED are set before the remote close, so they hold even when
			// that call throws and -1 is returned.
			mbForceClosed = true;
			mStatus = STATUS_CLOSED;
			Log.e(TAG, "mIMStripeCardReader:"+mIMStripeCardReader);
			if (mType == TYPE_MAGSTRIPECARDREADER) {
				ret = mIMStripeCardReader.close();
			} else{
				ret = mIExternalCardReader.close();
			}

		} catch (Exception e) {

			Log.e(TAG, "close failed " + e.getMessage());
			ret = -1;
		}
		return ret;
	}

	@Override
	public int getStatus() {

		// Reads mStatus under this object's lock.
		synchronized (this) {
			return mStatus;
		}

	}

	@Override
	public void setCheckLrc(int check) {
		try {

			if (mType == TYPE_MAGSTRIPECARDREADER) {
				mIMStripeCardReader.set_check_lrc(check);
			} else {
				mIExternalCardReader.set_check_lrc(check);
			}
		} catch (Exception e) {
			Log.e(TAG, "setCheckLrc failed " + e.getMessage());

		}

	}

	@Override
	public void cancle() {

		try {
			if (mType == TYPE_MAGSTRIPECARDREADER) {
				mIMStripeCardReader.cancel();

			} else {
				mIExternalCardReader.cancel();

			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int waitForCard(int timeout) {
		try {

			if (mType == TYPE_MAGSTRIPECARDREADER) {

				// Only RemoteException is caught; it prints a trace, and the method then returns
				// -1.
				return mIMStripeCardReader.waitForCard(timeout);

			} else {
				return mIExternalCardReader.waitForCard(timeout);

			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;

	}

	@Override
	public void listenForCard(int timeout, final MagneticStripeCardListener listener) {
		
		// Nothing is registered when neither interface was bound, and the listener is then never
		// called.
		if(mIMStripeCardReader != null || mIExternalCardReader != null){
			try {

				if (mType == TYPE_MAGSTRIPECARDREADER) {

					mIMStripeCardReader.listenForCard(timeout, new IOnMagneticStripeListener.Stub() {

						@Override
						public void onNotify(final int result) throws RemoteException {
							// The remote callback arrives on a binder thread, so posting to the
							// main looper makes listener.onNotify run on the main thread with the
							// same result.
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onNotify(result);
								}

							});
						}
					});

				} else {
					mIExternalCardReader.listenForCard(timeout, new IOnMagneticStripeListener.Stub() {

						@Override
						public void onNotify(final int result) throws RemoteException {
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onNotify(result);
								}

							});
						}
					});
					
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private class MagStripeCardReaderListener extends IMagStripeCardReaderListener.Stub {
		@Override
		public int magStripeCardNotify() {
			Log.e(TAG, "magStripeCardNotify");
			// Records that a card was reported and returns 0 to the remote service.
			hasCard = true;
			return 0;
		}
	}

}
