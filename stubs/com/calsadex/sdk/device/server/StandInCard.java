// Stand-in for a card put to the POS terminal's readers (not vendor code).
package com.calsadex.sdk.device.server;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for a card put to the terminal (not the vendor's code): a Mifare Classic 1K card with
 * its 64 blocks and sector keys, or a CPU card that answers SELECT and GET CHALLENGE APDUs for
 * the applications it holds; an EMV card also answers READ RECORD and VERIFY.
 */
public class StandInCard {

    // card types as the contactless reader reports them
    public static final int TYPE_A_CPU = 0x00;
    public static final int TYPE_CLASSIC_1K = 0x02;

    static final int SW_OK = 0x9000;
    static final int SW_FILE_NOT_FOUND = 0x6A82;
    static final int SW_INS_NOT_SUPPORTED = 0x6D00;
    static final int SW_WRONG_LENGTH = 0x6700;
    static final int SW_RECORD_NOT_FOUND = 0x6A83;
    static final int SW_PIN_BLOCKED = 0x6983;

    final int type;
    final byte[] uid;
    final byte[] atr;
    private final String[] aids;
    private final byte[][] blocks = new byte[64][16];
    private int authSector = -1;
    private byte[] record;
    private String pin;
    private int pinTries = 3;

    private StandInCard(int type, byte[] uid, byte[] atr, String[] aids) {
        this.type = type;
        this.uid = uid;
        this.atr = atr;
        this.aids = aids;
    }

    /**
     * A Mifare Classic 1K card: blank data blocks, block 0 holds the UID, and each sector trailer
     * holds the transport keys A and B (FF FF FF FF FF FF).
     */
    public static StandInCard mifareClassic1k(byte[] uid) {
        StandInCard card = new StandInCard(TYPE_CLASSIC_1K, uid, new byte[0], new String[0]);
        System.arraycopy(uid, 0, card.blocks[0], 0, uid.length);
        for (int sector = 0; sector < 16; sector++) {
            byte[] trailer = card.blocks[sector * 4 + 3];
            Arrays.fill(trailer, 0, 6, (byte) 0xFF);
            trailer[6] = (byte) 0xFF;
            trailer[7] = 0x07;
            trailer[8] = (byte) 0x80;
            trailer[9] = 0x69;
            Arrays.fill(trailer, 10, 16, (byte) 0xFF);
        }
        return card;
    }

    /**
     * A CPU card with its answer to reset and the application ids (hex) it can select.
     */
    public static StandInCard cpu(byte[] uid, byte[] atr, String... aids) {
        return new StandInCard(TYPE_A_CPU, uid, atr, aids);
    }

    /**
     * An EMV chip card (answer to reset 3B 02 14 50) with these applications. Record 1 of SFI 1
     * holds its PAN (5A), expiry date YYMMDD (5F24), cardholder name (5F20) and a CVM list (8E)
     * of one method, by its EMV code: 01 plaintext PIN checked by the card, 02 online PIN, 1E
     * signature, 20 cardholder ID. VERIFY checks a plaintext PIN block (format 2) against pin,
     * three tries.
     */
    public static StandInCard emv(String pan, String expiry, String name, int cvm, String pin, String... aids) {
        StandInCard card = new StandInCard(TYPE_A_CPU, new byte[4], new byte[]{0x3B, 0x02, 0x14, 0x50}, aids);
        byte[] cvmList = new byte[10];
        cvmList[8] = (byte) cvm;
        card.record = tlv(0x70, tlv(0x5A, bcd(pan)), tlv(0x5F24, bcd(expiry)), tlv(0x5F20, name.getBytes()),
                tlv(0x8E, cvmList));
        card.pin = pin;
        return card;
    }

    /** SAK, ATQA0 and ATQA1 of the card, as the reader reports them before the UID. */
    byte[] sakAtqa() {
        return type == TYPE_CLASSIC_1K ? new byte[]{0x08, 0x04, 0x00} : new byte[]{0x20, 0x04, 0x00};
    }

    /**
     * Answers one command APDU: SELECT by name (00 A4 04 00), GET CHALLENGE (00 84 00 00 Le),
     * and on an EMV card READ RECORD (00 B2 01 0C) and VERIFY (00 20 00 80 08, a plaintext PIN
     * block); any other instruction gets 6D00.
     */
    byte[] transmit(byte[] apdu, int len) {
        if (len < 4)
            return sw(new byte[0], SW_WRONG_LENGTH);
        int ins = apdu[1] & 0xff;
        if (ins == 0xA4 && apdu[2] == 0x04) {
            int lc = len > 4 ? apdu[4] & 0xff : 0;
            if (len < 5 + lc)
                return sw(new byte[0], SW_WRONG_LENGTH);
            String aid = hex(Arrays.copyOfRange(apdu, 5, 5 + lc));
            for (String a : aids) {
                if (a.equalsIgnoreCase(aid)) {
                    byte[] name = Arrays.copyOfRange(apdu, 5, 5 + lc);
                    byte[] fci = new byte[4 + name.length];
                    fci[0] = 0x6F;
                    fci[1] = (byte) (2 + name.length);
                    fci[2] = (byte) 0x84;
                    fci[3] = (byte) name.length;
                    System.arraycopy(name, 0, fci, 4, name.length);
                    return sw(fci, SW_OK);
                }
            }
            return sw(new byte[0], SW_FILE_NOT_FOUND);
        }
        if (ins == 0x84) {
            byte[] challenge = new byte[len > 4 && apdu[4] != 0 ? apdu[4] & 0xff : 8];
            new SecureRandom().nextBytes(challenge);
            return sw(challenge, SW_OK);
        }
        if (ins == 0xB2 && record != null)
            return apdu[2] == 1 && apdu[3] == 0x0C ? sw(record, SW_OK) : sw(new byte[0], SW_RECORD_NOT_FOUND);
        if (ins == 0x20 && pin != null) {
            if (pinTries == 0)
                return sw(new byte[0], SW_PIN_BLOCKED);
            String block = len >= 13 ? hex(Arrays.copyOfRange(apdu, 5, 13)) : "";
            int n = block.length() == 16 && block.charAt(0) == '2' ? Character.digit(block.charAt(1), 16) : 0;
            if (n >= 4 && n <= 12 && block.substring(2, 2 + n).equals(pin)) {
                pinTries = 3;
                return sw(new byte[0], SW_OK);
            }
            pinTries--;
            return sw(new byte[0], 0x63C0 | pinTries);
        }
        return sw(new byte[0], SW_INS_NOT_SUPPORTED);
    }

    /** Key A (type 0) or key B (type 1) of the sector must match its trailer. */
    boolean authenticate(int sector, int keyType, byte[] key) {
        authSector = -1;
        if (sector < 0 || sector >= 16 || key == null || key.length < 6)
            return false;
        byte[] trailer = blocks[sector * 4 + 3];
        int from = keyType == 0 ? 0 : 10;
        if (Arrays.equals(Arrays.copyOfRange(trailer, from, from + 6), Arrays.copyOf(key, 6))) {
            authSector = sector;
            return true;
        }
        return false;
    }

    /** The block of an authenticated sector (0..3 within it, or its absolute number), else null. */
    byte[] block(int sector, int block) {
        if (sector != authSector)
            return null;
        int abs = block < 4 ? sector * 4 + block : block;
        if (abs / 4 != sector)
            return null;
        // This returns the stored trailer as it is, key A included, whereas a real Mifare Classic
        // card always reads key A back as zeros.
        return blocks[abs];
    }

    private static byte[] sw(byte[] data, int sw) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) (sw >> 8);
        r[data.length + 1] = (byte) sw;
        return r;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** Digits as BCD, padded with F to whole bytes. */
    static byte[] bcd(String digits) {
        return unhex(digits.length() % 2 == 0 ? digits : digits + "F");
    }

    /** The tag (one or two bytes) with the values joined as its value. */
    static byte[] tlv(int tag, byte[]... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = 0;
        for (byte[] v : values)
            len += v.length;
        if (tag > 0xff)
            out.write(tag >> 8);
        out.write(tag);
        if (len > 127)
            out.write(0x81);
        out.write(len);
        for (byte[] v : values)
            out.write(v, 0, v.length);
        return out.toByteArray();
    }

    /** Puts the primitive tags of TLV data into the map, opening constructed ones; false when malformed. */
    static boolean tags(byte[] data, int from, int to, Map<Integer, byte[]> into) {
        try {
            int i = from;
            while (i < to) {
                int first = data[i] & 0xff;
                int tag = data[i++] & 0xff;
                if ((tag & 0x1f) == 0x1f)
                    tag = tag << 8 | data[i++] & 0xff;
                int len = data[i++] & 0xff;
                if (len == 0x81)
                    len = data[i++] & 0xff;
                if (i + len > to)
                    return false;
                if ((first & 0x20) != 0 && !tags(data, i, i + len, into))
                    return false;
                if ((first & 0x20) == 0)
                    into.put(tag, Arrays.copyOfRange(data, i, i + len));
                i += len;
            }
            return true;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
