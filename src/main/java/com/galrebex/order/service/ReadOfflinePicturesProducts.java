package com.galrebex.order.service;

import android.content.Context;

import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.storage.DbAdapter;

import java.io.File;

/**
 * Finds the product pictures kept on the device (files named as GetPictures' FileName, in the
 * app's Pictures directory) and records each one's path in PicturesProduct, so the product screens
 * can show them offline.
 */
public class ReadOfflinePicturesProducts {

    private final Context mContext;

    public ReadOfflinePicturesProducts(Context context) {
        mContext = context;
    }

    private File getDirectory() {
        // The directory is inside getFilesDir, the app's private storage, not the shared Pictures
        // folder.
        return new File(mContext.getFilesDir(), ProjectInfo.DIRECTORY_MAHAKORDER + "/Pictures");
    }

    /** Returns the number of pictures found on the device. */
    public int readAllImages() {
        // Every picture row is rewritten on each run, so a file deleted since the last run gets a
        // null Path.
        DbAdapter db = new DbAdapter(mContext).open();
        int found = db.UpdatePicturesProductPaths(getDirectory());
        db.close();
        return found;
    }
}
