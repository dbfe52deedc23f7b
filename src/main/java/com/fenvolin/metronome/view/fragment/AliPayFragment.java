/*
 * Shows a recharge screen where the user picks one of six amount tiles and then goes on to pay
 * through the WeChat QR screen. The toolbar shows the current score, or a monthly VIP label when
 * the score is -1. A tile click stores an index into the recharge list loaded from AppData. The
 * WeChat link turns that index into the RechargePay entry and opens RechargeFragment with it,
 * while the pay button only shows a toast. The fragment is registered with EventBus from initView
 * until onDestroy. A successful PayResults event logs the recharge on a background thread, adds
 * score to the user, saves it on the server, then writes a local score record and pops back.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.AppData;
import com.fenvolin.metronome.data.bean.RechargeList;
import com.fenvolin.metronome.data.bean.RechargePay;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.eventbus.PayResults;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.IsDoubleClickUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.weight.WeightToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AliPayFragment extends BaseFragment {

    public static AliPayFragment newInstance() {
        return new AliPayFragment();
    }

    @BindView(R.id.payBtn)
    Button payBtn;

    @BindView(R.id.newLayout)
    View newLayout;
    @BindViews({R.id.newLayout, R.id.oneLayout, R.id.twoLayout, R.id.fiveLayout, R.id.tenLayout, R.id.vipLayout})
    List<View> moneyLayouts;

    @BindView(R.id.goWeiChatQrTv)
    TextView goWeiChatQrTv;
    /**
     * Index into mRechargePays of the last tile clicked, or -1 while nothing is chosen; the WeChat
     * branch checks for -1 before indexing.
     */
    private int currPosition = -1;

    /**
     * Filled in initView; onClick reads indices 0 to 5 from it, so it needs at least six entries
     * or get throws IndexOutOfBoundsException.
     */
    private List<RechargePay> mRechargePays;
    /**
     * Set only when the WeChat link is used and read later by payResult and addRecharge; while it
     * is still null, a payment result adds no score and logs no recharge.
     */
    private RechargePay rechargePay;

    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    protected void initView(View contentView) {
        EventBus.getDefault().register(this);
        sharedPreferencesUtil = new SharedPreferencesUtil("systemConfig");
        WeightToolbar weightToolbar = getWeightToolbar();

        int score = UserUtil.getUserScore();

        // A score of -1 is shown as monthly VIP, matching editScore, which stores -1 for the VIP
        // tier instead of adding to the balance.
        if (score == -1) {
            weightToolbar.setMenuTv("当前积分：月VIP");
        } else {
            weightToolbar.setMenuTv("当前积分：" + score);
        }

        // The new-user tile is hidden once the user has recharged; onHiddenChanged repeats this
        // check each time the fragment is shown again.
        newLayout.setVisibility(UserUtil.getIsRecharge() ? View.GONE : View.VISIBLE);

        goWeiChatQrTv.setText(Html.fromHtml(context.getString(R.string.weiPayQe)));

        mRechargePays = AppData.getRechargePay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible needs the refresh; hiding leaves the tile as it was.
        if (!hidden) {
            newLayout.setVisibility(UserUtil.getIsRecharge() ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({R.id.newLayout, R.id.oneLayout, R.id.twoLayout, R.id.vipLayout, R.id.tenLayout, R.id.fiveLayout, R.id.goWeiChatQrTv, R.id.payBtn})
    public void onClick(View v) {
        // Rapid repeated taps are dropped here, in addition to the debouncing listener the binding
        // attaches.
        if (IsDoubleClickUtil.isFastDoubleClick())
            return;
        switch (v.getId()) {
            // Each tile marks itself selected and stores its list index; the indices follow the
            // moneyLayouts order (new 0, one 1, two 2, five 3, ten 4, vip 5), not the order of
            // these cases, so tapping tenLayout picks the fifth entry.
            case R.id.newLayout:
                setEnable(v);
                currPosition = 0;
                break;
            case R.id.oneLayout:
                setEnable(v);
                currPosition = 1;
                break;
            case R.id.twoLayout:
                setEnable(v);
                currPosition = 2;
                break;
            case R.id.vipLayout:
                setEnable(v);
                currPosition = 5;
                break;
            case R.id.tenLayout:
                setEnable(v);
                currPosition = 4;
                break;
            case R.id.fiveLayout:
                setEnable(v);
                currPosition = 3;
                break;
            case R.id.goWeiChatQrTv:
                if (currPosition == -1) {
                    ToastUtil.showMsg("请先选择充值金额");
                    return;
                }
                RechargeFragment fragment2 = RechargeFragment.newInstance();
                // The chosen entry is kept in rechargePay so the later PayResults event knows
                // which amount was bought.
                rechargePay = mRechargePays.get(currPosition);
                // The entry is tagged with pay type 1 before it is serialized under the "BEAN" key
                // for RechargeFragment.
                rechargePay.setPayType(1);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("BEAN", rechargePay);
                fragment2.setArguments(bundle2);
                start(fragment2);
                break;
            case R.id.payBtn:
                // This channel does not start any payment; it only reports that it is unavailable.
                ToastUtil.showMsg("支付宝渠道暂时不可用！");
                break;
        }
    }

    @Override
    protected void onFirstLoadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ali_pay;
    }


    /**
     * Delivered on the main thread, so dialogs and toasts can be touched directly; statuses 1 and
     * 4 both count as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResults payResults) {
        hideWaitDialog();
        if (payResults.getStatu() == 1 || payResults.getStatu() == 4) {
            //支付成功，记录充值
            addRecharge();   //添加记录
            if (rechargePay != null)
                editScore(UserUtil.getUser(), UserUtil.getScoreByMoney(rechargePay.getMoney()));
        } else {
            ToastUtil.showMsg("支付失败");
        }
    }

    /**
     * Updates the user's score locally first, then saves the whole user through editUser2. For
     * example, a user with 30 points who buys a 50-point tier is stored with 80. The VIP tier
     * instead replaces the score with -1.
     */
    private void editScore(final user currentUser, final int score) {
        showWaitDialogs("正在充值", false);
        // Any successful recharge sets the first-recharge flag, which onHiddenChanged and initView
        // use to hide the new-user tile.
        currentUser.setFristRecharge(true);
        if (score == -1) {
            currentUser.setUserScore(-1);
            UserUtil.setUserScore(-1);
        } else {
            currentUser.setUserScore(currentUser.getUserScore() + score);
            UserUtil.setUserScore(currentUser.getUserScore());
        }

        ApiUtil.getInstance().editUser2(currentUser, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                hideWaitDialog();
                // Status 0 is success: listeners refresh the user, a new-score marker is set, a
                // local ScoreBean with the added amount (or -1) and the current time is written,
                // and the screen is popped.
                if (statue == 0) {
                    ToastUtil.showMsg("积分充值已到账");
                    EventBus.getDefault().post(new EventClass.RefreshUser());
                    UserUtil.setMessageNew("isNewScore", true);
                    if (score == -1) {
                        new DbSQLHandle(context).addScoreRecord(new ScoreBean(-1, "充值", CommonUtil.getYMDHMS(System.currentTimeMillis())));
                    } else {
                        new DbSQLHandle(context).addScoreRecord(new ScoreBean(score, "充值", CommonUtil.getYMDHMS(System.currentTimeMillis())));
                    }
                    pop();
                } else {
                    // The server's reason is appended so the user can quote it when contacting
                    // support.
                    ToastUtil.showMsg("充值失败，请意见反馈联系客服(" + reason + ")");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView; unregistering before super keeps payResult
        // from running on a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reports the purchase to the server on a new thread so the network call stays off the main
     * thread; the pay type string "0" and the money as text are what is sent.
     */
    private void addRecharge() {
        new Thread(() -> {
            if (rechargePay != null) {
                RechargeList rechargeList = new RechargeList();
                rechargeList.setPayType("0");
                rechargeList.setPayMoney(String.valueOf(rechargePay.getMoney()));
                rechargeList.setUserId(UserUtil.getUserId());
                ApiUtil.getInstance().addRrcharge(rechargeList);
            }
        }).start();
    }

    /**
     * Clears the selected state on all six tiles before selecting the clicked one, so only one
     * tile looks chosen, and enables the pay button.
     */
    private void setEnable(View enableView) {
        for (View v : moneyLayouts) {
            v.setSelected(false);
        }
        enableView.setSelected(true);
        payBtn.setEnabled(true);
    }

}
