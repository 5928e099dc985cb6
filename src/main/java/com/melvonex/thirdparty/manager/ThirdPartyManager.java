/*
 * Sends requests to a separate payment app through intents and routes its answers back to the
 * calling Activity. Each sent request names an action in com.melvonex.payapp and carries a request
 * code, plus either a Gson JSON ThirdPartyDTO or Mifare card parameters. It starts a service, or
 * an activity for a sale. The attached receiver turns replies into calls on the Activity as a
 * ResultListener, and receiveResponse parses the reply Bundle back into a ThirdPartyDTO. The
 * singleton holds only constants, and the two convert methods move bitmaps to and from Base64
 * text.
 */
package com.melvonex.thirdparty.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Base64;

import com.melvonex.thirdparty.container.ThirdPartyDTO;
import com.melvonex.thirdparty.listener.ResultListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

/**
 * Builds intents aimed at the com.melvonex.payapp package and hands each one a ResultReceiver, so
 * answers come back to the calling Activity.
 */
public class ThirdPartyManager {

    /**
     * Each code is sent as the "RequestCode" extra so the payment app can tell operations apart;
     * CODE_REQUEST_TXN is also the startActivityForResult request code for a sale.
     */
    public static final int CODE_REQUEST_PRINT = 123;
    public static final int CODE_REQUEST_GET_LAST_TXN = 124;
    public static final int CODE_REQUEST_RE_PRINT_LAST_TXN = 125;
    public static final int CODE_REQUEST_GET_APP_STATUS = 126;
    public static final int CODE_REQUEST_TXN = 127;
    public static final int CODE_REQUEST_MIFARE_DETECT  = 128;
    public static final int CODE_REQUEST_MIFARE_AUTH    = 129;
    public static final int CODE_REQUEST_MIFARE_READ    = 130;
    public static final int CODE_REQUEST_MIFARE_WRITE   = 131;
    public static final int CODE_REQUEST_MIFARE_OPERATE = 132;


    /**
     * Values for the KeyType argument of mifareAuth.
     */
    public static final int KEY_TYPE_A = 0x00;
    public static final int KEY_TYPE_B = 0x01;

    /**
     * Values for the operateType argument of mifareOperate, sent as the "OprType" extra.
     */
    public static final int INCREMENT = 0; //增值
    public static final int DECREMENT = 1; //减值
    public static final int BACKUP    = 2; //备份


    /**
     * volatile ensures that a thread reading a non-null instance also sees it fully constructed.
     */
    private static volatile ThirdPartyManager instance;
    private static final Object lock = new Object();

