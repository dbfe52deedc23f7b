/*
 * Shows the user's profile page: user id, points, badges for unread messages and points records,
 * and a management section shown only for one user type. User data comes from a server call that
 * asks for the current id; on success it is saved through UserUtil, and showUser reads the
 * displayed values back from there, not from the reply. The data is loaded when the view is set
 * up, again each time the fragment is shown, and on a RefreshUser event from EventBus. The event
 * subscription starts in initView and ends in onDestroy. Clicks open child pages through the
 * parent HomeMainFragment, show dialogs, copy the id, or check for a newer app version.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.AppData;
import com.fenvolin.metronome.data.bean.VersionInfo;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.IsDoubleClickUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UpgradeUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    @BindView(R.id.userIdTv)
    TextView userIdTv;
    @BindView(R.id.integralTv)
    TextView integralTv;
    @BindView(R.id.scoreRecordBtn)
    TextView scoreRecordBtn;
    @BindView(R.id.messageRecordBtn)
    TextView messageRecordBtn;
    @BindView(R.id.setBtn)
    View setBtn;
    @BindView(R.id.managerLayout)
    View managerLayout;

    /**
     * Created on first use and shared by the disclaimer and about dialogs; the upload dialog uses
     * its own local instance instead.
     */
    private ConfirmDialog confirmDialog;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Override
    protected void initView(View views) {
        // Must pair with the unregister in onDestroy; refreshUser receives nothing until this line
        // has run.
        EventBus.getDefault().register(this);

        setSwipeBackEnable(false);

        // The request object carries only the stored user id. On status 0 the callback saves that
        // same object and ignores the reason value.
        user user = new user();
        user.setId(UserUtil.getUserId());
        ApiUtil.getInstance().getUser(user, (statue, reason) -> {
            if (statue == 0) {
                UserUtil.saveUserToPre(user);
                showUser();
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The badge labels are reset whenever visibility changes in either direction, using flags
        // that UserUtil persists; each true flag shows the HTML string resource, otherwise plain
        // text is shown.
        if (UserUtil.getMessageNew("isNewMessage")) {
            messageRecordBtn.setText(Html.fromHtml(getString(R.string.notReadMessage)));
        } else {
            messageRecordBtn.setText("消息记录");
        }

        if (UserUtil.getMessageNew("isNewScore")) {
            scoreRecordBtn.setText(Html.fromHtml(getString(R.string.notReadScore)));
        } else {
            scoreRecordBtn.setText("积分记录");
        }

        // The server is queried only when the page becomes visible, so hiding the page does not
        // trigger a network call.
        if (!hidden) getUserInfo();
        // The management section depends on the stored user type equal to 999 and is checked again
        // on every visibility change.
        if (UserUtil.getUserType() == 999) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as in initView; nothing happens on any non-zero status, so the last saved
     * values stay on screen.
     */
    private void getUserInfo() {
        user user = new user();
        user.setId(UserUtil.getUserId());
        ApiUtil.getInstance().getUser(user, (statue, reason) -> {

            if (statue == 0) {
                UserUtil.saveUserToPre(user);
                showUser();
            }
        });

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which lets the handler set TextView
     * text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUser(EventClass.RefreshUser refreshUser) {
        getUserInfo();

        if (UserUtil.getMessageNew("isNewMessage")) {
            messageRecordBtn.setText(Html.fromHtml(getString(R.string.notReadMessage)));
        } else {
            messageRecordBtn.setText("消息记录");
        }

        if (UserUtil.getMessageNew("isNewScore")) {
            scoreRecordBtn.setText(Html.fromHtml(getString(R.string.notReadScore)));
        } else {
            scoreRecordBtn.setText("积分记录");
        }
    }

    private void showUser() {
        int score = UserUtil.getUserScore();
        // A stored score of -1 stands for the monthly VIP state, shown as a label instead of a
        // number; the same -1 check controls the freeBtn and topBtn cases in onClick.
        if (score == -1) {
            integralTv.setText("积分：月VIP");
        } else {
            integralTv.setText("积分：" + score);
        }

        userIdTv.setText(String.valueOf(UserUtil.getUserId()));
    }

    @OnClick({R.id.scoreRecordBtn, R.id.messageRecordBtn, R.id.backTv, R.id.payTv, R.id.topBtn, R.id.freeBtn, R.id.uploadTv, R.id.pushTv, R.id.managerTv, R.id.setBtn, R.id.feedbackTv, R.id.aboutTv, R.id.updateTv, R.id.disclaimerTv, R.id.userIdLayout})
    public void onClick(View view) {
        // A fast second click is dropped before any id is checked, so no case below can run twice
        // from a double tap.
        if (IsDoubleClickUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.aboutTv:
                creatAboutDialog();
                break;
            // backTv and payTv open the same list page and differ only in the PAGE_TYPE argument.
            // The cast assumes this fragment always sits inside a HomeMainFragment, which does the
            // navigation.
            case R.id.backTv: {
                CommonListFragment fragment = CommonListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("PAGE_TYPE", CommonListFragment.PAGE_TYPE_BACK);
                fragment.setArguments(bundle);
                ((HomeMainFragment) getParentFragment()).start(fragment);
                break;
            }
            case R.id.disclaimerTv:
                creatDisclaimerDialog();
                break;
            case R.id.feedbackTv:
                ((HomeMainFragment) getParentFragment()).start(FeedbackFragment.newInstance());
                break;
            case R.id.freeBtn:
                // A user with score -1 gets a toast instead of the page; every other score,
                // including 0, opens it. topBtn follows the same rule.
                if (UserUtil.getUserScore() == -1) {
                    ToastUtil.showMsg("包月vip，可无限下载");
                } else {
                    ((HomeMainFragment) getParentFragment()).start(ScoreFreeMainFragment.newInstance());
                }
                break;
            case R.id.managerTv:
                ((HomeMainFragment) getParentFragment()).start(ManagerFragment.newInstance());
                break;
            // The unread flag and the label are both reset here, so the badge is gone when the
            // user comes back.
            case R.id.messageRecordBtn:
                UserUtil.setMessageNew("isNewMessage", false);
                ((HomeMainFragment) getParentFragment()).start(MessageListFragment.newInstance());

                messageRecordBtn.setText("消息记录");
                break;
            case R.id.payTv: {

                CommonListFragment fragment = CommonListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("PAGE_TYPE", CommonListFragment.PAGE_TYPE_PAY);
                fragment.setArguments(bundle);
                ((HomeMainFragment) getParentFragment()).start(fragment);
                break;
            }
            case R.id.pushTv:
                ((HomeMainFragment) getParentFragment()).start(PushMsgFragment.newInstance());
                break;
            // Only the flag is cleared; the label keeps its badge until onHiddenChanged or a
            // refresh event sets it again.
            case R.id.scoreRecordBtn:
                UserUtil.setMessageNew("isNewScore", false);
                ((HomeMainFragment) getParentFragment()).start(ScoreListFragment.newInstance());
                break;

            case R.id.setBtn:
                ((HomeMainFragment) getParentFragment()).start(SettingFragment.newInstance());
                break;
            case R.id.topBtn:
                if (UserUtil.getUserScore() == -1) {
                    ToastUtil.showMsg("包月vip，可无限下载");
                } else {
                    ((HomeMainFragment) getParentFragment()).start(AliPayFragment.newInstance());
                }
                break;
            case R.id.updateTv:
                checkUpdate();
                break;
            case R.id.uploadTv: {
                // Only the confirm button starts the upload; any other item id, including cancel,
                // does nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, itemId -> {
                    switch (itemId) {
                        case R.id.confirm:
                            AppData.uploadGuitar();
                            break;
                    }
                });
                confirmDialog.setTitle(getString(R.string.warm_prompt));
                confirmDialog.setMessage("确定上传？");
                confirmDialog.setLeftText(getString(R.string.cancel));
                confirmDialog.setRightText(getString(R.string.commit));
                confirmDialog.setCanceledOnTouchOutside(true);
                confirmDialog.show();
                break;
            }
            // The caller shows its own toast after copying, so on newer platforms the user sees
            // both this one and the one from copyUserId.
            case R.id.userIdLayout:
                copyUserId(UserUtil.getUserId());
                ToastUtil.showMsg("用户id已复制到剪切板");
                break;
            default:
                break;
        }
    }


    @SuppressWarnings("deprecation")
    private void copyUserId(String copyText) {
        // ClipData and the content ClipboardManager exist from HONEYCOMB on; older systems fall
        // back to the deprecated text clipboard, which takes the string directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("userId", copyText);
            clipboard.setPrimaryClip(clip);
            ToastUtil.showMsg("复制成功");
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
        }
    }

    private void checkUpdate() {
        showWaitDialogs("正在检查新版本", false);
        // The wait dialog is hidden first in the callback, so it closes on both success and
        // failure.
        ApiUtil.getInstance().getVersionInfo((statue, reason) -> {
            hideWaitDialog();
            // A failed call or a null reason is reported as already up to date, the same message
            // the listener shows for noUpdate.
            if (statue == 0 && reason != null) {
                Gson gson = new Gson();
                // reason is parsed as a JSON array of VersionInfo; an empty array skips the
                // upgrade check with no message.
                List<VersionInfo> versionInfoList = gson.fromJson(reason, new TypeToken<List<VersionInfo>>() {
                }.getType());
                if (versionInfoList != null && versionInfoList.size() > 0) {
                    UpgradeUtil utils = new UpgradeUtil(context);
                    utils.setUpgradeListener(new UpgradeUtil.UpgradeListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void noUpdate() {
                            ToastUtil.showMsg("已是最新版本");
                        }

                        @Override
                        public void onUpdate() {

                        }
                    });
                    // Only the first entry is passed on; UpgradeUtil decides whether it is newer
                    // and calls the listener's methods.
                    utils.setVersion(versionInfoList.get(0));
                }
            } else {
                ToastUtil.showMsg("已是最新版本");
            }
        });
    }

    private void creatDisclaimerDialog() {
        // The disclaimer and about dialogs share one confirmDialog. Right-button text, title and
        // message are set on every show.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, view -> {
            });
            confirmDialog.setLeftVisiable(false);
            confirmDialog.setCanceledOnTouchOutside(true);
        }
        confirmDialog.setRightText(getString(R.string.commit));
        confirmDialog.setTitle(getString(R.string.disclaimer_info_title));
        confirmDialog.setMessage(getString(R.string.disclaimer_info));
        confirmDialog.show();
    }

    /**
     * Uses the shared dialog from creatDisclaimerDialog; the about text and a different
     * right-button label replace whatever was set last.
     */
    private void creatAboutDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, view -> {
            });
            confirmDialog.setLeftVisiable(false);
            confirmDialog.setCanceledOnTouchOutside(true);
        }
        confirmDialog.setRightText(getString(R.string.commit2));
        confirmDialog.setTitle(getString(R.string.aboutUs));
        confirmDialog.setMessage(getString(R.string.about_us_info));
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops refreshUser from running on a fragment that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
    }

}
