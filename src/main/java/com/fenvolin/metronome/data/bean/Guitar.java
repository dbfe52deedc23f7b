package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * An online guitar score: src is the image path below the CDN address; type holds the catalogue
 * tab digits (1 hot, 2 recommend, 3 fingerstyle).
 */
public class Guitar extends BmobObject {
    private String name;
    private String src;
    private String author;
    private int type;
    private boolean download;

    public Guitar(String name, String src, String author, int type) {
        this.name = name;
        this.src = src;
        this.author = author;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public String getAuthor() {
        return author;
    }

    public int getType() {
        return type;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
