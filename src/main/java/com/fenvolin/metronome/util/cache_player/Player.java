/*
 * Couples a PlayerUtil to a one-second TimerUtil. PlayerUtil's start callback starts the timer;
 * pause, end and error stop it. Each tick moves the SeekBar to the played fraction.
 */
package com.fenvolin.metronome.util.cache_player;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.fenvolin.metronome.util.PlayerUtil;
import com.fenvolin.metronome.util.TimerUtil;

/**
 * Plays a url and shows the played part on the SeekBar, updated each second.
 */
public class Player implements PlayerUtil.OnPlayListener, TimerUtil.OnTimerCallback {

    private final SeekBar seekBar;
    private final PlayerUtil playerUtil = new PlayerUtil();
    private final TimerUtil timerUtil = new TimerUtil(1000);

    public Player(SeekBar seekBar) {
        this.seekBar = seekBar;
        playerUtil.setOnPlayListener(this);
        timerUtil.setOnTimerCallback(this);
    }

    public void playUrl(String url) {
        playerUtil.playUrl(url);
    }

    public void pause() {
        timerUtil.stopTimer();
        playerUtil.pause();
    }

    /**
     * Ends playback for good and frees the MediaPlayer.
     */
    public void stop() {
        timerUtil.destroyTimer();
        // The MediaPlayer is released here, so this Player cannot play again afterwards.
        playerUtil.getMp().release();
    }

    @Override
    public void startPlay() {
        timerUtil.startTimer();
    }

    @Override
    public void endPlay(MediaPlayer mp) {
        timerUtil.stopTimer();
        // The bar is filled at the end because the last tick may have come up to a second early.
        seekBar.setProgress(seekBar.getMax());
    }

    @Override
    public void onError() {
        timerUtil.stopTimer();
    }

    @Override
    public void onTimer() {
        MediaPlayer mp = playerUtil.getMp();
        if (mp.isPlaying() && mp.getDuration() > 0) {
            // Long arithmetic avoids int overflow. For example, max 100, position 45000 ms and
            // duration 180000 ms give 25. A duration of 0 or less is skipped.
            seekBar.setProgress((int) ((long) seekBar.getMax() * mp.getCurrentPosition() / mp.getDuration()));
        }
    }
}
