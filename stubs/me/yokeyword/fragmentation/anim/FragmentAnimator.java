package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for the Fragmentation library: the transition set an activity chooses. Only held; no
 * animation is played.
 */
public class FragmentAnimator {
}
