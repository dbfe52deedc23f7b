/*
 * Grants a one-time 100-point bonus for opening the app's store page to leave a rating. onResume
 * refreshes the button from the "freeRecommendKey" flag and clears isStop, and onPause sets it. A
 * tap opens the store and schedules a check 5 seconds later that grants the bonus only if the
 * fragment is paused at that moment. addUserScore saves the raised score with editUser; on success
 * it updates the flag, stored score, local score record and listeners, then refreshes the button.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价赠送
 */

public class ScoreFreeRecommendFragment extends BaseFragment {

    @BindView(R.id.commendBtn)
    Button commendBtn;


    public static ScoreFreeRecommendFragment newInstance() {
        return new ScoreFreeRecommendFragment();
    }

    @Override
    protected void initView(View view) {
        setSwipeBackEnable(false);
    }

    @Override
    public void onResume() {
        // Rechecking here disables the button when returning from the store after a claim has been
        // saved.
        isRecommend();
        isStop = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isStop = true;
        super.onPause();
    }

    /**
     * isGo stops a second delayed check from being scheduled while one is pending; isStop records
     * whether the fragment is currently paused.
     */
    private boolean isGo = false;
    private boolean isStop = false;

    @OnClick(R.id.commendBtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commendBtn:
                try {
                    Uri uri = Uri.parse("market://details?id=com.xhh.guitar");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // grant the points only if the user actually left for the store
                    if (!isGo) {
                        // For example, a tap at t=0 followed by a switch to the store pauses the
                        // fragment; at t=5 s isStop is true and addUserScore runs. If the user is
                        // back before 5 s, isStop is false and no bonus is given.
                        commendBtn.postDelayed(() -> {
                            isGo = false;
                            if (isStop) {
                                addUserScore();
                            }

                        }, 5000L);
                    }
                    isGo = true;
                } catch (ActivityNotFoundException anf) {
                    ToastUtil.showMsg("需要安装应用宝，vivo等应用市场");
                }
                break;
        }
    }


    private void addUserScore() {
        user user = UserUtil.getUser();
        int score = user.getUserScore() + 100;
        // A stored score of -1 returns before any change, so that case receives no bonus and no
        // request is sent.
        if (user.getUserScore() == -1) {
            return;
        }
        user.setUserScore(score);
        user.setFreeRecommend(true);
        ApiUtil.getInstance().editUser(user, new ApiResultListener() {
            @Override
            public void onResult(int statue, String message) {
                // On failure nothing local changes, and the button stays enabled for another store
                // visit.
                if (statue == 0) {
                    UserUtil.setMessageNew("isNewScore", true);
                    UserUtil.setIsFreeScore("freeRecommendKey", true);
                    UserUtil.setUserScore(score);
                    new DbSQLHandle(context).addScoreRecord(new ScoreBean(100, "评论赠送"
                            , CommonUtil.getYMDHMS(System.currentTimeMillis())));
                    EventBus.getDefault().post(new EventClass.RefreshUser());
                    isRecommend();
                }
            }
        });
    }

    private void isRecommend() {
        if (UserUtil.getIsFreeScore("freeRecommendKey")) {
            commendBtn.setEnabled(false);
            commendBtn.setText("已完成评分");
        } else {
            commendBtn.setEnabled(true);
            commendBtn.setText("去应用商店评分");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_free_recommend;
    }

    @Override
    protected void onFirstLoadData() {

    }
}
