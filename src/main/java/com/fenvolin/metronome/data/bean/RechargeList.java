/*
 * Record kept through Bmob whose user id, pay type and amount are all strings, so payType is
 * compared as text codes and payMoney must be parsed before any arithmetic.
 */
package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A recharge record: who, pay type ("0" Alipay, "1" WeChat) and amount.
 */
public class RechargeList extends BmobObject {
    private String userId;
    private String payType;
    private String payMoney;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
