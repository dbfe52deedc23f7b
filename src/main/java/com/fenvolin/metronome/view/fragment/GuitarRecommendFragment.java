/*
 * Shows a list of recommended guitar tabs, read from a SharedPreferences JSON cache or fetched
 * through ApiUtil. initView reads the cache and only calls getRecommendList when the cache is
 * empty or the one-hour cache window check fails. A network result is written back to the cache
 * and shown through showList, which creates the adapter once and refills it after that. Tapping a
 * row opens ScrollImageCommentActivity with that item as the "BEAN" extra.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.RecommendGuitar;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;
import com.fenvolin.metronome.weight.WeightToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐吉他谱列表
 */

public class GuitarRecommendFragment extends BaseFragment {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.noDataLayout)
    View noDataLayout;
    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;


    private CommonRecyclerAdapter<RecommendGuitar> mAdapter;
    /**
     * Created in initView and used again in the network callback, so getRecommendList must only
     * run after initView.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;

    public static GuitarRecommendFragment newInstance() {
        return new GuitarRecommendFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void initView(View views) {
        mWeightToolbar.setTitle("推荐吉他谱");
        // The menu item only opens an information dialog; its click callback is empty and the
        // cancel button is hidden.
        mWeightToolbar.setMenuTv("上传").setOnClickListener(v -> {
            ConfirmDialog dialog = new ConfirmDialog(context, buttonId -> {
            });
            dialog.setRightText(getString(R.string.commit));
            dialog.setLeftVisiable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(getString(R.string.warm_prompt));
            dialog.setMessage(getString(R.string.recommend_how));
            dialog.show();
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Padding together with setClipToPadding(false) lets rows scroll under the 8dp padding
        // instead of being cut off at it.
        recycleView.setPadding(ViewUtil.dip2px(context, 8), ViewUtil.dip2px(context, 8), ViewUtil.dip2px(context, 8), ViewUtil.dip2px(context, 8));
        recycleView.setClipToPadding(false);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.dip2px(context, 8), false));
        sharedPreferencesUtil = new SharedPreferencesUtil();
        String cache = sharedPreferencesUtil.getString("recommendCache");
        // 60L * 1000 * 60 is 3,600,000 ms, which is one hour, checked under the
        // "ACHE_RECOMMEND_UPDATE" key; an empty cache always triggers a fetch.
        if (TextUtils.isEmpty(cache) || !CommonUtil.isCacheTime("ACHE_RECOMMEND_UPDATE", 60L * 1000 * 60)) {
            getRecommendList();
        } else {
            // Cached JSON is the same list format written in getRecommendList; a null parse leaves
            // the screen empty, with no fetch.
            List<RecommendGuitar> recommendGuitarList = new Gson().fromJson(cache,
                    new TypeToken<List<RecommendGuitar>>() {
                    }.getType());
            if (recommendGuitarList != null) {
                showList(recommendGuitarList);
            }
        }

    }

    @Override
    protected void onFirstLoadData() {
    }


    private void getRecommendList() {
        showWaitDialogs("请稍等", false);
        ApiUtil.getInstance().getGuitarRecommendList(new HttpCallback() {
            @Override
            public <T> void success(T result) {
                hideWaitDialog();
                // Unchecked cast: the callback is generic, so this relies on
                // getGuitarRecommendList passing a List of RecommendGuitar.
                List<RecommendGuitar> recommendGuitarList = (List<RecommendGuitar>) result;
                if (recommendGuitarList != null) {
                    showList(recommendGuitarList);
                    // Only a non-null result is cached, so a null response keeps the old cache
                    // while an empty list is shown.
                    sharedPreferencesUtil.setString("recommendCache", new Gson().toJson(recommendGuitarList));
                } else {
                    showList(new ArrayList<>());
                }
            }

            @Override
            public <T> void failure(T message) {
                hideWaitDialog();
                pop();
                ToastUtil.showLongMsg("数据获取失败，请稍后重试");
            }
        });
    }


    /**
     * Scrolls to the last item both on first display and on refresh, so the newest end of the list
     * is shown when it is not empty.
     */
    private void showList(List<RecommendGuitar> recommendGuitarList) {
        noDataLayout.setVisibility(recommendGuitarList.size() == 0 ? View.VISIBLE : View.GONE);
        if (mAdapter == null) {
            mAdapter = new CommonRecyclerAdapter<RecommendGuitar>(context, R.layout.recycle_item_recommend, recommendGuitarList) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, RecommendGuitar item, int position) {
                    helper.setText(R.id.titleTv, item.getSingName() + "-" + item.getSingAuthor());
                    // The row's rootView opens the detail activity with the tapped item passed in
                    // the Intent.
                    helper.setOnClickListener(R.id.rootView, v -> startActivity(
                            new Intent(context, ScrollImageCommentActivity.class).putExtra("BEAN", item)));
                }
            };
            recycleView.setAdapter(mAdapter);
            if (recommendGuitarList.size() > 0) {
                recycleView.scrollToPosition(recommendGuitarList.size() - 1);
            }
        } else {
            mAdapter.replaceAll(recommendGuitarList);
            if (recommendGuitarList.size() > 0) {
                recycleView.scrollToPosition(recommendGuitarList.size() - 1);
            }
        }
    }

}
