package com.fenvolin.metronome.data.bean;

/**
 * A pushed message kept in the local database: time in milliseconds as text, isNew 0 unread, 1
 * read.
 */
public class MessageBean {
    private int id;
    private String msg;
    private String time;
    private int isNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
