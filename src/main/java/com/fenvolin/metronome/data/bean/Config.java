package com.fenvolin.metronome.data.bean;

import cn.bmob.v3.BmobObject;

/**
 * The app's remote configuration row.
 */
public class Config extends BmobObject {
}
