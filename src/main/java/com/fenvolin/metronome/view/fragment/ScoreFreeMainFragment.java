/*
 * Hosts three bonus pages (store rating, group join and invite code) in a ViewPager linked to a
 * TabLayout. initView wires the toolbar help button to a one-button ConfirmDialog, adds the tabs
 * and links them to the pager. onActivityCreated then fills listFragment and sets the adapter,
 * which serves pages straight from that array. The pager keeps every page alive, and onDestroy
 * releases GuitarData before the base teardown.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.GuitarData;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.weight.WeightToolbar;

public class ScoreFreeMainFragment extends BaseFragment {

    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * titles and listFragment share indices: 0 is the rating page, 1 the group page and 2 the
     * invite-code page, matching the order used in initFragment.
     */
    private String[] titles = new String[]{"应用评价", "官方Q群", "推荐好友"};
    private BaseFragment[] listFragment = new BaseFragment[titles.length];


    public static ScoreFreeMainFragment newInstance() {
        return new ScoreFreeMainFragment();
    }

    @Override
    protected void initView(View view) {
        // The dialog's click callback is empty and its left button is hidden, so it only shows the
        // help text and closes on confirm or on an outside tap.
        getWeightToolbar().setMenuImg(R.mipmap.icon_why).setOnClickListener((v) -> {
            ConfirmDialog dialog = new ConfirmDialog(context, which -> {

            });
            dialog.setRightText(getString(R.string.commit));
            dialog.setLeftVisiable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(getString(R.string.warm_prompt));
            dialog.setMessage(getString(R.string.free_code_how));
            dialog.show();
        });


        tabLayout.addTab(tabLayout.newTab().setText(titles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[2]));

        // Once initFragment attaches the adapter, TabLayout repopulates its tabs from
        // getPageTitle, replacing the three tabs added above.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of titles.length - 1 (2 here) keeps all three page fragments alive while
        // swiping.
        viewPager.setOffscreenPageLimit(titles.length - 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initFragment();
    }


    private void initFragment() {

        // After a recreation the child FragmentManager still holds the earlier pages. Finding the
        // rating page triggers lookup of the other two, so new instances are not created alongside
        // the restored ones.
        BaseFragment recommendFragment = findChildFragment(ScoreFreeRecommendFragment.class);
        if (recommendFragment == null) {
            listFragment[0] = ScoreFreeRecommendFragment.newInstance();
            listFragment[1] = ScoreFreeQQFragment.newInstance();
            listFragment[2] = ScoreFreeCodeFragment.newInstance();
        } else {
            listFragment[0] = recommendFragment;
            listFragment[1] = findChildFragment(ScoreFreeQQFragment.class);
            listFragment[2] = findChildFragment(ScoreFreeCodeFragment.class);
        }

        // The adapter is created only after listFragment is filled, because getItem reads that
        // array by position.
        viewPager.setAdapter(new ScoreFreePagerAdapter(getChildFragmentManager(), titles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_free_main;
    }

    @Override
    protected void onFirstLoadData() {

    }

    /**
     * Page count and titles come from the array passed in, while the fragments come from the outer
     * listFragment, so both arrays must have the same length.
     */
    public class ScoreFreePagerAdapter extends FragmentPagerAdapter {

        String[] mTitles;

        public ScoreFreePagerAdapter(FragmentManager fm, String... titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void onDestroy() {
        // GuitarData's shared state is released before the base class runs its own teardown.
        GuitarData.getInstance().onDestroy();
        super.onDestroy();
    }
}
