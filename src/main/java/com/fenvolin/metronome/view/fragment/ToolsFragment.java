/*
 * Offers tool buttons that each open a screen through the parent HomeMainFragment: a web page of
 * guitar learning material, the chord detail screen or the metronome. Each cast assumes the parent
 * is a HomeMainFragment; any other parent throws ClassCastException on click.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;

import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.bean.WebViewBean;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;

public class ToolsFragment extends BaseFragment {

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initView(View view) {
        // Swipe-back is turned off for this fragment.
        setSwipeBackEnable(false);
    }


    @OnClick({R.id.guitarLearnBtn, R.id.usedChordBtn, R.id.guitarBear, R.id.mpTCBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            // The web page opens on the parent's stack with its title and address wrapped in a
            // WebViewBean.
            case R.id.guitarLearnBtn:
                ((HomeMainFragment)
                        getParentFragment()).start(WebFragment.newInstance(new WebViewBean("吉他学习资料", "https://jingyan.baidu.com/article/bad08e1ef4d3f109c9512158.html")));
                break;
            case R.id.usedChordBtn:
                ((HomeMainFragment) getParentFragment()).start(ChordDetailFragment.newInstance());
                break;
            // The metronome opens through startBrotherFragment, unlike the other two buttons,
            // which use start.
            case R.id.guitarBear:
                ((HomeMainFragment) getParentFragment()).startBrotherFragment(MetronomeFragment.newInstance());
                break;
        }
    }

    @Override
    protected void onFirstLoadData() {

    }
}
