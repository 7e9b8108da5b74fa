/*
 * Holds what one row of the home list shows: a thumbnail, the file path that row actions use, the
 * displayed name and the size already formatted as text. It has plain getters and setters with no
 * checks.
 */
package com.talvebex.recorscreen.bean;

import android.graphics.Bitmap;

/**
 * One recording on the home tab.
 */
public class HomeVideoItemBean {
    private Bitmap bitmap;
    private String path;
    private String name;
    private String size;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
