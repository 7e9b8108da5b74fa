/*
 * One object acts as the image loader for two libraries, easyphotos and PictureSelector, by
 * implementing both of their engine interfaces. getInstance returns it, and each load method hands
 * the URL and target view to Glide.
 */
package com.talvebex.recorscreen.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image loader handed to the album and the picture selector: every picture goes through
 * Glide.
 */
public class GlideEngine implements com.huantansheng.easyphotos.engine.ImageEngine,
        com.luck.picture.lib.engine.ImageEngine {
    private static GlideEngine instance;

    /**
     * Created on the first call and reused afterwards. The object holds no state, so a single
     * instance serves every caller.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Draws into the ordinary ImageView exactly as the three-argument form does; longImageView and
     * callback are not used.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the view and crops what overflows, so folder and grid thumbnails fill
        // their cells.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
