// Stand-in for the POS terminal's cash module, served by DeviceManagerService (not vendor code).
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IX86;
import com.calsadex.sdk.device.aidl.IX86Listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's cash module (not the vendor's code). Its cassettes are what the
 * person at the terminal loads: a currency, one denomination and the notes' serial numbers.
 * While unlocked (cash_start) it takes the notes put in into the cassette of their denomination,
 * and locks itself once the amount asked with cash_add is in; cash_out pays an amount from a
 * cassette (ids from 1), and cash_get_sn gives the serial numbers of the notes of the last
 * cash-in or cash-out. encrypt_cash_out pays only for a PIN block (ISO 9564 format 0) encrypted
 * under the working key, which load_wkey takes encrypted under the master key of load_mkey
 * (3DES). LED, advert, audio and monitor requests are kept in the order asked. While monitoring,
 * the listener hears each note in (event 1, its denomination), each payment (2, the amount) and
 * each note refused (3, its denomination).
 */
class CashModuleStandIn extends IX86.Stub {

    static class Cassette {
        final String currency;
        final int denomination;
        final List<String> notes = new ArrayList<>();
        int invalid;
        int out;
        int rejected;
        int total;

        Cassette(String currency, int denomination) {
            this.currency = currency;
            this.denomination = denomination;
        }
    }

    final List<Cassette> cassettes = new ArrayList<>();
    final List<String> asked = new ArrayList<>();
    private final List<String> mLastNotes = new ArrayList<>();
    private IX86Listener mListener;
    private byte[] mMasterKey;
    private byte[] mWorkKey;
    private int mDue;
    private int mTaken;
    private boolean mMonitoring;
    private boolean unlocked;
    private boolean opened;

    void load(String currency, int denomination, String[] serialNos) {
        Cassette c = new Cassette(currency, denomination);
        c.notes.addAll(Arrays.asList(serialNos));
        c.total = serialNos.length;
        cassettes.add(c);
    }

    private Cassette cassette(int denomination) {
        for (Cassette c : cassettes)
            if (c.denomination == denomination)
                return c;
        return null;
    }

    /** A note put in: taken while unlocked, refused otherwise; one without a serial is invalid. */
    void put(int denomination, String serialNo) {
        Cassette c = cassette(denomination);
        boolean valid = serialNo != null && !serialNo.isEmpty();
        if (c == null || !valid || !opened || !unlocked) {
            if (c != null && !valid)
                c.invalid++;
            else if (c != null)
                c.rejected++;
            notifyEvent(3, denomination);
            return;
        }
        c.notes.add(serialNo);
        c.total++;
        mLastNotes.add(serialNo);
        mTaken += denomination;
        if (mDue > 0 && mTaken >= mDue)
            unlocked = false;
        notifyEvent(1, denomination);
    }

