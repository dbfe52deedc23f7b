/*
 * Binds a ScoreFreeCodeFragment's commit button and code input and sends taps on the commit button
 * and on the root view to target.onClick. Each listener is a DebouncingOnClickListener, and both
 * clicked views are also kept here so unbind() can detach them after nulling the two fragment
 * fields.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class ScoreFreeCodeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScoreFreeCodeFragment target;

  private View viewCommitBtn;

  private View viewRootView;

  public ScoreFreeCodeFragment_ViewBinding(final ScoreFreeCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onClick'");
    // castView throws if the view with id commitBtn is not a Button.
    target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.codeEdit, "field 'codeEdit'", EditText.class);
    // The root view gets only a listener, so viewRootView is its single reference in this class.
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScoreFreeCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commitBtn = null;
    target.codeEdit = null;

    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;

    super.unbind();
  }
}
