// Stand-in for the base-imageloader library's ImageLoader, which no registry here serves: loads a
// picture into a view through Glide.
package com.zhy.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void load(String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
