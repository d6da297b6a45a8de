package com.galbeno.sc.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture into the app's files folder before it is uploaded.
 */
public class FileUtil {
    /**
     * Writes the bitmap as a JPEG under the given name and answers the file's path, or "" when it
     * could not be written.
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.d("FileUtil", e.toString());
            return "";
        }
        return file.getAbsolutePath();
    }
}
