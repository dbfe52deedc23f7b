/*
 * Shows a pull-to-refresh list of videos, and each video opens in a web page when tapped. initView
 * only turns off swipe-back. The list padding, layout, spacing and refresh listener are set up
 * when data is first loaded, and a refresh is then started. Each refresh calls getData, whose
 * callback ends the refresh and either passes the list to showVideoList or shows the failure as a
 * toast. showVideoList creates the adapter on the first result and replaces its contents on later
 * ones.
 */
package com.fenvolin.metronome.view.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.VideoInfo;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.IntentUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.ImageUtil;
import com.fenvolin.metronome.weight.SpacesItemDecoration;
import com.fenvolin.metronome.weight.refresh.BaseRefreshLayout;

import java.util.List;

public class HomeVideoFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    BaseRefreshLayout refreshLayout;

    private CommonRecyclerAdapter<VideoInfo> mRecyclerAdapter;

    public static HomeVideoFragment newInstance() {
        return new HomeVideoFragment();
    }

    @Override
    protected void initView(View rootView) {
        setSwipeBackEnable(false);
    }

    @Override
    protected void onFirstLoadData() {
        // Because clipping to padding is turned off below, the 8 dp padding on every side lets
        // items scroll under the padding instead of being cut off at its edge.
        recycleView.setPadding(
                ViewUtil.dip2px(context,8), ViewUtil.dip2px(context,8),
                ViewUtil.dip2px(context,8), ViewUtil.dip2px(context,8));
        recycleView.setClipToPadding(false);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        // Passes 8 dp, converted to pixels, as the spacing to SpacesItemDecoration.
        recycleView.addItemDecoration(new SpacesItemDecoration(1,ViewUtil.dip2px(context,8),false));

        refreshLayout.setOnRefreshListener(new BaseRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        refreshLayout.autoRefresh();
    }

    private void getData(){
        ApiUtil.getInstance().getVideoList(new HttpCallback() {
            @Override
            public <T> void success(T data) {
                // finishRefresh is called first on both the success and the failure path, so the
                // refresh ends whatever the reply.
                refreshLayout.finishRefresh();
                // The generic callback returns an untyped value. It is cast to a list of VideoInfo
                // without a check, so a value of a different type fails only where its elements
                // are used.
                List<VideoInfo> videoInfos =(List<VideoInfo>)data;
                showVideoList(videoInfos);
            }

            @Override
            public <T> void failure(T data) {
                refreshLayout.finishRefresh();
                ToastUtil.showMsg(data.toString());
            }
        });
    }

    private void showVideoList(List<VideoInfo> videoInfos){
        if (mRecyclerAdapter==null){
            // The adapter is created once, with the first list. Later results go through
            // replaceAll, so the same adapter stays attached to the RecyclerView.
            mRecyclerAdapter = new CommonRecyclerAdapter<VideoInfo>(context,R.layout.recycle_item_recommend,videoInfos) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, VideoInfo item, int position) {
                    helper.setText(R.id.titleTv,item.getVideoName());
                    ImageView bgImage = helper.getView(R.id.bgImage);
                    // The cover address is the CDN host from UserUtil joined directly to the
                    // item's cover path, with no separator added between them.
                    ImageUtil.loadImg(HomeVideoFragment.this.context,bgImage, UserUtil.getCndIp()+item.getVideoCover());
                    // A new click listener is set each time a row is bound, so a recycled row
                    // opens the video of the item it currently shows.
                    helper.setOnClickListener(R.id.rootView, v -> {
                        IntentUtil.toWebActivity(HomeVideoFragment.this.context,item.getVideoSrc());
                    });
                }
            };
            recycleView.setAdapter(mRecyclerAdapter);
        }else mRecyclerAdapter.replaceAll(videoInfos);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video;
    }

}
