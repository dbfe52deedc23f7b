/*
 * Binds the commendBtn Button of a ScoreFreeRecommendFragment and forwards its taps to
 * target.onClick through a DebouncingOnClickListener; unbind() nulls the field, removes the
 * listener and releases the view.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class ScoreFreeRecommendFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScoreFreeRecommendFragment target;

  /**
   * Kept apart from the fragment's field so unbind() can still reach the view to remove its
   * listener after nulling target.commendBtn.
   */
  private View viewCommendBtn;

  public ScoreFreeRecommendFragment_ViewBinding(final ScoreFreeRecommendFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.commendBtn, "field 'commendBtn' and method 'onClick'");
    // One lookup serves both the field and the listener; castView fails if the view is not a
    // Button.
    target.commendBtn = Utils.castView(view, R.id.commendBtn, "field 'commendBtn'", Button.class);
    viewCommendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScoreFreeRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commendBtn = null;

    viewCommendBtn.setOnClickListener(null);
    viewCommendBtn = null;

    super.unbind();
  }
}
