/*
 * Keeps a process-wide flag for floating windows, together with the call that sends the user to
 * allow them.
 */
package com.talvebex.recorscreen.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class FloatTool {
    /**
     * Set by HomeFragment from the result of the overlay settings screen.
     */
    public static boolean CanShowFloat = false;

    /**
     * Opens the overlay settings of this app (request code 5004, HomeFragment's REQUEST_OVERLAY)
     * when floating windows are not allowed yet.
     */
    public static void RequestOverlayPermission(Activity activity) {
        // When overlays are already allowed nothing is started and no result comes back, so the
        // caller has to check for that case itself.
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 5004);
        }
    }
}
