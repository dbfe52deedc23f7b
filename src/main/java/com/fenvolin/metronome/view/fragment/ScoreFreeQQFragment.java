/*
 * Grants a one-time 100-point bonus for joining a group chat and entering a code. goQqBtn builds a
 * deep link from the group key and tries to open it. commitBtn checks the entered code, raises the
 * cached user's score and saves it with editUser. Only after the save succeeds does it update the
 * "freeQQKey" flag, the stored score, the local score record and the listeners. isGetScore runs at
 * start-up and after a successful claim, so the commit button is disabled once the flag is set.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.Intent;
import android.net.Uri;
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
 * Q群赠送
 */

public class ScoreFreeQQFragment extends BaseFragment {

    @BindView(R.id.codeEdit)
    EditText codeEdit;
    @BindView(R.id.commitBtn)
    Button commitBtn;


    public static ScoreFreeQQFragment newInstance() {
        return new ScoreFreeQQFragment();
    }


    @Override
    protected void initView(View view) {
        setSwipeBackEnable(false);

        isGetScore();
    }


    /**
     * True from getIsFreeScore disables the button; otherwise it is enabled for a claim.
     */
    private void isGetScore() {
        if (UserUtil.getIsFreeScore("freeQQKey")) {
            commitBtn.setEnabled(false);
            commitBtn.setText("已完成");
        } else {
            commitBtn.setEnabled(true);
            commitBtn.setText("确定");
        }
    }

    @OnClick({R.id.commitBtn, R.id.goQqBtn, R.id.rootView})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.goQqBtn:

                joinQQGroup("QQ_GROUP_KEY_PLACEHOLDER");
                break;
            case R.id.commitBtn:
                hideSoftInput();
                onCommit();
                break;
            case R.id.rootView:
                hideSoftInput();
                break;
        }

    }

    /**
     * Appends the key to a fixed deep-link URI and starts it. If no installed app handles the
     * link, startActivity throws, a toast is shown and false is returned; the caller here ignores
     * the result.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.showMsg("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }

    private void onCommit() {
        // Only an exact match after trimming passes; any other input clears the field and shows an
        // error toast without a dialog.
        if (getEditValue().equals("hh1234")) {
            showWaitDialogs("请稍等...", false);
            user user = UserUtil.getUser();
            // The new score is computed before the -1 check, so a score of 40 is sent as 140.
            int score = user.getUserScore() + 100;
            // A stored score of -1 is the VIP case: no bonus is granted and no request is made.
            // The dialog is already showing at this point, so this branch must hide it.
            if (user.getUserScore() == -1) {
                hideWaitDialog();
                codeEdit.setText("");
                ToastUtil.showMsg("VIP用户可无限下载");
                return;
            }
            user.setUserScore(score);
            user.setFreeQQ(true);
            ApiUtil.getInstance().editUser(user, new ApiResultListener() {
                @Override
                public void onResult(int statue, String message) {
                    // The dialog is hidden before either branch. On failure nothing local changes
                    // and the button stays enabled for another try, with no wait enforced between
                    // attempts.
                    hideWaitDialog();
                    if (statue == 0) {
                        UserUtil.setMessageNew("isNewScore", true);
                        UserUtil.setIsFreeScore("freeQQKey", true);
                        isGetScore();
                        UserUtil.setUserScore(score);
                        new DbSQLHandle(context).addScoreRecord(new ScoreBean(100, "加群赠送"
                                , CommonUtil.getYMDHMS(System.currentTimeMillis())));
                        EventBus.getDefault().post(new EventClass.RefreshUser());
                        ToastUtil.showMsg("已赠送100积分");
                        codeEdit.setText("");
                    } else {
                        ToastUtil.showMsg("请稍后再试");
                    }
                }
            });

        } else {
            codeEdit.setText("");
            ToastUtil.showMsg("赠送码错误！");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_free_qq;
    }

    @Override
    protected void onFirstLoadData() {

    }


    private String getEditValue() {
        return codeEdit.getText().toString().trim();
    }
}
