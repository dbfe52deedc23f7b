package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A video: cover path below the CDN address and the page it opens.
 */
public class VideoInfo extends BmobObject {
    private String videoName;
    private String videoCover;
    private String videoSrc;

    public String getVideoName() {
        return videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoSrc() {
        return videoSrc;
    }
}
