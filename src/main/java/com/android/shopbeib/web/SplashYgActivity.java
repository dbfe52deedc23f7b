package com.android.shopbeib.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.json.JSON;

import com.android.shopbeib.R;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.WebVesActivity;
import com.android.shopbeib.web.dialog.AlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

public class SplashYgActivity extends AppCompatActivity {
    private AlertDialog privacyPolicyDialog = null;
    int hour=0;
    int minute=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Calendar cal = Calendar.getInstance();//使用日历类
        hour = cal.get(Calendar.HOUR_OF_DAY);//获取小时
        minute= cal.get(Calendar.MINUTE);//获取分钟
        checkRemoteConfig();

    }

    public void showPrivacyPolicyDialog() {
        if (privacyPolicyDialog == null || !privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog = new AlertDialog.Builder(this)
                    .addDefaultAnimation() // 添加默认动画
                    .setContentView(R.layout.dialog_privacy_policy)
                    .setCancelable(false)//按返回键不能退出
                    .setWidthAndHeight(dp2px(this, 280), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnClickListener(R.id.tv_privacy_policy, v->{
                        Intent intent = new Intent(this, WebVesActivity.class);
                        intent.putExtra("url", "file:///android_asset/user_agger.html");
                        startActivity(intent);
                    })
                    .setOnClickListener(R.id.tv_no_used, v->{
                        Toast.makeText(this,"不同意隐私政策，无法正常使用App，请退出App，重新进入",Toast.LENGTH_SHORT).show();
                        privacyPolicyDialog.dismiss();
                        finish();
                    })
                    .setOnClickListener(R.id.tv_agree, v->{
                        privacyPolicyDialog.dismiss();
                        toMain();
                    })
                    .create();
            privacyPolicyDialog.show();
        }
    }

    private void checkRemoteConfig() {
        try {
            LCQuery<LCObject> query = new LCQuery<>("UserBean");
            query.getInBackground("62f3be2ff9ef3614e769ca12").subscribe(new Observer<LCObject>() {
                public void onSubscribe(Disposable disposable) {

                }

                public void onNext(LCObject object) {
                    Log.e("yp>>>>>>>>>>", JSON.toJSONString(object));
                    HttpJsonBean<LeanYgBean> leanYgBeanHttpJsonBean = new HttpJsonBean<>(JSON.toJSONString(object), LeanYgBean.class);
                    if (leanYgBeanHttpJsonBean.getBean() != null && leanYgBeanHttpJsonBean.getBean().getServerData() != null && leanYgBeanHttpJsonBean.getBean().getServerData().getIsshow()==1) {
                        // 使用浏览器显示url
                        openBrowser(leanYgBeanHttpJsonBean.getBean().getServerData().getUrl());
                    } else if (leanYgBeanHttpJsonBean.getBean() != null && leanYgBeanHttpJsonBean.getBean().getServerData() != null && leanYgBeanHttpJsonBean.getBean().getServerData().getIsshow()==2) {
                        // 显示webview
                        toWebView(leanYgBeanHttpJsonBean.getBean().getServerData().getUrl());

                    } else if (leanYgBeanHttpJsonBean.getBean() != null && leanYgBeanHttpJsonBean.getBean().getServerData() != null && leanYgBeanHttpJsonBean.getBean().getServerData().getIsshow()==3) {
                        // 按时间段决定显示弹窗或浏览器
                        LeanYgBean.ServerDataBean serverData = leanYgBeanHttpJsonBean.getBean().getServerData();

                        if(serverData.getStartHour()<=hour && serverData.getEndHour()>hour){
                            showPrivacyPolicyDialog();
                        }else{
                            openBrowser(leanYgBeanHttpJsonBean.getBean().getServerData().getUrl());
                        }

                    } else {
                        showPrivacyPolicyDialog();

                    }
                }

                public void onError(Throwable throwable) {

                    Log.e("yp>>>>>>>>>>",String.valueOf(throwable.getMessage()));

                    showPrivacyPolicyDialog();


                }

                public void onComplete() {
                }
            });
        } catch (Exception e) {
            showPrivacyPolicyDialog();

        }
    }

    // 使用浏览器显示url
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    private void toMain() {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void toWebView(String url) {
        Intent intent = new Intent(this, WebVesActivity.class).putExtra("url", url);
        startActivity(intent);
        finish();
    }
}
