/*
 * Fetches the first Config row from LeanCloud on an IO thread and hands it to the callback on the
 * main thread; an empty result or any error goes to failure as text.
 */
package com.fenvolin.metronome.data;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.fenvolin.metronome.util.HttpCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * LeanCloud 数据
 */
public class LcUtil {

    /**
     * 获取配置信息（Config 的第一条，没有时失败），回调在主线程
     */
    public static void getConfig(final HttpCallback httpCallback) {
        // firstOrError turns an empty query into a NoSuchElementException, so failure also covers
        // a missing row.
        new LCQuery<LCObject>("Config").getFirstInBackground().firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> httpCallback.success(object), e -> httpCallback.failure(e.toString()));
    }
}
