// Stand-in for the Fragmentation library: the transition set an activity chooses. No animation is
// played.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
