/*
 * Lets the user enter another user's ID to claim a one-time 100-point invite bonus. initView runs
 * isGetScore, which reads the "freeCodeKey" flag and disables the commit button once the bonus has
 * been claimed. onCommit first validates the ID and enforces a 30-second gap between attempts. It
 * then looks the ID up through ApiUtil.getUser and saves the current user's raised score with
 * editUser2. Only after that save succeeds are the local flag, stored score, score record and
 * refresh event updated; editScore then saves the other record and pushMsg notifies that user.
 */
package com.fenvolin.metronome.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 邀请赠送
 */

public class ScoreFreeCodeFragment extends BaseFragment {

    @BindView(R.id.commitBtn)
    Button commitBtn;
    @BindView(R.id.codeEdit)
    EditText codeEdit;


    public static ScoreFreeCodeFragment newInstance() {
        return new ScoreFreeCodeFragment();
    }


    @Override
    protected void initView(View view) {
        setSwipeBackEnable(false);
        isGetScore();
    }


    /**
     * Runs at start-up and again after a successful claim, so the button always mirrors the
     * persisted flag: true disables it, false re-enables it.
     */
    private void isGetScore() {
        if (UserUtil.getIsFreeScore("freeCodeKey")) {
            commitBtn.setEnabled(false);
            commitBtn.setText("已完成");
        } else {
            commitBtn.setEnabled(true);
            commitBtn.setText("确定");
        }
    }

    /**
     * A tap on the root view only dismisses the keyboard; the commit button also dismisses it
     * before validation starts.
     */
    @OnClick({R.id.commitBtn, R.id.rootView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commitBtn:
                hideSoftInput();
                onCommit();
                break;
            case R.id.rootView:
                hideSoftInput();
                break;
        }
    }


    private void onCommit() {
        if (TextUtils.isEmpty(getEditValue())) {
            ToastUtil.showMsg("请输入邀请用户ID");
            return;
        }
        // Rejects the user's own ID and any ID shorter than 8 characters, clearing the field in
        // both cases; for example "1234567" fails the length test without any server lookup.
        if (getEditValue().equals(UserUtil.getUserId()) || getEditValue().length() < 8) {
            ToastUtil.showMsg("对方ID无效");
            codeEdit.setText("");
            return;
        }
        String key = "ACHE_CODE_UPDATE";
        // Attempts are throttled under this key with a 30 000 ms window; while isCacheTime returns
        // true the attempt stops before any dialog or network call.
        if (CommonUtil.isCacheTime(key, 30 * 1000L)) {
            ToastUtil.showMsg("每次尝试需要等待间隔30秒");
            return;
        }
        // The dialog cannot be cancelled, so every outcome below hides it: a failed lookup, a
        // failed save, or a successful save.
        showWaitDialogs("请稍等", false);
        final user userMode = new user();
        userMode.setId(getEditValue());
        ApiUtil.getInstance().getUser(userMode, new ApiResultListener() {
            @Override
            public void onResult(int statue, String message) {
                // Status 0 means the looked-up ID exists. The bonus is added to the cached current
                // user, so a stored score of 250 is sent as 350, with freeCode set on the same
                // object.
                if (statue == 0) {
                    user user = UserUtil.getUser();
                    int score = user.getUserScore() + 100;
                    user.setFreeCode(true);
                    user.setUserScore(score);
                    ApiUtil.getInstance().editUser2(user, new ApiResultListener() {
                        @Override
                        public void onResult(int statue, String message) {
                            hideWaitDialog();
                            // On failure nothing local changes, so the button stays enabled and
                            // the user can retry once the 30-second gap has passed.
                            if (statue != 0) {
                                ToastUtil.showMsg("请稍后再试");
                                return;
                            }
                            // Local state is written only after the server accepted the new score,
                            // so the flag, stored score and local score record stay in step with
                            // it.
                            UserUtil.setMessageNew("isNewScore", true);
                            UserUtil.setIsFreeScore("freeCodeKey", true);
                            isGetScore();
                            UserUtil.setUserScore(score);
                            new DbSQLHandle(context).addScoreRecord(new ScoreBean(100, "邀请赠送"
                                    , CommonUtil.getYMDHMS(System.currentTimeMillis())));
                            EventBus.getDefault().post(new EventClass.RefreshUser());
                            ToastUtil.showMsg("已赠送100积分");
                            codeEdit.setText("");

                            // the inviting user also gets 100 points, once this invite is saved
                            userMode.setUserScore(userMode.getUserScore() + 100);
                            editScore(userMode);
                        }
                    });
                } else {
                    hideWaitDialog();
                    codeEdit.setText("");
                    ToastUtil.showMsg("不存在该用户");
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_free_code;
    }

    @Override
    protected void onFirstLoadData() {

    }


    private String getEditValue() {
        return codeEdit.getText().toString().trim();
    }

    /**
     * Saves the given user record through editUser2 and, only on status 0, pushes a message to
     * that user's ID; failures are ignored.
     */
    private void editScore(final user user) {

        ApiUtil.getInstance().editUser2(user, new ApiResultListener() {
            @Override
            public void onResult(int statue, String message) {
                if (statue == 0) {
                    pushMsg(user.getId(), "您邀请了新用户，赠送100积分已到账");
                }
            }
        });

    }


    /**
     * An empty user ID is passed to pushMessage as null, and the callback ignores the result.
     */
    protected void pushMsg(String user, String message) {

        ApiUtil.getInstance().pushMessage(TextUtils.isEmpty(user) ? null : user, message, new ApiResultListener() {
            @Override
            public void onResult(int statue, String message) {

            }
        });
    }
}
