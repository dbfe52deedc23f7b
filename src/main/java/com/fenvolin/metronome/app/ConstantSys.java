/*
 * Holds the metronome's note-value and beats-per-bar choices as shared static arrays that callers
 * must not change.
 */
package com.fenvolin.metronome.app;

/**
 * 系统常量
 */
public class ConstantSys {

    /**
     * 节拍器：音符（几分音符）与每小节拍数
     */
    public static class BearConstant {
        public static final int[] NOTE_NUM = {1, 2, 4, 8, 16};
        public static final int[] KNOB_NUM = {1, 2, 3, 4, 5, 6, 7, 8};
    }
}
