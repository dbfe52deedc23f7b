/*
 * Feedback record kept through Bmob, holding the user id and the text, with getters only.
 */
package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A user's feedback text.
 */
public class feedback extends BmobObject {
    private String userId;
    private String value;

    public String getUserId() {
        return userId;
    }

    public String getValue() {
        return value;
    }
}
