/*
 * Runs a metronome screen. Four MetronomeView controls change the tempo (top), the music volume
 * (bottom), the note value index (left) and the beats-per-bar index (right), by tap or swipe. A
 * RadioGroup of dots highlights the current beat. initView wires the listeners, then initData
 * restores the saved settings and loads the chosen click sound into a SoundPool. Starting calls
 * onTime, an RxJava interval whose period comes from tempo and note value; each tick moves the
 * dot, plays the sound and fires the selected flash, screen or vibration effect on the main
 * thread. Changes to tempo, note or preset while running restart the interval. onDestroy saves the
 * settings, stops the ticker and releases the pool.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.ConstantSys;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ItemBean;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.DialogHelper;
import com.fenvolin.metronome.util.FlashUtils;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.MenuHelperDialog;
import com.fenvolin.metronome.weight.MetronomeView;
import com.fenvolin.metronome.weight.WeightToolbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MetronomeFragment extends BaseFragment implements MetronomeView.OnActionListener {


    @BindView(R.id.rootView)
    ImageView rootView;
    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;
    @BindView(R.id.topImage)
    ImageView topImage;
    @BindView(R.id.bottomImage)
    ImageView bottomImage;
    @BindView(R.id.leftImage)
    ImageView leftImage;
    @BindView(R.id.rightImage)
    ImageView rightImage;
    @BindView(R.id.topLayout)
    MetronomeView topLayout;
    @BindView(R.id.bottomLayout)
    MetronomeView bottomLayout;
    @BindView(R.id.leftLayout)
    MetronomeView leftLayout;
    @BindView(R.id.rightLayout)
    MetronomeView rightLayout;
    @BindView(R.id.speedTv)
    TextView speedTv;
    @BindView(R.id.usedRadioGroup)
    RadioGroup usedRadioGroup;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.noteTv)
    TextView noteTv;
    @BindView(R.id.noteNumTv)
    TextView noteNumTv;
    @BindView(R.id.controlBtn)
    ImageButton controlBtn;
    @BindView(R.id.soundRadioGroup)
    RadioGroup soundRadioGroup;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rightMenuLayout)
    View rightMenuLayout;

    @BindView(R.id.currTotalTv)
    TextView currTotalTv;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Positions here match the sound radio buttons and audio menu indices, and the saved "sound"
     * preference is an index into this array.
     */
    private int[] sounds = new int[]{R.raw.sound_drum, R.raw.sound_fish, R.raw.sound_water, R.raw.sound_duck};
    private SoundPool mSoundPool;
    /**
     * Holds the id returned by the latest SoundPool.load, which onPlaySound plays on every tick.
     */
    private int mSoundId;
    /**
     * Beats per minute; the tap and swipe handlers keep it within 40 to 240, while initData and
     * the presets assign it directly.
     */
    private int currSpeed = 80;
    /**
     * currNote indexes NOTE_NUM and currNoteNum indexes KNOB_NUM; both are indices, not the
     * displayed values.
     */
    private int currNote = 0;
    private int currNoteNum = 0;
    /**
     * Index of the highlighted dot; it is reset when the ticker restarts or the dot count shrinks
     * below it.
     */
    private int currCount = 0;
    /**
     * Tick count shown after the summary in currTotalTv; this class only ever increments it.
     */
    private int currTotal = 0;
    private AudioManager audioManager = null;
    private FlashUtils flashUtils;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private boolean isStart = false;
    /**
     * Set by the first back press and cleared by a Timer 2000 ms later.
     */
    private boolean mBackKeyPressed;
    /**
     * Non-null only while an interval is running.
     */
    private Disposable timerDisposable;
    //0 无   1 闪光灯  2 显示器 3，震动
    private int effectType = 0;
    /**
     * Built on first use of the info button, then reused.
     */
    private ConfirmDialog confirmDialog;

    public static MetronomeFragment newInstance() {
        return new MetronomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_metronome;
    }

    @Override
    protected void onFirstLoadData() {
    }

    @Override
    protected void initView(View view) {

        topImage.setAlpha(0.6f);
        leftImage.setAlpha(0.6f);
        rightImage.setAlpha(0.6f);
        bottomImage.setAlpha(0.6f);
        flashUtils = new FlashUtils(context);
        // One LayoutParams instance is shared by every dot button that updateBeatDots adds.
        mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设为侧拉栏锁定模式
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked closed, so this toolbar button (and back) are the only ways to open
        // or close it.
        mWeightToolbar.setMenuImg(R.mipmap.icon_more)
                .setOnClickListener(v -> {
                    if (drawerLayout.isDrawerOpen(rightMenuLayout))
                        drawerLayout.closeDrawer(rightMenuLayout);
                    else
                        drawerLayout.openDrawer(rightMenuLayout);
                });
        topLayout.setOnActionListener(this);
        leftLayout.setOnActionListener(this);
        bottomLayout.setOnActionListener(this);
        rightLayout.setOnActionListener(this);
        //音效单选
        soundRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // mSoundPool and sharedPreferencesUtil are created in initData, which runs at the end
            // of initView, so this listener depends on the user checking a button after that.
            mSoundId = mSoundPool.load(context, sounds[group.indexOfChild(group.findViewById(checkedId))], 1);
            sharedPreferencesUtil.setInt("sound", group.indexOfChild(group.findViewById(checkedId)));
        });
        usedRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Presets all use 90 bpm; for example, child 3 sets note index 3 and beat index 5.
            int type = group.indexOfChild(group.findViewById(checkedId));
            switch (type) {
                case 0:
                    currSpeed = 90;
                    currNote = 2;
                    currNoteNum = 1;
                    break;
                case 1:
                    currSpeed = 90;
                    currNote = 2;
                    currNoteNum = 2;
                    break;
                case 2:
                    currSpeed = 90;
                    currNote = 2;
                    currNoteNum = 3;
                    break;
                case 3:
                    currSpeed = 90;
                    currNote = 3;
                    currNoteNum = 5;
                    break;
            }
            setTextView();
            updateBeatDots();
            // The interval period is fixed when it is created, so it has to be rebuilt to pick up
            // new settings.
            if (isStart){
                onStartBear();
            }
        });
        initData();
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open drawer takes the back press first.
        if (drawerLayout.isDrawerOpen(rightMenuLayout)) {
            drawerLayout.closeDrawer(rightMenuLayout);
            return true;
        }

        // The first press shows a toast and consumes the event; a second press within 2 seconds
        // returns false, so the default back handling runs.
        if (!mBackKeyPressed) {
            ToastUtil.showMsg("再按一次狠心退出");
            mBackKeyPressed = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);
            return true;
        }
        return false;

    }

    private void initData() {
        sharedPreferencesUtil = new SharedPreferencesUtil();
        // Defaults are used when nothing is saved yet, and the keys match the ones onDestroy
        // writes.
        currNoteNum = sharedPreferencesUtil.getInt("knob", 3);
        currNote = sharedPreferencesUtil.getInt("note", 2);
        currSpeed = sharedPreferencesUtil.getInt("speed", 80);
        // Allows up to four streams playing at once on the music stream.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        mSoundId = mSoundPool.load(context, sounds[sharedPreferencesUtil.getInt("sound", 0)], 1);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The labels are set before the dots, and both read the indices restored above.
        setTextView();
        updateBeatDots();
    }

    private void setTextView() {
        speedTv.setText("速度" + currSpeed);
        // The label shows the array values looked up from the stored indices.
        noteTv.setText("音符\n" + ConstantSys.BearConstant.NOTE_NUM[currNote]);
        noteNumTv.setText("拍数\n" + ConstantSys.BearConstant.KNOB_NUM[currNoteNum]);
    }

    @Override
    public void onClick(View view, int type) {
        // Called by MetronomeView on a tap; type tells which half of the control was hit.
        switch (view.getId()) {
            case R.id.topLayout:
                if (type == MetronomeView.LOCATION_LEFT) {
                    // Steps by 1 bpm: at 40 a left tap only shows a toast, and at 80 it gives 79.
                    if (currSpeed <= 40) {
                        ToastUtil.showMsg("不能再慢了");
                    } else {
                        currSpeed--;
                    }
                } else {
                    if (currSpeed >= 240) {
                        ToastUtil.showMsg("不能再快了");
                    } else {
                        currSpeed++;
                    }
                }
                setTextView();
                if (isStart){
                    onStartBear();
                }
                break;
            case R.id.bottomLayout:
                if (type == MetronomeView.LOCATION_LEFT) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                break;
            case R.id.leftLayout:
                // The note index is clamped to 0..NOTE_NUM.length-1 without any message.
                if (type == MetronomeView.LOCATION_TOP) {
                    if (currNote < ConstantSys.BearConstant.NOTE_NUM.length - 1) {
                        currNote++;
                    }
                } else {
                    if (currNote > 0) {
                        currNote--;
                    }
                }
                setTextView();
                if (isStart){
                    onStartBear();
                }
                break;
            // Beat count does not affect the period, so the ticker keeps running; the tick handler
            // wraps currCount against the new KNOB_NUM value.
            case R.id.rightLayout:
                if (type == MetronomeView.LOCATION_TOP) {
                    if (currNoteNum < ConstantSys.BearConstant.KNOB_NUM.length - 1) {
                        currNoteNum++;
                        updateBeatDots();
                    }
                } else {
                    if (currNoteNum > 0) {
                        currNoteNum--;
                        updateBeatDots();
                    }
                }
                setTextView();
                break;
        }
    }

    @Override
    public void onMove(View view, int type) {
        switch (view.getId()) {
            case R.id.topLayout:
                if (type == MetronomeView.MOVE_RIGHT) {
                    if (currSpeed >= 240) {
                        ToastUtil.showMsg("不能再快了");
                    } else {
                        currSpeed++;
                    }
                } else {
                    if (currSpeed <= 40) {
                        ToastUtil.showMsg("不能再慢了");
                    } else {
                        currSpeed--;
                    }
                }
                setTextView();
                if (isStart){
                    onStartBear();
                }
                break;
            case R.id.bottomLayout:
                if (type == MetronomeView.MOVE_LEFT) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                break;
            case R.id.leftLayout:
                if (type == MetronomeView.MOVE_TOP) {
                    if (currNote < ConstantSys.BearConstant.NOTE_NUM.length - 1) {
                        currNote++;
                    }
                } else {
                    if (currNote > 0) {
                        currNote--;
                    }
                }
                setTextView();
                if (isStart){
                    onStartBear();
                }
                break;
            case R.id.rightLayout:
                if (type == MetronomeView.MOVE_TOP) {
                    if (currNoteNum < ConstantSys.BearConstant.KNOB_NUM.length - 1) {
                        currNoteNum++;
                        updateBeatDots();
                    }
                } else {
                    if (currNoteNum > 0) {
                        currNoteNum--;
                        updateBeatDots();
                    }
                }
                setTextView();
                break;
        }
    }

    private void updateBeatDots() {

        // This is the desired dot count minus the existing one; for example, a KNOB_NUM value of 4
        // with 6 dots gives -2, so the last two are removed.
        int num = ConstantSys.BearConstant.KNOB_NUM[currNoteNum] - mRadioGroup.getChildCount();
        if (num >= 0) {
            //加
            for (int i = 0; i < num; i++) {
                RadioButton mRadioButton = new RadioButton(context);
                mRadioButton.setButtonDrawable(R.drawable.metronome_selector);
                mRadioButton.setPadding(10, 0, 10, 0);
                mRadioButton.setLayoutParams(mLayoutParams);
                mRadioGroup.addView(mRadioButton);
            }
        } else {
            while (mRadioGroup.getChildCount() > ConstantSys.BearConstant.KNOB_NUM[currNoteNum]) {
                mRadioGroup.removeViewAt(mRadioGroup.getChildCount() - 1);
            }
        }
        // the beat count may have shrunk below the current position
        if (currCount >= mRadioGroup.getChildCount()) {
            currCount = 0;
        }
        // Checking by id highlights exactly one dot in the RadioGroup.
        mRadioGroup.check(mRadioGroup.getChildAt(currCount).getId());
        // The summary joins beats, note value and tempo through the format string, then appends
        // currTotal after a comma.
        currTotalTv.setText(getString(R.string.bear_speed_format, ConstantSys.BearConstant.KNOB_NUM[currNoteNum], ConstantSys.BearConstant.NOTE_NUM[currNote], currSpeed)
                + "，" + currTotal);
    }

    /**
     * Disposes any running interval and starts again from beat 0. The period is
     * 1000*(60/speed)/(note/4) ms; at 80 bpm with a NOTE_NUM entry of 4 it is 750 ms, and with 8
     * it is 375 ms. The int cast truncates, so 90 bpm with 4 gives 666.67 and then 666 ms.
     */
    private synchronized void onTime() {
        destoryTime();
        currCount = 0;
        float time = (1000 * (60f / currSpeed) / (ConstantSys.BearConstant.NOTE_NUM[currNote] / 4f));
        // The interval first fires one period after subscribing and emits on RxJava's computation
        // scheduler. Observing on the main thread lets the views be updated.
        timerDisposable = Observable
                .interval((int) time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The dot for currCount is highlighted before the increment, so with 4 beats
                    // the sequence runs 0, 1, 2, 3, 0.
                    currTotal++;
                    updateBeatDots();


                    currCount++;
                    if (currCount > ConstantSys.BearConstant.KNOB_NUM[currNoteNum] - 1) {
                        currCount = 0;
                    }
                    onPlaySound();
                    playEffect();
                });
    }

    private void onPlaySound() {
        // Plays at half volume on both channels, priority 1, no loop, normal rate.
        mSoundPool.play(mSoundId, 0.5f, 0.5f, 1, 0, 1f);
    }

    /**
     * Each effect is undone 200 ms later through a delayed post; index 0, or any value without a
     * case, does nothing.
     */
    private void playEffect() {
        switch (effectType) {
            case 1:
                flashUtils.open();
                rootView.postDelayed(() -> flashUtils.close(), 200);
                break;
            case 2:
                rootView.setImageResource(R.mipmap.ic_bg_light);
                rootView.postDelayed(() -> rootView.setImageResource(R.mipmap.ic_bg), 200);
                break;
            case 3:
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {0, 300};
                // A zero delay, then 300 ms of vibration; repeat -1 plays the pattern once.
                vibrator.vibrate(pattern, -1);
                break;
        }
    }

    @OnClick({R.id.controlBtn, R.id.updateTv, R.id.goodTv, R.id.backBackTv, R.id.audioBtn, R.id.effectBtn, R.id.usdBtn, R.id.privateTv, R.id.metronomeInfo, R.id.aboutTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateTv:
                ToastUtil.showMsg("当前已是最新版本");
                break;
            case R.id.goodTv:
                try {
                    // Opens the store page for this package, and a device with no handler for
                    // market URIs throws ActivityNotFoundException.
                    Uri uri = Uri.parse("market://details?id=" + CommonUtil.getPackageName(context));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    ToastUtil.showMsg("需要安装vivo,oppo等应用市场");
                }
                break;
            case R.id.backBackTv:
                start(FeedbackFragment.newInstance());
                break;
            case R.id.privateTv:
                DialogHelper.creatPrivateDialog(context);
                break;
            case R.id.aboutTv:
                DialogHelper.creatAboutDialog(context);
                break;
            case R.id.controlBtn:
                // Toggles between running and stopped, keeping isStart in step with the button
                // icon.
                if (isStart) {
                    isStart = false;
                    onStopBear();
                } else {
                    isStart = true;
                    onStartBear();
                }
                break;
            case R.id.audioBtn:
                //音效
                selectAudio(view);
                break;
            case R.id.effectBtn:
                //特效
                selectEffect(view);
                break;
            case R.id.usdBtn:
                //用途
                selectUsd(view);
                break;
            case R.id.metronomeInfo:
                //常识
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context, id -> {

                    });
                    confirmDialog.setRightText(getString(R.string.commit));
                    confirmDialog.setLeftVisiable(false);
                    confirmDialog.setCanceledOnTouchOutside(true);
                }
                String title = getString(R.string.bear_title);
                confirmDialog.setTitle(title);
                String message = getString(R.string.bear_message);
                confirmDialog.setMessage(message);
                confirmDialog.show();
                break;
        }
    }

    private void selectAudio(View view) {
        // The chosen menu index selects from sounds and is saved like the radio-group choice.
        MenuHelperDialog dialog = new MenuHelperDialog(context, ItemBean.getAudioList());
        dialog.setOnMenuClick(index -> {
            mSoundId = mSoundPool.load(context, sounds[index], 1);
            sharedPreferencesUtil.setInt("sound", index);
        });
        dialog.showDialog(view);
    }

    private void selectEffect(View view) {
        MenuHelperDialog dialog = new MenuHelperDialog(context, ItemBean.getEffectList());
        // The index is stored directly and read by playEffect on the next tick.
        dialog.setOnMenuClick(index -> effectType = index);
        dialog.showDialog(view);
    }

    private void selectUsd(View view) {
        MenuHelperDialog dialog = new MenuHelperDialog(context, ItemBean.getUseList());
        // Same presets as usedRadioGroup, followed by the same refresh and restart.
        dialog.setOnMenuClick(index -> {
            switch (index) {
                case 0:
                    currSpeed = 90;
                    currNote = 2;
                    currNoteNum = 1;
                    break;
                case 1:
                    currSpeed = 90;
                    currNote = 2;
                    currNoteNum = 2;
                    break;
                case 2:
                    currSpeed = 90;
                    currNote = 2;
                    currNoteNum = 3;
                    break;
                case 3:
                    currSpeed = 90;
                    currNote = 3;
                    currNoteNum = 5;
                    break;
            }
            setTextView();
            updateBeatDots();
            if (isStart){
                onStartBear();
            }
        });
        dialog.showDialog(view);
    }

    /**
     * Restarts from beat 0 because onTime resets currCount.
     */
    private void onStartBear() {
        controlBtn.setImageResource(R.mipmap.icon_metronome_stop);
        onTime();
    }

    private void onStopBear() {
        destoryTime();
        controlBtn.setImageResource(R.mipmap.icon_metronome_start);
    }

    /**
     * currCount is reset only when a ticker was actually running.
     */
    private void destoryTime() {
        if (timerDisposable != null) {
            currCount = 0;
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Settings are saved under the keys initData reads, before the ticker is stopped and the
        // sounds are released.
        sharedPreferencesUtil.setInt("knob", currNoteNum);
        sharedPreferencesUtil.setInt("note", currNote);
        sharedPreferencesUtil.setInt("speed", currSpeed);
        // The ticker is stopped before the pool is released, so no further tick calls play on it.
        onStopBear();
        mSoundPool.release();
        super.onDestroy();
    }
}
