// Stand-in for the POS terminal's EMV kernel, served by DeviceManagerService (not vendor code).
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IEmvKernel;
import com.calsadex.sdk.device.aidl.IEmvKernelListener;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the terminal's EMV kernel (not the vendor's code). process() runs a transaction
 * with APDUs on the card in the smart-card slot 0: it selects the card's applications among the
 * AIDs loaded (asking the caller to choose when more than one answers), reads record 1 of SFI 1,
 * declines a PAN on the card black list, takes the cardholder verification of the card's CVM
 * list (online PIN, plaintext PIN that the card checks with VERIFY, cardholder ID check or
 * signature), then approves offline up to the AID's floor limit unless online is forced, or asks
 * for the online result (and, on a referral, for the issuer's answer). The card's insertion
 * reaches the listener as emvCardEventCallback(CARD_INSERTED), each request and the end as
 * emvCallback(status, code); the caller answers a request with its set... call. Parameters are
 * TLV: an AID's 9F06 with its floor limit 9F1B (4 bytes), a CAPK's RID 9F06 and index 9F22,
 * terminal parameters as terminal tags; update action 1 adds or replaces, 2 removes. The card
 * black list takes PAN digits. No offline data authentication is done, so CAPKs and the
 * certificate black list are only kept. Approved transactions are logged as TLV.
 */
public class EmvKernelStandIn extends IEmvKernel.Stub {

    public static final int CARD_INSERTED = 1;

    // emvCallback statuses, with their code
    public static final int STATUS_SELECT_APP = 1;      // the number of candidates
    public static final int STATUS_ONLINE_PIN = 2;
    public static final int STATUS_OFFLINE_PIN = 3;     // PIN tries left after a wrong PIN, else 0
    public static final int STATUS_ID_CHECK = 4;
    public static final int STATUS_ONLINE = 5;
    public static final int STATUS_ISSUER_REFERRAL = 6;
    public static final int STATUS_END = 7;             // APPROVED, DECLINED, CANCELLED or NO_APP

    public static final int APPROVED = 0;
    public static final int DECLINED = 1;
    public static final int CANCELLED = 2;
    public static final int NO_APP = 3;

    // setOnlineResult's answer from the host (any other: declined)
    public static final int ONLINE_APPROVED = 0;
    public static final int ONLINE_REFERRAL = 2;

    private final Map<String, Map<Integer, byte[]>> mAids = new LinkedHashMap<>();
    private final Map<String, Map<Integer, byte[]>> mCapks = new HashMap<>();
    private final Set<String> mCardBlack = new HashSet<>();
    private final Set<String> mCertBlack = new HashSet<>();
    private final Map<Integer, byte[]> mTerm = new HashMap<>();
    private final Map<Integer, byte[]> mIcc = new HashMap<>();
    private final List<String> mCandidates = new ArrayList<>();
    private final List<byte[]> mLog = new ArrayList<>();
    private IEmvKernelListener mListener;
    private StandInCard mCard;
    private String mAid;
    private long mAmount;
    private boolean mForceOnline;
    private boolean mSignature;
    private boolean mAdvice;
    private int mWaiting;

    /** A card put into the smart-card slot 0. */
    void insert(StandInCard card) {
        mCard = card;
        try {
            if (mListener != null)
                mListener.emvCardEventCallback(CARD_INSERTED);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static int sw(byte[] r) {
        return (r[r.length - 2] & 0xff) << 8 | r[r.length - 1] & 0xff;
    }

    private byte[] send(byte[] header, byte[] data) {
        byte[] apdu = Arrays.copyOf(header, 5 + data.length);
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return mCard.transmit(apdu, apdu.length);
    }

    private static int copyOut(byte[] src, byte[] dst) {
        if (src == null)
            return Constants.Error.DEVICE_PARAM_ERROR;
        int n = Math.min(src.length, dst.length);
        System.arraycopy(src, 0, dst, 0, n);
        return n;
    }

    private void ask(int status, int code) throws RemoteException {
        mWaiting = status == STATUS_END ? 0 : status;
        if (mListener != null)
            mListener.emvCallback(status, code);
    }

    private void end(int code) throws RemoteException {
        if (code == APPROVED) {
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            for (int tag : new int[]{0x9F02, 0x9C, 0x9F06, 0x5A}) {
                byte[] v = tag == 0x5A ? mIcc.get(tag) : mTerm.get(tag);
                if (v != null) {
                    byte[] e = StandInCard.tlv(tag, v);
                    r.write(e, 0, e.length);
                }
            }
            mLog.add(r.toByteArray());
        }
        ask(STATUS_END, code);
    }

    /** Selects candidate i, reads its record, checks the black list and starts the CVM. */
    private void choose(int i) throws RemoteException {
        mAid = mCandidates.get(i);
        byte[] fci = send(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0}, StandInCard.unhex(mAid));
        // Here GET PROCESSING OPTIONS is never sent, and only record 1 of SFI 1 is read. An EMV
        // kernel sends GET PROCESSING OPTIONS after the select and reads every record that the
        // returned AFL lists.
        byte[] rec = mCard.transmit(new byte[]{0x00, (byte) 0xB2, 0x01, 0x0C, 0x00}, 5);
        if (sw(rec) != 0x9000 || !StandInCard.tags(fci, 0, fci.length - 2, mIcc)
                || !StandInCard.tags(rec, 0, rec.length - 2, mIcc)) {
            end(DECLINED);
            return;
        }
        mTerm.put(0x9F06, StandInCard.unhex(mAid));
        byte[] pan = mIcc.get(0x5A);
        if (pan == null || mCardBlack.contains(StandInCard.hex(pan).replace("F", ""))) {
            end(DECLINED);
            return;
        }
        byte[] cvm = mIcc.get(0x8E);
        // Only the first rule of the CVM list is used: byte 8, after the two 4-byte amounts X and
        // Y. Its condition byte is ignored, and nothing falls through to the next rule when this
        // one cannot be done. An EMV kernel instead goes through the rules in order, checking each
        // rule's condition.
        int method = cvm != null && cvm.length >= 10 ? cvm[8] & 0x3f : 0x1f;
        if (method == 0x01)
            ask(STATUS_OFFLINE_PIN, 0);
        else if (method == 0x02)
            ask(STATUS_ONLINE_PIN, 0);
        else if (method == 0x20)
            ask(STATUS_ID_CHECK, 0);
        else {
            mSignature = method == 0x1e;
            action();
        }
    }

    /** Offline approval up to the AID's floor limit unless online is forced, else online. */
    private void action() throws RemoteException {
        Map<Integer, byte[]> aid = mAids.get(mAid);
        byte[] floor = aid == null ? null : aid.get(0x9F1B);
        long limit = floor == null ? 0 : new BigInteger(1, floor).longValue();
        if (!mForceOnline && mAmount <= limit) {
            mAdvice = true;
            end(APPROVED);
        } else {
            ask(STATUS_ONLINE, 0);
        }
    }

    @Override
    public String getVersion() {
        return "EMV stand-in " + DeviceManagerService.VERSION;
    }

    @Override
    public void initialize(IEmvKernelListener listener) {
        mListener = listener;
    }

    @Override
    public int getTagData(int tagNum, byte[] value) {
        return copyOut(mTerm.get(tagNum), value);
    }

    @Override
    public int getICCTagData(int tagNum, byte[] value) {
        return copyOut(mIcc.get(tagNum), value);
    }

    @Override
    public int setICCTagData(int tagNum, byte[] value) {
        mIcc.put(tagNum, value.clone());
        return 0;
    }

    /** The candidates as 4F (AID) entries. */
    @Override
    public int getCardCandidateList(byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String aid : mCandidates) {
            byte[] e = StandInCard.tlv(0x4F, StandInCard.unhex(aid));
            out.write(e, 0, e.length);
        }
        return copyOut(out.toByteArray(), value);
    }

    /** The candidate chosen, from 0; any other number cancels. */
    @Override
    public int setCardCandidateListResult(int status) throws RemoteException {
        if (mWaiting != STATUS_SELECT_APP)
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (status < 0 || status >= mCandidates.size())
            end(CANCELLED);
        else
            choose(status);
        return 0;
    }

    @Override
    public int setTerminalParam(byte[] value) {
        return value != null && StandInCard.tags(value, 0, value.length, mTerm) ? 0 : Constants.Error.DEVICE_PARAM_ERROR;
    }

    @Override
    public int setForceOnline(int forceOnline) {
        mForceOnline = forceOnline != 0;
        return 0;
    }

    @Override
    public int setTransAmount(long amount) {
        mAmount = amount;
        mTerm.put(0x9F02, StandInCard.bcd(String.format("%012d", amount)));
        return 0;
    }

    @Override
    public int setOtherAmount(long amount) {
        mTerm.put(0x9F03, StandInCard.bcd(String.format("%012d", amount)));
        return 0;
    }

    @Override
    public int setTransType(byte transType) {
        mTerm.put(0x9C, new byte[]{transType});
        return 0;
    }

    @Override
    public int setAccountTypeSelected(int accountType) {
        mTerm.put(0x5F57, new byte[]{(byte) accountType});
        return 0;
    }

    private static int update(Map<String, Map<Integer, byte[]>> into, int action, byte[] param, int... keyTags) {
        Map<Integer, byte[]> tags = new HashMap<>();
        if (param == null || !StandInCard.tags(param, 0, param.length, tags))
            return Constants.Error.DEVICE_PARAM_ERROR;
        StringBuilder key = new StringBuilder();
        for (int t : keyTags) {
            if (tags.get(t) == null)
                return Constants.Error.DEVICE_PARAM_ERROR;
            key.append(StandInCard.hex(tags.get(t)));
        }
        if (action == 1)
            into.put(key.toString(), tags);
        else if (action != 2 || into.remove(key.toString()) == null)
            return Constants.Error.DEVICE_PARAM_ERROR;
        return 0;
    }

    @Override
    public int updateAidParam(int action, byte[] aidParam) {
        return update(mAids, action, aidParam, 0x9F06);
    }

    @Override
    public int clearAidParam() {
        mAids.clear();
        return 0;
    }

    @Override
    public int updateCAPKParam(int action, byte[] capkParam) {
        return update(mCapks, action, capkParam, 0x9F06, 0x9F22);
    }

    @Override
    public int clearCAPKParam() {
        mCapks.clear();
        return 0;
    }

    @Override
    public int addCardBlack(byte[] param) {
        mCardBlack.add(new String(param).trim());
        return 0;
    }

    @Override
    public int addCertBlack(byte[] param) {
        mCertBlack.add(StandInCard.hex(param));
        return 0;
    }

    @Override
    public int clearCardBlack() {
        mCardBlack.clear();
        return 0;
    }

    @Override
    public int clearCertBlack() {
        mCertBlack.clear();
        return 0;
    }

    /** Drops the last transaction's card data and answers; no transaction runs without an AID. */
    @Override
    public int preprocess(int param) {
        mWaiting = 0;
        mIcc.clear();
        mTerm.remove(0x99);
        mTerm.remove(0x91);
        return mAids.isEmpty() ? Constants.Error.DEVICE_PARAM_ERROR : 0;
    }

    /** 1 after an offline approval, which the host is to be advised of. */
    @Override
    public int isNeedAdvice() {
        return mAdvice ? 1 : 0;
    }

    /** 1 when the cardholder is to sign: a signature CVM or a PIN bypassed. */
    @Override
    public int isNeedSignature() {
        return mSignature ? 1 : 0;
    }

    @Override
    public int getTransLog(int index, byte[] recordData, int len) {
        if (index < 0 || index >= mLog.size() || recordData == null)
            return Constants.Error.DEVICE_PARAM_ERROR;
        return copyOut(Arrays.copyOf(mLog.get(index), Math.min(len, mLog.get(index).length)), recordData);
    }

    @Override
    public int process() throws RemoteException {
        if (mCard == null)
            return Constants.Error.CARD_REMOVED;
        if (mWaiting != 0)
            return Constants.Error.DEVICE_USED;
        mIcc.clear();
        mCandidates.clear();
        mSignature = false;
        mAdvice = false;
        for (String aid : mAids.keySet())
            if (sw(send(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0}, StandInCard.unhex(aid))) == 0x9000)
                mCandidates.add(aid);
        if (mCandidates.isEmpty())
            end(NO_APP);
        else if (mCandidates.size() == 1)
            choose(0);
        else
            ask(STATUS_SELECT_APP, mCandidates.size());
        return 0;
    }

    @Override
    public int processExit() throws RemoteException {
        if (mWaiting != 0)
            end(CANCELLED);
        return 0;
    }

    /** Only contact cards (0), in the smart-card slot. */
    @Override
    public int setCardType(int cardType) {
        return cardType == 0 ? 0 : Constants.Error.DEVICE_NOT_SUPPORT;
    }

    /** Response 0 gives the encrypted PIN block (kept as tag 99 for the host); else cancels. */
    @Override
    public int setOnlinePinEntered(int response, byte[] pin, int cardType) throws RemoteException {
        if (mWaiting != STATUS_ONLINE_PIN)
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (response != 0 || pin == null) {
            end(CANCELLED);
            return 0;
        }
        mTerm.put(0x99, pin.clone());
        action();
        return 0;
    }

    /** Non-zero: go on without the PIN, the cardholder signs; 0: asks for the PIN again. */
    @Override
    public int setPinByPassConfirmed(int status) throws RemoteException {
        if (mWaiting != STATUS_ONLINE_PIN && mWaiting != STATUS_OFFLINE_PIN)
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (status == 0) {
            ask(mWaiting, 0);
        } else {
            mSignature = true;
            action();
        }
        return 0;
    }

    /** Response 0 gives the plaintext PIN block, which the card checks; else cancels. */
    @Override
    public int setOfflinePinEntered(int response, byte[] pinBlock, int extraData) throws RemoteException {
        if (mWaiting != STATUS_OFFLINE_PIN)
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (response != 0 || pinBlock == null) {
            end(CANCELLED);
            return 0;
        }
        int sw = sw(send(new byte[]{0x00, 0x20, 0x00, (byte) 0x80, 0}, pinBlock));
        if (sw == 0x9000)
            action();
        else if ((sw & 0xfff0) == 0x63C0 && (sw & 0x0f) > 0)
            ask(STATUS_OFFLINE_PIN, sw & 0x0f);
        else
            end(DECLINED);
        return 0;
    }

    /** Non-zero: the cardholder's ID was checked and matches. */
    @Override
    public int setIdCheckResult(int status) throws RemoteException {
        if (mWaiting != STATUS_ID_CHECK)
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (status != 0)
            action();
        else
            end(DECLINED);
        return 0;
    }

    /** Non-zero: the issuer approved on the referral. */
    @Override
    public int setIssrefResult(int result) throws RemoteException {
        if (mWaiting != STATUS_ISSUER_REFERRAL)
            return Constants.Error.DEVICE_PARAM_ERROR;
        end(result != 0 ? APPROVED : DECLINED);
        return 0;
    }

    /** The host's answer (ONLINE_...) and the issuer authentication data (kept as tag 91). */
    @Override
    public int setOnlineResult(int authorn, byte[] issuerAuthData, int len) throws RemoteException {
        if (mWaiting != STATUS_ONLINE)
            return Constants.Error.DEVICE_PARAM_ERROR;
        if (issuerAuthData != null && len > 0)
            mTerm.put(0x91, Arrays.copyOf(issuerAuthData, Math.min(len, issuerAuthData.length)));
        if (authorn == ONLINE_APPROVED)
            end(APPROVED);
        else if (authorn == ONLINE_REFERRAL)
            ask(STATUS_ISSUER_REFERRAL, 0);
        else
            end(DECLINED);
        return 0;
    }
}
