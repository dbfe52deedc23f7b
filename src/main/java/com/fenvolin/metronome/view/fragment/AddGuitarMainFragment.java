/*
 * Hosts the five tabbed guitar pages and prepares the shared guitar list they read. initView
 * builds the tabs and loads the list from the preferences cache, or from the network when the
 * cache is empty. Either way, markDownloaded flags each Guitar whose name matches a local record,
 * the list goes into the GuitarData singleton, and only then is the pager adapter set. The child
 * fragments are created once in onActivityCreated and kept in listFragment, and the adapter serves
 * pages from there instead of building new ones.
 */
package com.fenvolin.metronome.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.GuitarData;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.weight.WeightToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * @Dec 添加吉他 - 主页面
 */

public class AddGuitarMainFragment extends BaseFragment {

    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Indexed by pager position, so its five slots must line up with the five titles; initFragment
     * fills it.
     */
    private BaseFragment[] listFragment = new BaseFragment[5]; //用于对Fragment进行管理
    private String[] titles = {"热门", "推荐", "最新", "歌手", "指弹"};

    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Page the pager jumps to once the adapter is set; setCurrTab only has an effect if it is
     * called before loading finishes.
     */
    public int currPosition;

    public static AddGuitarMainFragment newInstance() {
        return new AddGuitarMainFragment();
    }

    public void setCurrTab(int currPosition) {
        this.currPosition = currPosition;
    }

    @Override
    protected void onFirstLoadData() {
    }