    public static synchronized ThirdPartyManager getInstance() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThirdPartyManager();
                }
            }
        }
        return instance;
    }

    private ThirdPartyManager() {
    }


    public void sendRequestPrint(ThirdPartyDTO dto, Activity context) {

        // This holds for every request method. The Activity must implement ResultListener, or the
        // cast throws ClassCastException before anything is sent. new Handler() binds to the
        // calling thread's Looper, so the call must run on a Looper thread such as the main
        // thread, and results are delivered on that thread.
        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.PrintService");
        // Setting the package limits the intent to the payment app's component for this action.
        intent.setPackage("com.melvonex.payapp");
        // Gson writes the DTO under its field names and omits null fields by default.
        intent.putExtra("ThirdPartyRequest", new Gson().toJson(dto));
        intent.putExtra("RequestCode", CODE_REQUEST_PRINT);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));

        context.startService(intent);
    }

    public void sendRequestGetLastTxn(ThirdPartyDTO dto, Activity context) {

        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.LastTxnService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("ThirdPartyRequest", new Gson().toJson(dto));
        intent.putExtra("RequestCode", CODE_REQUEST_GET_LAST_TXN);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));

        context.startService(intent);

    }

    public void sendRequestRePrintLastTxn(ThirdPartyDTO dto, Activity context) {
        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.PrintLastTxnService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("ThirdPartyRequest", new Gson().toJson(dto));
        intent.putExtra("RequestCode", CODE_REQUEST_RE_PRINT_LAST_TXN);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));

        context.startService(intent);
    }

    public void sendRequestGetAppStatus(ThirdPartyDTO dto, Activity context) {

        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.AppStatusService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("ThirdPartyRequest", new Gson().toJson(dto));
        intent.putExtra("RequestCode", CODE_REQUEST_GET_APP_STATUS);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));

        context.startService(intent);
    }

    public void sendRequestSale(ThirdPartyDTO dto, Activity context) {

        // A sale starts an activity with startActivityForResult rather than a service, but sends
        // the same JSON, request code and receiver extras as the other requests.
        Intent saleIntent = new Intent("com.melvonex.thp");
        saleIntent.setPackage("com.melvonex.payapp");

        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);

        saleIntent.putExtra("ThirdPartyRequest", new Gson().toJson(dto));
        saleIntent.putExtra("RequestCode", CODE_REQUEST_TXN);
        saleIntent.putExtra("ResultReceiver", receiverForSending(mReceiver));

        context.startActivityForResult(saleIntent, CODE_REQUEST_TXN);

    }

    /**
     * Reads the JSON stored under "ThirdPartyResponse" in a Bundle passed to
     * ResultListener.onReceiveResult. If that key is missing, getString gives null and Gson
     * returns null instead of a DTO.
     */
    public ThirdPartyDTO receiveResponse(Bundle resultData) {
        String result = resultData.getString("ThirdPartyResponse");
        return new Gson().fromJson(result, ThirdPartyDTO.class);
    }


    public void mifareDetect(Activity context, int requestTime) {
        // A requestTime of 0 sends nothing, so the listener is never called; any other value,
        // negatives included, goes out as "RequestTime".
        if (requestTime == 0)
            return;

        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.MifareService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("RequestCode", CODE_REQUEST_MIFARE_DETECT);
        intent.putExtra("RequestTime", requestTime);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));

        context.startService(intent);
    }

    /**
     * The Password bytes are sent as a byte-array extra, next to KeyType and SectorNo.
     */
    public void mifareAuth(Activity context, int KeyType, int SectorNo, byte[]Password) {
        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.MifareService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("RequestCode", CODE_REQUEST_MIFARE_AUTH);
        intent.putExtra("KeyType", KeyType);
        intent.putExtra("SectorNo", SectorNo);
        intent.putExtra("Password", Password);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));
        context.startService(intent);
    }

    /**
     * All four arguments are sent as extras without checks; operateType takes the INCREMENT,
     * DECREMENT or BACKUP values.
     */
    public void mifareOperate(Activity context, int operateType, int blockNo, byte[] blockValue, int upBlockNo) {
        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.MifareService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("RequestCode", CODE_REQUEST_MIFARE_OPERATE);
        intent.putExtra("OprType", operateType);
        intent.putExtra("BlockNo", blockNo);
        intent.putExtra("BlockValue", blockValue);
        intent.putExtra("UpBlockNo", upBlockNo);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));
        context.startService(intent);
    }

    public void mifareReadBlock(Activity context, int blockNo) {
        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.MifareService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("RequestCode", CODE_REQUEST_MIFARE_READ);
        intent.putExtra("BlockNo", blockNo);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));
        context.startService(intent);
    }

    /**
     * Uses the same BlockNo and BlockValue extra names as mifareOperate, but the payment app tells
     * them apart by CODE_REQUEST_MIFARE_WRITE.
     */
    public void mifareWriteBlock(Activity context, int blockNo, byte[] blockValue) {
        AVAResultReceiver mReceiver = new AVAResultReceiver(new Handler());
        mReceiver.setReceiver((ResultListener) context);
        Intent intent = new Intent("com.melvonex.MifareService");
        intent.setPackage("com.melvonex.payapp");
        intent.putExtra("RequestCode", CODE_REQUEST_MIFARE_WRITE);
        intent.putExtra("BlockNo", blockNo);
        intent.putExtra("BlockValue", blockValue);
        intent.putExtra("ResultReceiver", receiverForSending(mReceiver));
        context.startService(intent);
    }

    // Forwards results from the payment app to the registered listener
    private class AVAResultReceiver extends ResultReceiver {


        /**
         * Stays null until setReceiver is called; each request creates a new receiver, so each
         * request holds its own reference to the Activity.
         */
        ResultListener mReceiver = null;

        public AVAResultReceiver(Handler handler) {
            super(handler);
        }

        public void setReceiver(ResultListener receiver) {
            mReceiver = receiver;
        }

        /**
         * Runs on the Handler's thread. resultCode is dropped and only the Bundle reaches the
         * listener, and nothing happens if no listener was set.
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (mReceiver != null) {
                mReceiver.onReceiveResult(resultData);
            }
        }
    }

    // Round-trips the receiver through a Parcel so only the plain ResultReceiver proxy is sent
    private ResultReceiver receiverForSending(ResultReceiver actualReceiver) {
        // ResultReceiver.writeToParcel writes a binder for this receiver, and CREATOR wraps that
        // binder in a plain ResultReceiver. The payment app therefore never needs the private
        // subclass to read the extra, while its send calls still reach onReceiveResult here
        // through the binder.
        Parcel parcel = Parcel.obtain();
        actualReceiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver receiverForSending = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return receiverForSending;
    }

    /**
     * Skips everything up to and including the first comma, so "data:image/png;base64,XYZ" decodes
     * only XYZ. With no comma, indexOf gives -1 and the whole string is decoded. Malformed Base64
     * throws IllegalArgumentException, and bytes that are not an image make BitmapFactory return
     * null.
     */
    public Bitmap convert(String base64Str) throws IllegalArgumentException {
        byte[] decodedBytes = Base64.decode(
                base64Str.substring(base64Str.indexOf(",") + 1), Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public String convert(Bitmap bitmap) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT breaks the
        // encoded text into lines, which the decoder in convert(String) skips.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
