/*
 * Wraps the PictureSelector setup so that every picker opened through it uses the same Glide
 * loader.
 */
package com.talvebex.recorscreen.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectorUtils {
    /**
     * Opens the gallery for up to maxSelectNum items of mimeType; the result comes back to the
     * activity under PictureConfig.CHOOSE_REQUEST (188).
     */
    public static void initMultiConfig(Activity activity, int maxSelectNum, int mimeType) {
        // The selector returns a list of picks; a caller passing 1, as the video editor does,
        // reads item 0.
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .imageEngine(GlideEngine.getInstance())
                .maxSelectNum(maxSelectNum)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
