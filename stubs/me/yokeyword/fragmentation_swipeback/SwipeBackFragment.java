package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Stand-in for the Fragmentation swipe-back part: holds the switch only; no swipe gesture.
 */
public class SwipeBackFragment extends SupportFragment {

    private boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
