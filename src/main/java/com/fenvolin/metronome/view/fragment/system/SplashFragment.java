/*
 * Runs the splash screen: it goes full screen, and on first launch it shows a privacy agreement
 * dialog that cannot be dismissed. Accepting, or any later launch, opens MetronomeFragment after a
 * one-second Handler delay. Refusing shows a toast and closes the activity. toMainPage clears the
 * first-launch flag, leaves full screen and pops this fragment. The permission callbacks chain a
 * storage result into a phone-state request and then a list fetch, and both outcomes of the fetch
 * lead to the main page.
 */
package com.fenvolin.metronome.view.fragment.system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.WebVesActivity;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.fragment.MetronomeFragment;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * @des 闪屏页
 */
public class SplashFragment extends BaseFragment implements BaseFragment.OnRequestPermissionListener {
    /**
     * Request codes tell onPermissionSuccess and onPermissionFailure which permission result has
     * arrived.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST = 1;
    private static final int READ_PHONE_REQUEST = 2;
    private SharedPreferencesUtil sharedPreferencesUtil;
    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Full screen is switched on before the view is built; toMainPage and intoWebView switch
        // it off again before leaving.
        ViewUtil.setFullScreen((Activity) context, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View views) {
        setSwipeBackEnable(false);
        // This must be created before checkVest, because startApp reads the first-launch flag
        // straight away.
        sharedPreferencesUtil = new SharedPreferencesUtil();
        checkVest();
    }

    private void checkVest() {
        startApp();
    }

    private void startApp() {
        // The flag stays true until toMainPage clears it, so refusing the agreement shows the
        // dialog again on the next launch.
        if (sharedPreferencesUtil.getIsFirstToApp()) {
            // The listener gets the id of the clicked button; only R.id.confirm counts as
            // agreement, and any other id closes the app.
            ConfirmDialog dialog = new ConfirmDialog(context, which -> {
                if (which == R.id.confirm) {
                    new Handler().postDelayed(() -> {
                        toMainPage();
                    }, 1000);
                } else {
                    ToastUtil.showMsg("即将退出应用");
                    new Handler().postDelayed(() -> {
                        onFinish();
                    }, 1000);
                }
            });
            dialog.setRightText("同意使用");
            dialog.setLeftText("拒绝退出");
            // Turning off both outside touches and back-press cancel means the user must pick one
            // of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.private_agreement_title));
            dialog.setMessage(getString(R.string.private_info));
            dialog.show();
        } else {
            new Handler().postDelayed(() -> {
                toMainPage();
            }, 1000);
        }
    }

    @Override
    public void onPermissionSuccess(int requestCode) {
        // Permissions are asked for in sequence: phone state is requested only after the storage
        // permission is granted.
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST) {
            requestPermission(READ_PHONE_REQUEST, Manifest.permission.READ_PHONE_STATE, this);
        } else if (requestCode == READ_PHONE_REQUEST) {
            getGuitarList();
        }
    }

    @Override
    public void onPermissionFailure(int requestCode) {
        // A phone-state denial is tolerated and the list is still fetched; any other denial ends
        // the app.
        if (requestCode == READ_PHONE_REQUEST) {
            getGuitarList();
        } else {
            ToastUtil.showMsg("缺少权限，无法初始化数据");
            onFinish();
        }
    }

    private void getGuitarList() {
        // Success and failure both reach toMainPage, so a failed network call does not stop
        // startup.
        ApiUtil.getInstance().getGuitarList(1000, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                toMainPage();
            }

            @Override
            public <T> void failure(T msg) {
                hideWaitDialog();
                toMainPage();
            }
        });
    }

    private void toMainPage() {
        hideWaitDialog();
        ViewUtil.setFullScreen((Activity) context, false);
        // The first-launch flag is cleared only here, so the agreement counts as accepted only
        // once the main page is reached.
        sharedPreferencesUtil.setIsFirstToApp(false);
        startWithPop(MetronomeFragment.newInstance());
    }

    private void intoWebView(final String url) {
        hideWaitDialog();
        ViewUtil.setFullScreen((Activity) context, false);
        startActivity(new Intent(context, WebVesActivity.class).putExtra("url", url));
        onFinish();
    }

    private void onFinish() {
        // The activity is finished 1000 ms later on an RxJava timer, while the wait dialog is
        // hidden immediately.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(time -> ((Activity) context).finish());
        hideWaitDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void onFirstLoadData() {
    }
}
