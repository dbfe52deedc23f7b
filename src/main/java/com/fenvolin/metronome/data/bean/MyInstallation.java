package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobInstallation;

/**
 * This device's installation row with the user and app version it belongs to.
 */
public class MyInstallation extends BmobInstallation {
    private String userId;
    private String versionName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