    private void notifyEvent(int event, int info) {
        try {
            if (mMonitoring && mListener != null)
                mListener.onGetStatus(cash_status(), get_hw_status(), event, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static byte[] des3(int mode, byte[] key, byte[] data) throws Exception {
        byte[] k = Arrays.copyOf(key, 24);
        if (key.length == 16)
            System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(k, "DESede"));
        return c.doFinal(data);
    }

    private static byte[] field(String text, int len) {
        return Arrays.copyOf(String.format("%-" + len + "s", text).getBytes(), len);
    }

    /** Currency (8), face value text (8), then sizes (unknown here: 0), denomination, present, id. */
    private byte[] idRecord(int i) {
        Cassette c = cassettes.get(i);
        byte[] r = new byte[22];
        System.arraycopy(field(c.currency, 8), 0, r, 0, 8);
        System.arraycopy(field(String.valueOf(c.denomination), 8), 0, r, 8, 8);
        r[19] = (byte) c.denomination;
        r[20] = 1;
        r[21] = (byte) (i + 1);
        return r;
    }

    @Override
    public int open(IX86Listener listener) {
        mListener = listener;
        opened = true;
        return 0;
    }

    @Override
    public int close() {
        mListener = null;
        opened = false;
        unlocked = false;
        return 0;
    }

    @Override
    public int led_control(int colour, int state) {
        asked.add("led " + colour + " " + state);
        return 0;
    }

    @Override
    public int adv_play(int path) {
        asked.add("advert " + path);
        return 0;
    }

    @Override
    public int adv_stop() {
        asked.add("advert stop");
        return 0;
    }

    @Override
    public int audio_play(int path) {
        asked.add("audio " + path);
        return 0;
    }

    @Override
    public int audio_stop() {
        asked.add("audio stop");
        return 0;
    }

    /** The amount to take in; the module locks once the notes put in reach it. */
    @Override
    public int cash_add(int m) {
        if (m <= 0)
            return Constants.Error.DEVICE_PARAM_ERROR;
        mDue = m;
        return 0;
    }

    /** Clears the invalid, out and reject counts and the serial numbers of the last operation. */
    @Override
    public int cash_clear() {
        for (Cassette c : cassettes) {
            c.invalid = 0;
            c.out = 0;
            c.rejected = 0;
        }
        mLastNotes.clear();
        return 0;
    }

    /** Copies the serial number of note num (from 0) of the last cash-in or cash-out. */
    @Override
    public int cash_get_sn(int num, byte[] out) {
        if (num < 0 || num >= mLastNotes.size())
            return Constants.Error.DEVICE_PARAM_ERROR;
        byte[] sn = mLastNotes.get(num).getBytes();
        int n = Math.min(sn.length, out.length);
        System.arraycopy(sn, 0, out, 0, n);
        return n;
    }

    @Override
    public int cash_start() {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        unlocked = true;
        mDue = 0;
        mTaken = 0;
        mLastNotes.clear();
        return 0;
    }

    @Override
    public int cash_stop() {
        unlocked = false;
        return 0;
    }

    /** Pays amount m in notes of cassette nc; returns the number of notes paid. */
    @Override
    public int cash_out(int m, int nc) {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        if (nc < 1 || nc > cassettes.size())
            return Constants.Error.DEVICE_PARAM_ERROR;
        Cassette c = cassettes.get(nc - 1);
        int count = m / c.denomination;
        if (m <= 0 || m % c.denomination != 0 || count > c.notes.size())
            return Constants.Error.DEVICE_PARAM_ERROR;
        mLastNotes.clear();
        for (int i = 0; i < count; i++)
            mLastNotes.add(c.notes.remove(c.notes.size() - 1));
        c.out += count;
        notifyEvent(2, m);
        return count;
    }

    @Override
    public int encrypt_cash_out(byte[] pinblock, int m, int nc) {
        if (mWorkKey == null)
            return Constants.Error.PINPAD_KEY_NOT_EXIST;
        try {
            byte[] block = des3(Cipher.DECRYPT_MODE, mWorkKey, pinblock);
            // format 0: control 0 and the PIN length in the first byte, untouched by the PAN
            int len = block[0] & 0x0f;
            if ((block[0] & 0xf0) != 0 || len < 4 || len > 12)
                return Constants.Error.PINPAD_KEY_NOT_AUTHENTICATE;
        } catch (Exception e) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
        return cash_out(m, nc);
    }

    /** 242 closed, 241 while taking notes in, 240 otherwise. */
    @Override
    public int cash_status() {
        return !opened ? 242 : unlocked ? 241 : 240;
    }

    @Override
    public int getcassetteID(byte[] id) {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        int n = Math.min(cassettes.size(), id.length / 22);
        for (int i = 0; i < n; i++)
            System.arraycopy(idRecord(i), 0, id, i * 22, 22);
        return n * 22;
    }

    /**
     * Per cassette: its id record, status (1 empty, 0 not), type 0, invalid count (8 digits),
     * logical id, out, rejected, remaining and total counts.
     */
    @Override
    public int getcassetteInfo(byte[] info) {
        if (!opened)
            return Constants.Error.DEVICE_NOT_OPEN;
        int n = Math.min(cassettes.size(), info.length / 65);
        for (int i = 0; i < n; i++) {
            Cassette c = cassettes.get(i);
            int at = i * 65;
            System.arraycopy(idRecord(i), 0, info, at, 22);
            info[at + 22] = (byte) (c.notes.isEmpty() ? 1 : 0);
            info[at + 23] = 0;
            System.arraycopy(field(String.valueOf(c.invalid), 8), 0, info, at + 24, 8);
            info[at + 32] = (byte) (i + 1);
            byte[] counts = String.format("%-8d%-8d%-8d%-8d", c.out, c.rejected, c.notes.size(), c.total).getBytes();
            System.arraycopy(counts, 0, info, at + 33, 32);
        }
        return n * 65;
    }

    /** Bit i set when cassette i + 1 is empty. */
    @Override
    public int get_hw_status() {
        int bits = 0;
        for (int i = 0; i < cassettes.size(); i++)
            if (cassettes.get(i).notes.isEmpty())
                bits |= 1 << i;
        return bits;
    }

    @Override
    public int load_mkey(byte[] key) {
        if (key == null || (key.length != 16 && key.length != 24))
            return Constants.Error.DEVICE_PARAM_ERROR;
        mMasterKey = key.clone();
        return 0;
    }

    /** Takes the working key encrypted under the master key. */
    @Override
    public int load_wkey(byte[] key) {
        if (mMasterKey == null)
            return Constants.Error.PINPAD_KEY_NOT_EXIST;
        if (key == null || (key.length != 16 && key.length != 24))
            return Constants.Error.DEVICE_PARAM_ERROR;
        try {
            mWorkKey = des3(Cipher.DECRYPT_MODE, mMasterKey, key);
            return 0;
        } catch (Exception e) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
    }

    @Override
    public int monitor_start(byte[] in) {
        mMonitoring = true;
        asked.add("monitor " + (in == null ? "" : StandInCard.hex(in)));
        return 0;
    }

    @Override
    public int monitor_end() {
        mMonitoring = false;
        asked.add("monitor end");
        return 0;
    }
}
