/*
 * Shows a guitar score image in a full-screen ScrollView and scrolls it on a shared TimerUtil,
 * either at a user-set step per tick or by replaying scroll positions saved in shared preferences,
 * while also recording audio through RecorderMP4Util or video from the front camera through
 * MediaRecorder. Click handlers set flags such as isStart, isPlayingRecord, isRecord and
 * recording, and onTimer reads them on each tick. Scrolling is only possible once Glide has loaded
 * the image and set scrollHeight. Video follows a fixed order: camera permission, microphone
 * permission, prepareMediaRecorder (which opens the camera), a delayed recorder start, then
 * onStopVideo or releaseVideo.
 */
package com.fenvolin.metronome.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.services.RecorderMP4Util;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.IntentUtil;
import com.fenvolin.metronome.util.LogUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.TimerUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.GlideApp;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.weight.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One TimerUtil serves both playback modes, and currPlayMode decides which one each tick advances;
 * every control reports to the single onClick below.
 */
public class ScrollImageActivity extends Activity implements View.OnClickListener, TimerUtil.OnTimerCallback {

    /**
     * Free mode scrolls by currentSpeed on each tick; record mode jumps to the next position in
     * recordList.
     */
    private static final int PLAY_MODE_FREE = 0; //自由播放模式
    private static final int PLAY_MODE_RECORD = 1; //录制播放模式

    /**
     * Set to free by the play/stop button and to record when the sync-play dialog is confirmed.
     */
    private int currPlayMode = PLAY_MODE_FREE;

    public static ScrollImageActivity newInstance() {
        return new ScrollImageActivity();
    }

