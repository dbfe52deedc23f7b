package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A recommended song: its text, the score image, the audio and the score to download.
 */
public class RecommendGuitar extends BmobObject {
    private String singName;
    private String singAuthor;
    private String singDetail;
    private String guitarSrc;
    private String singSrc;
    private String guitarDetSrc;

    public String getSingName() {
        return singName;
    }

    public String getSingAuthor() {
        return singAuthor;
    }

    public String getSingDetail() {
        return singDetail;
    }

    public String getGuitarSrc() {
        return guitarSrc;
    }

    public String getSingSrc() {
        return singSrc;
    }

    public String getGuitarDetSrc() {
        return guitarDetSrc;
    }
}
