/*
 * Writes a Bitmap as a JPEG at quality 90 into the photo folder under external storage, replacing
 * any file with the same name. An IOException is only printed and not passed on.
 */
package com.peldatra.socialsecurity.utls;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * Computed once, when the class loads, by appending CommonData.PHOTO_PATH to the external
     * storage root.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory()
            + CommonData.PHOTO_PATH;

    public static void saveBitmap(Bitmap bm, String picName) {
        try {
            File dir = new File(SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(SDPATH, picName + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
