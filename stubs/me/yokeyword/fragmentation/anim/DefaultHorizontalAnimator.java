package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for the Fragmentation library: the horizontal slide transition set.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}
