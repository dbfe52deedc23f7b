package com.fenvolin.metronome.app;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.core.LeanCloud;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 应用入口：保存全局 Context，初始化 Bmob 与 LeanCloud。
 */
public class MyApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Bmob.initialize(this, "metronome");
        // LeanCloud keeps its caches under the app's cache folder and answers on the main thread;
        // the server address comes from the system property leancloud.server.
        String dir = getCacheDir() + "/leancloud/";
        AppConfiguration.configCacheSettings(dir + "persistFiles", dir + "data", dir + "file", dir + "PaasKeyValueCache",
                dir + "command", dir + "stats", AppConfiguration.getDefaultSetting());
        AppConfiguration.config(true, AndroidSchedulers::mainThread);
        LeanCloud.initialize("metronome", "metronome", System.getProperty("leancloud.server", "https://leancloud.invalid"));
    }

    public static Context getContext() {
        return context;
    }
}
