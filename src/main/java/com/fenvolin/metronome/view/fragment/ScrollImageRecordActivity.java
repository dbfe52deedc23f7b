/*
 * Shows a guitar score image at full screen width inside a scroll view and records how the user
 * scrolls it over time. Starting a recording runs a 500 ms timer that appends the scroll view's
 * vertical offset to a list on each tick. Stopping cancels the timer and asks in a dialog whether
 * to keep the result. On confirmation, the offsets are joined with spaces and stored in shared
 * preferences with guitarSrc as the key, and the activity finishes. isStart tracks whether a
 * recording is running, and scrollHeight stays 0 until the image size is known, which blocks image
 * taps.
 */
package com.fenvolin.metronome.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.GlideApp;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScrollImageRecordActivity extends Activity implements View.OnClickListener {

    public static ScrollImageRecordActivity newInstance() {
        return new ScrollImageRecordActivity();
    }

    /**
     * Starts true, so the first image tap hides the stop and back buttons; each later tap flips it
     * and swaps their visibility back.
     */
    private boolean isFull = true;
    /**
     * First set to the laid-out image view height, then replaced by the scrollable distance once
     * the bitmap arrives; it stays 0 until one of these runs.
     */
    private int scrollHeight;
    private boolean isStart = false;

    /**
     * Two ticks per second, which is why the elapsed-time label divides tickCount by 2.
     */
    private static final int INTERVAL_TIME = 500;


    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.guitarImg)
    ImageView guitarImg;

    @BindView(R.id.backBtn)
    View backBtn;

    @BindView(R.id.stopBtn)
    ImageView stopBtn;

    @BindView(R.id.timeTv)
    TextView timeTv;

    @BindView(R.id.whyBtn)
    View whyBtn;

    private String guitarNameZh = null;

    private String guitarSrc = null;

    /**
     * Ticks since the current recording started; it always equals the size of currScrollList.
     */
    private int tickCount = 0;

    /**
     * One scroll offset per tick, in recording order, cleared at each start.
     */
    private List<Integer> currScrollList = new ArrayList<>();

    private Disposable timerDisposable;

    private SharedPreferencesUtil sharedPreferencesUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtil.setFullScreen(this, isFull);
        setContentView(R.layout.activity_scroll_image_record);
        // Binding must come before findView, which uses the bound view fields and would hit nulls
        // otherwise.
        ButterKnife.bind(this);
        findView();

    }

    private void findView() {
        sharedPreferencesUtil = new SharedPreferencesUtil();
        scrollView.setOnClickListener(this);
        guitarImg.setOnClickListener(this);
        whyBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);


        // Posting defers the read until after layout, so getHeight returns the measured height
        // rather than 0.
        guitarImg.post(new Runnable() {
            @Override
            public void run() {
                scrollHeight = guitarImg.getHeight();
            }
        });
        //指定ImageView最小宽度为屏幕宽度
        guitarImg.setMinimumWidth(ViewUtil.getScreenWidth(this));

        guitarNameZh = getIntent().getStringExtra("guitarName");
        guitarSrc = getIntent().getStringExtra("guitarSrc");
        if (guitarSrc != null) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(UserUtil.getCndIp() + guitarSrc)
                    .into(new BitmapImageViewTarget(guitarImg) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            guitarImg.setImageBitmap(resource);
                            // Scales the bitmap height to the screen width, keeping the aspect
                            // ratio: an 800×4000 bitmap on a 1080-wide screen gives 4000*1080/800
                            // = 5400. Multiplying before dividing keeps integer precision.
                            int h = resource.getHeight() * ViewUtil.getScreenWidth(ScrollImageRecordActivity.this) / resource.getWidth();
                            // Scrollable distance, for example 5400 - 1920 = 3480. An image
                            // shorter than the screen gives a negative value, which still passes
                            // the zero check on tap.
                            scrollHeight = h - ViewUtil.getScreenHeight(ScrollImageRecordActivity.this);
                        }
                    });
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guitarImg:
                // Ignores taps until some height has been measured.
                if (scrollHeight == 0) {
                    return;
                }
                stopBtn.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
                backBtn.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
                isFull = !isFull;
                break;
            case R.id.backBtn:
                // While recording, back stops the timer and opens the save dialog instead of
                // leaving. isStart is not flipped here; the dialog either finishes the activity or
                // resets the flag.
                if (isStart) {
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
                    onStopRecord();
                } else {
                    finish();
                }
                break;
            case R.id.stopBtn:
                if (isStart) {
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
                    onStopRecord();
                } else {
                    ToastUtil.showLongMsg("开始录制，请根据歌曲的滚动速度滑动吉他谱，确保当前弹唱的小节在画面的中心。");
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_stop));
                    onStartRecord();
                }
                // Flips for both branches, so a start tap followed by a stop tap returns the flag
                // to false.
                isStart = !isStart;
                break;
            case R.id.whyBtn:
                // The callback is empty because this dialog only explains how to record.
                ConfirmDialog dialog = new ConfirmDialog(this, (view) -> {

                });
                dialog.setTitle("如何录制");
                dialog.setMessage("只需要根据歌曲的速度，用手指滑动图片到指定的地方即可。\n" +
                        "一首完整的曲谱大概在2-6分钟，若我们想弹奏完整个吉他谱，我们也需录制2-6分钟，这样吉他谱的滚动就可以同步歌曲的速度，让我们边弹边看谱。\n" +
                        "最好每一段滑动一次，不要频繁滑动，这样录制效果较好。"
                );

                dialog.setLeftText(getString(R.string.cancel));
                dialog.setRightText(getString(R.string.commit));
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    private void onStartRecord() {
        // Resets both counters, so every recording starts from zero samples.
        tickCount = 0;
        currScrollList.clear();
        // The interval first fires after 500 ms, not at once. observeOn moves each tick to the
        // main thread because the handler touches views.
        timerDisposable = Observable.interval(INTERVAL_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    tickCount++;
                    // Integer division: tick 3 shows 1 second, and tick 4 shows 2.
                    timeTv.setText("已录制" + "\n" + tickCount / 2 + "秒");
                    currScrollList.add(scrollView.getScrollY());
                });


    }


    private void onStopRecord() {
        // Disposes the timer first, so no samples are added while the save dialog is open.
        destoryTime();
        stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
        ConfirmDialog dialog = new ConfirmDialog(this, itemId -> {
            switch (itemId) {
                case R.id.confirm:
                    // The offsets [0, 120, 340] become "0 120 340" once the trailing space is
                    // removed.
                    StringBuffer buffer = new StringBuffer();
                    for (Integer num : currScrollList) {
                        buffer.append(num);
                        buffer.append(" ");
                    }
                    // drop the trailing separator
                    if (buffer.length() > 0) {
                        buffer.delete(buffer.length() - 1, buffer.length());
                    }

                    try {
                        sharedPreferencesUtil.setString(guitarSrc, buffer.toString());
                        ToastUtil.showMsg("录制效果已经保存");
                        finish();
                    } catch (Exception e) {
                        timeTv.setText("0秒");
                        isStart = false;
                        ToastUtil.showMsg("保存出错，请重新录制");
                    }
                    break;
                // Any other button, including cancel, discards the recording. The samples stay in
                // the list until the next start clears them.
                default:
                    timeTv.setText("0秒");
                    isStart = false;
                    break;
            }
        });
        dialog.setTitle(getString(R.string.warm_prompt));
        dialog.setMessage("是否保存本次录制效果？\n保存后即可使用");

        dialog.setLeftText(getString(R.string.cancel));
        dialog.setRightText(getString(R.string.commit));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void destoryTime() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Leaves full screen and stops the timer, so no tick updates views after the activity is
        // destroyed.
        ViewUtil.setFullScreen(this, false);
        destoryTime();
        super.onDestroy();
    }


}
