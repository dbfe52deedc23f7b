package com.fenvolin.metronome.data.bean;

/**
 * A singer cell: name, picture resource and the number of its scores.
 */
public class SingerBean {
    private String name;
    private int imgResouce;
    private int guitarNum;

    public SingerBean(String name, int imgResouce) {
        this.name = name;
        this.imgResouce = imgResouce;
    }

    public String getName() {
        return name;
    }

    public int getImgResouce() {
        return imgResouce;
    }

    public int getGuitarNum() {
        return guitarNum;
    }

    public void setGuitarNum(int guitarNum) {
        this.guitarNum = guitarNum;
    }
}
