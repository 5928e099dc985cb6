/*
 * Wraps the IX86 remote cash-box service, which is fetched from the device manager by mType,
 * behind the CashBox API. Each operation is a direct remote call that returns the service's int
 * result, or -1 when anything is thrown. open registers a binder listener that forwards status
 * callbacks to the CashListener saved at that moment, so status events reach the caller only after
 * open. The two cassette queries have the service fill a 2048-byte buffer, then cut it into
 * fixed-length records whose text fields become Strings and whose counts are parsed from padded
 * decimal text.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.IX86;
import com.calsadex.sdk.device.aidl.IX86Listener;
import com.calsadex.sdk.device.cash.CashBox;

public class CashBoxImpl extends CashBox {
    private String TAG = "CPosCashBoxImpl";
    private IX86 mIX86 = null;
    private DeviceManagerImpl mHolder;
    /**
     * Set by open and read by X86ListenerImpl on every status callback; while it is null,
     * callbacks are dropped.
     */
    private CashListener mX86Listener;

    public CashBoxImpl(DeviceManagerImpl holder) {
        mHolder = holder;
        mIX86 = IX86.Stub.asInterface(holder.getDeviceBinderByType(mType));
    }

    /**
     * Forwards status callbacks synchronously on whichever thread delivers them, because no
     * handler is involved here.
     */
    private class X86ListenerImpl extends IX86Listener.Stub {

        @Override
        public void onGetStatus(int nStatus, int nCassetteStatus, int nEventCode, int nEventInfo) {
            if (mX86Listener != null) {
                mX86Listener.onGetStatus(nStatus, nCassetteStatus, nEventCode, nEventInfo);
            }
        }

    }

    @Override
    public int LedControl(int colour, int state) {
        try {
            return mIX86.led_control(colour, state);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int advPlay(int path) {
        try {
            return mIX86.adv_play(path);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int advStop() {
        try {
            return mIX86.adv_stop();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int audioPlay(int path) {
        try {
            return mIX86.audio_play(path);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int audioStop() {
        try {
            return mIX86.audio_stop();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashAdd(int m) {
        try {
            return mIX86.cash_add(m);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashClear() {
        try {
            return mIX86.cash_clear();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashGetSN(int num, byte[] out) {
        try {
            return mIX86.cash_get_sn(num, out);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashLock() {
        try {
            // Locking maps onto the service's stop call, while cashUnlock pairs with cash_start.
            return mIX86.cash_stop();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashOut(int m, int nc) {
        try {
            return mIX86.cash_out(m, nc);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashUnlock() {
        try {
            return mIX86.cash_start();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int close() {
        try {
            return mIX86.close();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int encryptCashOut(byte[] pinblock, int m, int nc) {
        try {
            return mIX86.encrypt_cash_out(pinblock, m, nc);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * Record layout: bytes 0-7 are currency text, bytes 8-15 are ID text, and bytes 16-21 are
     * single-byte fields, so data needs at least 22 bytes. The Strings use the platform default
     * charset and are not trimmed, so any padding stays in the value. Java bytes are signed, so a
     * byte above 127 comes out negative.
     */
    private CASSETTEID parseCassettleID(byte[] data, int len) {
        CASSETTEID id = new CASSETTEID();
        byte[] tmp;

        //币种
        tmp = new byte[8];
        System.arraycopy(data, 0, tmp, 0, 8);
        id.cCurrency = new String(tmp);

        //货币值
        tmp = new byte[8];
        System.arraycopy(data, 8, tmp, 0, 8);
        id.cID = new String(tmp);

        //钞箱横向尺寸
        id.nBillHorizontal = data[16];
        //币厚
        id.nBillThickness = data[17];
        //钞箱竖向尺寸
        id.nBillVertical = data[18];
        //币值
        id.nDenomination = data[19];
        //钞箱是否存在
        id.nHopper = data[20];
        //钞箱ID
        id.nID = data[21];
        return id;
    }


    @Override
    public CASSETTEID[] getCassetteID() {
        try {

            byte[] id = new byte[2048];
            // The service fills the buffer and returns the number of bytes written. A negative
            // count means failure, and the method returns null.
            int len = mIX86.getcassetteID(id);
            if (len < 0) {
                return null;
            }

            int fulllen = 0;
            int onelen = CASSETTEID.getCassettleIDLen();
            // Integer division drops a trailing partial record. For example, if the record length
            // were 22 and len were 50, two records would be parsed and the last 6 bytes ignored.
            fulllen = len / onelen;
            CASSETTEID[] cassetteIds = new CASSETTEID[fulllen];

            int pos = 0;
            for (int index = 0; index < fulllen; index++) {

                onelen = CASSETTEID.getCassettleIDLen();
                byte[] arr = new byte[onelen];
                System.arraycopy(id, pos, arr, 0, onelen);
                cassetteIds[index] = parseCassettleID(arr, onelen);
                pos += onelen;
            }
            return cassetteIds;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public CASSETTEINFO[] getCassetteInfo() {
        try {
            byte[] info = new byte[2048];


            int len = mIX86.getcassetteInfo(info);
            // Each record is walked in this order: an ID record, a status byte, a type byte, an
            // 8-byte invalid count, a logic ID byte, then 8-byte out, reject, remain and total
            // counts. A negative len smaller in magnitude than the record length divides to 0 and
            // gives an empty array. A larger negative len throws on array creation, so the method
            // returns null.
            int fulllen = len / CASSETTEINFO.getCassettleInfoLen();
            Log.e(null, "len-->" + fulllen);
            CASSETTEINFO[] cassetteInfos = new CASSETTEINFO[fulllen];

            byte[] tmp;
            byte[] onelenarr;
            int pos = 0;
            for (int index = 0; index < fulllen; index++) {
                CASSETTEINFO item = new CASSETTEINFO();

                CASSETTEID cid = null;
                {
                    int onelen = CASSETTEID.getCassettleIDLen();
                    byte[] arr = new byte[onelen];
                    System.arraycopy(info, pos, arr, 0, onelen);
                    cid = parseCassettleID(arr, onelen);
                    pos += onelen;
                }
                item.sCassetteID = cid;

                // pos advances one byte per ++, so the assignments here must follow the service's
                // field order exactly.
                item.eStatus = info[pos++];
                item.eType = info[pos++];

                {//无效币数量
                    onelenarr = new byte[8];
                    System.arraycopy(info, pos, onelenarr, 0, 8);
                    pos += 8;

                    // trim strips leading and trailing spaces and control characters such as NUL
                    // before parsing, so "   00150" gives 150. Anything else that is not digits,
                    // such as "1 5", throws, and the whole call returns null.
                    item.nInvalidCount = Integer.parseInt(new String(onelenarr).trim());
                }

                item.nLogicID = info[pos++];

                {//出币数
                    onelenarr = new byte[8];
                    System.arraycopy(info, pos, onelenarr, 0, 8);
                    pos += 8;

                    item.nOutCount = Integer.parseInt(new String(onelenarr).trim());
                }

                {//拒币数
                    onelenarr = new byte[8];
                    System.arraycopy(info, pos, onelenarr, 0, 8);
                    pos += 8;
                    item.nRejectCount = Integer.parseInt(new String(onelenarr).trim());
                }

                {//剩币数
                    onelenarr = new byte[8];
                    System.arraycopy(info, pos, onelenarr, 0, 8);
                    pos += 8;
                    item.nRemainCount = Integer.parseInt(new String(onelenarr).trim());
                }

                {//总币数
                    onelenarr = new byte[8];
                    System.arraycopy(info, pos, onelenarr, 0, 8);
                    pos += 8;
                    item.nTotalCount = Integer.parseInt(new String(onelenarr).trim());
                }

                cassetteInfos[index] = item;
            }

            Log.e(null, "mCASSETTEINFO-->" + cassetteInfos);
            return cassetteInfos;

        } catch (Exception e) {
            // A single bad field discards every record parsed so far.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getHwStatus() {
        try {
            return mIX86.get_hw_status();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getStatus() {
        try {
            return mIX86.cash_status();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int loadMkey(byte[] key) {
        try {
            return mIX86.load_mkey(key);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int loadWkey(byte[] key) {
        try {
            return mIX86.load_wkey(key);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int monitorEnd() {
        try {
            return mIX86.monitor_end();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int monitorStart(byte[] in) {
        try {
            return mIX86.monitor_start(in);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int open(CashListener listener) {
        try {
            // Stored before the remote open so callbacks that arrive during open are already
            // forwarded. Each open creates a new X86ListenerImpl, but all of them read this one
            // field, so only the latest listener receives events.
            mX86Listener = listener;
            return mIX86.open(new X86ListenerImpl());
        } catch (Exception e) {
            return -1;
        }
    }
}
