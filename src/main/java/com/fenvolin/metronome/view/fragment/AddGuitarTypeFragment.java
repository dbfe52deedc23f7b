/*
 * One category tab of the guitar list: the TYPE argument picks which cached guitars to show. The
 * list is filtered on a worker thread started from onLazyInitView and then handed to a
 * GuitarAdapter on the UI thread. The fragment registers on EventBus in initView and unregisters
 * in onDestroy. On each RefreshGuitar event it redraws the rows it already has.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.HttpDownloader;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.GuitarAdapter;
import com.fenvolin.metronome.view.dialog.PreviewImgDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddGuitarTypeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Maximum number of rows on the type 4 page.
     */
    public static final int MAX_NEW = 50;

    private int guitarType;

    private CommonRecyclerAdapter adapter;

    private ConfirmDialog confirmDialog;
    private PreviewImgDialog mPreviewImgDialog;
    private DbSQLHandle dbSQLHandle;
    private List<Guitar> filterGuitars;
    private HttpDownloader httpDownloader;

    public static AddGuitarTypeFragment newInstance() {
        return new AddGuitarTypeFragment();
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Override
    protected void initView(View views) {
        setSwipeBackEnable(false);
        EventBus.getDefault().register(this);
        // The arguments must carry TYPE, as set by the parent's getBundle; with no arguments this
        // line throws.
        guitarType = getArguments().getInt("TYPE");
        dbSQLHandle = new DbSQLHandle(context);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(1,
                ViewUtil.dip2px(context, 8), false));
        filterGuitars = new ArrayList<>();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getData();
    }

    private void getData() {
        showWaitDialogs("正在加载数据...", false);
        localGetData();
    }

    private void localGetData() {
        new Thread(() -> {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
            List<Guitar> guitars = sharedPreferencesUtil.getGuitarList();
            if (guitars.size() == 0) {
                recyclerView.post(() -> {
                    hideWaitDialog();
                    ToastUtil.showMsg("暂无数据");
                });
            } else {
                if (guitarType == 4) {
                    // 最新：倒序取末尾最多MAX_NEW条
                    int len = guitars.size();
                    // With 120 cached guitars, i runs from 119 down to 70, giving 50 rows; with 30
                    // it runs from 29 down to 0, giving all 30 in reverse.
                    for (int i = len - 1; i >= Math.max(0, len - MAX_NEW); i--) {
                        filterGuitars.add(guitars.get(i));
                    }
                } else {
                    for (Guitar g : guitars) {
                        // Matching is by digit text, not equality: a guitar of type 13 contains
                        // both "1" and "3", so it shows on both the type 1 and type 3 pages.
                        if (String.valueOf(g.getType()).contains(String.valueOf(guitarType)))
                            filterGuitars.add(g);
                    }
                }
                recyclerView.post(() -> {
                    hideWaitDialog();
                    setAdapter(filterGuitars);
                });
            }
        }).start();
    }

    private void setAdapter(List<Guitar> data) {
        if (adapter == null) {
            adapter = new GuitarAdapter(context, R.layout.recycle_index_guitar_item, data);
            recyclerView.setAdapter(adapter);
        } else
            adapter.replaceAll(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(EventClass.RefreshGuitar refreshGuitar) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_guitar;
    }

}
