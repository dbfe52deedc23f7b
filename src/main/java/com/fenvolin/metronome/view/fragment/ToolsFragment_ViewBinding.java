/*
 * Connects four buttons in the tools screen's layout to ToolsFragment.onClick, and later
 * disconnects them. The constructor looks up each button in the source view, keeps it in a field
 * and attaches a debouncing listener. unbind may run once, after construction; it clears those
 * listeners and then hands off to the base binding.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class ToolsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ToolsFragment target;

  /**
   * Each view field holds a button found in the constructor, so unbind can detach its listener.
   * All four share the single target.onClick, which tells them apart by view id.
   */
  private View view2131296404;

  private View view2131296400;

  private View view2131296654;

  private View view2131296402;

  public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.guitarTun, "method 'onClick'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guitarBear, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usedChordBtn, "method 'onClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guitarLearnBtn, "method 'onClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;

    super.unbind();
  }
}
