/*
 * Mutable user row kept through Bmob, with a getter and a setter for every field; the codes in the
 * class comment tell how userScore, userType and userStaue are read.
 */
package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A user row: id is the user id shown to the user; userScore -1 is the monthly VIP; userType 999
 * is a manager; userStaue 1 is blacklisted.
 */
public class user extends BmobObject {
    /**
     * This id is a field separate from the objectId that BmobObject already carries.
     */
    private String id;
    /**
     * userScore doubles as a flag: its special value marks the monthly member, so code that adds
     * or subtracts points has to check for it first.
     */
    private int userScore;
    private boolean fristRecharge;
    private int userType;
    private int userStaue;
    /**
     * freeQQ, freeRecommend, freeCode and fristRecharge are independent booleans, and each is
     * false on a newly built object until its setter is called.
     */
    private boolean freeQQ;
    private boolean freeRecommend;
    private boolean freeCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public boolean isFristRecharge() {
        return fristRecharge;
    }

    public void setFristRecharge(boolean fristRecharge) {
        this.fristRecharge = fristRecharge;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserStaue() {
        return userStaue;
    }

    public void setUserStaue(int userStaue) {
        this.userStaue = userStaue;
    }

    public boolean isFreeQQ() {
        return freeQQ;
    }

    public void setFreeQQ(boolean freeQQ) {
        this.freeQQ = freeQQ;
    }

    public boolean isFreeRecommend() {
        return freeRecommend;
    }

    public void setFreeRecommend(boolean freeRecommend) {
        this.freeRecommend = freeRecommend;
    }

    public boolean isFreeCode() {
        return freeCode;
    }

    public void setFreeCode(boolean freeCode) {
        this.freeCode = freeCode;
    }
}
