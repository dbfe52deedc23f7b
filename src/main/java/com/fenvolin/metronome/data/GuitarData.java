/*
 * Keeps the online guitar list in one static field, shared by every caller through the singleton.
 * getInstance and getData recreate an empty list when the field is null, so readers never get
 * null. onDestroy empties and drops the list, which the next getInstance or getData replaces.
 */
package com.fenvolin.metronome.data;

import com.fenvolin.metronome.data.bean.Guitar;

import java.util.ArrayList;
import java.util.List;

public class GuitarData {

    public static List<Guitar> onlineGuitarBeanList;

    /**
     * Recreates the list here too, so a getInstance call after onDestroy hands back an empty list
     * rather than null.
     */
    public static GuitarData getInstance() {
        if (onlineGuitarBeanList == null) {
            onlineGuitarBeanList = new ArrayList<>();
        }
        return GuitarData.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final GuitarData INSTANCE = new GuitarData();
    }

    /**
     * Keeps the caller's list by reference, not a copy, and a null argument leaves the current
     * list unchanged.
     */
    public void setData(List<Guitar> guitarList){
        if (guitarList != null) {
            onlineGuitarBeanList = guitarList;
        }
    }

    public List<Guitar> getData(){
        if (onlineGuitarBeanList == null) {
            onlineGuitarBeanList = new ArrayList<>();
        }
        return onlineGuitarBeanList;
    }

    /**
     * clear() empties the list object itself, so any list earlier passed to setData or returned by
     * getData is emptied as well.
     */
    public void onDestroy(){
        if (onlineGuitarBeanList != null) {
            onlineGuitarBeanList.clear();
            onlineGuitarBeanList = null;
        }
    }
}
