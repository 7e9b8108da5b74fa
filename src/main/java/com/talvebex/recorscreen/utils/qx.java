/*
 * Groups a permission check for external storage under the nested PermissionUtils class.
 */
package com.talvebex.recorscreen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class qx {
    public static class PermissionUtils {
        /**
         * True when external storage may be written. Otherwise storage and audio are requested
         * and false is returned.
         */
        public static boolean isGrantExternalRW(Activity activity, int requestCode) {
            // Only the write permission is checked. Once it is granted, this returns true whether
            // or not audio has been granted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The user's answer arrives later in the activity's onRequestPermissionsResult
                // under this requestCode. Returning false here only means a request was made.
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, requestCode);
                return false;
            }
            return true;
        }
    }
}
