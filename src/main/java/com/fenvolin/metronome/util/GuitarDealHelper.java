/*
 * Counts, for each singer, the scores in the given list whose author equals the singer's name,
 * then sorts the singers by that count with SingerGuitarNumComparator.
 */
package com.fenvolin.metronome.util;

import com.fenvolin.metronome.data.AppData;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.SingerBean;
import com.fenvolin.metronome.view.fragment.SingerGuitarNumComparator;

import java.util.Collections;
import java.util.List;

/**
 * 吉他谱数据整理
 */
public class GuitarDealHelper {

    /**
     * 全部歌手，各带 list 中作者与其同名的谱子数，按数量从多到少排序。
     */
    public static List<SingerBean> getAllSingerBean(List<Guitar> list) {
        // Each bean that AppData.getSingers returns gets its count set, and that same list is
        // sorted in place and returned.
        List<SingerBean> singers = AppData.getSingers();
        for (SingerBean singer : singers) {
            int num = 0;
            for (Guitar guitar : list) {
                if (singer.getName().equals(guitar.getAuthor())) {
                    num++;
                }
            }
            singer.setGuitarNum(num);
        }
        Collections.sort(singers, new SingerGuitarNumComparator());
        return singers;
    }
}
