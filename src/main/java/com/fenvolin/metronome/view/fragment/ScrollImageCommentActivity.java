/*
 * Shows a guitar score image that scrolls by itself, along with the song's name and details, audio
 * playback and a paid download. onCreate reads a RecommendGuitar from the intent extra "BEAN" and
 * closes if it is missing. findView fills the texts and asks Glide for the image; the image's
 * ready callback works out how far the view may scroll and starts a one-second timer that drives
 * onTimer. Clicks arrive in onClick: the name closes the screen, the play button toggles the
 * Player, and the download button checks for a local copy and the user's points before downGuitar
 * fetches the file, records it and charges 100 points.
 */
package com.fenvolin.metronome.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.GuitarBean;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.RecommendGuitar;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.HttpDownloader;
import com.fenvolin.metronome.util.IsDoubleClickUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.TimerUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.cache_player.Player;
import com.fenvolin.metronome.util.glide.GlideApp;
import com.fenvolin.metronome.view.common.LoadingDialog;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ScrollImageCommentActivity extends Activity implements View.OnClickListener, TimerUtil.OnTimerCallback {
    /*APP是否全屏*/
    private boolean isFull = true;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.guitarImg)
    ImageView guitarImg;
    @BindView(R.id.singNameTv)
    TextView singNameTv;
    @BindView(R.id.singDetailTv)
    TextView singDetailTv;
    /*下载工具类*/
    private HttpDownloader httpDownloader;
    /*加载框*/
    private LoadingDialog dialog;
    /*SharedPreferences工具类*/
    private SharedPreferencesUtil sharedPreferencesUtil;
    /*数据库工具类*/
    private DbSQLHandle dbSQLHandle;
    /*计时器类*/
    private TimerUtil timeUtil;
    /*播放器*/
    private Player mPlayer;
    /**
     * Largest scroll offset in pixels: the image height scaled to the screen width, minus the
     * screen height. It is set only once the image loads.
     */
    private int scrollHeight;
    /**
     * Pixels added to the scroll position on each timer tick, read from the "speed" preference
     * with 6 as the default.
     */
    private int currentSpeed;

    /*资源实体类*/
    private RecommendGuitar mRecommendGuitar;

    public static ScrollImageCommentActivity newInstance() {
        return new ScrollImageCommentActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*判断是否全屏*/
        ViewUtil.setFullScreen(this, isFull);
        setContentView(R.layout.activity_scroll_comment_image);
        ButterKnife.bind(this);
        dbSQLHandle = new DbSQLHandle(this);
        mPlayer = new Player(new SeekBar(this));
        // Without this extra the activity finishes before findView, so the timer and the image
        // request are never set up.
        mRecommendGuitar = (RecommendGuitar) getIntent().getSerializableExtra("BEAN");
        if (mRecommendGuitar == null) {
            ToastUtil.showLongMsg("数据异常");
            finish();
            return;
        }
        findView();
    }

    /**
     * 初始化当前view
     */
    private void findView() {
        singNameTv.setText(mRecommendGuitar.getSingName() + "-" + mRecommendGuitar.getSingAuthor());
        singDetailTv.setText("    " + mRecommendGuitar.getSingDetail());
        sharedPreferencesUtil = new SharedPreferencesUtil();
        scrollView.setOnClickListener(this);
        guitarImg.setMinimumWidth(ViewUtil.getScreenWidth(this));
        // Ticks every 1000 ms into onTimer. Made before the image request, whose ready callback
        // starts it.
        timeUtil = new TimerUtil(1000);
        timeUtil.setOnTimerCallback(this);
        /*加载谱子图片*/
        if (mRecommendGuitar.getGuitarSrc() != null) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(mRecommendGuitar.getGuitarSrc())
                    .into(new BitmapImageViewTarget(guitarImg) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Ignores a bitmap that arrives after the activity began finishing.
                            if (!isFinishing()) {
                                guitarImg.setImageBitmap(resource);
                                // Multiplying before dividing keeps integer precision. For
                                // example, a 1000x3000 bitmap on a 1080x1920 screen gives
                                // 3000*1080/1000 - 1920 = 1320. An image no taller than the screen
                                // gives zero or less.
                                scrollHeight = resource.getHeight() * ViewUtil.getScreenWidth(ScrollImageCommentActivity.this) / resource.getWidth() - ViewUtil.getScreenHeight(ScrollImageCommentActivity.this);
                                // The timer starts only here, so it never runs without a
                                // loaded image.
                                timeUtil.startTimer();
                            }

                        }
                    });
        }
        currentSpeed = sharedPreferencesUtil.getInt("speed", 6);
    }

    @OnClick({R.id.singNameTv, R.id.playBtn, R.id.downBtn})
    @Override
    public void onClick(View v) {
        // Drops taps that IsDoubleClickUtil counts as a fast repeat, on top of the binding's own
        // debouncing.
        if (IsDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.singNameTv:
                finish();
                break;
            case R.id.playBtn:
                if (mRecommendGuitar.getSingSrc() != null) {
                    // The tag "1" marks playing; a null or any other tag counts as stopped, so the
                    // first tap plays and the next one pauses.
                    if (v.getTag() != null && v.getTag().toString().equals("1")) {
                        mPlayer.pause();
                        v.setTag("0");
                        ((ImageView) v).setImageResource(R.mipmap.icon_play_little_pre);
                    } else {
                        mPlayer.playUrl(mRecommendGuitar.getSingSrc());
                        v.setTag("1");
                        ((ImageView) v).setImageResource(R.mipmap.icon_play_stop);
                    }
                }
                break;
            case R.id.downBtn:
                // Compares against saved files using the song name, which is the same name
                // downGuitar saves under.
                if (isExist()) {
                    ToastUtil.showMsg("本地已经存在");
                    return;
                }
                if (UserUtil.isIntegralEnough()) {
                    // A score of -1 downloads at once with no confirm dialog, and successDownload
                    // then skips the point deduction.
                    if (UserUtil.getUserScore() == -1) {
                        downGuitar(mRecommendGuitar.getGuitarDetSrc());
                        return;
                    }
                    /*积分足够下载*Dialog*/
                    ConfirmDialog dialog = new ConfirmDialog(this, clickedId -> {
                        if (clickedId == R.id.confirm) {
                            downGuitar(mRecommendGuitar.getGuitarDetSrc());
                        }
                    });
                    dialog.initDownIntegralDialog();
                    dialog.show();
                } else {
                    /*积分不足Dialog*/
                    creatDialog();
                }
                break;
        }
    }


    /**
     * 判断是否已在目录下
     *
     * @return 本地是否已有同名谱子
     */
    private boolean isExist() {
        // listFiles returns null when the folder is missing or unreadable, and that case counts as
        // not existing.
        File[] files = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/").listFiles();
        if (files != null) {
            for (File file : files) {
                // Takes the text between the last slash and the last dot, so
                // "/GuitarSpectrum/Images/Song.jpg" gives "Song".
                String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1, file.getPath().lastIndexOf("."));
                if (fileName.equals(mRecommendGuitar.getSingName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void creatDialog() {
        /*积分不足Dialog*/
        ConfirmDialog dialog = new ConfirmDialog(this, clickedId -> {
            if (clickedId == R.id.confirm) {
                ToastUtil.showMsg("可去个人中心获取免费积分");
            }
        });
        dialog.initIntegralDialog();
        dialog.show();
    }

    @Override
    public void onTimer() {
        // Moves down currentSpeed pixels per tick until scrollHeight is reached, then jumps back
        // to the top. With 6 px per tick and a scrollHeight of 1320, the bottom is reached after
        // 220 ticks. When scrollHeight is zero or less, y is never below it, so the view stays at
        // the top.
        int y = scrollView.getScrollY();
        if (y < scrollHeight) {
            scrollView.smoothScrollTo(0, y + currentSpeed);
        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * 下载谱子
     */
    private void downGuitar(String spectrum) {
        if (httpDownloader == null) {
            // One downloader is reused, and its listener is set again on each call.
            httpDownloader = new HttpDownloader();
        }
        // With no network this only shows a toast, but the download below still starts.
        showWaitDialogs("正在下载", false);
        httpDownloader.setDownloadListener(new HttpDownloader.DownloadListener() {
            @Override
            public void successDownload(String path, File file) {
                /*下载到数据库*/
                dbSQLHandle.addGuitar(new LocalGuitarBean(mRecommendGuitar.getSingName(), FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/" + mRecommendGuitar.getSingName() + spectrum.substring(spectrum.lastIndexOf("."))));
                EventBus.getDefault().post(new EventClass.RefreshGuitarList());
                EventBus.getDefault().post(new EventClass.RefreshGuitar());
                hideWaitDialog();
                ToastUtil.showMsg("下载成功");
                // The -100 score record is written for every successful download, including when
                // the score is -1; only the deduction below depends on the score.
                dbSQLHandle.addScoreRecord(new ScoreBean(-100, "下载谱子", CommonUtil.getYMDHMS(System.currentTimeMillis())));
                if (UserUtil.getUserScore() != -1) {
                    // Lowers the stored score by 100 locally and sends the updated user; the
                    // result of editUser is ignored.
                    int score = UserUtil.getUserScore() - 100;
                    UserUtil.setUserScore(score);
                    user user = UserUtil.getUser();
                    user.setUserScore(score);
                    ApiUtil.getInstance().editUser(user, new ApiResultListener() {
                        @Override
                        public void onResult(int statue, String reason) {

                        }
                    });
                }
                // Reports the download record on a separate thread; its result is ignored as well.
                new Thread(() -> {
                    GuitarBean guitarBean = new GuitarBean();
                    guitarBean.setUserId(UserUtil.getUserId());
                    guitarBean.setGuitarName(mRecommendGuitar.getSingName());
                    ApiUtil.getInstance().addDownloadRecord(guitarBean, new ApiResultListener() {
                        @Override
                        public void onResult(int statue, String reason) {

                        }
                    });
                }).start();
            }

            @Override
            public void failureDownload(String info) {
                hideWaitDialog();
                ToastUtil.showMsg("下载失败");
            }
        });
        // The URL is the host from UserUtil.getCndIp plus the relative path. The file name is the
        // song name plus the path's extension, so "Song" with "/x/a.png" gives "Song.png".
        httpDownloader.downloadFiles(UserUtil.getCndIp() + spectrum, FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/", mRecommendGuitar.getSingName() + spectrum.substring(spectrum.lastIndexOf(".")));
    }

    @Override
    public void onDestroy() {
        // Leaves the full-screen mode that onCreate turned on.
        ViewUtil.setFullScreen(this, false);
        // The null check covers an activity that finished in onCreate before findView created the
        // timer.
        if (timeUtil != null) {
            timeUtil.destroyTimer();
        }
        if (mPlayer != null) {
            mPlayer.stop();
        }
        super.onDestroy();
    }

    public void hideWaitDialog() {
        // Does nothing when showWaitDialogs never created a dialog.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Creates one LoadingDialog and reuses it. The cancel-on-touch flag is applied only when the
     * dialog is first created, while the text is updated on every call.
     */
    public void showWaitDialogs(String text, boolean isCancle) {
        if (!CommonUtil.isNetwork(this)) {
            ToastUtil.showMsg("请检查您的网络设置");
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(this, text);
            dialog.setCanceledOnTouchOutside(isCancle);
        }
        dialog.setText(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
