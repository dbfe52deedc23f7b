// Stand-in for the Fragmentation library: the horizontal slide transition set.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
