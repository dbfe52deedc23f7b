/*
 * Builds a two-page ViewPager with tabs whose pages are a RecordListFragment and a
 * RecordVideoListFragment, and lets callers pick the shown page through setCurrTab. The requested
 * page is kept in currPosition, so a call made before initView is applied once the pager exists.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;

/**
 * My works: a records tab (0) and a videos tab (1).
 */
public class MyWorksMainFragment extends BaseFragment {

    private String[] titles = {"录音", "视频"};
    /**
     * Sized from titles, so both arrays stay the same length; getItem and getPageTitle index them
     * with the same position, and getCount returns titles.length.
     */
    private BaseFragment[] listFragment = new BaseFragment[titles.length];
    private ViewPager viewPager;
    private int currPosition;

    public static MyWorksMainFragment newInstance() {
        return new MyWorksMainFragment();
    }

    /**
     * May come before the page is built; the tab is then chosen once the pager is set up.
     */
    public void setCurrTab(int currPosition) {
        this.currPosition = currPosition;
        if (viewPager != null) {
            viewPager.setCurrentItem(currPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_works_main;
    }

    @Override
    protected void initView(View view) {
        getWeightToolbar().setTitle("我的作品");
        BaseFragment records = findChildFragment(RecordListFragment.class);
        // If a RecordListFragment child is found, both pages are taken from the child fragment
        // manager instead of being created anew, so getItem hands back those instances.
        if (records == null) {
            listFragment[0] = RecordListFragment.newInstance();
            listFragment[1] = RecordVideoListFragment.newInstance();
        } else {
            listFragment[0] = records;
            listFragment[1] = findChildFragment(RecordVideoListFragment.class);
        }
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragment[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Set after setupWithViewPager so the tab strip shows the same selection; for example
        // setCurrTab(1) before the view exists stores 1, and this line opens the second page.
        viewPager.setCurrentItem(currPosition);
    }

    @Override
    protected void onFirstLoadData() {
    }
}
