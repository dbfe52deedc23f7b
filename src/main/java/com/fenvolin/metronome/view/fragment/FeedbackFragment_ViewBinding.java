/*
 * Connects a FeedbackFragment to its layout: the text input, the radio group and the commit button
 * become fields, and taps on the commit button and on the root view both go to target.onClick with
 * the tapped View. unbind() clears the fields, detaches both listeners and then defers to the
 * parent.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class FeedbackFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FeedbackFragment target;

  /**
   * Holds the commit button so unbind() can remove its listener without going through the
   * fragment.
   */
  private View viewCommitBtn;

  /**
   * The root view has no field on the fragment, so this is the only reference unbind() has to it.
   */
  private View viewRootView;

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    viewCommitBtn = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.radioGroup = null;
    target.commitBtn = null;

    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;

    super.unbind();
  }
}
