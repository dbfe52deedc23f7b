package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A download record: which user downloaded which score, from which device.
 */
public class GuitarBean extends BmobObject {
    private String userId;
    private String guitarName;
    private String devicesId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGuitarName(String guitarName) {
        this.guitarName = guitarName;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }
}
