/*
 * Copies a bundled asset into the app's files directory under the same name. Returns true on
 * success, or false after printing the stack trace of any exception.
 */
package com.lanmedor.sdk.hybrid.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    public static boolean copyApkFromAssetsToData(Context context, String sFileName) {

        try {

            InputStream ins = context.getAssets().open(sFileName);
            context.getFilesDir().getAbsolutePath();
            OutputStream os = context.openFileOutput(sFileName, Context.MODE_WORLD_READABLE);
            // 1 MB buffer. read returns -1 at the end of the stream, and count limits each write
            // to the bytes actually read.
            byte[] buffer = new byte[1024 * 1024];
            int count;
            while ((count = ins.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            ins.close();
            os.flush();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("APP", "copy success");
        return false;
    }
}
