/*
 * Shows the payment screen for one recharge order passed in the fragment arguments and turns the
 * order's payment URL into a QR code. It then walks the user from saving that code to opening the
 * matching payment app. initView runs start, which reads the order and fills the views through
 * showScanPay, and then copies the user ID to the clipboard. After the user confirms, the scan
 * button saves the QR bitmap to storage and the gallery on a worker thread. Back on the UI thread
 * it launches the Alipay or WeChat app and posts a recharge record. mRechargePay and mQRImage are
 * set in start and read by every later step.
 */
package com.fenvolin.metronome.view.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.RechargeList;
import com.fenvolin.metronome.data.bean.RechargePay;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.QRCodeUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.weight.WeightToolbar;

import java.io.FileNotFoundException;

public class RechargeFragment extends BaseFragment {

    @BindView (R.id.titleInfoTv)
    TextView  mTitleInfoTv;
    @BindView (R.id.orderNoTv)
    TextView  orderNoTv;
    @BindView (R.id.orderMoneyTv)
    TextView  orderMoneyTv;
    @BindView (R.id.userIdTv)
    TextView  userIdTv;
    @BindView (R.id.qrCodeImg)
    ImageView qrCodeImg;
    @BindView (R.id.stepInfoTv)
    TextView  mStepInfoTv;
    @BindView (R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;

    /**
     * Opened with ACTION_VIEW when payType is 1.
     */
    private static final String WEICHAR_SCAN_URI = "weixin://";
    /**
     * Opened with ACTION_VIEW when payType is 0.
     */
    private static final String ALIPAY_SCAN_URI  = "alipayqr://platformapi/startapp?saId=10000007";

    /**
     * Order read from the "BEAN" argument in start; showScanPay, intentToPayActivity and
     * addRecharge all read it afterwards.
     */
    private RechargePay mRechargePay;
    /**
     * QR bitmap made in showScanPay and shown on screen; the scan button stops with an error toast
     * while it is null.
     */
    private Bitmap      mQRImage;

    public RechargeFragment() {
    }

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_recharge;
    }

    @Override
    protected void initView(View mRootView) {
        // start needs the bound views and fills mQRImage, so it runs first; the success toast is
        // shown whether or not toCopy found a user ID.
        start();
        toCopy(context);
        ToastUtil.showMsg(getString(R.string.copySuccess));
    }

    public void start() {
        // getArguments must be non-null and hold a RechargePay under "BEAN", or this line throws.
        mRechargePay = (RechargePay) getArguments().getSerializable("BEAN");
        showScanPay(mRechargePay);
    }

    @Override
    protected void onFirstLoadData() {

    }

    public void toCopy(Context context) {
        String userId = UserUtil.getUserId();
        if (userId != null) {
            copyUserId(context, userId);
        }
    }

