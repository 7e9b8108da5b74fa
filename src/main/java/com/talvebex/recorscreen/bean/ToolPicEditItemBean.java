/*
 * Pairs a picture's path with a bitmap field. The bitmap has no setter, so it stays null unless it
 * is assigned inside this class.
 */
package com.talvebex.recorscreen.bean;

import android.graphics.Bitmap;

/**
 * One picture of the edit grid; only its path is filled.
 */
public class ToolPicEditItemBean {
    private String path;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
