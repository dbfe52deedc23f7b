package com.fenvolin.metronome.util;

/**
 * Result of an ApiUtil call: code 0 is success, any other code a failure with its reason.
 */
public interface ApiResultListener {
    void onResult(int code, String result);
}
