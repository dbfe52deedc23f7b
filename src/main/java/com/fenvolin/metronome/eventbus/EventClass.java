package com.fenvolin.metronome.eventbus;

/**
 * Events posted on the EventBus to make pages reload.
 */
public class EventClass {

    /** Redraw the guitar rows (download flags changed). */
    public static class RefreshGuitar {
    }

    /** Reload the local guitar list. */
    public static class RefreshGuitarList {
    }

    /** Reload the user's score and message flags. */
    public static class RefreshUser {
    }

    /** Reload the recorded video list. */
    public static class RefreshVideoList {
    }

    /** Reload the recorded voice list. */
    public static class RefreshVoiceList {
    }
}
