// Stand-in for the Fragmentation library: a page that starts and pops pages in its own
// FragmentManager (the container it sits in), and switches child pages in its child manager.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment {

    private boolean lazyInitDone;
    private Bundle savedState;

    /**
     * Adds the page over this one in the same container and hides this one; back restores it.
     */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().add(getId(), toFragment).hide(this).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Pops this page and starts the new one in its place.
     */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
        fm.beginTransaction().add(getId(), toFragment).addToBackStack(null).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Pops the top page of this page's stack. The pop runs with the next pending transactions,
     * so it is safe while the manager is busy (as from initView).
     */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    /**
     * Adds the children into the container, showing only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            ft.add(containerId, toFragments[i]);
            if (i != showPosition) {
                ft.hide(toFragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Shows one child page and hides the other.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().show(showFragment).hide(hideFragment).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Returns true when this page consumed the back press.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Called once, the first time the page is visible (not hidden, and the selected pager page).
     */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        checkLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkLazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkLazyInit();
        }
    }

    private void checkLazyInit() {
        if (!lazyInitDone && getView() != null && !isHidden() && getUserVisibleHint()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }
}
