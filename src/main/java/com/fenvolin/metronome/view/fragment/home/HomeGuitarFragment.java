/*
 * Builds the guitar home tab: a video banner, a four-column singer grid, a hot list and a newest
 * list, all inside one scroll view under a pull-to-refresh layout. The first load registers a
 * refresh listener and starts a refresh. Each refresh asks ApiUtil for videos, and on success or
 * failure alike it ends the refresh, shows the content and rebuilds the lists from guitars saved
 * through SharedPreferencesUtil. Clicks open new screens through the parent HomeMainFragment.
 */
package com.fenvolin.metronome.view.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.SingerBean;
import com.fenvolin.metronome.data.bean.VideoInfo;
import com.fenvolin.metronome.util.GuitarDealHelper;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.IntentUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.ImageUtil;
import com.fenvolin.metronome.view.dialog.GuitarAdapter;
import com.fenvolin.metronome.view.fragment.AddGuitarMainFragment;
import com.fenvolin.metronome.view.fragment.SearchGuitarFragment;
import com.fenvolin.metronome.weight.FlyBanner;
import com.fenvolin.metronome.weight.SpacesItemDecoration;
import com.fenvolin.metronome.weight.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeGuitarFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    BaseRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.flyBanner)
    FlyBanner flyBanner;

    @BindView(R.id.starRecyclerView)
    RecyclerView starRecyclerView;

    @BindView(R.id.hotRecyclerView)
    RecyclerView hotRecyclerView;
    @BindView(R.id.newRecyclerView)
    RecyclerView newRecyclerView;


    /**
     * Each adapter is null until the first data pass creates it; later refreshes reuse it through
     * replaceAll, so the RecyclerView keeps the same adapter.
     */
    private CommonRecyclerAdapter<SingerBean> singerAdapter;
    private CommonRecyclerAdapter<Guitar> hotAdapter;
    private CommonRecyclerAdapter<Guitar> newAdapter;

    public static HomeGuitarFragment newInstance() {
        return new HomeGuitarFragment();
    }

    @Override
    protected void initView(View views) {
        setSwipeBackEnable(false);
        // Four spans with 10 dp gaps give the singer grid two rows for the eight cells that
        // dealGuitarList supplies.
        starRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        starRecyclerView.addItemDecoration(new SpacesItemDecoration(4, ViewUtil.dip2px(context, 10), false));
        // Nested scrolling is off for all three lists so they scroll with the surrounding scroll
        // view rather than on their own.
        starRecyclerView.setNestedScrollingEnabled(false);

        hotRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        hotRecyclerView.setNestedScrollingEnabled(false);
        newRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        newRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onFirstLoadData() {
        refreshLayout.setOnRefreshListener(new BaseRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The listener is set before autoRefresh so the refresh it starts can reach getData.
        refreshLayout.autoRefresh();
    }

    /**
     * Both callbacks end the refresh and reveal the scroll view, so the saved guitar lists appear
     * even when the video request fails; only the banner depends on the response.
     */
    private void getData() {
        ApiUtil.getInstance().getVideoList(new HttpCallback() {
            @Override
            public <T> void success(T data) {
                refreshLayout.finishRefresh();
                scrollView.setVisibility(View.VISIBLE);
                List<VideoInfo> videos = (List<VideoInfo>) data;
                // At most three videos reach the banner. With five results, subList(0, 3) passes
                // the first three; with two results or a null list, the value goes through as is
                // and showVideoBanner decides.
                if (videos != null && videos.size() >= 3) {
                    showVideoBanner(videos.subList(0, 3));
                } else {
                    showVideoBanner(videos);
                }
                dealGuitarList();
            }

            @Override
            public <T> void failure(T data) {
                refreshLayout.finishRefresh();
                scrollView.setVisibility(View.VISIBLE);
                showVideoBanner(new ArrayList<>());
                dealGuitarList();
            }
        });

    }

    /**
     * Reads all saved guitars and derives singers from them through GuitarDealHelper. It then
     * fills the singer grid, the hot list and the newest list, in that order, from the one saved
     * list.
     */
    private void dealGuitarList() {
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        List<Guitar> list = util.getGuitarList();
        List<SingerBean> beans = GuitarDealHelper.getAllSingerBean(list);
        // The grid shows the first seven singers followed by a "更多" entry with a fixed icon, eight
        // cells in all; subList(0, 7) expects at least seven singers.
        List<SingerBean> singerBeans = beans.subList(0, 7);
        singerBeans.add(new SingerBean("更多", R.mipmap.icon_hot2));
        setSingerAdapter(singerBeans);
        List<Guitar> hotList = new ArrayList<>();
        List<Guitar> newList = new ArrayList<>();
        int count = list.size();
        // One pass picks both lists. Hot takes the first 15 guitars in list order whose type is 1
        // or 2, and it keeps scanning after it is full. Newest takes the last 15 entries: with 40
        // saved guitars, indices 25 to 39; with fewer than 15, every guitar.
        for (int i = 0; i < count; i++) {
            Guitar guitar = list.get(i);
            if (hotList.size() < 15) {
                if (guitar.getType() == 1 || guitar.getType() == 2) {
                    hotList.add(guitar);
                }
            }
            //最新
            if (i >= count - 15) {
                newList.add(guitar);
            }
        }
        setHotAdapter(hotList);
        setNewAdapter(newList);
    }

    /**
     * Shows the banner only for a non-empty list; a null or empty list sets it to GONE so it takes
     * no space.
     */
    private void showVideoBanner(List<VideoInfo> videos) {
        if (videos != null && videos.size() > 0) {
            List<String> urlList = new ArrayList<>();
            for (VideoInfo info : videos) {
                // Each cover URL is the UserUtil.getCndIp() prefix joined with the video's cover
                // path, in the same order as videos, so a click position indexes the same video.
                urlList.add(UserUtil.getCndIp() + info.getVideoCover());
            }
            flyBanner.setVisibility(View.VISIBLE);
            flyBanner.setImagesUrl(urlList);
            // A click opens that video's source address in a web activity, looked up in the list
            // passed to this call.
            flyBanner.setOnItemClickListener(position -> {
                IntentUtil.toWebActivity(context, videos.get(position).getVideoSrc());
            });
        } else {
            flyBanner.setVisibility(View.GONE);
        }
    }

    private void setSingerAdapter(List<SingerBean> beans) {
        // The click handler is set inside onUpdate, so each bound cell gets a handler that
        // captures its own item.
        if (singerAdapter == null) {
            singerAdapter = new CommonRecyclerAdapter<SingerBean>(context, R.layout.recycle_item_singler_list, beans) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, SingerBean item, int position) {
                    helper.setText(R.id.imgName, item.getName());
                    ImageView imageView = helper.getView(R.id.img);
                    ImageUtil.loadCircleImg(context, imageView, item.getImgResouce());
                    helper.setOnClickListener(R.id.rootView, v -> {
                        // The "更多" entry opens AddGuitarMainFragment on tab 3, and any other
                        // singer opens SearchGuitarFragment with the singer name under "KEY". Both
                        // casts require the parent to be HomeMainFragment.
                        if (item.getName().contains("更多")) {
                            AddGuitarMainFragment fragment = AddGuitarMainFragment.newInstance();
                            ((HomeMainFragment) getParentFragment()).startBrotherFragment(fragment);
                            fragment.setCurrTab(3);
                        } else {
                            BaseFragment fragment = SearchGuitarFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY", item.getName());
                            fragment.setArguments(bundle);
                            ((HomeMainFragment) getParentFragment()).startBrotherFragment(fragment);
                        }

                    });

                }
            };
            starRecyclerView.setAdapter(singerAdapter);
        } else {
            singerAdapter.replaceAll(beans);
        }
    }


    /**
     * The hot and newest lists use the same GuitarAdapter and item layout; only their data
     * differs.
     */
    private void setHotAdapter(List<Guitar> guitarList) {
        if (hotAdapter == null) {
            hotAdapter = new GuitarAdapter(context, R.layout.recycle_index_guitar_item, guitarList);
            hotRecyclerView.setAdapter(hotAdapter);
        } else {
            hotAdapter.replaceAll(guitarList);
        }
    }

    private void setNewAdapter(List<Guitar> guitarList) {
        if (newAdapter == null) {
            newAdapter = new GuitarAdapter(context, R.layout.recycle_index_guitar_item, guitarList);
            newRecyclerView.setAdapter(newAdapter);
        } else {
            newAdapter.replaceAll(guitarList);
        }
    }


    /**
     * The two "more" buttons open the same AddGuitarMainFragment and, after starting it, select
     * tab 0 for hot and tab 2 for newest.
     */
    @OnClick({R.id.hotMoreBtn, R.id.newMoreBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotMoreBtn: {
                AddGuitarMainFragment fragment = AddGuitarMainFragment.newInstance();
                ((HomeMainFragment) getParentFragment()).startBrotherFragment(fragment);
                fragment.setCurrTab(0);
                break;
            }
            case R.id.newMoreBtn: {
                AddGuitarMainFragment fragment = AddGuitarMainFragment.newInstance();
                ((HomeMainFragment) getParentFragment()).startBrotherFragment(fragment);
                fragment.setCurrTab(2);
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_guitar;
    }
}
