/*
 * Stand-in for the pay app com.melvonex.payapp that ThirdPartyManager talks to. It is not that app: it
 * takes the intent ThirdPartyManager started (a service intent, or the sale activity intent) and
 * answers through the request's ResultReceiver as the app does: a ThirdPartyDTO as JSON under
 * "ThirdPartyResponse" for sale, print, last transaction and app status; for the Mifare requests a
 * "ResultCode" (0 = done) with "UID" or "BlockValue", worked on one Mifare Classic 1K test card.
 * Response codes: "00" done, "13" invalid amount, "25" no transaction, "30" nothing to print,
 * "51" not enough funds. Terminal, merchant, serial and card are this stand-in's own.
 */
package com.melvonex.payapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.android.internal.os.IResultReceiver;
import com.google.gson.Gson;
import com.melvonex.thirdparty.container.ThirdPartyDTO;
import com.melvonex.thirdparty.manager.ThirdPartyManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class PayAppStandIn {

    public static final String TERMINAL_ID = "31000456";
    public static final String MERCHANT_ID = "000000227741806";
    public static final String SERIAL = "PA200001";
    public static final String MASK_PAN = "627412******4418";
    public static final byte[] CARD_UID = {(byte) 0x5A, (byte) 0x1C, (byte) 0x93, (byte) 0x07};

    private static long cardBalance = 500000000L;
    private static int lastTrace = 0;
    private static ThirdPartyDTO lastTxn;

    // Mifare Classic 1K: 16 sectors of 4 blocks; the 4th block of a sector holds key A (0-5) and key B (10-15)
    private static final byte[][] blocks = new byte[64][16];
    private static int authSector = -1;

    static {
        for (int sector = 0; sector < 16; sector++) {
            Arrays.fill(blocks[sector * 4 + 3], 0, 6, (byte) 0xFF);
            Arrays.fill(blocks[sector * 4 + 3], 10, 16, (byte) 0xFF);
        }
        System.arraycopy(CARD_UID, 0, blocks[0], 0, 4);
    }

    public static void answer(Intent request) {
        ResultReceiver receiver = request.getParcelableExtra("ResultReceiver");
        int code = request.getIntExtra("RequestCode", 0);
        Bundle result = new Bundle();
        result.putInt("RequestCode", code);
        if (code >= ThirdPartyManager.CODE_REQUEST_MIFARE_DETECT) {
            result.putInt("ResultCode", mifare(code, request, result));
        } else {
            ThirdPartyDTO in = new Gson().fromJson(request.getStringExtra("ThirdPartyRequest"), ThirdPartyDTO.class);
            ThirdPartyDTO out = reply(code, in);
            out.setPackageName(in.getPackageName());
            out.setSessionID(in.getSessionID());
            result.putString("ThirdPartyResponse", new Gson().toJson(out));
        }
        send(receiver, result);
    }

    // The app's ResultReceiver.send() travels over the receiver's binder back to the caller's own
    // receiver. Robolectric's ResultReceiver shadow runs the copy's empty onReceiveResult instead, so
    // the stand-in calls that binder itself.
    private static void send(ResultReceiver receiver, Bundle result) {
        Parcel parcel = Parcel.obtain();
        try {
            receiver.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            IResultReceiver.Stub.asInterface(parcel.readStrongBinder()).send(0, result);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            parcel.recycle();
        }
    }

    private static ThirdPartyDTO reply(int code, ThirdPartyDTO in) {
        ThirdPartyDTO out = new ThirdPartyDTO();
        out.setTerminalID(TERMINAL_ID);
        out.setMerchantID(MERCHANT_ID);
        out.setSerial(SERIAL);
        if (code == ThirdPartyManager.CODE_REQUEST_TXN) {
            String amount = in.getAmount();
            out.setAmount(amount);
            if (amount == null || !amount.matches("\\d+") || Long.parseLong(amount) <= 0)
                return status(out, "13", "مبلغ نامعتبر است.");
            Date now = new Date();
            out.setMaskPan(MASK_PAN);
            out.setTrace(String.format(Locale.US, "%06d", ++lastTrace));
            out.setRrn(new SimpleDateFormat("yyMMddHH", Locale.US).format(now) + out.getTrace().substring(2));
            out.setDate(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now));
            out.setTime(new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
            if (Long.parseLong(amount) > cardBalance)
                status(out, "51", "موجودی کافی نیست.");
            else {
                cardBalance -= Long.parseLong(amount);
                status(out, "00", "تراکنش موفق");
            }
            lastTxn = out;
            return out;
        }
        if (code == ThirdPartyManager.CODE_REQUEST_GET_LAST_TXN || code == ThirdPartyManager.CODE_REQUEST_RE_PRINT_LAST_TXN)
            return lastTxn != null ? lastTxn : status(out, "25", "تراکنشی یافت نشد.");
        if (code == ThirdPartyManager.CODE_REQUEST_PRINT) {
            boolean hasBitmap = in.getExtraPrint() != null && !in.getExtraPrint().isEmpty();
            if (in.isPrintExtraBitmap() ? !hasBitmap : !in.isPrintCustomerReceipt())
                return status(out, "30", "چیزی برای چاپ نیست.");
            return status(out, "00", "چاپ شد.");
        }
        return status(out, "00", "آماده");   // app status
    }

    private static ThirdPartyDTO status(ThirdPartyDTO out, String code, String message) {
        out.setResponseCode(code);
        out.setResponseMessage(message);
        return out;
    }

    private static int mifare(int code, Intent request, Bundle result) {
        int blockNo = request.getIntExtra("BlockNo", -1);
        switch (code) {
            case ThirdPartyManager.CODE_REQUEST_MIFARE_DETECT:
                authSector = -1;
                result.putByteArray("UID", CARD_UID.clone());
                return 0;
            case ThirdPartyManager.CODE_REQUEST_MIFARE_AUTH:
                int sector = request.getIntExtra("SectorNo", -1);
                if (sector < 0 || sector > 15)
                    return 1;
                int from = request.getIntExtra("KeyType", 0) == ThirdPartyManager.KEY_TYPE_B ? 10 : 0;
                boolean ok = Arrays.equals(Arrays.copyOfRange(blocks[sector * 4 + 3], from, from + 6), request.getByteArrayExtra("Password"));
                authSector = ok ? sector : -1;
                return ok ? 0 : 2;
            case ThirdPartyManager.CODE_REQUEST_MIFARE_READ:
                if (!authenticated(blockNo))
                    return 2;
                result.putByteArray("BlockValue", blocks[blockNo].clone());
                return 0;
            case ThirdPartyManager.CODE_REQUEST_MIFARE_WRITE:
                byte[] value = request.getByteArrayExtra("BlockValue");
                if (!authenticated(blockNo) || blockNo == 0 || value == null || value.length != 16)
                    return 2;
                blocks[blockNo] = value.clone();
                return 0;
            default:
                return operate(request, blockNo);
        }
    }

    // value blocks: a 4-byte little-endian value at 0, its inverse at 4 and again at 8
    private static int operate(Intent request, int blockNo) {
        int upBlockNo = request.getIntExtra("UpBlockNo", -1);
        if (!authenticated(blockNo) || !authenticated(upBlockNo) || !isValue(blocks[blockNo]))
            return 2;
        int type = request.getIntExtra("OprType", -1);
        long value = toInt(blocks[blockNo], 0);
        if (type != ThirdPartyManager.BACKUP) {
            byte[] operand = request.getByteArrayExtra("BlockValue");
            if (operand == null || operand.length < 4)
                return 2;
            value += (type == ThirdPartyManager.INCREMENT ? 1 : -1) * toInt(operand, 0);
        }
        byte[] block = blocks[blockNo].clone();
        for (int i = 0; i < 4; i++) {
            block[i] = block[8 + i] = (byte) (value >> (8 * i));
            block[4 + i] = (byte) ~block[i];
        }
        blocks[upBlockNo] = block;
        return 0;
    }

    private static boolean authenticated(int blockNo) {
        return blockNo >= 0 && blockNo < 64 && blockNo / 4 == authSector && blockNo % 4 != 3;
    }

    /**
     * Only bytes 0 to 11 are checked here, unlike a Mifare Classic value block, which also keeps
     * its address byte in bytes 12 to 15 as address, inverse, address, inverse; this stub takes a
     * block as a value block whatever those four bytes hold.
     */
    private static boolean isValue(byte[] block) {
        for (int i = 0; i < 4; i++)
            if (block[i] != block[8 + i] || block[i] != (byte) ~block[4 + i])
                return false;
        return true;
    }

    private static long toInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (long) b[at + 3] << 24;
    }
}
