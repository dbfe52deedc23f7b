/*
 * Hosts the home screen: a radio group switches among HomeGuitarFragment, HomeVideoFragment and
 * ToolsFragment, kept in listFragment, and a side drawer holds links to rating, feedback, dialogs
 * and the user's saved items. onActivityCreated either creates and loads the three tabs or looks
 * up the existing ones. initView wires the radio group to show one tab and hide the last one
 * shown. Child tabs call startBrotherFragment so their screens open through this fragment.
 */
package com.fenvolin.metronome.view.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.DialogHelper;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.view.fragment.FeedbackFragment;
import com.fenvolin.metronome.view.fragment.MyWorksMainFragment;
import com.fenvolin.metronome.view.fragment.SearchGuitarFragment;
import com.fenvolin.metronome.view.fragment.ToolsFragment;
import com.fenvolin.metronome.view.fragment.newversion.CollectGuitarFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeMainFragment extends BaseFragment {
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.leftDrawerView)
    View leftDrawerView;
    @BindView(R.id.titleTv)
    View titleTv;
    @BindView(R.id.searchTv)
    View searchTv;

    /**
     * Index i holds the tab for the radio group's i-th child and lastPosition is the index now
     * shown, so the child order in the layout must match this array.
     */
    private BaseFragment[] listFragment = new BaseFragment[3];
    private int lastPosition = 0;

    public static HomeMainFragment newInstance() {
        return new HomeMainFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTv.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(leftDrawerView)) {
                drawerLayout.closeDrawer(leftDrawerView);
            } else drawerLayout.openDrawer(leftDrawerView);
        });

        searchTv.setOnClickListener(v -> start(SearchGuitarFragment.newInstance()));
        // An existing HomeGuitarFragment means the children are already attached, so they are
        // looked up rather than added twice. Otherwise all three are created and loaded into the
        // container with index 0 visible.
        BaseFragment fragment = findChildFragment(HomeGuitarFragment.class);
        if (fragment == null) {
            listFragment[0] = HomeGuitarFragment.newInstance();
            listFragment[1] = HomeVideoFragment.newInstance();
            listFragment[2] = ToolsFragment.newInstance();
            loadMultipleRootFragment(R.id.containerFragment, 0,
                    listFragment[0], listFragment[1], listFragment[2]);
        } else {
            listFragment[0] = fragment;
            listFragment[1] = findChildFragment(HomeVideoFragment.class);
            listFragment[2] = findChildFragment(ToolsFragment.class);
        }
    }

    @Override
    protected void initView(View views) {
        setSwipeBackEnable(false);
        // The starting index is the checked button's position among the group's children, so
        // whichever button the layout checks becomes lastPosition.
        lastPosition = mRadioGroup.indexOfChild(views.findViewById(mRadioGroup.getCheckedRadioButtonId()));
        mRadioGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // Finds the checked button's index, shows that tab, hides the previous one and records
            // the new index. For example, checking the third child shows listFragment[2] and hides
            // the old tab.
            for (int i = 0; i < mRadioGroup.getChildCount(); ++i) {
                if (mRadioGroup.getChildAt(i).getId() == checkId) {
                    showHideFragment(listFragment[i], listFragment[lastPosition]);
                    lastPosition = i;
                    return;
                }
            }
        });
    }

    @Override
    protected void onFirstLoadData() {

    }

    @OnClick({R.id.commendTv, R.id.feedbackTv, R.id.disclaimerTv, R.id.updateTv, R.id.aboutTv, R.id.myCollectBtn,
            R.id.myVideoBtn, R.id.myRecordBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commendTv: {
                try {
                    // Opens this app's store page through a market URI. If no app can handle it,
                    // ActivityNotFoundException is caught and a toast asks the user to install an
                    // app store.
                    Uri uri = Uri.parse("market://details?id=" + CommonUtil.getPackageName(context));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showMsg("需要安装应用宝，vivo等应用市场");
                }
                break;
            }

            case R.id.feedbackTv: {
                start(FeedbackFragment.newInstance());
                break;
            }
            case R.id.disclaimerTv: {
                DialogHelper.creatPrivateDialog(context);
                break;
            }
            case R.id.updateTv: {
                ToastUtil.showMsg("当前已是最新版本");
                break;
            }
            case R.id.aboutTv: {
                DialogHelper.creatAboutDialog(context);
                break;
            }
            case R.id.myCollectBtn: {
                start(CollectGuitarFragment.newInstance());
                break;
            }
            case R.id.myVideoBtn: {
                // Both entries open MyWorksMainFragment and, after starting it, pick tab 1 for
                // videos and tab 0 for recordings.
                MyWorksMainFragment fragment = MyWorksMainFragment.newInstance();
                start(fragment);
                fragment.setCurrTab(1);
                break;
            }
            case R.id.myRecordBtn: {
                MyWorksMainFragment fragment = MyWorksMainFragment.newInstance();
                start(fragment);
                fragment.setCurrTab(0);
                break;
            }

        }
    }


    /**
     * Public so child tabs, which cast getParentFragment() to this class, can push screens with
     * this fragment's start.
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main;
    }
}
