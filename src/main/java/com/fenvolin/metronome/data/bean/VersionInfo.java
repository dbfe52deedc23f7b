package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * The latest version: upgradeType 1 optional, 2 forced; cndIp is the CDN address to use.
 */
public class VersionInfo extends BmobObject {
    private String versionCode;
    private String upgradeInfo;
    private String url;
    private int upgradeType;
    private String cndIp;

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public String getUrl() {
        return url;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getCndIp() {
        return cndIp;
    }
}
