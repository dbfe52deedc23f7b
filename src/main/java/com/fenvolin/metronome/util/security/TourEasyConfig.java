/*
 * Declares a single public string constant, key, and nothing else.
 */
package com.fenvolin.metronome.util.security;

public class TourEasyConfig {
    public static final String key = "DES_KEY_PLACEHOLDER";
}
