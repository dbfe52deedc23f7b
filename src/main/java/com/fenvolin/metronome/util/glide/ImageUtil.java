/*
 * Static Glide loads into an ImageView. Glide.with(context) ties each request to that context's
 * lifecycle, and the circle variant adds a circle crop.
 */
package com.fenvolin.metronome.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载；model 可为网址、本地路径或图片资源 id。
 */
public class ImageUtil {

    public static void loadImg(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * 裁成圆形显示
     */
    public static void loadCircleImg(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
