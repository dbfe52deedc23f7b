package com.fenvolin.metronome.eventbus;

/**
 * Result of a payment: statu 1 or 4 is paid, anything else failed.
 */
public class PayResults {
    private int statu;

    public PayResults(int statu) {
        this.statu = statu;
    }

    public int getStatu() {
        return statu;
    }
}
