/*
 * Holds hard-coded app data: a small batch of guitar sheets uploaded through ApiUtil.addGuitar,
 * the recharge price tiers, and the singer list with mipmap icons. Each getter builds a new list
 * on every call, so callers may change what they receive.
 */
package com.fenvolin.metronome.data;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.RechargePay;
import com.fenvolin.metronome.data.bean.SingerBean;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppData {

    /**
     * The upload counter is shared by every callback and every call to uploadGuitar, and is never
     * reset.
     */
    private static int count = 0;

    /**
     * Starts all three saves at once without waiting for any of them, so their results can arrive
     * in any order.
     */
    public static void uploadGuitar() {
        List<Guitar> list = new ArrayList<>();
        list.add(new Guitar("傲寒", "%E5%82%B2%E5%AF%92.png", "马頔", 0));
        list.add(new Guitar("姑娘(王北车)", "%E5%A7%91%E5%A8%98%28%E7%8E%8B%E5%8C%97%E8%BD%A6%29.png", "王北车", 0));
        list.add(new Guitar("光年之外", "%E5%85%89%E5%B9%B4%E4%B9%8B%E5%A4%96.png", "邓紫棋", 0));
        for (Guitar guitar : list) {
            ApiUtil.getInstance().addGuitar(guitar, new ApiResultListener() {
                @Override
                public void onResult(int code, String json) {
                    // count goes up once per finished callback, so the logged number is the order
                    // of completion, not the list position. For example, the third entry may log
                    // 1.
                    count++;
                    if (code == 0) {
                        LogUtil.i("***********上传成功" + count);
                    } else {
                        LogUtil.i("***********上传失败" + count);
                    }
                }
            });
        }
    }

    /**
     * Six tiers in ascending amount, from 0.2f to 38f, each paired with a payment code string.
     */
    public static List<RechargePay> getRechargePay() {
        List<RechargePay> list = new ArrayList<>();
        list.add(new RechargePay(0.2f, "", "wxp://example-pay-code-01"));
        list.add(new RechargePay(1f, "", "wxp://example-pay-code-02"));
        list.add(new RechargePay(2f, "", "wxp://example-pay-code-03"));
        list.add(new RechargePay(5f, "", "wxp://example-pay-code-04"));
        list.add(new RechargePay(10f, "", "wxp://example-pay-code-05"));
        list.add(new RechargePay(38f, "", "wxp://example-pay-code-06"));
        return list;
    }

    /**
     * 27 entries, each a display name with its icon resource, returned in this fixed order.
     */
    public static List<SingerBean> getSingers() {
        List<SingerBean> list = new ArrayList<>();
        list.add(new SingerBean("周杰伦", R.mipmap.icon_single_zjl));
        list.add(new SingerBean("五月天", R.mipmap.icon_single_wyt));
        list.add(new SingerBean("beyond", R.mipmap.icon_single_ba));
        list.add(new SingerBean("刘若英", R.mipmap.icon_single_lry));
        list.add(new SingerBean("宋冬野", R.mipmap.icon_single_sdy));
        list.add(new SingerBean("庄心妍", R.mipmap.icon_single_zxy));
        list.add(new SingerBean("张杰", R.mipmap.icon_single_zj));
        list.add(new SingerBean("张震岳", R.mipmap.icon_single_zzy));
        list.add(new SingerBean("朴树", R.mipmap.icon_single_ps));
        list.add(new SingerBean("李荣浩", R.mipmap.icon_single_lrh));
        list.add(new SingerBean("杨宗纬", R.mipmap.icon_single_yzw));
        list.add(new SingerBean("林俊杰", R.mipmap.icon_single_ljj));
        list.add(new SingerBean("林宥嘉", R.mipmap.icon_single_lyj));
        list.add(new SingerBean("林忆莲", R.mipmap.icon_single_lyl));
        list.add(new SingerBean("梁静茹", R.mipmap.icon_single_ljr));
        list.add(new SingerBean("汪峰", R.mipmap.icon_single_wf));
        list.add(new SingerBean("王力宏", R.mipmap.icon_single_wlh));
        list.add(new SingerBean("王菲", R.mipmap.icon_single_wfei));
        list.add(new SingerBean("田馥甄", R.mipmap.icon_single_tfz));
        list.add(new SingerBean("薛之谦", R.mipmap.icon_single_xzq));
        list.add(new SingerBean("许巍", R.mipmap.icon_single_xw));
        list.add(new SingerBean("赵雷", R.mipmap.icon_single_zl));
        list.add(new SingerBean("邓紫棋", R.mipmap.icon_single_dzq));
        list.add(new SingerBean("金志文", R.mipmap.icon_single_jzw));
        list.add(new SingerBean("陈奕迅", R.mipmap.icon_single_cyx));
        list.add(new SingerBean("陈粒", R.mipmap.icon_single_cl));
        list.add(new SingerBean("陶喆", R.mipmap.icon_single_tz));
        return list;
    }
}
