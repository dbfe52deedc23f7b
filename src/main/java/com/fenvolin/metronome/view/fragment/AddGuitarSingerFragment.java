/*
 * Singer tab: shows the singers from AppData in a three-column grid, ordered from most to fewest
 * guitars. Each singer is labelled with how many cached guitars name that singer as author.
 * Counting runs on a worker thread started from onLazyInitView, and the result is posted to the
 * RecyclerView. Tapping a singer opens SearchGuitarFragment keyed by that name, through the parent
 * AddGuitarMainFragment.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.AppData;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.SingerBean;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.ImageUtil;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.util.Collections;
import java.util.List;

public class AddGuitarSingerFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommonRecyclerAdapter adapter;
    private List<SingerBean> mSingerBeans;

    private RelativeLayout.LayoutParams mLayoutParams;

    public static AddGuitarSingerFragment newInstance() {
        return new AddGuitarSingerFragment();
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Override
    protected void initView(View views) {
        setSwipeBackEnable(false);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacesItemDecoration(3, ViewUtil.dip2px(context, 8), true));

        mSingerBeans = AppData.getSingers();
        int width = ViewUtil.getScreenWidth(context);
        // The square cell side is the screen width minus 24dp, split three ways: on a 1080px
        // screen where 24dp is 72px, each image is (1080 - 72) / 3 = 336px.
        int w = (width - ViewUtil.dip2px(context, 24)) / 3;
        // This one LayoutParams object is applied to every image in setAdapter.
        mLayoutParams = new RelativeLayout.LayoutParams(w, w);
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
            int num;

            // With an empty cache nothing is counted and the grid is left without an adapter.
            if (guitars.size() == 0) {
                recyclerView.post(() -> {
                    hideWaitDialog();
                    ToastUtil.showMsg("暂无数据");
                });
            } else {
                for (SingerBean s : mSingerBeans) {
                    // Each singer's count is rebuilt from zero by exact author-name match, so a
                    // singer with no matching guitar gets 0.
                    num = 0;
                    for (Guitar g : guitars) {
                        if (s.getName().equals(g.getAuthor())) {
                            num++;
                        }
                    }
                    s.setGuitarNum(num);
                }
                // Sorts mSingerBeans itself, and that same list is then handed to the adapter.
                Collections.sort(mSingerBeans, new SingerGuitarNumComparator());
                // post moves the adapter work onto the UI thread.
                recyclerView.post(() -> {
                    hideWaitDialog();
                    setAdapter(mSingerBeans);
                });
            }
        }).start();
    }

    private void setAdapter(List<SingerBean> data) {
        // The first load creates the adapter; later loads swap its rows with replaceAll.
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<SingerBean>(context, R.layout.recycle_item_singler_list, data) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, SingerBean item, int position) {
                    // Name plus count in parentheses: for a singer A with 7 guitars, the label
                    // reads A(7).
                    helper.setText(R.id.imgName, item.getName() + "(" + item.getGuitarNum() + ")");
                    ImageView img = helper.getView(R.id.img);
                    img.setLayoutParams(mLayoutParams);
                    ImageUtil.loadImg(context, img, item.getImgResouce());
                    // The click opens SearchGuitarFragment with KEY set to the singer name; the
                    // cast below needs the parent fragment to be an AddGuitarMainFragment.
                    helper.setOnClickListener(R.id.rootView, v -> {
                        BaseFragment toFragment = SearchGuitarFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY", item.getName());
                        toFragment.setArguments(bundle);
                        ((AddGuitarMainFragment) getParentFragment()).startBrotherFragment(toFragment);
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else
            adapter.replaceAll(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Same layout as AddGuitarTypeFragment; both bind its recyclerView id.
        return R.layout.activity_add_guitar;
    }
}
