/*
 * Keeps, per API name, the sum of request and response bytes from its latest call in a static map,
 * then rewrites a text file on external storage listing every name with that count. Repeating a
 * name replaces its earlier total.
 */
package com.galrebex.order.apiHelper;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TrafficLogger {

    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/GALREBEX_NETLOG.txt";
    private static final Map<String, Long> trafficData = new HashMap<>();

    public static void logTraffic(String apiName, long requestSize, long responseSize) {
        trafficData.put(apiName, requestSize + responseSize);
        writeLogToFile();
    }

    // Rewrites the whole log file with the current totals
    private static void writeLogToFile() {
        File file = new File(LOG_FILE_PATH);
        // FileWriter opens without append and truncates the file, so it holds only the map's
        // current entries; an IOException is printed and dropped.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            for (Map.Entry<String, Long> entry : trafficData.entrySet()) {
                writer.write(entry.getKey() + ": " + entry.getValue() + " bytes\n");
            }
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
