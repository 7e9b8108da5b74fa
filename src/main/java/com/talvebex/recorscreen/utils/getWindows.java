/*
 * Sets an activity's status bar colour. All the work happens in the constructor, so callers create
 * an instance and discard it.
 */
package com.talvebex.recorscreen.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.talvebex.recorscreen.R;

/**
 * Styles a screen's window as it is constructed: the status bar takes the title bar's colour.
 */
public class getWindows {
    public getWindows(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent status flag cleared and the
        // system-bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.title_bar));
    }
}
