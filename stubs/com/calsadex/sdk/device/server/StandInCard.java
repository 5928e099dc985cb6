// Stand-in for a card put to the POS terminal's readers (not vendor code).
package com.calsadex.sdk.device.server;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for a card put to the terminal (not the vendor's code): a Mifare Classic 1K card with
 * its 64 blocks and sector keys, or a CPU card that answers SELECT and GET CHALLENGE APDUs for
 * the applications it holds.
 */
public class StandInCard {

    // card types as the contactless reader reports them
    public static final int TYPE_A_CPU = 0x00;
    public static final int TYPE_CLASSIC_1K = 0x02;

    static final int SW_OK = 0x9000;
    static final int SW_FILE_NOT_FOUND = 0x6A82;
    static final int SW_INS_NOT_SUPPORTED = 0x6D00;
    static final int SW_WRONG_LENGTH = 0x6700;

    final int type;
    final byte[] uid;
    final byte[] atr;
    private final String[] aids;
    private final byte[][] blocks = new byte[64][16];
    private int authSector = -1;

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

    /** SAK, ATQA0 and ATQA1 of the card, as the reader reports them before the UID. */
    byte[] sakAtqa() {
        return type == TYPE_CLASSIC_1K ? new byte[]{0x08, 0x04, 0x00} : new byte[]{0x20, 0x04, 0x00};
    }

    /**
     * Answers one command APDU: SELECT by name (00 A4 04 00), GET CHALLENGE (00 84 00 00 Le);
     * any other instruction gets 6D00.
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
}