    private void copyUserId(Context context, String copyText) {
        // API 11 and later use ClipData labelled "userId"; older versions fall back to the
        // text-only clipboard class from the same system service.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("userId", copyText);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
        }
    }

    @OnClick ({
            R.id.copyBtn,
            R.id.scanBtn
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copyBtn:
                toCopy(context);
                ToastUtil.showMsg(getString(R.string.copySuccess));
                break;
            case R.id.scanBtn:
                // Without a bitmap there is nothing to save, so the flow ends here with an error
                // toast.
                if (mQRImage == null) {
                    ToastUtil.showMsg(getString(R.string.saveQrImgError));
                    return;
                }
                // The dialog's confirm callback runs toScan; the left button is hidden.
                ConfirmDialog batteryDialog = new ConfirmDialog(context, () -> toScan(context, mQRImage));
                batteryDialog.setMessage(getString(R.string.saveQrImgInfo));
                batteryDialog.setLeftVisiable(false);
                batteryDialog.show();
                break;
        }
    }

    public void toScan(Context context, Bitmap mQRImage) {
        // Copying first means the clipboard holds the user ID by the time saveQrCodeImg launches
        // the payment app at its end.
        toCopy(context);
        saveQrCodeImg(context, mQRImage);
    }

    private void saveQrCodeImg(Context context, Bitmap mQRImage) {
        ToastUtil.showMsg("正在为您保存二维码...");
        if (mQRImage != null) {
            // File writing runs off the UI thread; the UI-thread block below runs after the JPEG
            // is written, so gallery insertion, broadcast and app launch follow the save.
            new Thread(() -> {
                FileUtil.createDirs("/GuitarSpectrum/Cache/Temp");
                // The file name is fixed, so every save targets the same path; context must be an
                // Activity for the runOnUiThread cast that follows.
                FileUtil.saveFile(mQRImage, "/GuitarSpectrum/Cache/Temp/QrCode.jpg");
                ((Activity) context).runOnUiThread(() -> {
                    //保存到相册
                    try {
                        // Reads the file from FileUtil.getSdCardPath() plus the relative path just
                        // written; a FileNotFoundException is only printed, and the broadcast and
                        // launch still run.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), FileUtil.getSdCardPath() + "/GuitarSpectrum/Cache/Temp/QrCode.jpg", "QrCode.jpg", null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    //发送广播
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getSdCardPath() + "/GuitarSpectrum/Cache/Temp/QrCode.jpg")));
                    ToastUtil.showMsg("二维码保存成功...");
                    intentToPayActivity(context);
                    hideWaitDialog();
                });
            }).start();
        } else {
            // onClick already blocks a null bitmap, so this branch only matters for direct callers
            // of toScan.
            ToastUtil.showMsg("二维码保存失败");
            hideWaitDialog();
        }
    }


    private void intentToPayActivity(Context context) {
        // payType 0 opens Alipay and 1 opens WeChat; other values launch nothing and post nothing.
        // startActivity throws when no app handles the URI, which skips addRecharge, so a record
        // is posted only after a successful launch.
        switch (mRechargePay.getPayType()) {
            case 0:  //支付宝支付
                try {
                    Uri alipayUri = Uri.parse(ALIPAY_SCAN_URI);
                    Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
                    context.startActivity(intent);
                    addRecharge();
                } catch (Exception e) {
                    ToastUtil.showMsg("未安装支付宝");
                }
                break;
            case 1:  //微信支付
                try {
                    Uri wechatUri = Uri.parse(WEICHAR_SCAN_URI);
                    Intent intent = new Intent(Intent.ACTION_VIEW, wechatUri);
                    context.startActivity(intent);
                    addRecharge();
                } catch (Exception e) {
                    ToastUtil.showMsg("未安装微信");
                }
                break;
        }
    }

    private void addRecharge() {
        // Posted on a worker thread; payType and money go out through String.valueOf, e.g. payType
        // 1 becomes "1".
        new Thread(() -> {
            if (mRechargePay != null) {
                //充值记录
                RechargeList rechargeList = new RechargeList();
                //支付方式
                rechargeList.setPayType(String.valueOf(mRechargePay.getPayType()));
                //支付金钱
                rechargeList.setPayMoney(String.valueOf(mRechargePay.getMoney()));
                //用户ID
                rechargeList.setUserId(UserUtil.getUserId());
                ApiUtil.getInstance().addRrcharge(rechargeList);
            }
        }).start();
    }

    public void showScanPay(RechargePay mRechargePay) {
        // Title and step text are set only for payType 0 or 1; other values leave the layout's own
        // text.
        switch (mRechargePay.getPayType()) {
            case 0:
                mTitleInfoTv.setText(getString(R.string.topLayoutTvAliPay));
                mWeightToolbar.setTitle(getString(R.string.topLayoutTvAliPay));
                mStepInfoTv.setText(getString(R.string.aliPayDes4));
                break;
            case 1:  //微信支付
                mTitleInfoTv.setText(getString(R.string.topLayoutTvWeiChat));
                mWeightToolbar.setTitle(getString(R.string.topLayoutTvWeiChat));
                mStepInfoTv.setText(getString(R.string.weiChatDes));
                break;
        }
        orderMoneyTv.setText(getString(R.string.rechargeOrderMoney, CommonUtil.doubleToString(mRechargePay.getMoney())));
        userIdTv.setText(UserUtil.getUserId());
        // Encodes getCurrUrl at 200 dp square, converted to pixels for this screen; the same
        // bitmap is displayed here and saved later.
        mQRImage = QRCodeUtil.createQRImage(mRechargePay.getCurrUrl(), ViewUtil.dip2px(context, 200), ViewUtil.dip2px(context, 200));
        qrCodeImg.setImageBitmap(mQRImage);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
