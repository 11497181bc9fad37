/*
 * Saves a bitmap under a private app folder. Configure it with the chained setters, then call
 * saveBitmap, which opens the file, compresses the bitmap into it and closes it.
 */
package com.dradezo.charsooworker.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as JPEG to the app's private dir folderName/fileName, where the screens read it
 * back (getDir(folderName, MODE_PRIVATE) + "/" + fileName).
 */
public class ImageSaver {
    public Context context;
    public String fileName;
    /**
     * getDir prefixes "app_", so by default the file lands in app_images.
     */
    public String folderName = "images";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public void saveBitmap(Bitmap bitmap) {
        File file = new File(context.getDir(folderName, Context.MODE_PRIVATE), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; a failed write is only printed, and the
            // caller is not told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
