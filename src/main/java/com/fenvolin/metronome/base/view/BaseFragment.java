package com.fenvolin.metronome.base.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.view.common.LoadingDialog;
import com.fenvolin.metronome.weight.WeightToolbar;

import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base of every page: inflates getLayoutId(), binds it, runs initView, and runs onFirstLoadData
 * the first time the page is visible.
 */
public abstract class BaseFragment extends SwipeBackFragment {

    /**
     * The layout's toolbar, when it has one with id mWeightToolbar. Its back arrow acts as back.
     */
    @Nullable
    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;

    protected Context context;
    private Unbinder unbinder;
    private LoadingDialog dialog;
    private OnRequestPermissionListener onRequestPermissionListener;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void onFirstLoadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (mWeightToolbar != null) {
            mWeightToolbar.setOnNavigationOnClickListener(() -> getActivity().onBackPressed());
        }
        initView(view);
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onFirstLoadData();
    }

    /**
     * Unbound in onDestroy, not onDestroyView: pages use their views in onDestroy (e.g. the
     * metronome stops its ticker and resets controlBtn there). A page's waiting dialog goes with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideWaitDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public WeightToolbar getWeightToolbar() {
        return mWeightToolbar;
    }

    /**
     * The child page of exactly this class, or null.
     */
    protected <T extends BaseFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }

    protected void hideSoftInput() {
        CommonUtil.hiddenSoftInput(getActivity());
    }

    /**
     * isCancle is applied only when the dialog is first created; later calls reuse it and change
     * only the text.
     */
    public void showWaitDialogs(String text, boolean isCancle) {
        if (!CommonUtil.isNetwork(context)) {
            ToastUtil.showMsg("请检查您的网络设置");
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context, text);
            dialog.setCanceledOnTouchOutside(isCancle);
        }
        dialog.setText(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showWaitDialogs(int textId, boolean isCancle) {
        showWaitDialogs(getString(textId), isCancle);
    }

    public void hideWaitDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Pushes msg to the user id, or to every user when id is empty; closes the page once sent.
     */
    protected void pushMsg(String id, String msg) {
        showWaitDialogs("发送通知消息",true);
        // An empty id is passed as null.
        ApiUtil.getInstance().pushMessage(TextUtils.isEmpty(id) ? null : id, msg, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                hideWaitDialog();
                if (statue == 0) {
                    ToastUtil.showMsg("推送成功");
                    pop();
                } else {
                    ToastUtil.showMsg(reason + "(推送失败：" + statue + ")");
                }
            }
        });
    }

    /**
     * Tells the listener at once when the permission is held, otherwise after the user answers.
     */
    public void requestPermission(int requestCode, String permission, OnRequestPermissionListener listener) {
        onRequestPermissionListener = listener;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionSuccess(requestCode);
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers no results, so nothing is decided then.
        if (onRequestPermissionListener == null || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRequestPermissionListener.onPermissionSuccess(requestCode);
        } else {
            onRequestPermissionListener.onPermissionFailure(requestCode);
        }
    }

    public interface OnRequestPermissionListener {
        void onPermissionSuccess(int requestCode);

        void onPermissionFailure(int requestCode);
    }
}
