/*
 * Share dialog for one file: the caller sets the file path, and every button click goes through
 * onClick. Two buttons only show a not-supported toast. One button hands the file to
 * ShareUtil.onShare and notifies the optional listener. The other checks for either of two
 * installed client packages before calling ShareUtil.onShareQQFile. Both file-sharing branches
 * first check that the file exists, then dismiss the dialog whatever the outcome.
 */
package com.fenvolin.metronome.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.base.BaseAnimDialog;
import com.fenvolin.metronome.util.ShareUtil;
import com.fenvolin.metronome.util.ToastUtil;

import java.io.File;
import java.util.List;

public class ShareDialog extends BaseAnimDialog implements View.OnClickListener {
    private static final String TITLE = "";

    private Activity mActivity;

    private View view, shareToWx, shareWxFri, shareFavorite, shareQQ, cancel, rootView;

    private String filePath;

    private ShareUtil mShareUtil;

    private OnShareListener mOnShareListener;

    public ShareDialog(Context context) {
        super(context);
        // The context must be an Activity, since the cast throws otherwise; the same Activity is
        // used by ShareUtil and by the package check.
        mActivity = (Activity) context;
        mShareUtil = new ShareUtil(mActivity);
    }

    /**
     * Must be called before either file-sharing button is clicked, because both build a File from
     * this path.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected View setView() {
        // The inflated layout is kept in view so that the private initView can look up the buttons
        // in it; that lookup needs this method to have run first.
        view = View.inflate(getContext(), R.layout.dialog_share, null);
        return view;
    }

    @Override
    protected void initView(View v) {
        initView();
    }

    private void initView() {
        shareToWx = view.findViewById(R.id.shareWx);
        shareWxFri = view.findViewById(R.id.shareWxFri);
        shareFavorite = view.findViewById(R.id.shareFavorite);
        shareQQ = view.findViewById(R.id.shareQQ);
        cancel = view.findViewById(R.id.cancel);
        rootView = view.findViewById(R.id.rootView);

        shareToWx.setOnClickListener(this);
        shareWxFri.setOnClickListener(this);
        shareFavorite.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        cancel.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // cancel and rootView both just close the dialog, so a tap on the root view acts like
        // cancel.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.rootView:
                dismiss();
                break;
            case R.id.shareWx:
                Toast.makeText(MyApp.getContext(), "暂不支持分享微信好友", Toast.LENGTH_SHORT).show();
                break;
            case R.id.shareWxFri:
                Toast.makeText(MyApp.getContext(), "暂不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                break;
            case R.id.shareFavorite:
                if (!new File(filePath).exists()) {
                    ToastUtil.showMsg("文件不存在");
                } else {
                    // The title is the text between the last slash and the first opening
                    // parenthesis, wrapped in 【】: for /sdcard/Songs/Autumn(2).png it is 【Autumn】.
                    // Only this branch calls the listener's onShareStart; the other share button
                    // does not.
                    mShareUtil.onShare(filePath, "【" + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.indexOf("(")) + "】", 2);
                    if (mOnShareListener != null) {
                        mOnShareListener.onShareStart();
                    }
                }
                // Dismissal runs after the existence check whether or not a share was started.
                dismiss();
                break;
            case R.id.shareQQ:
                if (isQQClientAvailable(mActivity)) {
                    if (!new File(filePath).exists()) {
                        ToastUtil.showMsg("文件不存在");
                    } else {
                        mShareUtil.onShareQQFile(mActivity, filePath);
                    }
                } else {
                    ToastUtil.showMsg("未安装QQ客户端");
                }
                dismiss();
                break;
        }
    }

    /**
     * Walks every installed package and returns true on the first whose name matches either listed
     * name, ignoring case; a null list or no match gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.qqlite") || packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShareStart();
    }
}
