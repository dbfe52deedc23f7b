/*
 * Starts app screens with explicit intents. The extras carry the score name and image path, or a
 * url, under keys the target screens read.
 */
package com.fenvolin.metronome.util;

import android.content.Context;
import android.content.Intent;

import com.fenvolin.metronome.view.WebVesActivity;
import com.fenvolin.metronome.view.fragment.ScrollImageActivity;
import com.fenvolin.metronome.view.fragment.ScrollImageRecordActivity;

/**
 * 页面跳转
 */
public class IntentUtil {

    /**
     * 打开吉他谱：谱名与相对于 CDN 的图片路径
     */
    public static void toScrollImageActivity(Context context, String guitarName, String guitarSrc) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity. The extra keys
        // must match what ScrollImageActivity reads.
        context.startActivity(new Intent(context, ScrollImageActivity.class)
                .putExtra("guitarName", guitarName)
                .putExtra("guitarSrc", guitarSrc));
    }

    /**
     * 录制同步滚动数据
     */
    public static void toScrollImageRecordActivity(Context context, String guitarName, String guitarSrc) {
        context.startActivity(new Intent(context, ScrollImageRecordActivity.class)
                .putExtra("guitarName", guitarName)
                .putExtra("guitarSrc", guitarSrc));
    }

    public static void toWebActivity(Context context, String url) {
        // WebVesActivity loads the "url" extra exactly as given.
        context.startActivity(new Intent(context, WebVesActivity.class).putExtra("url", url));
    }
}
