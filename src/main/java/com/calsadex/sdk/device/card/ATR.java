/*
 * Parses an ISO 7816 answer-to-reset into its interface bytes, historical bytes and check byte,
 * and derives a card-type bit set from TA3. The array constructor parses at once, the empty
 * constructor waits until getCardType asks, and mbATRParsed stops a second pass. toString dumps
 * the raw bytes, and after a successful parse it adds the decoded fields.
 */
package com.calsadex.sdk.device.card;

public class ATR {
    /**
     * This field is not final, so changing it resizes the buffer of instances built later with the
     * no-argument constructor.
     */
    public static int ATR_BUFFER_LENGTH = 64;
    /**
     * The types sit on separate bits, so parseCardType can OR several of them into mCardType.
     */
    public static final int CARD_TYPE_A = 1;
    public static final int CARD_TYPE_B = 16;
    public static final int CARD_TYPE_C = 256;
    public static final int CARD_TYPE_UNKNOWN = 0;

    public byte TCK;
    public byte T0, TS;
    public byte TA1, TB1, TC1, TD1;
    public byte TA2, TB2, TC2, TD2;
    public byte TA3, TB3, TC3, TD3;
    public byte TA4, TB4, TC4, TD4;
    public byte[] THistory;
    public byte[] buffer;
    public int nLength;

    private int mCardType = CARD_TYPE_UNKNOWN;
    private boolean mbATRParsed;
    private boolean mbHasTCK = true;

    public ATR() {
        buffer = new byte[ATR_BUFFER_LENGTH];
        nLength = 0;
    }

    public ATR(byte[] atr) {
        this.nLength = atr.length;
        // The caller's array is kept as the buffer without a copy, and nLength is its full length.
        this.buffer = atr;
        parseATR(); 
    }

    public void destroy() {
        buffer = null;
    }

    public int getCardType() {
        if (!mbATRParsed) {
            parseATR();
        }
        return mCardType;
    }

    /**
     * Maps the high nibble of a format byte to flags: 0x10 sets TA (index 0), 0x20 TB, 0x40 TC and
     * 0x80 TD (index 3). All flags are cleared first, so nothing carries over from an earlier
     * byte. For example, 0x95 sets indexes 0 and 3.
     */
    private void checkABCDExist(boolean[] flag, byte TD) {
        for (int k = 0; k < flag.length; k++)
            flag[k] = false;

        if ((TD & 0x80) == 0x80)
            flag[3] = true;
        if ((TD & 0x40) == 0x40)
            flag[2] = true;
        if ((TD & 0x20) == 0x20)
            flag[1] = true;
        if ((TD & 0x10) == 0x10)
            flag[0] = true;
    }

    private void parse7816() {
        boolean[] abcd = new boolean[4];
        T0 = buffer[1];
        // The low nibble of T0 is the historical byte count, so 0x95 gives 5. When it is 0,
        // THistory stays null and no historical bytes are copied.
        int k = T0 & 0x0F;
        if (k != 0)
            THistory = new byte[k];
        checkABCDExist(abcd, T0);

        // Reading starts after TS and T0. Each byte that is present advances number, and the flags
        // of each TDi choose which bytes the next group holds.
        byte number = 2;
        if (abcd[0]) {
            TA1 = buffer[number++];
            abcd[0] = false;
        }
        if (abcd[1]) {
            TB1 = buffer[number++];
            abcd[1] = false;
        }
        if (abcd[2]) {
            TC1 = buffer[number++];
            abcd[2] = false;
        }
        // Without TD1, no further group is read and mbHasTCK is cleared, so the final byte is kept
        // as historical data instead of TCK.
        if (abcd[3]) {
            TD1 = buffer[number++];
            abcd[3] = false;
            checkABCDExist(abcd, TD1);
        } else
            mbHasTCK = false;

        if (abcd[0]) {
            TA2 = buffer[number++];
            abcd[0] = false;
        }
        if (abcd[1]) {
            TB2 = buffer[number++];
            abcd[1] = false;
        }
        if (abcd[2]) {
            TC2 = buffer[number++];
            abcd[2] = false;
        }
        if (abcd[3]) {
            TD2 = buffer[number++];
            abcd[3] = false;
            checkABCDExist(abcd, TD2);
        }

        if (abcd[0]) {
            TA3 = buffer[number++];
            abcd[0] = false;
            parseCardType();
        }
        if (abcd[1]) {
            TB3 = buffer[number++];
            abcd[1] = false;
        }
        if (abcd[2]) {
            TC3 = buffer[number++];
            abcd[2] = false;
        }
        if (abcd[3]) {
            TD3 = buffer[number++];
            abcd[3] = false;
            checkABCDExist(abcd, TD3);
        }

        if (abcd[0]) {
            TA4 = buffer[number++];
            abcd[0] = false;
        }
        if (abcd[1]) {
            TB4 = buffer[number++];
            abcd[1] = false;
        }
        if (abcd[2]) {
            TC4 = buffer[number++];
            abcd[2] = false;
        }
        // TD4 is read, but its flags are not followed, so at most four groups are parsed.
        if (abcd[3]) {
            TD4 = buffer[number++];
            abcd[3] = false;
        }

        // When a TCK exists it takes the final byte, and the historical bytes then run from number
        // up to the byte before it. Bytes beyond THistory.length are skipped, and slots that
        // receive no byte stay zero.
        int last = nLength - 1;
        if (mbHasTCK)
            TCK = buffer[last--];
        if (THistory != null && THistory.length != 0) {
            for (k = number; k <= last; k++)
                if (k - number < THistory.length)
                    THistory[k - number] = buffer[k];
            parseHistoricalBytes();
        }
    }

    /**
     * Bits 0, 1 and 2 of TA3 add types A, B and C. For example, TA3 = 0x03 gives 1 | 16 = 17.
     */
    private void parseCardType() {
        if ((TA3 & 0x01) == 0x01)
            mCardType |= CARD_TYPE_A;
        if ((TA3 & 0x02) == 0x02)
            mCardType |= CARD_TYPE_B;
        if ((TA3 & 0x04) == 0x04)
            mCardType |= CARD_TYPE_C;
    }

    private void parseHistoricalBytes() {
    }

    /**
     * Only a TS of 0x3B or 0x3F marks the ATR as parsed. For any other first byte the flag stays
     * false, so each getCardType call tries again and returns CARD_TYPE_UNKNOWN.
     */
    public void parseATR() {
         if (mbATRParsed) {
             return;
         }
         TS = buffer[0];
         if (TS == 0x3B || TS == 0x3F) {
             parse7816();
             mbATRParsed = true;
         }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("0x");
        for(int i = 0; i < nLength; ++i) {
            sb.append(String.format("%02X ", buffer[i]));
        }
        if(!mbATRParsed) {
            return sb.toString();
        }

        sb.append("\nparsed ATR:");
        sb.append("TS=" + String.format("0x%02X ", TS));
        sb.append(" T0=" + String.format("0x%02X ", T0));
        sb.append(" cardType=" + mCardType);
        if(THistory != null) {
            sb.append(" History:0x");
            for(int i = 0; i < THistory.length; ++i) {
                sb.append(String.format("%02X ", THistory[i]));
            }
        }
        if(mbHasTCK) {
            sb.append(" TCK=" + String.format("0x%02X ", TCK));
        }
        return sb.toString();
    }
}
