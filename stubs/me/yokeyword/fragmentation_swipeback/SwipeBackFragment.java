// Stand-in for the Fragmentation swipe-back part: there is no swipe gesture here, so the switch
// has nothing to turn on or off.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    public void setSwipeBackEnable(boolean enable) {
    }
}
