/*
 * Process-wide wrapper around one contactless card reader, used to detect a card and to read,
 * write and authenticate its blocks. startCardDetection must run first: it fetches the reader from
 * SDKManager, opens it, listens for a card and stores the card's UID. Until then the block methods
 * return -999 and getStatus returns STATUS_UNKNOWN. Detection results go only to the three
 * DataCallback arguments, and the UID is read afterwards through getCardUid. close releases the
 * reader but keeps the reference, so later calls go to the closed reader.
 */
package com.lanmedor.sdk.hybrid.api;

import android.util.Log;

import com.lanmedor.sdk.hybrid.util.StringUtility;
import com.calsadex.sdk.device.card.ContactlessCardReader;

class ContactlessCardManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ContactlessCardManager instance;
    /**
     * Starts empty and keeps the last UID read; a detection without card info leaves the previous
     * value.
     */
    private String cardUid = "";
    private ContactlessCardReader reader;

    static ContactlessCardManager getInstance() {
        if (instance == null) {
            synchronized (ContactlessCardManager.class) {
                if (instance == null)
                    instance = new ContactlessCardManager();
            }
        }

        return instance;
    }

    /**
     * Returns -999 when no reader exists yet, otherwise the reader's own status code.
     */
    int readMifareBlock(int sector, int block, byte[] data) {
        int status = -999;
        if (reader != null)
            status = reader.readMifare(sector, block, data);
        return status;
    }

    /**
     * Skips closing when the reader is already STATUS_CLOSED, so it can be called repeatedly
     * without closing twice.
     */
    void close() {
        if (reader != null)
            if (reader.getStatus() != ContactlessCardReader.STATUS_CLOSED)
                reader.close();
    }

    void startCardDetection(final DataCallback openSuccessCallback, final DataCallback foundCallback, final DataCallback failedCallback) {
        // A fresh reader reference is taken on every call and used by all other methods from then
        // on.
        reader = SDKManager.getContactlessCardReader();
        int status = reader.open();
        // A negative open status fails at once with -2000 and no listening starts; 0 or more
        // counts as opened.
        if (status >= 0) {
            // Opening is reported before listening starts; listenForCard then waits with a 60 *
            // 1000 = 60000 timeout and answers through onNotify.
            openSuccessCallback.onDataInserted();
            // Start the listening of the Contactless Card
            reader.listenForCard(60 * 1000, new ContactlessCardReader.onContactlessListener() {
                @Override
                public void onNotify(int event, int result) {
                    // result 0 means a card was found; any other value is passed unchanged to
                    // failedCallback.
                    if (result == 0) {
                        byte[] baResetData = new byte[256];
                        // nResetLen is the byte count of the reset answer in the 256-byte buffer;
                        // zero or negative logs an empty string.
                        int nResetLen = reader.powerOn(baResetData);
                        Log.d("ContactlessCard", "Power On ATR:" + (nResetLen > 0 ? StringUtility.ByteArrayToString(baResetData, nResetLen) : ""));
                        // Get the card type
                        int cardType = reader.getCardType();
                        // The switch only logs; any type not listed is logged as A_CPU.
                        switch (cardType) {
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_B_CPU:
                                Log.d("ContactlessCard", "Get Card Type: B_CPU");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K:
                                Log.d("ContactlessCard", "Get Card Type: CLASSIC_1K");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_4K:
                                Log.d("ContactlessCard", "Get Card Type: CLASSIC_4K");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_MINI:
                                Log.d("ContactlessCard", "Get Card Type: CLASSIC_MINI");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_2K_SL1:
                                Log.d("ContactlessCard", "Get Card Type: MP_2K_SL1");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_2K_SL2:
                                Log.d("ContactlessCard", "Get Card Type: MP_2K_SL2");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_4K_SL1:
                                Log.d("ContactlessCard", "Get Card Type: MP_4K_SL1");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_4K_SL2:
                                Log.d("ContactlessCard", "Get Card Type: MP_4K_SL2");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_UL_64:
                                Log.d("ContactlessCard", "Get Card Type: UL_64");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_UL_192:
                                Log.d("ContactlessCard", "Get Card Type: UL_192");
                                break;
                            default:
                                Log.d("ContactlessCard", "Get Card Type: A_CPU");
                                break;
                        }

                        // Get the Card info
                        ContactlessCardReader.CardInfo cardInfo = reader.getCardInfo();
                        if (cardInfo != null)
                            cardUid = StringUtility.getStringFormat(cardInfo.uid);
                        if (cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CPU || cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_B_CPU)
                            Log.d("ContactlessCard", "It is ContactlessCardReaderIOApdu");
                        else if (cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K || cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_4K)
                            Log.d("ContactlessCard", "It is ContactlessCardReaderIO_M1");
                        else
                            Log.d("ContactlessCard", "It is non defined ContactlessCardReaderIOApdu");

                        // foundCallback gets no arguments; the UID is fetched afterwards with
                        // getCardUid.
                        foundCallback.onDataInserted();
                    } else
                        failedCallback.onDataInserted(result);
                }
            });
        } else
            failedCallback.onDataInserted(-2000);
    }

    /**
     * Same -999 rule as the read and write methods; sector, keyType and key pass straight to the
     * reader.
     */
    int verifyMifarePin(int sector, int keyType, byte[] key) {
        int status = -999;
        if (reader != null)
            status = reader.verifyPinMifare(sector, keyType, key);
        return status;
    }

    String getCardUid() {
        return cardUid;
    }

    /**
     * STATUS_UNKNOWN before startCardDetection; afterwards whatever the reader reports, including
     * after close.
     */
    int getStatus() {
        if (reader != null)
            return reader.getStatus();

        return ContactlessCardReader.STATUS_UNKNOWN;
    }

    int writeMifareBlock(int sector, int block, byte[] data) {
        int status = -999;
        if (reader != null)
            status = reader.writeMifare(sector, block, data);
        return status;
    }
}