    @Override
    protected void initView(View views) {
        mWeightToolbar.setMenuImg(R.mipmap.icon_search)
                .setOnClickListener(v -> start(SearchGuitarFragment.newInstance()));
        tabLayout.addTab(tabLayout.newTab().setText(titles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[2]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[3]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[4]));
        tabLayout.setupWithViewPager(viewPager);
        // With five pages no page is more than four away from another, so a limit of 5 keeps every
        // child fragment attached after it is first created.
        viewPager.setOffscreenPageLimit(5);

        showWaitDialogs("正在加载数据...", false);
        sharedPreferencesUtil = new SharedPreferencesUtil();
        List<Guitar> guitars = sharedPreferencesUtil.getGuitarList();
        // An empty cached list is treated as never fetched; any cached list is used without a
        // network call, whatever its lastTime.
        if (guitars.size() == 0) {
            getNetData();
        } else {
            getLocData(guitars);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        // A child AddGuitarTypeFragment already present in the child fragment manager means the
        // pages were restored, so existing fragments are reused instead of new ones being created.
        BaseFragment typeFragment = findChildFragment(AddGuitarTypeFragment.class);
        if (typeFragment == null) {
            // Pager positions 0, 1, 2 and 4 get TYPE 1, 2, 4 and 3. AddGuitarTypeFragment treats
            // type 4 as its newest-first list, and position 3 is the singer grid, which takes no
            // arguments.
            listFragment[0] = AddGuitarTypeFragment.newInstance();
            listFragment[0].setArguments(getBundle(1));
            listFragment[1] = AddGuitarTypeFragment.newInstance();
            listFragment[1].setArguments(getBundle(2));
            listFragment[2] = AddGuitarTypeFragment.newInstance();
            listFragment[2].setArguments(getBundle(4));
            listFragment[3] = AddGuitarSingerFragment.newInstance();
            listFragment[4] = AddGuitarTypeFragment.newInstance();
            listFragment[4].setArguments(getBundle(3));
        } else {
            listFragment[0] = typeFragment;
            listFragment[1] = findChildFragment(AddGuitarTypeFragment.class);
            listFragment[2] = findChildFragment(AddGuitarTypeFragment.class);
            listFragment[3] = findChildFragment(AddGuitarSingerFragment.class);
            listFragment[4] = findChildFragment(AddGuitarTypeFragment.class);
        }
    }

    private void getNetData() {
        ApiUtil.getInstance().getGuitarList(1000, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                // markDownloaded, which reads the database and lists files, runs here on a new
                // thread; the view work goes back through runOnUiThread.
                new Thread(() -> {
                    // The callback must deliver a List<Guitar>; the element type is not checked by
                    // this cast.
                    List<Guitar> guitars = (List<Guitar>) data;
                    markDownloaded(guitars);
                    // The list is saved before the adapter is set because each child page reads
                    // its rows from this saved list. The saved JSON includes the download flags
                    // that markDownloaded has just set.
                    sharedPreferencesUtil.setGuitarJson(new Gson().toJson(data));
                    sharedPreferencesUtil.setLong("lastTime", System.currentTimeMillis());
                    GuitarData.getInstance().setData(guitars);
                    ((Activity) context).runOnUiThread(() -> {
                        hideWaitDialog();
                        viewPager.setAdapter(new GuitarTypeFragmentAdapter(getChildFragmentManager(), titles));
                        viewPager.setCurrentItem(currPosition);
                    });
                }).start();
            }

            @Override
            public <T> void failure(T data) {
                hideWaitDialog();
                // On failure the page closes itself, since the cache is still empty and the child
                // pages would have no list to read.
                pop();
                ToastUtil.showMsg("数据获取失败，稍后再试");
            }
        });
    }

    private void getLocData(List<Guitar> data) {
        markDownloaded(data);
        // GuitarData receives the recomputed flags, while the cached JSON is left as it was.
        GuitarData.getInstance().setData(data);
        ((Activity) context).runOnUiThread(() -> {
            hideWaitDialog();
            viewPager.setAdapter(new GuitarTypeFragmentAdapter(getChildFragmentManager(), titles));
            viewPager.setCurrentItem(currPosition);
        });
    }

    /**
     * Sets each Guitar's download flag in place: false by default, and true when some local entry
     * has exactly the same name, case included. Local entries come from the database, or, when the
     * database has none, from the image folder on external storage.
     */
    private void markDownloaded(List<Guitar> onlineGuitarBeanList) {
        DbSQLHandle dbSQLHandle = new DbSQLHandle(context);
        List<LocalGuitarBean> localGuitarBeanList = dbSQLHandle.getAll();
        if (localGuitarBeanList == null || localGuitarBeanList.size() == 0) {
            localGuitarBeanList = new ArrayList<>();
            // A missing folder makes listFiles return null, which leaves the local list empty so
            // that every flag ends false.
            File[] files = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/").listFiles();
            if (files != null && files.length > 0) {
                for (File f :
                        files) {
                    String s = f.getPath();
                    // The entry name is the file name without its extension: .../Images/Autumn.jpg
                    // gives Autumn, paired with the full path.
                    LocalGuitarBean localGuitarBean = new LocalGuitarBean(s.substring(s.lastIndexOf("/") + 1, s.lastIndexOf(".")), s);
                    localGuitarBeanList.add(localGuitarBean);
                }
            }
        }

        for (Guitar guitar : onlineGuitarBeanList) {
            // Reset first so that a flag set on an earlier pass does not survive once the local
            // entry is gone.
            guitar.setDownload(false);
            for (LocalGuitarBean localGuitarBean : localGuitarBeanList) {
                if (localGuitarBean.getName().equals(guitar.getName()))
                    guitar.setDownload(true);
            }
        }

    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        // AddGuitarTypeFragment reads this TYPE key in its initView.
        bundle.putInt("TYPE", type);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_guitar_main;
    }

    /**
     * Child pages start screens through this parent; AddGuitarSingerFragment uses it to open the
     * search page.
     */
    public void startBrotherFragment(SupportFragment toFragment) {
        start(toFragment);
    }

    @Override
    public void onDestroy() {
        // The GuitarData singleton filled during loading gets its onDestroy together with this
        // page.
        GuitarData.getInstance().onDestroy();
        super.onDestroy();
    }

    public class GuitarTypeFragmentAdapter extends FragmentPagerAdapter {

        String[] mTitles;

        public GuitarTypeFragmentAdapter(FragmentManager fm, String... titles) {
            super(fm);
            mTitles = titles;
        }

        // 返回预先创建好的Fragment,不在此处新建
        @Override
        public Fragment getItem(int position) {
            return listFragment[position];
        }

        @Override
        public int getCount() {
            // The count comes from the titles array, five here, and must not exceed the length of
            // listFragment.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

    }
}
