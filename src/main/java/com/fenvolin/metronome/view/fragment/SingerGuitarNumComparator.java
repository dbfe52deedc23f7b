/*
 * Orders singers by guitar count, highest first: counts 5 and 2 give 2 - 5 = -3, so the singer
 * with 5 sorts first.
 */
package com.fenvolin.metronome.view.fragment;

import com.fenvolin.metronome.data.bean.SingerBean;

import java.util.Comparator;

// 按吉他谱数量从多到少排序
public class SingerGuitarNumComparator implements Comparator<SingerBean> {

    @Override
    public int compare(SingerBean o1, SingerBean o2) {
        return o2.getGuitarNum() - o1.getGuitarNum();
    }
}
