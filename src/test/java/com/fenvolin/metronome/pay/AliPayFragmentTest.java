/*
 * Robolectric tests of the recharge page AliPayFragment, backed by a user saved before the page
 * opens. open resets static state that outlives a test, launches past the splash and starts the
 * page. tap clicks and then idles, and shows searches the visible text. rows reads a Bmob table
 * from its JSON file, so the tests can check what was stored. The tests cover choosing an amount,
 * the Alipay and WeChat QR paths, and PayResults events posted on EventBus, which credit points
 * from UserUtil.getScoreByMoney to memory, the user table and DbSQLHandle.
 */
package com.fenvolin.metronome.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.data.AppData;
import com.fenvolin.metronome.data.bean.RechargePay;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.PayResults;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.AliPayFragment;
import com.fenvolin.metronome.view.fragment.RechargeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import cn.bmob.v3.Bmob;
import me.yokeyword.fragmentation.SupportFragment;

public class AliPayFragmentTest extends TestHost {
    /**
     * These follow the order of the points table in the credit test; fiveLayout is fourth there,
     * and choosing it credits 1400.
     */
    static final int[] AMOUNTS = {R.id.newLayout, R.id.oneLayout, R.id.twoLayout, R.id.fiveLayout, R.id.tenLayout, R.id.vipLayout};

    static {
        host();
    }

    /** Fresh folders; RechargeFragmentTest's start calls this too, so that this class is set up before its tests use it. */
    static void host() {
        env();
    }

    /** Launches the app past the splash and starts the page from the top page, as its callers do. */
    static <T extends SupportFragment> T open(T page) {
        // statics outlive a test: a click guard still closed, pages of earlier tests still subscribed
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Clearing the EventBus default instance makes the next getDefault build a fresh bus, so
        // pages from earlier tests no longer receive events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        launch(2000).get().getTopFragment().start(page);
        idle(0);
        return page;
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Each tap lets 600 ms of idle time pass, so delayed work scheduled by the click has run
        // before the test asserts.
        idle(600);
    }

    /**
     * Depth-first search for a TextView whose whole text matches. A match counts only if isShown
     * is true; a hidden match returns false, and the search goes on through the remaining
     * siblings.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The rows of a Bmob table whose field has the value. */
    static List<JsonObject> rows(String table, String field, String value) throws Exception {
        // The table lives as table.json under bmob(); a missing file gives an empty list, and each
        // field is compared in its string form.
        File file = new File(bmob(), table + ".json");
        List<JsonObject> list = new ArrayList<>();
        synchronized (Bmob.class) { // the stand-in writes its tables under this lock
            if (file.exists()) {
                for (JsonObject row : new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), JsonObject[].class)) {
                    if (value.equals(row.get(field).getAsString())) list.add(row);
                }
            }
        }
        return list;
    }

    static user saveUser(int score, boolean recharged) {
        user u = new user();
        // The id is fixed, and the score -1 is what the page displays as the monthly VIP label.
        u.setId("12345678");
        u.setUserScore(score);
        u.setFristRecharge(recharged);
        return save(u, true);
    }

    @Test
    public void choosesOneAmountAndOpensTheWeChatQrPageForIt() {
        saveUser(-1, false);
        AliPayFragment page = open(AliPayFragment.newInstance());
        View root = page.getView();
        // A score of -1 shows the VIP label; because the user has not recharged, the
        // first-recharge block newLayout stays visible.
        assertTrue(shows(root, "当前积分：月VIP"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.newLayout).getVisibility());
        assertFalse(root.findViewById(R.id.payBtn).isEnabled());

        // Asking for the WeChat QR page with no amount chosen only toasts and stays on the page.
        tap(root, R.id.goWeiChatQrTv);
        assertEquals("请先选择充值金额", toast());
        assertTrue(page.isVisible());

        tap(root, R.id.oneLayout);
        tap(root, R.id.twoLayout);
        // Selection is exclusive: after two taps, only twoLayout is selected.
        for (int id : AMOUNTS) {
            assertEquals(id == R.id.twoLayout, root.findViewById(id).isSelected());
        }
        tap(root, R.id.payBtn);
        // Even with an amount chosen, the Alipay button only reports that the channel is
        // unavailable.
        assertEquals("支付宝渠道暂时不可用！", toast());

        tap(root, R.id.goWeiChatQrTv);
        RechargeFragment qr = (RechargeFragment) ((MainActivity) page.getActivity()).getTopFragment();
        // The QR page receives the chosen RechargePay under "BEAN" with money 2 and pay type 1,
        // and it shows the amount with two decimals.
        RechargePay pay = (RechargePay) qr.getArguments().getSerializable("BEAN");
        assertEquals(2f, pay.getMoney(), 0);
        assertEquals(1, pay.getPayType());
        assertTrue(shows(qr.getView(), "充值金额：2.00元"));

        // a recharge credited meanwhile (the profile stores the user again): back hides the first-recharge offer
        saveUser(-1, true);
        page.getActivity().onBackPressed();
        idle(0);
        assertTrue(page.isVisible());
        // After back, the page reloads the user and hides newLayout, because the stored user now
        // counts as recharged.
        assertEquals(View.GONE, root.findViewById(R.id.newLayout).getVisibility());
    }

    @Test
    public void aPaidResultCreditsThePointsOfTheChosenAmount() throws Exception {
        // Points by amount index, the last being the VIP amount; a sum not in the table, such as
        // 3, gives 0.
        int[] points = {100, 200, 500, 1400, 3000, -1};
        List<RechargePay> pays = AppData.getRechargePay();
        for (int i = 0; i < points.length; i++) {
            assertEquals(points[i], UserUtil.getScoreByMoney(pays.get(i).getMoney()));
        }
        assertEquals(0, UserUtil.getScoreByMoney(3f));

        // The saved user's objectId is the key used later to find its row in the user table.
        String id = saveUser(300, false).getObjectId();
        AliPayFragment page = open(AliPayFragment.newInstance());
        View root = page.getView();
        assertTrue(shows(root, "当前积分：300"));
        tap(root, R.id.fiveLayout);
        tap(root, R.id.goWeiChatQrTv);

        // the test alone plays the payment service
        EventBus.getDefault().post(new PayResults(2));
        // The result with 2 only toasts a failure and credits nothing, so the score stays 300.
        assertEquals("支付失败", toast());
        assertEquals(300, UserUtil.getUserScore());

        EventBus.getDefault().post(new PayResults(1));
        idle(0);
        assertEquals("积分充值已到账", toast());
        // Success credits the chosen amount: 300 + 1400 = 1700, in memory and in the table row,
        // which also marks the first recharge.
        assertEquals(1700, UserUtil.getUserScore());
        JsonObject row = rows("user", "objectId", id).get(0);
        assertEquals(1700, row.get("userScore").getAsInt());
        assertTrue(row.get("fristRecharge").getAsBoolean());
        // The local score record holds the credited 1400, not the new total.
        ScoreBean record = new DbSQLHandle(page.getContext()).getAllScore().get(0);
        assertEquals(1400, record.getScore());
        assertTrue(page.isVisible());

        tap(root, R.id.vipLayout);
        tap(root, R.id.goWeiChatQrTv);
        // After the VIP amount is chosen, the result posted with 4 leaves the score at -1 in
        // memory and in the stored row.
        EventBus.getDefault().post(new PayResults(4));
        idle(0);
        assertEquals(-1, UserUtil.getUserScore());
        assertEquals(-1, rows("user", "objectId", id).get(0).get("userScore").getAsInt());
    }
}
