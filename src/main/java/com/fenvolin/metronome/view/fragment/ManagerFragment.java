/*
 * Provides a management screen that searches users by nickname, lists each one's id, score and
 * timestamps, and lets the operator add score or blacklist a user. search sends the nickname
 * through getUserList, parses the JSON result and passes it to showUserList, which builds the
 * adapter once and afterwards replaces its data. A score change goes from the row menu
 * (choiseScore) to a confirmation (rechargeScore) and then to editScore. Blacklisting goes from
 * blackUser to editBlack. Both edits change the local user object first, send it with editUser2
 * and put the old value back if the request fails. The list is not refetched after a change.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.IsDoubleClickUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.MenuHelperDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends BaseFragment {
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.noDataLayout)
    View noDataLayout;
    private CommonRecyclerAdapter<user> userAdapter;
    private MenuHelperDialog menuHelperDialog;
    /**
     * Kept as a field because the editScore callback reads the push checkbox of the most recently
     * built confirmation dialog.
     */
    private ConfirmDialog confirmDialog;

    public static ManagerFragment newInstance() {
        return new ManagerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Override
    protected void initView(View views) {
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new SpacesItemDecoration(1, 1, false));
    }

    @OnClick({R.id.rootView, R.id.searchBtn})
    public void onClick(View view) {
        // Rapid repeat taps are dropped for both the search button and the background.
        if (IsDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.searchBtn:
                search();
                break;
            case R.id.rootView:
                CommonUtil.hiddenSoftInput(getActivity());
                break;
        }
    }

    private void search() {
        // The trimmed text is sent as is, including an empty string.
        final String nickname = searchEdit.getText().toString().trim();


        showWaitDialogs("请稍等",false);
        ApiUtil.getInstance().getUserList(nickname, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                // The wait dialog is hidden on every response. A non-zero status leaves the shown
                // list unchanged.
                hideWaitDialog();
                if (statue == 0) {
                    List<user> userList = new Gson().fromJson(reason, new TypeToken<List<user>>() {
                    }.getType());
                    if (userList!=null){
                        showUserList(userList);
                    }
                }
            }
        });
    }

    private void showUserList(List<user> users) {
        // An empty result shows the no-data layout in place of rows.
        noDataLayout.setVisibility(users.size()==0 ? View.VISIBLE : View.GONE);
        if (userAdapter == null) {
            userAdapter = new CommonRecyclerAdapter<user>(context, R.layout.item_user_manager_listview, users) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, user item, int position) {
                    helper.setText(R.id.userIdTv, item.getId());
                    helper.setText(R.id.userScoreTv, String.valueOf(item.getUserScore()));
                    // Drops the first five characters of each timestamp string and shows updated
                    // above created on two lines.
                    helper.setText(R.id.userTimeTv, item.getUpdatedAt().substring(5) + "\n" + item.getCreatedAt().substring(5));
                    // The popup label opens the score menu for this row's user.
                    helper.setOnClickListener(R.id.popupTv, (view) -> {
                        choiseScore(view, item);
                    });

                    TextView blackTv = helper.getView(R.id.blackTv);
                    // Status 1 shows the blacklist label and drops the listener a recycled row
                    // may carry from an earlier bind.
                    if (item.getUserStaue() == 1) {
                        blackTv.setText("黑名单");
                        blackTv.setTextColor(ContextCompat.getColor(context, R.color.textColor66));
                        blackTv.setOnClickListener(null);
                    } else {
                        blackTv.setText("拉黑");
                        blackTv.setTextColor(ContextCompat.getColor(context, R.color.main_color2));
                        helper.setOnClickListener(R.id.blackTv, (view) -> {

                            // Checked again at click time because editBlack marks the user
                            // without binding the row again.
                            if (item.getUserStaue() != 1) {
                                blackUser(item);
                            }
                        });
                    }

                }
            };
            recycleView.setAdapter(userAdapter);
        } else {
            userAdapter.replaceAll(users);
        }

    }

    private void choiseScore(View view, final user user) {
        // rebuilt on every call so the menu acts on the user that was tapped
        List<MenuHelperDialog.MenuItems> items = new ArrayList<>();
        // Menu ids 1 to 5 map to the amounts shown in their labels. Id 6 passes -1, which
        // editScore treats as monthly VIP.
        items.add(new MenuHelperDialog.MenuItems(1, "100"));
        items.add(new MenuHelperDialog.MenuItems(2, "200"));
        items.add(new MenuHelperDialog.MenuItems(3, "500"));
        items.add(new MenuHelperDialog.MenuItems(4, "1400"));
        items.add(new MenuHelperDialog.MenuItems(5, "3000"));
        items.add(new MenuHelperDialog.MenuItems(6, "月vip"));
        menuHelperDialog = new MenuHelperDialog(context, items);
        menuHelperDialog.setOnMenuClick((id) -> {
            switch (id) {
                case 1:
                    rechargeScore(user, 100);
                    break;
                case 2:
                    rechargeScore(user, 200);
                    break;
                case 3:
                    rechargeScore(user, 500);
                    break;
                case 4:
                    rechargeScore(user, 1400);
                    break;
                case 5:
                    rechargeScore(user, 3000);
                    break;
                case 6:
                    rechargeScore(user, -1);
                    break;
            }
        });
        menuHelperDialog.showDialog(view);

    }

    private void rechargeScore(user userBean, int score) {
        // Only the confirm button starts the request. Cancel does nothing.
        confirmDialog = new ConfirmDialog(context, (rid) -> {
            switch (rid) {
                case R.id.confirm:
                    editScore(userBean, score);
                    break;
                case R.id.cancel:

                    break;
            }
        });
        confirmDialog.setTitle(getString(R.string.warm_prompt));
        // Shows the push checkbox. Its state is read again after a successful request to decide
        // whether to notify the user.
        confirmDialog.checkBoxVisiable(View.VISIBLE);
        // The text depends on the checkbox state when the dialog is built, with -1 shown as the
        // VIP label rather than a number.
        if (score == -1) {
            if (confirmDialog.isPushBoxChecked()) {
                confirmDialog.setMessage("给用户：" + userBean.getId() + "\n充值积分：" + "月vip" + "\n并推送一条通知消息");
            } else {
                confirmDialog.setMessage("给用户：" + userBean.getId() + "\n充值积分：" + "月vip");
            }
        } else {
            if (confirmDialog.isPushBoxChecked()) {
                confirmDialog.setMessage("给用户：" + userBean.getId() + "\n充值积分：" + score + "\n并推送一条通知消息");
            } else {
                confirmDialog.setMessage("给用户：" + userBean.getId() + "\n充值积分：" + score);
            }
        }

        confirmDialog.setLeftText(getString(R.string.cancel));
        confirmDialog.setRightText(getString(R.string.commit));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    private void blackUser(user userBean) {
        // Only the confirm button goes on to editBlack.
        ConfirmDialog cd = new ConfirmDialog(context, (rid) -> {
            switch (rid) {
                case R.id.confirm:
                    editBlack(userBean);
                    break;
                case R.id.cancel:

                    break;
            }
        });
        cd.setTitle(getString(R.string.warm_prompt));
        cd.setMessage("确拉黑用户：" + userBean.getId() + "？");
        cd.setLeftText(getString(R.string.cancel));
        cd.setRightText(getString(R.string.commit));
        cd.setCanceledOnTouchOutside(true);
        cd.show();
    }

    private void editScore(user user, int score) {
        showWaitDialogs("正在充值",false);
        // -1 replaces the score as the monthly VIP value. Any other amount is added, e.g. 300 +
        // 200 = 500. The local object changes before the request is sent and is put back if the
        // request fails.
        final int oldScore = user.getUserScore();
        if (score == -1) {
            user.setUserScore(-1);
        } else {
            user.setUserScore(user.getUserScore() + score);
        }
        ApiUtil.getInstance().editUser2(user, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                hideWaitDialog();
                if (statue == 0) {
                    ToastUtil.showMsg("充值成功，请再次查询");
                    // A push is sent only on success and only while the checkbox is ticked. The
                    // message names either the VIP or the score amount.
                    if (confirmDialog.isPushBoxChecked()) {
                        if (score == -1) {
                            pushMsg(user.getId(), "您充值的月vip已经到账，注意查验。若没有更新，请通过意见反馈通知我们。");
                        } else {
                            pushMsg(user.getId(), "您充值的" + score + "积分已经到账，注意查验。若积分没有更新，请通过意见反馈通知我们。");
                        }
                    }
                } else {
                    user.setUserScore(oldScore);
                    ToastUtil.showMsg("充值失败(" + reason + ")");
                }
            }
        });
    }

    private void editBlack(user userBean) {
        showWaitDialogs("正在操作",false);
        final int oldStaue = userBean.getUserStaue();
        // Status 1 marks the user as blacklisted before the request is sent. It is restored on
        // failure, and the row label changes only when the list is bound again.
        userBean.setUserStaue(1);
        ApiUtil.getInstance().editUser2(userBean, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                hideWaitDialog();
                if (statue == 0) {
                    ToastUtil.showMsg("拉黑成功");
                } else {
                    userBean.setUserStaue(oldStaue);
                    ToastUtil.showMsg("拉黑失败(" + reason + ")");
                }

            }
        });
    }
}