    @BindView(R.id.recordVideoBtn)
    ImageView recordVideoBtn;
    @BindView(R.id.rotateBtn)
    View rotateBtn;
    @BindView(R.id.backBtn)
    View backBtn;
    @BindView(R.id.fastBtn)
    View fastBtn;
    @BindView(R.id.slowBtn)
    View slowBtn;
    @BindView(R.id.recordBtn)
    ImageView recordBtn;
    @BindView(R.id.firstImg)
    View firstImg;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.stopBtn)
    ImageView stopBtn;
    @BindView(R.id.guitarImg)
    ImageView guitarImg;
    @BindView(R.id.freeView)
    View freeView;
    @BindView(R.id.stopRecordBtn)
    ImageView stopRecordBtn;
    @BindView(R.id.previewView)
    LinearLayout previewView;

    /**
     * Largest scroll offset in pixels, which is the displayed image height minus the screen
     * height; it stays 0 until the bitmap arrives, and while it is 0 the image, play and speed
     * taps return early.
     */
    private int scrollHeight;
    /**
     * Passed to setFullScreen at creation; after that, while true the next image tap hides the
     * stop, back and speed buttons, and while false it shows them again.
     */
    private boolean isFull = true;
    /**
     * True while free-mode scrolling runs; toggled by the stop button, cleared at the bottom and
     * in onPlayRecord.
     */
    private boolean isStart = false;
    /**
     * True while synced playback runs; it decides which icon the sync button shows.
     */
    private boolean isPlayingRecord = false;

    /**
     * Toggled by onStartRecord; while true, rotation and video recording are refused.
     */
    private boolean isRecord = false; //是否在录音中
    /**
     * Request codes travel through requestPermission and onRequestPermissionsResult; the video
     * code is used first for the camera and then again for the microphone.
     */
    private static final int RECORD_AUDIO_REQUEST = 3;
    private static final int RECORD_AUDIO_VIDEO_REQUEST = 5;
    private static final int RECORD_AUDIO_VIDEO=4;
    private static final int RECORD_AUDIO_VIDEO_ININT=6;

    private TimerUtil timeUtil;
    private String guitarNameZh = null;
    /**
     * Pixels added to the scroll offset per free-mode tick, read from the "speed" preference
     * (default 6) and changed in steps of 4.
     */
    private int currentSpeed;
    private String guitarSrc = null;
    /**
     * Index of the next recordList entry to scroll to; it returns to 0 only when playback reaches
     * the end.
     */
    private int currPositionRecord = 0;
    /**
     * Stays false for the first second so that back presses right after opening are ignored.
     */
    private boolean isFinishEnable = false;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Recorded scroll offsets, replaced as a whole on the main thread by initPlayData.
     */
    private List<Integer> recordList = new ArrayList<>();
    private MediaRecorder mediaRecorder; //录制视频
    /**
     * Becomes true as soon as the recorder is prepared, before the delayed start runs, so a second
     * tap during the wait stops it.
     */
    private boolean recording = false;
    /**
     * A CamcorderProfile quality constant picked by getVideoQualty.
     */
    private int videoQuality;
    private String videoFilePath;
    private CameraPreview mCameraPreview;
    private Camera mCamera;
    /**
     * Only ever set to true, by findFrontFacingCamera; it chooses the portrait orientation hint.
     */
    private boolean cameraFront;
    private Runnable startVideo; // the delayed recorder start, dropped if stopped before it runs

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the initial isFull value, which is true.
        ViewUtil.setFullScreen(this, isFull);
        setContentView(R.layout.activity_scroll_image);
        ButterKnife.bind(this);

        // Must run before getVideoQualty, because it creates sharedPreferencesUtil.
        findView();
        if (null != previewView) {
            // mCamera is still null here; initialize later passes the opened camera to the preview
            // through refreshCamera.
            mCameraPreview = new CameraPreview(this, mCamera);
            previewView.addView(mCameraPreview);
            previewView.setVisibility(View.INVISIBLE);
        }
        // Read once at creation, so a changed preference takes effect the next time this screen
        // opens.
        videoQuality = getVideoQualty();
    }

    /**
     * Opens the camera found by findFrontFacingCamera and attaches it to the preview; without a
     * preview view it returns and leaves mCamera as it was.
     */
    public void initialize() {
        if (null == previewView) {
            return;
        }
        int cameraId = findFrontFacingCamera();
        mCamera = Camera.open(cameraId);
        mCameraPreview.refreshCamera(mCamera);
    }

    private void findView() {

        sharedPreferencesUtil = new SharedPreferencesUtil();
        // A first-run hint image, dismissed for good by tapping it.
        if (sharedPreferencesUtil.getIsFirst()) {
            firstImg.setVisibility(View.VISIBLE);
        } else {
            firstImg.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        guitarImg.setOnClickListener(this);
        stopRecordBtn.setOnClickListener(this);
        slowBtn.setOnClickListener(this);
        fastBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        firstImg.setOnClickListener(this);
        rotateBtn.setOnClickListener(this);
        recordVideoBtn.setOnClickListener(this);

        // Until the image loads, scrollHeight is 0 and the play, speed and fullscreen taps are
        // ignored.
        // Back and the back button do nothing for the first second after creation.
        guitarImg.postDelayed(() -> isFinishEnable = true, 1000);

        // Forces the image at least as wide as the screen, matching the screen-width scaling used
        // for scrollHeight.
        guitarImg.setMinimumWidth(ViewUtil.getScreenWidth(this));

        guitarNameZh = getIntent().getStringExtra("guitarName");
        guitarSrc = getIntent().getStringExtra("guitarSrc");
        // A local score (IndexFragment) comes as a file path, a CDN score as guitarSrc.
        String imagePath = getIntent().getStringExtra("IMAGE_PATH1");

        // A local file path takes priority over the CDN address; with neither extra present
        // nothing loads and scrollHeight stays 0.
        if (null != guitarSrc || null != imagePath) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(null != imagePath ? new File(imagePath) : UserUtil.getCndIp() + guitarSrc)
                    .into(new BitmapImageViewTarget(guitarImg) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // A bitmap that arrives after finish has begun is ignored.
                            if (!isFinishing()) {
                                guitarImg.setImageBitmap(bitmap);
                                // Integer math with the multiplication first: a 1000x3000 bitmap
                                // on a 1080x1920 screen gives 3000*1080/1000 - 1920 = 1320; an
                                // image shorter than the screen gives 0 or less, and a negative
                                // value makes the first play tick stop at the bottom.
                                scrollHeight = bitmap.getHeight() * ViewUtil.getScreenWidth(ScrollImageActivity.this) / bitmap.getWidth() - ViewUtil.getScreenHeight(ScrollImageActivity.this);
                            }
                        }
                    });
        }

        // Each tick calls onTimer on this activity.
        timeUtil = new TimerUtil(500);
        timeUtil.setOnTimerCallback(this);

        currentSpeed = sharedPreferencesUtil.getInt("speed", 6);

        // Created once per activity; startRecord and endRecord share this instance.
        recorderUtil = new RecorderMP4Util(guitarNameZh, this);
    }

    /**
     * Both the back key and the back button go through here, so both honour the one-second guard.
     */
    private void onFinish() {
        if (isFinishEnable) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onFinish();
                break;
            case R.id.guitarImg:
                if (scrollHeight == 0) {
                    return;
                }
                // All four buttons take the same visibility, and isFull flips afterwards, so taps
                // alternate between hiding and showing them.
                stopBtn.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
                backBtn.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
                slowBtn.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
                fastBtn.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
                isFull = !isFull;
                break;
            case R.id.firstImg:
                firstImg.setVisibility(View.GONE);
                // Persisted, so the hint stays hidden on later visits.
                sharedPreferencesUtil.setIsFirst(false);
                break;
            case R.id.rotateBtn://切换横竖屏

                // Rotation is refused while audio or video is being recorded.
                if (isRecord) {
                    ToastUtil.showMsg("请先停止录音");
                    return;
                }

                if (recording) {
                    ToastUtil.showMsg("请先停止录制视频");
                    return;
                }
                // Free scrolling is paused before the orientation request.
                if (isStart) {
                    timeUtil.stopTimer();
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
                }
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.stopBtn:
                if (scrollHeight == 0) {
                    return;
                }
                // Pressing play/stop always switches back to free mode, so the next tick scrolls
                // by currentSpeed.
                currPlayMode = PLAY_MODE_FREE;
                if (isStart) {//停止
                    timeUtil.stopTimer();
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
                } else {
                    timeUtil.startTimer();
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_stop));
                }
                isStart = !isStart;
                break;
            case R.id.fastBtn:
                if (scrollHeight == 0) {
                    return;
                }
                // The check happens before the step, so the speed can reach 64; from the default 6
                // it climbs 6, 10, …, 62 and then refuses.
                if (currentSpeed <= 60) {
                    currentSpeed = currentSpeed + 4;
                } else {
                    ToastUtil.showMsg("不能再快了");
                }
                break;
            case R.id.slowBtn:
                if (scrollHeight == 0) {
                    return;
                }
                // From the default 6 one tap gives 2, and the next tap is refused because 2 is not
                // above 4.
                if (currentSpeed > 4) {
                    currentSpeed = currentSpeed - 4;
                } else {
                    ToastUtil.showMsg("不能再慢了");
                }
                break;
            case R.id.recordVideoBtn://视频录制

                if (isRecord) {//正在录音
                    ToastUtil.showMsg("当前在录音，请先停止录音");
                    return;
                }

                // The same button stops a running video; otherwise it starts the permission chain
                // that ends in onStartVideo.
                if (recording) {//正在录制视频
                    onStopVideo();
                } else {
                    requestPermission(RECORD_AUDIO_VIDEO_REQUEST, Manifest.permission.CAMERA);
                }
                break;
            case R.id.recordBtn://录音
                if (recording) {//正在录制视频
                    ToastUtil.showMsg("当前在录制视频，请先停止录制");
                    return;
                }
                // Every tap goes through the permission check, and onStartRecord then flips
                // between starting and stopping.
                requestPermission(RECORD_AUDIO_REQUEST, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.stopRecordBtn://录制播放
                onPlayRecord();
                break;
        }
    }

    /**
     * Runs on a worker thread; it splits the saved string on spaces and keeps only numeric tokens,
     * so "0 12 x 40" gives [0, 12, 40], while an empty or missing string leaves recordList
     * unchanged.
     */
    private void initPlayData() {
        try {
            String playData = sharedPreferencesUtil.getString(guitarSrc);
            LogUtil.i("同步滚动数据：" + playData);
            if (!TextUtils.isEmpty(playData)) {
                String[] tokens = playData.split(" ");
                List<Integer> list = new ArrayList<>();
                for (String token : tokens) {
                    if (CommonUtil.isNumeric(token)) {
                        list.add(Integer.valueOf(token));
                    }
                }
                // Handed over on the main thread, where the timer reads the list.
                scrollView.post(() -> recordList = list);
            }
        } catch (Exception e) {
            LogUtil.i("解压缩出错：" + e.toString());
        }
    }

    /**
     * Pauses free scrolling, then offers either to record sync data, when none exists, or to play
     * or re-record it.
     */
    private void onPlayRecord() {
        if (isStart) {
            isStart = !isStart;
            timeUtil.stopTimer();
            stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
        }

        if (recordList.size() == 0) {
            ConfirmDialog confirm = new ConfirmDialog(this, viewId -> {
                if (viewId == R.id.confirm) {//去录制
                    IntentUtil.toScrollImageRecordActivity(ScrollImageActivity.this, guitarNameZh, guitarSrc);
                }
            });
            confirm.setTitle(getString(R.string.warm_prompt));
            confirm.setMessage("您还没有录制同步滚动数据，录制同步滚动数据后，吉他谱会根据您录制的滚动数据同步滚动，让你更方便的弹奏完整首歌曲。现在去录制？");
            confirm.setLeftText(getString(R.string.cancel));
            confirm.setRightText("去录制");
            confirm.setCanceledOnTouchOutside(true);
            confirm.show();
        } else {
            // A tap during synced playback stops it first and shows freeView again; the dialog
            // then lets the user resume or re-record.
            if (isPlayingRecord) {

                if (null != freeView) {
                    freeView.setVisibility(View.VISIBLE);
                }

                timeUtil.stopTimer();
                stopRecordBtn.setImageDrawable(ContextCompat.getDrawable(ScrollImageActivity.this, R.mipmap.rollback_start_sync));
                isPlayingRecord = !isPlayingRecord;
            }

            ConfirmDialog confirm = new ConfirmDialog(this, new ConfirmDialog.OnItemConfirm() {
                @Override
                public void onClick(int viewId) {
                    if (viewId == R.id.confirm) {
                        // Playback resumes from currPositionRecord, which is not reset when it is
                        // stopped here.
                        currPlayMode = PLAY_MODE_RECORD;
                        if (null != freeView) {
                            freeView.setVisibility(View.INVISIBLE);
                        }
                        ToastUtil.showMsg("开始同步滚动播放");
                        timeUtil.startTimer();
                        stopRecordBtn.setImageDrawable(ContextCompat.getDrawable(ScrollImageActivity.this, R.mipmap.rollback_stop_sync));
                        isPlayingRecord = !isPlayingRecord;
                    } else {//重新录制
                        IntentUtil.toScrollImageRecordActivity(ScrollImageActivity.this, guitarNameZh, guitarSrc);

                    }
                }
            });
            confirm.setTitle(getString(R.string.warm_prompt));
            confirm.setMessage("是否播放同步滚动？\n根据你录制的播放速度滚动吉他谱");
            confirm.setLeftText("重新录制");
            confirm.setRightText("播放");
            confirm.setCanceledOnTouchOutside(true);
            confirm.show();
        }

    }

    /**
     * At the default speed 6, free mode moves 6 pixels per tick until the offset reaches
     * scrollHeight, then stops the timer and resets the play icon.
     */
    @Override
    public void onTimer() {
        if (currPlayMode == PLAY_MODE_FREE) {
            if (isStart) {
                int currHeight = scrollView.getScrollY();
                if (currHeight < scrollHeight) {
                    currHeight = currHeight + currentSpeed;
                    scrollView.smoothScrollTo(0, currHeight);
                } else {
                    ToastUtil.showMsg("已滑到底部");
                    isStart = false;
                    timeUtil.stopTimer();
                    stopBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.rollback_start));
                }
            }
        } else {
            // Stops the timer instead of ticking on nothing.
            if (recordList.size() == 0) {
                ToastUtil.showMsg("没有录制滚动数据，请去录制");
                timeUtil.stopTimer();
                return;
            }
            // After the last entry, playback ends, the icon resets, and the index returns to 0 so
            // the next play starts from the top.
            if (currPositionRecord >= recordList.size()) {
                ToastUtil.showMsg("录制播放结束");
                timeUtil.stopTimer();
                isPlayingRecord = !isPlayingRecord;
                stopRecordBtn.setImageDrawable(ContextCompat.getDrawable(ScrollImageActivity.this, R.mipmap.rollback_start_sync));
                // 播放结束后从头开始，下次播放可重新滚动
                currPositionRecord = 0;
                return;
            }
            int currHeight = recordList.get(currPositionRecord);
            // Offsets at or beyond scrollHeight are not scrolled to, but the index still advances,
            // so timing stays in step with the recording.
            if (currHeight < scrollHeight) {
                scrollView.smoothScrollTo(0, currHeight);
            }

            if (currPositionRecord < recordList.size()) {
                currPositionRecord = currPositionRecord + 1;
            } else {
                timeUtil.stopTimer();
                stopRecordBtn.setImageDrawable(ContextCompat.getDrawable(ScrollImageActivity.this, R.mipmap.rollback_start_sync));
            }
        }

    }

    /**
     * 录制音频
     */
    private RecorderMP4Util recorderUtil;

    /**
     * The record button's drawable must be an AnimationDrawable for this cast to work.
     */
    private void startRecord() {//录制音频
        ((AnimationDrawable) recordBtn.getDrawable()).start();
        recorderUtil.startRecord();
    }

    private void endRecord() {
        ((AnimationDrawable) recordBtn.getDrawable()).stop();
        ((AnimationDrawable) recordBtn.getDrawable()).selectDrawable(0);
        recorderUtil.stopRecord();
        // Posted after stopping so that listeners reload the recording list.
        EventBus.getDefault().post(new EventClass.RefreshVoiceList());// 刷新list列表数据
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so sync data saved while another screen was in front is picked
        // up on return.
        new Thread(() -> initPlayData()).start();
        scrollView.setKeepScreenOn(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollView.setKeepScreenOn(false);
        // Leaving the screen always ends a video recording.
        onStopVideo();
    }


    /**
     * Dispatches at once when the permission is already held, or on releases before M where no
     * runtime request exists; otherwise onRequestPermissionsResult dispatches after the user
     * answers.
     */
    protected void requestPermission(int requestCode, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MyApp.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, requestCode);
            } else {
                if (requestCode == RECORD_AUDIO_REQUEST) {
                    onStartRecord();
                } else if (requestCode == RECORD_AUDIO_VIDEO_REQUEST) {
                    onStartVideo();
                } else if (requestCode == RECORD_AUDIO_VIDEO) {
                    // 无需处理
                } else if (requestCode == RECORD_AUDIO_VIDEO_ININT) {
                    initialize();
                }
            }
        } else {
            if (requestCode == RECORD_AUDIO_REQUEST) {
                onStartRecord();
            } else if (requestCode == RECORD_AUDIO_VIDEO_REQUEST) {
                onStartVideo();
            } else if (requestCode == RECORD_AUDIO_VIDEO) {
                // 无需处理
            } else if (requestCode == RECORD_AUDIO_VIDEO_ININT) {
                initialize();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, does nothing.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, because each request asks for a single permission.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RECORD_AUDIO_REQUEST) {
                onStartRecord();
            } else if (requestCode == RECORD_AUDIO_VIDEO_REQUEST) {
                onStartVideo();
            } else if (requestCode == RECORD_AUDIO_VIDEO) {
                // 无需处理
            } else if (requestCode == RECORD_AUDIO_VIDEO_ININT) {
                initialize();
            }
        } else {
            // The video code falls into the generic message here, even when the camera was the
            // denied permission.
            if (requestCode == RECORD_AUDIO_VIDEO_ININT || requestCode == RECORD_AUDIO_VIDEO) {
                ToastUtil.showMsg("没有相机权限，将无法使用视频录制功能");
            } else {
                ToastUtil.showMsg("没有权限，将无法使用该功能");
            }
        }
    }

    /**
     * 开启录音
     */
    private void onStartRecord() {
        // The flag flips before the branch, so a call made while idle starts recording and a call
        // made while recording stops it.
        isRecord = !isRecord;
        if (isRecord) {
            startRecord();
        } else {
            endRecord();
        }
    }

    /**
     * Returns the first front camera's index, or -1 if the device reports none.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Called twice in a normal first run: first after the camera grant, when it asks for the
     * microphone and returns, then after that grant, when it prepares and schedules recording.
     */
    private void onStartVideo() {
        if (recording) {
            return;
        }
        // The recorder also takes sound, so the microphone is asked for after the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(RECORD_AUDIO_VIDEO_REQUEST, Manifest.permission.RECORD_AUDIO);
            return;
        }

        // On failure the camera and recorder are released and any output file is removed.
        if (!prepareMediaRecorder()) {
            releaseVideo();
            ToastUtil.showMsg("摄像头初始化失败");
            File file = new File(videoFilePath);
            if (file.exists()) {
                file.delete();
            }
            return;
        }
        // The preview becomes visible and recording is marked before the recorder actually starts.
        previewView.setVisibility(View.VISIBLE);
        recording = true;
        ToastUtil.showMsg("请稍等，正在启动相机...");
        // Kept in a field so that onStopVideo can cancel it if the user stops within the delay.
        startVideo = () -> {
            try {
                ToastUtil.showMsg("开始录制视频");
                mediaRecorder.start();
                recordVideoBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_video_red));
            } catch (Exception e) {
                ToastUtil.showMsg("视频录制出现异常");
                previewView.setVisibility(View.INVISIBLE);
                File file = new File(videoFilePath);
                if (file.exists()) {
                    file.delete();
                }
                releaseVideo();
                recording = false;
            }
        };
        // The recorder starts two seconds after preparation; any failure in start is caught inside
        // the runnable and undoes the state.
        previewView.postDelayed(startVideo, 2000);
    }

    /**
     * Does nothing unless a recording is marked, so onPause and repeated taps can call it freely.
     */
    private void onStopVideo() {
        if (recording && previewView != null) {
            recordVideoBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_video));
            previewView.setVisibility(View.INVISIBLE);
            // Drops the start if it has not run yet.
            previewView.removeCallbacks(startVideo);
            try {
                mediaRecorder.stop();
                ToastUtil.showMsg("视频录制成功，保存在:" + videoFilePath);
            } catch (RuntimeException e) {
                // Stopped before the delayed start ran, or before any data came: the file holds
                // no video.
                new File(videoFilePath).delete();
            }
            // State is cleared and the camera released whether stop succeeded or failed.
            recording = false;
            releaseVideo();
            EventBus.getDefault().post(new EventClass.RefreshVideoList());// 刷新list列表数据
        }
    }

    private String getVideoFileName() {
        // Produces a name like <sdcard>/GuitarSpectrum/Video/<guitarNameZh>(<millis>).mp4; the
        // timestamp keeps each take separate.
        return FileUtil.getSdCardPath() + "/GuitarSpectrum/Video/" + guitarNameZh + "(" + System.currentTimeMillis() + ").mp4";
    }

    private int getVideoQualty() {
        //获取视频录制质量
        int qualty = sharedPreferencesUtil.getInt("videoQuality", 0);
        switch (qualty) {
            case 0:
                return CamcorderProfile.QUALITY_480P;
            case 2:
                return CamcorderProfile.QUALITY_1080P;
            default://其他
                return CamcorderProfile.QUALITY_720P;
        }
    }

    /**
     * Opens the camera, hands it to a new MediaRecorder and configures it; it returns false if
     * prepare throws, after releasing both.
     */
    private boolean prepareMediaRecorder() {
        initialize();
        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can take it.
        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);
        // Sources are set before setProfile, which configures output format and encoders that
        // depend on them.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // The hint is only set in portrait: 270 for the front camera and 90 otherwise; in
        // landscape it is left unset.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (cameraFront) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(90);
            }
        }

        // Uses the quality read at creation; CamcorderProfile.get fails if the camera lacks that
        // profile.
        mediaRecorder.setProfile(CamcorderProfile.get(videoQuality));
        FileUtil.createDirs("/GuitarSpectrum/Video/");
        videoFilePath = getVideoFileName();
        File savePath = new File(videoFilePath);
        // Removes any file that already has the same name.
        if (savePath.exists()) {
            savePath.delete();
        }
        mediaRecorder.setOutputFile(videoFilePath);
        // 1024*1024*1024 = 1073741824 bytes.
        mediaRecorder.setMaxFileSize(1024 * 1024 * 1024); // 1 GB
        try {
            mediaRecorder.prepare();
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseVideo();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            releaseVideo();
            return false;
        }
    }

    /**
     * Releases the recorder first and then the camera; both fields end up null, so a second call
     * does nothing.
     */
    private void releaseVideo() {
        if (null != mediaRecorder) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Takes the camera back from the recorder before it is released below.
            if (null != mCamera) {
                mCamera.lock();
            }
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onDestroy() {
        // Leaves full-screen, stops the timer, ends any audio recording, and frees the camera and
        // recorder before the base class is destroyed.
        ViewUtil.setFullScreen(this, false);
        if (null != timeUtil) {
            timeUtil.destroyTimer();
        }
        if (isRecord) {
            endRecord();
        }
        releaseVideo();
        super.onDestroy();
    }
}
