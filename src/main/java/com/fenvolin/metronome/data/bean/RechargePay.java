package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * A recharge amount with the pay codes of both channels; payType 0 is Alipay, 1 is WeChat.
 */
public class RechargePay extends BmobObject {
    private float money;
    private String aliPayUrl;
    private String weiChatUrl;
    private int payType;

    public RechargePay(float money, String aliPayUrl, String weiChatUrl) {
        this.money = money;
        this.aliPayUrl = aliPayUrl;
        this.weiChatUrl = weiChatUrl;
    }

    public float getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** The pay code of the chosen channel. */
    public String getCurrUrl() {
        return payType == 0 ? aliPayUrl : weiChatUrl;
    }
}
