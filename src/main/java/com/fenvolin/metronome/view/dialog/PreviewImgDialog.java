/*
 * A centered dialog that previews a guitar sheet image, limited to five previews per calendar day
 * by a counter and a date stored in preferences. onShow checks and updates the counter, and once
 * the counter reaches zero it returns without showing anything. Otherwise it fills in the name and
 * author line, loads the image from the UserUtil.getCndIp prefix plus the entry's src, and shows
 * the dialog. Every dismissal then toasts the remaining count.
 */
package com.fenvolin.metronome.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.base.BaseAnimDialog;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.PreferencesUtils;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.ImageUtil;

public class PreviewImgDialog extends BaseAnimDialog {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.deleteBtn)
    View deleteBtn;
    @BindView(R.id.authorTv)
    TextView authorTv;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    PreferencesUtils mPreferencesUtils = PreferencesUtils.getInstance();

    public PreviewImgDialog(Context context) {
        super(context);
    }

    @Override
    protected View setView() {
        return View.inflate(getContext(), R.layout.dialog_preview_img, null);
    }

    @Override
    protected void initView(View v) {
        initView();
    }

    private void initView() {
        //获取dialog对应的window
        Window window = getWindow();
        //获取对应的属性对象
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 指定弹窗位置，默认居中
        window.setGravity(Gravity.CENTER);
        // Both sizes are fractions of the screen: on a 1080 by 1920 screen the dialog is 864 wide
        // and 1152 high.
        attributes.height = (int) (ViewUtil.getScreenHeight(MyApp.getContext()) * 0.6);
        attributes.width = (int) (ViewUtil.getScreenWidth(MyApp.getContext()) * 0.8);
        // 应用属性
        window.setAttributes(attributes);

        deleteBtn.setOnClickListener(v -> {
            PreviewImgDialog.this.dismiss();
        });

        // The toast reads the stored count after onShow has already decremented it, so it shows
        // what is left rather than what was used.
        setOnDismissListener(dialogInterface -> {
            ToastUtil.showMsg("今日剩余预览次数：" + mPreferencesUtils.getInt("priviewTime", 5) + "次");
        });
    }

    public void onShow(Guitar onlineGuitarBean) {
        String ymd = CommonUtil.getYMD(System.currentTimeMillis());
        // A stored date equal to today means the counter belongs to today; any other stored value,
        // including none, starts a new day.
        if (ymd.equals(mPreferencesUtils.getString("dataTime"))) {
            int priviewTime = mPreferencesUtils.getInt("priviewTime", 5);
            // At zero the method returns before show(), so the dialog never opens and the dismiss
            // toast does not appear.
            if (priviewTime <= 0) {
                ToastUtil.showMsg("今日预览次数已用完");
                return;
            } else {
                mPreferencesUtils.putInt("priviewTime", --priviewTime);
            }
        } else {
            // A new day stores 4 rather than 5 because this preview already counts: the day's
            // calls leave 4, 3, 2, 1, 0, and the sixth call is refused.
            mPreferencesUtils.putInt("priviewTime", 4);
            mPreferencesUtils.putString("dataTime", ymd);
        }
        authorTv.setText(onlineGuitarBean.getName() + "(" + onlineGuitarBean.getAuthor() + ")");
        ImageUtil.loadImg(MyApp.getContext(), img, UserUtil.getCndIp() + onlineGuitarBean.getSrc());
        show();
    }
}
