/*
 * Chooses where edited pictures go: the shared DCIM folder, with a name taken from the current
 * time in milliseconds so that separate saves get separate names.
 */
package com.talvebex.recorscreen.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * A new file for an edited picture, DCIM/edit_<time>.jpg; the folder is created, the file is
     * not.
     */
    public static File genEditFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        return new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
    }
}
