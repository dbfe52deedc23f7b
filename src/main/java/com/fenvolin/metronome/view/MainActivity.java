/*
 * Hosts the app's fragments on the Fragmentation swipe-back activity: it loads SplashFragment as
 * root, then fetches a LeanCloud config and passes its URL to an ACTION_VIEW intent when the
 * config's control flag is true. Back presses pop fragments normally, but with HomeMainFragment or
 * no fragment on top a second press within two seconds is needed to finish. Every activity result
 * goes to the registered permission listener as a success.
 */
package com.fenvolin.metronome.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.leancloud.LCObject;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.LcUtil;
import com.fenvolin.metronome.data.bean.GuitarBean;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;
import com.fenvolin.metronome.view.fragment.system.SplashFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class MainActivity extends SwipeBackActivity {

    protected OnRequestPermissionListener onRequestPermissionListener;

    private List<GuitarBean> allGuitarBean;

    /**
     * Set by the first back press on the home screen and cleared by a timer after 2000 ms; a press
     * while it is set finishes the activity.
     */
    private boolean mBackKeyPressed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);//侧划返回
        // Fragments already restored after recreation are kept, so no second splash is stacked on
        // them.
        if (SupportHelper.findFragment(getSupportFragmentManager(), SplashFragment.class) == null) {
            loadRootFragment(R.id.frameLayout, SplashFragment.newInstance());
        }
        // The callback result is cast to LCObject; a failure is ignored and the app carries on.
        LcUtil.getConfig(new HttpCallback() {
            @Override
            public <T> void success(T t) {
                LCObject config = (LCObject) t;
                if (config.getBoolean("control")) {
                    Uri uri = Uri.parse(config.getString("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    MainActivity.this.startActivity(intent);
                }

            }

            @Override
            public <T> void failure(T t) {
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    @Override
    public void onBackPressedSupport() {
        // Any top fragment other than HomeMainFragment gets default handling; no fragment at all
        // falls through to the double-press rule.
        if (getTopFragment() != null && getTopFragment().getClass() != HomeMainFragment.class) {
            super.onBackPressedSupport();
        } else {
            if (!mBackKeyPressed) {
                ToastUtil.showMsg("再按一次狠心退出");
                mBackKeyPressed = true;
                // Each first press starts a new Timer that clears the flag after 2000 ms.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBackKeyPressed = false;
                    }
                }, 2000);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        ViewUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    /**
     * Holds one listener; a new call replaces the previous one and null turns forwarding off.
     */
    public void setOnRequestPermissionListener(OnRequestPermissionListener onRequestPermissionListener) {
        this.onRequestPermissionListener = onRequestPermissionListener;
    }

    public interface OnRequestPermissionListener {
        void onPermissionSuccess(int requestCode);

        void onPermissionFailure(int requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded as onPermissionSuccess with its request code, whatever
        // resultCode is; onPermissionFailure is not called here.
        if (onRequestPermissionListener != null) {
            onRequestPermissionListener.onPermissionSuccess(requestCode);
        }
    }

}
