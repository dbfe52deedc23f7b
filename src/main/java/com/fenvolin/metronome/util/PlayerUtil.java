package com.fenvolin.metronome.util;

import android.media.MediaPlayer;

/**
 * Plays one file path or url with a MediaPlayer and reports start, end and error to the listener.
 */
public class PlayerUtil {

    private final MediaPlayer mp = new MediaPlayer();
    private OnPlayListener onPlayListener;
    private String url;
    private boolean paused;

    public PlayerUtil() {
        mp.setOnPreparedListener(player -> {
            player.start();
            onPlayListener.startPlay();
        });
        mp.setOnCompletionListener(player -> onPlayListener.endPlay(player));
        mp.setOnErrorListener((player, what, extra) -> {
            onError();
            return true;
        });
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public MediaPlayer getMp() {
        return mp;
    }

    public boolean isPlay() {
        return mp.isPlaying();
    }

    /**
     * After pause the same url goes on from where it stopped; otherwise it is played from the start.
     */
    public void playUrl(String url) {
        if (paused && url.equals(this.url)) {
            paused = false;
            mp.start();
            onPlayListener.startPlay();
            return;
        }
        stop();
        this.url = url;
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtil.i("播放失败：" + e.toString());
            onError();
        }
    }

    /**
     * Pausing while still preparing drops the pending start.
     */
    public void pause() {
        if (mp.isPlaying()) {
            mp.pause();
            paused = true;
        } else {
            stop();
        }
    }

    public void stop() {
        mp.reset();
        paused = false;
    }

    private void onError() {
        stop();
        onPlayListener.onError();
    }

    public interface OnPlayListener {
        void startPlay();

        void endPlay(MediaPlayer mp);

        void onError();
    }
}
