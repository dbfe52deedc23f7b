/*
 * Lists guitar scores loaded from shared preferences and filters them as the user types, matching
 * the trimmed text against each score's name or author. initView wires the list, the clear button
 * and the text watcher, then loads the data. onlineGuitarBeanList holds the full list and
 * tempGuitarBeanList the filtered subset, and both reach the screen through setAdapter and a
 * single reused adapter. A download flow saves a score image locally, records it in the database,
 * deducts 100 points from a user without a -1 score and reports to the server; helpers check the
 * point balance, open a purchase dialog and preview an image.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.GuitarBean;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.HttpDownloader;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.GuitarAdapter;
import com.fenvolin.metronome.view.dialog.PreviewImgDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchGuitarFragment extends BaseFragment {

    public static SearchGuitarFragment newInstance() {
        SearchGuitarFragment fragment = new SearchGuitarFragment();
        // An empty Bundle ensures getArguments is not null in localGetData; a "KEY" string placed
        // in it prefills the search.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchEt)
    EditText searchEt;

    @BindView(R.id.deleteBtn)
    View deleteBtn;

    private DbSQLHandle dbSQLHandle;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private HttpDownloader httpDownloader;
    private List<Guitar> onlineGuitarBeanList;
    /**
     * One instance, refilled on every text change and passed to setAdapter.
     */
    private List<Guitar> tempGuitarBeanList;
    private CommonRecyclerAdapter adapter;
    private ConfirmDialog confirmDialog;
    private PreviewImgDialog mPreviewImgDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_guitar;
    }

    @Override
    protected void initView(View view) {

        dbSQLHandle = new DbSQLHandle(context);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.dip2px(context, 8), false));

        // Clearing the text fires onTextChanged with an empty key, and since String.contains("")
        // is true, the full list comes back.
        deleteBtn.setOnClickListener((view1) -> searchEt.setText(""));


        tempGuitarBeanList = new ArrayList<>();
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString().trim();
                // The clear button shows only while there is non-blank text.
                deleteBtn.setVisibility(key.length() == 0 ? View.GONE : View.VISIBLE);

                tempGuitarBeanList.clear();
                // The match is case-sensitive and covers both name and author; a score appears
                // once even if both match.
                for (Guitar onlineGuitarBean : onlineGuitarBeanList) {
                    if (onlineGuitarBean.getName().contains(key) || onlineGuitarBean.getAuthor().contains(key)) {
                        tempGuitarBeanList.add(onlineGuitarBean);
                    }
                }
                setAdapter(tempGuitarBeanList);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sharedPreferencesUtil = new SharedPreferencesUtil();
        getData();
    }


    private void getData() {
        localGetData();
    }

    private void localGetData() {
        onlineGuitarBeanList = new SharedPreferencesUtil().getGuitarList();
        // With no stored scores this shows a toast and returns before an adapter is created or the
        // search is prefilled.
        if (onlineGuitarBeanList.size() == 0) {
            ToastUtil.showMsg("暂无数据");
            return;
        }
        setAdapter(onlineGuitarBeanList);
        // setText fires the watcher, so the list is filtered to the prefilled key right away.
        if (!TextUtils.isEmpty(getArguments().getString("KEY"))) {
            searchEt.setText(getArguments().getString("KEY"));
        }

    }


    private void setAdapter(List<Guitar> guitars) {
        // The first call creates the adapter on the given list; later calls swap contents through
        // replaceAll.
        if (adapter == null) {
            adapter = new GuitarAdapter(context, R.layout.recycle_index_guitar_item, guitars);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceAll(guitars);
        }

    }


    private boolean isIntegralEnough() {
        // A score of -1 counts as enough, matching the download path, which skips the deduction
        // for -1. Otherwise 100 is the threshold: 99 gives false and 100 gives true.
        if (UserUtil.getUserScore() == -1) {
            return true;
        } else if (UserUtil.getUserScore() < 100) {
            return false;
        } else {
            return true;
        }
    }

    private void creatDialog() {
        if (confirmDialog == null) {
            // Built once and reused; only the confirm button has an action, which opens
            // AliPayFragment.
            confirmDialog = new ConfirmDialog(context, (view) -> {
                switch (view) {
                    case R.id.confirm:
                        start(AliPayFragment.newInstance());
                        break;
                }
            });
            confirmDialog.initIntegralDialog();
        }
        confirmDialog.show();
    }


    private void downGuitar(final Guitar onlineGuitarBean) {

        // One downloader is reused, but its listener is replaced on each call, so the callbacks
        // refer to the latest score.
        if (httpDownloader == null) {
            httpDownloader = new HttpDownloader();
        }

        // The wait dialog is hidden in both the success and the failure callbacks.
        showWaitDialogs("正在下载", false);
        httpDownloader.setDownloadListener(new HttpDownloader.DownloadListener() {

            @Override
            public void successDownload(String downloadText, File saveFile) {
                // Stores the same path the download writes to, taking the extension from the last
                // dot in src: name "X" with src "a/b.png" gives ".../GuitarSpectrum/Images/X.png".
                dbSQLHandle.addGuitar(new LocalGuitarBean(onlineGuitarBean.getName(), FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/" + onlineGuitarBean.getName() + onlineGuitarBean.getSrc().substring(onlineGuitarBean.getSrc().lastIndexOf("."))));
                // Marks the in-memory entry as downloaded, then redraws the adapter so the row
                // reflects it.
                onlineGuitarBean.setDownload(true);
                EventBus.getDefault().post(new EventClass.RefreshGuitarList());
                EventBus.getDefault().post(new EventClass.RefreshGuitar());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                hideWaitDialog();
                ToastUtil.showMsg("下载成功");
                //修改积分
                if (UserUtil.getUserScore() != -1) {
                    int score = UserUtil.getUserScore() - 100;
                    UserUtil.setUserScore(score);
                    user localUser = UserUtil.getUser();
                    localUser.setUserScore(score);
                    //修改服务器积分
                    ApiUtil.getInstance().editUser(localUser, new ApiResultListener() {
                        @Override
                        public void onResult(int code, String response) {

                        }
                    });
                }
                // The -100 score record is written even when the deduction was skipped for -1.
                dbSQLHandle.addScoreRecord(new ScoreBean(-100, "下载谱子", CommonUtil.getYMDHMS(System.currentTimeMillis())));

                //服务器记录
                new Thread(() -> {
                    GuitarBean guitarBean = new GuitarBean();
                    guitarBean.setUserId(UserUtil.getUserId());
                    guitarBean.setGuitarName(onlineGuitarBean.getName());
                    ApiUtil.getInstance().addDownloadRecord(guitarBean, new ApiResultListener() {
                        @Override
                        public void onResult(int code, String response) {

                        }
                    });
                }).start();
            }

            @Override
            public void failureDownload(String downloadText) {
                hideWaitDialog();
                ToastUtil.showMsg("下载失败");
            }
        });
        // The URL is the CDN base plus src; the folder and file name match the path stored on
        // success.
        httpDownloader.downloadFiles(UserUtil.getCndIp() + onlineGuitarBean.getSrc(), FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/", onlineGuitarBean.getName() + onlineGuitarBean.getSrc().substring(onlineGuitarBean.getSrc().lastIndexOf(".")));
    }

    private void previewImg(Guitar onlineGuitarBean) {
        if (mPreviewImgDialog == null) {
            mPreviewImgDialog = new PreviewImgDialog(context);
        }
        // One preview dialog is created and reused for every score.
        mPreviewImgDialog.onShow(onlineGuitarBean);
    }


    @Override
    protected void onFirstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
