package com.fenvolin.metronome.util;

/**
 * Result of a request: the data on success, the reason on failure.
 */
public interface HttpCallback {
    <T> void success(T t);

    <T> void failure(T t);
}
