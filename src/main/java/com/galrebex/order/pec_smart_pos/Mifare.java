package com.galrebex.order.pec_smart_pos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of the PEC card-terminal app's MifareResult: the return values (0 = done) of the
 * authentication, read and write of the block. MifareResult is a JSON array of such blocks, or an
 * error message.
 */
class Mifare {

    /**
     * Each field is the JSON value as text. A missing key gives an empty string (optString), not
     * null.
     */
    String block, authRetVal, readRetVal, writeRetVal, data;

    /** The blocks of a MifareResult, or null when it holds an error message instead. */
    static List<Mifare> getMifare(String result) {
        try {
            // An error message is not a JSON array, so this constructor throws and null is
            // returned. An empty array gives an empty list, not null.
            JSONArray array = new JSONArray(result);
            List<Mifare> list = new ArrayList<Mifare>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Mifare mifare = new Mifare();
                mifare.block = o.optString("block");
                mifare.authRetVal = o.optString("authRetVal");
                mifare.readRetVal = o.optString("readRetVal");
                mifare.writeRetVal = o.optString("writeRetVal");
                mifare.data = o.optString("data");
                list.add(mifare);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Example: block "4" with data "ab" gives "Block 4: ab".
     */
    String blockText() {
        return "Block " + block + ": " + data;
    }
}
