/*
 * Adapts the SDK's FingerPrint API to a remote IFingerPrint service found by device type,
 * forwarding each call and turning any exception into -1 or null. open registers a Binder listener
 * stub that relays sensor callbacks to the FingerPrintListener most recently passed to open.
 * getImage combines two remote calls: one fetches raw image bytes and the other converts them into
 * a bitmap.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.IFingerPrint;
import com.calsadex.sdk.device.aidl.IFingerPrintListener;
import com.calsadex.sdk.device.finger.FingerPrint;

public class FingerPrintImpl extends FingerPrint{

    private  String TAG = "CPosFingerPrintImpl";

    private IFingerPrint mFingerPrint = null;
    /**
     * Set by open and read by every FingerPrintListenerImpl when a callback arrives; while it is
     * null, callbacks are ignored.
     */
    private FingerPrintListener mListener;
    private DeviceManagerImpl mHolder;
    public FingerPrintImpl (DeviceManagerImpl holder ) {
    	mHolder = holder;
    	// mType is inherited from FingerPrint and chooses which binder the holder returns for the
    	// sensor.
    	mFingerPrint = IFingerPrint.Stub.asInterface(holder.getDeviceBinderByType(mType));

    }

    @Override
    public int verify(int id, int level) {

        // This forwarding pattern repeats below: the service's result is returned unchanged, and
        // any exception becomes -1 for int results or null for arrays and strings.
        try {
            return mFingerPrint.verify(id, level);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int enroll(int id, long timeout) {
        try {
            return mFingerPrint.enroll(id, timeout);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int open(int signal, String verName, String serialNo, FingerPrintListener listener) {
        try {
            // The listener is stored before the remote open, so a callback raised during open
            // already finds it.
            this.mListener = listener;

            // Each call registers a new stub, but all stubs read the shared mListener, so a later
            // open also redirects callbacks from stubs registered earlier.
            return mFingerPrint.open(signal, verName, serialNo, new FingerPrintListenerImpl());
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int close() {
        try {
            return mFingerPrint.close();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public byte[] getSN() {
        try {
            return mFingerPrint.getSN();
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public int getAllFingers() {
        try {
            return mFingerPrint.getAllFingers();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int deleteFinger(int id) {
        try {
            return mFingerPrint.deleteFinger(id);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int deleteAllFingers() {
        try {
            // The remote method is named deleteAllFinger, singular, unlike this API method.
            return mFingerPrint.deleteAllFinger();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public byte[] getCapture(long timeout) {
        try {
            return mFingerPrint.getCapture(timeout);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public byte[] loadFinger(int id) {
        try {
            return mFingerPrint.loadFinger(id);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public int storeFinger(byte[] templateData, int id) {
        try {
            return mFingerPrint.storeFinger(templateData, id);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public byte[] getFingerTemplate(int templateType, int templateFormat, int id, int naid) {
        try {
            return mFingerPrint.getFingerTemplate(templateType, templateFormat, id, naid);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public int match(byte[] template1, byte[] template2) {
        try {
            return mFingerPrint.match(template1, template2);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int verifyAll(int level) {
        try {
            return mFingerPrint.verifyAll(level);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public FingerImage getImage(long timeout, int flush) {
        try {
            // Raw image bytes from the sensor; any exception during this capture, the logging loop
            // or the bitmap conversion makes the method return null.
            byte [] mImgData = mFingerPrint.getImage(timeout, flush);

            // Debug-only step that logs the value and index of each nonzero byte in the image.
            for(int i = 0;i< mImgData.length;i++) {
                byte bData = mImgData[i];
                if(bData != 0) {
                    Log.e("img",bData+" "+i);
                }
            }

            if (mImgData != null) {
                FingerImage mFingerImage = new FingerImage();
                mFingerImage.mImgData = mImgData;
                // Bitmap conversion is a second remote call made on the same raw bytes that were
                // just fetched.
                mFingerImage.mBitmap = mFingerPrint.PTBitmapFromRaw(mImgData);
                Log.e(TAG, "mFingerImage.mBitmap-->" + mFingerImage.mBitmap + "-->"+mImgData.length);

                return mFingerImage;
            } else {
                return null;
            }
        }catch (Exception e){
    		e.printStackTrace();
        }
        return null;
    }

   @Override
   public int getNextId(){
       try {
           // The remote method is spelled getNextID, unlike this API method.
           return mFingerPrint.getNextID();
       }catch (Exception e){
           return -1;
       }
   }

    @Override
    public int getSensorType(int[] type) {
        try {
            return mFingerPrint.getSensorType(type);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public String getCodeMessage(int code) {
        try {
            return mFingerPrint.getCodeMessage(code);
        }catch (Exception e){
            return null;
        }
    }


    /**
     * Non-static inner class, so each callback looks up the outer instance's current mListener
     * rather than the listener given when the stub was created.
     */
    public class FingerPrintListenerImpl extends IFingerPrintListener.Stub {

        @Override
        public void OnFingerPrintCallback(int printId, int dataCode, String message) {

            if (mListener != null) {
                mListener.onFingerPrintCallback(printId, dataCode, message);
            }
        }

    }
}
