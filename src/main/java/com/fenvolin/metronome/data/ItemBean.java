/*
 * Builds the option lists for three menu dialogs: sounds, beat patterns and effects. Each item's
 * int id matches its position, 0 to 3, and every call returns a new list.
 */
package com.fenvolin.metronome.data;

import com.fenvolin.metronome.view.dialog.MenuHelperDialog;

import java.util.ArrayList;
import java.util.List;

public class ItemBean {

    public static List<MenuHelperDialog.MenuItems> getAudioList() {
        List<MenuHelperDialog.MenuItems> list = new ArrayList<>();
        list.add(new MenuHelperDialog.MenuItems(0, "打鼓声"));
        list.add(new MenuHelperDialog.MenuItems(1, "木鱼声"));
        list.add(new MenuHelperDialog.MenuItems(2, "水滴声"));
        list.add(new MenuHelperDialog.MenuItems(3, "鸭子声"));
        return list;
    }

    public static List<MenuHelperDialog.MenuItems> getUseList() {
        List<MenuHelperDialog.MenuItems> list = new ArrayList<>();
        list.add(new MenuHelperDialog.MenuItems(0, "4/2"));
        list.add(new MenuHelperDialog.MenuItems(1, "4/3"));
        list.add(new MenuHelperDialog.MenuItems(2, "4/4"));
        list.add(new MenuHelperDialog.MenuItems(3, "8/6"));
        return list;
    }

    public static List<MenuHelperDialog.MenuItems> getEffectList() {
        List<MenuHelperDialog.MenuItems> list = new ArrayList<>();
        list.add(new MenuHelperDialog.MenuItems(0, "无效果"));
        list.add(new MenuHelperDialog.MenuItems(1, "闪光灯"));
        list.add(new MenuHelperDialog.MenuItems(2, "屏幕闪烁"));
        list.add(new MenuHelperDialog.MenuItems(3, "手机振动"));
        return list;
    }
}
