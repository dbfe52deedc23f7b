/*
 * Shows either a list of payment records or a list of feedback records, chosen by the "PAGE_TYPE"
 * int in the fragment arguments, in one RecyclerView. The matching ApiUtil call returns JSON,
 * which Gson parses into beans, and a CommonRecyclerAdapter is created on first display and
 * refilled with replaceAll after that. Each row can copy its user id to the clipboard or open a
 * confirm dialog that tops up that user. On confirm, editScore fetches the user, works out the new
 * score, saves it with editUser2 and then pushes a notice to that user.
 */
package com.fenvolin.metronome.view.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.RechargeList;
import com.fenvolin.metronome.data.bean.feedback;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;
import com.fenvolin.metronome.weight.WeightToolbar;

import java.util.List;

public class CommonListFragment extends BaseFragment {

    /**
     * Values expected under the "PAGE_TYPE" argument key; any other value makes initView show an
     * error toast and pop the page.
     */
    public final static int PAGE_TYPE_PAY = 0;
    public final static int PAGE_TYPE_BACK = 1;
    /**
     * Defaults to the pay page, but initView always overwrites it from the arguments, so the
     * fragment must be created with an arguments Bundle.
     */
    private int currPageType = PAGE_TYPE_PAY;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.noDataLayout)
    View noDataLayout;
    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;

    /**
     * Each adapter is created lazily on the first result for its page type; both share the same
     * row layout.
     */
    private CommonRecyclerAdapter<RechargeList> rechargeAdaoter;
    private CommonRecyclerAdapter<feedback> backAdapter;

    public static CommonListFragment newInstance() {
        return new CommonListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }


    @Override
    protected void initView(View views) {
        // getArguments() must not be null here, or this line throws before anything is shown.
        currPageType = getArguments().getInt("PAGE_TYPE");
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.dip2px(context, 8), false));
        if (currPageType == PAGE_TYPE_PAY) {
            mWeightToolbar.setTitle("支付列表");
            getPayList();
        } else if (currPageType == PAGE_TYPE_BACK) {
            mWeightToolbar.setTitle("反馈列表");
            getBackList();
        } else {
            ToastUtil.showMsg("未知页面类型");
            pop();
        }
    }

    @Override
    protected void onFirstLoadData() {
    }

    /**
     * The wait dialog cannot be cancelled by the user and is hidden once the callback returns,
     * whatever the status; a non-zero status or a null parse leaves the list unchanged.
     */
    private void getPayList() {
        showWaitDialogs("请稍等", false);
        ApiUtil.getInstance().getUserPayList(new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                if (statue == 0) {
                    // The TypeToken subclass keeps the generic List<RechargeList> type, so Gson
                    // builds RechargeList objects instead of maps.
                    List<RechargeList> rechargeList = new Gson().fromJson(reason, new TypeToken<List<RechargeList>>() {
                    }.getType());
                    if (rechargeList != null) {
                        showPayList(rechargeList);
                    }
                }
                hideWaitDialog();
            }
        });
    }

    private void getBackList() {
        showWaitDialogs("请稍等", false);
        ApiUtil.getInstance().getFeedbackList(new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                if (statue == 0) {
                    List<feedback> rechargeList = new Gson().fromJson(reason, new TypeToken<List<feedback>>() {
                    }.getType());
                    if (rechargeList != null) {
                        showBackList(rechargeList);
                    }
                }
                hideWaitDialog();
            }
        });
    }

    /**
     * An empty list still creates or refills the adapter, but it also shows the no-data layout
     * over the list.
     */
    private void showPayList(List<RechargeList> rechargeLists) {
        noDataLayout.setVisibility(rechargeLists.size() == 0 ? View.VISIBLE : View.GONE);
        if (rechargeAdaoter == null) {
            rechargeAdaoter = new CommonRecyclerAdapter<RechargeList>(context, R.layout.item_common_listview, rechargeLists) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, RechargeList item, int position) {
                    helper.setText(R.id.userIdTv, item.getUserId());
                    helper.setText(R.id.timeTv, item.getCreatedAt());
                    // A payType of "0" is labelled as Alipay and any other value as WeChat,
                    // followed by the pay amount as sent by the server.
                    helper.setText(R.id.containTv, (item.getPayType().equals("0") ? "（支付宝）" : "（微信）") + "充值金额：" + item.getPayMoney());
                    helper.setOnClickListener(R.id.copyTv, view -> {
                        copyUserId(item.getUserId());
                    });
                    helper.setOnClickListener(R.id.rechargeTv, v -> {
                        // payMoney must parse as a float; it is passed on so that
                        // UserUtil.getScoreByMoney can turn it into a score, and a null pushMsg
                        // selects the default notice text.
                        rechargeScore(item.getUserId(), Float.parseFloat(item.getPayMoney()), null);
                    });
                }
            };
            recycleView.setAdapter(rechargeAdaoter);
        } else {
            rechargeAdaoter.replaceAll(rechargeLists);
        }
    }

    /**
     * Only opens a confirm dialog; nothing changes until the confirm button is pressed, and
     * pressing cancel just returns.
     */
    private void rechargeScore(String userId, float money, String pushMsg) {
        ConfirmDialog dialog = new ConfirmDialog(context, buttonId -> {
            switch (buttonId) {
                case R.id.cancel:
                    return;
                case R.id.confirm:
                    // The score is computed again from money at click time, using the same
                    // conversion that the dialog text shows.
                    editScore(userId, UserUtil.getScoreByMoney(money), pushMsg);
                    break;
            }
        });
        dialog.setTitle(getString(R.string.warm_prompt));
        // With no custom message, a score of -1 is described as a monthly VIP top-up; with a
        // custom message, the score text is shown even if the score is -1.
        if (pushMsg == null) {
            if (UserUtil.getScoreByMoney(money) == -1) {
                dialog.setMessage("给用户:" + userId + "\n充值：月vip\n并推送一条通知消息");
            } else {
                dialog.setMessage("给用户:" + userId + "\n充值积分:" + UserUtil.getScoreByMoney(money) + "\n并推送一条通知消息");
            }
        } else {
            dialog.setMessage("给用户:" + userId + "\n充值积分:" + UserUtil.getScoreByMoney(money) + "\n并推送一条通知消息");
        }
        dialog.setLeftText(getString(R.string.cancel));
        dialog.setRightText(getString(R.string.commit));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Mirrors showPayList for feedback beans, but shows the recharge button on every row because
     * the action depends on the feedback text.
     */
    private void showBackList(List<feedback> feedbacks) {
        noDataLayout.setVisibility(feedbacks.size() == 0 ? View.VISIBLE : View.GONE);
        if (backAdapter == null) {
            backAdapter = new CommonRecyclerAdapter<feedback>(context, R.layout.item_common_listview, feedbacks) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, feedback item, int position) {
                    helper.setText(R.id.userIdTv, item.getUserId());
                    helper.setText(R.id.timeTv, item.getCreatedAt());
                    helper.setText(R.id.containTv, "反馈内容：" + item.getValue());
                    helper.setOnClickListener(R.id.copyTv, view -> {
                        copyUserId(item.getUserId());
                    });
                    helper.setVisible(R.id.rechargeTv, true);
                    helper.setOnClickListener(R.id.rechargeTv, v -> {
                        // Only feedback that mentions a comment ("评论") or the QQ group gets a
                        // fixed 0.2 amount and a custom push text; the comment check runs first,
                        // so text containing both takes that branch, and any other feedback does
                        // nothing on click.
                        if (item.getValue().contains("评论")) {
                            rechargeScore(item.getUserId(), 0.2f, "评论赠送100积分已到");
                        } else if (item.getValue().contains("QQ")) {
                            rechargeScore(item.getUserId(), 0.2f, "加Q群赠送100积分已到");
                        }

                    });
                }
            };
            recycleView.setAdapter(backAdapter);
        } else {
            backAdapter.replaceAll(feedbacks);
        }
    }


    /**
     * The lint suppression covers the newer ClipboardManager call, which only runs behind the SDK
     * check below.
     */
    @SuppressLint("NewApi")
    private void copyUserId(String copyText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled "userId"; the success toast is shown only on this branch.
            cm.setPrimaryClip(ClipData.newPlainText("userId", copyText));
            ToastUtil.showMsg("复制成功");
        } else {
            // Pre-Honeycomb devices only have the older text clipboard service, which takes plain
            // text with no label.
            android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(copyText);
        }

    }


    /**
     * Runs two calls in a chain: getUser first, then, only if it succeeds, editUser2 with the new
     * score. Either failure hides the wait dialog and shows the server's reason.
     */
    private void editScore(String objectId, final int score, String pushMsg) {
        showWaitDialogs("正在充值", false);
        final user userBean = new user();
        userBean.setId(objectId);
        // The bean is marked as first recharged before the fetch, and the same object is later
        // sent to editUser2.
        userBean.setFristRecharge(true);

        ApiUtil.getInstance().getUser(userBean, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                if (statue == 0) {
                    int userScore = -1;
                    // A score of -1 is stored as -1 whatever the previous score was, rather than
                    // being added to it.
                    if (score == -1) {     //充值的是月vip时积分为-1
                        userScore = -1;
                    } else {
                        // Reads the current score from userBean, the object handed to getUser, and
                        // adds to it; for example, 50 existing plus a score of 100 stores 150.
                        userScore = userBean.getUserScore() + score;
                    }
                    userBean.setUserScore(userScore);
                    ApiUtil.getInstance().editUser2(userBean, new ApiResultListener() {
                        @Override
                        public void onResult(int statue, String reason) {
                            if (statue == 0) {
                                ToastUtil.showMsg("充值成功，请再次查询");
                                // The default notice names either the monthly VIP or the number of
                                // points added; a caller-supplied message is pushed as it is.
                                if (pushMsg == null) {
                                    if (score == -1) {
                                        pushMsg(objectId, "您充值的月vip已经到账，注意查验。若没有更新，请通过意见反馈通知我们。");
                                    } else {
                                        pushMsg(objectId, "您充值的" + score + "积分已经到账，注意查验。若积分没有更新，请通过意见反馈通知我们。");
                                    }
                                } else {
                                    pushMsg(objectId, pushMsg);
                                }
                            } else {
                                hideWaitDialog();
                                ToastUtil.showMsg("充值失败(" + reason + ")");
                            }
                        }
                    });

                } else {
                    hideWaitDialog();
                    ToastUtil.showMsg("充值失败(" + reason + ")");
                }
            }
        });
    }
}
