/*
 * A playback dialog for one recording, given by name and URL, that shows elapsed and total time
 * and a seek bar in whole seconds. The constructor starts playback through PlayerUtil, which calls
 * back startPlay, endPlay or onError. startPlay starts a one-second ticker on the main thread that
 * refreshes the time and the bar while the player plays, and destroyPlay disposes that ticker. The
 * play button's tag holds the state, "1" for playing and "0" for stopped, and closing the dialog
 * stops both the player and the ticker.
 */
package com.fenvolin.metronome.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.BaseAnimDialog;
import com.fenvolin.metronome.util.PlayerUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RecordPlayDialog extends BaseAnimDialog implements View.OnClickListener, PlayerUtil.OnPlayListener {
    @BindView(R.id.currTimeTv)
    TextView currTimeTv;
    @BindView(R.id.progress)
    SeekBar mProgressBar;
    @BindView(R.id.totalTimeTv)
    TextView totalTimeTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.playBtn)
    ImageView playBtn;
    /**
     * Holds the running one-second ticker, or null when none is running.
     */
    private Disposable mSubscription;
    private PlayerUtil playerUtil;
    /**
     * The mm:ss pattern prints minutes and seconds, so 185000 ms shows as 03:05.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");
    private String name;
    private String url;

    public RecordPlayDialog(Context context, String name, String url) {
        super(context);
        // Durations are shown as times of day in UTC, so no zone offset shifts them.
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.setCanceledOnTouchOutside(false);
        this.name = name;
        this.url = url;
        playerUtil = new PlayerUtil();
        playerUtil.setOnPlayListener(this);
        // Playback starts here in the constructor, before show, with the button already showing
        // its stop icon.
        initData();
    }

    @Override
    protected View setView() {
        return View.inflate(getContext(), R.layout.dialog_play_record, null);
    }

    @Override
    protected void initView(View v) {
        // Every way of closing runs this cleanup, including cancel from the delete button or from
        // onError, so the player is stopped and the ticker disposed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (playerUtil.isPlay()) {
                    playerUtil.stop();
                }
                destroyPlay();
            }
        });

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only for user drags while playing with a known length. Otherwise the
                // ticker's own setProgress calls would feed back into seeking. Progress is in
                // seconds, so 42 seeks to 42000 ms.
                if (mProgressBar.getMax() > 0 && fromUser && playerUtil.getMp().isPlaying()) {
                    playerUtil.getMp().seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initData() {
        // Tag "1" marks playing; onClick reads it to choose between playing the URL again and
        // pausing.
        playBtn.setTag("1");
        playBtn.setImageResource(R.mipmap.rollback_stop);
        nameTv.setText(name);
        playerUtil.playUrl(url);
    }

    @OnClick({R.id.playBtn, R.id.deleteBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playBtn:
                // A tag other than "1" means stopped, so the URL is played again; a null tag falls
                // into the pause branch.
                if (v.getTag() != null && !v.getTag().toString().equals("1")) {
                    playerUtil.playUrl(url);
                    v.setTag("1");
                    ((ImageView) v).setImageResource(R.mipmap.rollback_stop);
                } else {
                    if (playerUtil.isPlay())
                        playerUtil.pause();
                    v.setTag("0");
                    ((ImageView) v).setImageResource(R.mipmap.rollback_start);
                    // Pausing also ends the ticker, and a new one is created only by a later
                    // startPlay callback.
                    destroyPlay();
                }
                break;
            case R.id.deleteBtn:
                cancel();
                break;
        }
    }

    @Override
    public void endPlay(MediaPlayer mp) {
        playBtn.setTag("0");
        playBtn.setImageResource(R.mipmap.rollback_start);
        if (mp != null) {
            // On completion the bar and the elapsed label jump to the full duration, since the
            // ticker last sampled up to a second earlier.
            mProgressBar.setProgress(mp.getDuration() / 1000);
            currTimeTv.setText(getMS(mp.getDuration()));
        }
        destroyPlay();
    }

    private void destroyPlay() {
        if (mSubscription != null) {
            mSubscription.dispose();
            mSubscription = null;
        }
    }

    @Override
    public void onError() {
        // The dialog is cancelled only while it is showing; cancel then triggers the dismiss
        // cleanup.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void startPlay() {
        // The total and the bar's max are set only if the player already reports playing;
        // otherwise the max stays as it was, and the seek listener, which needs a max above zero,
        // may stay inactive.
        if (playerUtil.getMp().isPlaying()) {
            totalTimeTv.setText(getMS(playerUtil.getMp().getDuration()));
            mProgressBar.setMax(playerUtil.getMp().getDuration() / 1000);
            mProgressBar.setProgress(0);
            currTimeTv.setText(getMS(0));
        }
        // Observable.interval emits on RxJava's computation scheduler, and observeOn moves each
        // tick to the main thread because the tick updates views.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((time) -> {
                    if (playerUtil.getMp().isPlaying()) {
                        int currPostion = playerUtil.getMp().getCurrentPosition();
                        currTimeTv.setText(getMS(currPostion));
                        // Integer division floors the position, so 42750 ms becomes bar progress
                        // 42.
                        mProgressBar.setProgress(currPostion / 1000);
                    }
                });
    }

    public String getMS(long time) {
        try {
            return mSimpleDateFormat.format(new Date(time));
        } catch (Exception e) {
            return "未知时间";
        }
    }
}
