/*
 * One shared settings object, created by rp() on the first call. Both values are final, so the
 * countdown is always 3 and hide is always true.
 */
package com.talvebex.recorscreen.utils;

/**
 * Recording settings: the countdown before recording, in seconds, and whether the floating control
 * shows on the desktop too.
 */
public class RecorParam {
    private static RecorParam rp;
    private final int timeDown = 3;
    private final boolean hide = true;

    public static RecorParam rp() {
        if (rp == null) {
            rp = new RecorParam();
        }
        return rp;
    }

    public int getTimeDown() {
        return timeDown;
    }

    public boolean getHide() {
        return hide;
    }
}
