/*
 * Binds a MyFragment to its layout: two text fields, three clickable fields and managerLayout are
 * assigned, and fifteen views get a DebouncingOnClickListener that forwards every tap, with the
 * tapped View, to the one target.onClick method. Each clickable view is also kept in a private
 * viewXxx field, because unbind() needs it to remove the listener and most of these views have no
 * field on the fragment. unbind() first nulls the six fragment fields, then detaches and drops all
 * fifteen listeners, and calls the parent's unbind() last.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by the first unbind(); a null here is how a second unbind()
   * is detected.
   */
  private MyFragment target;

  /**
   * Each viewXxx field below holds the view whose listener unbind() must remove; only
   * scoreRecordBtn, messageRecordBtn and setBtn are also reachable through the fragment.
   */
  private View viewScoreRecordBtn;

  private View viewMessageRecordBtn;

  private View viewSetBtn;

  private View viewBackTv;

  private View viewPayTv;

  private View viewTopBtn;

  private View viewFreeBtn;

  private View viewUploadTv;

  private View viewPushTv;

  private View viewManagerTv;

  private View viewFeedbackTv;

  private View viewAboutTv;

  private View viewUpdateTv;

  private View viewDisclaimerTv;

  private View viewUserIdLayout;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException with the quoted description if the id is
    // missing, so a layout lacking any of these views fails here rather than at first use.
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.userIdTv, "field 'userIdTv'", TextView.class);
    target.integralTv = Utils.findRequiredViewAsType(source, R.id.integralTv, "field 'integralTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scoreRecordBtn, "field 'scoreRecordBtn' and method 'onClick'");
    // castView checks the found view is a TextView and throws with "field 'scoreRecordBtn'"
    // otherwise.
    target.scoreRecordBtn = Utils.castView(view, R.id.scoreRecordBtn, "field 'scoreRecordBtn'", TextView.class);
    viewScoreRecordBtn = view;
    // The anonymous listener captures the final target parameter, not this.target, so it keeps
    // reaching the fragment until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messageRecordBtn, "field 'messageRecordBtn' and method 'onClick'");
    target.messageRecordBtn = Utils.castView(view, R.id.messageRecordBtn, "field 'messageRecordBtn'", TextView.class);
    viewMessageRecordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setBtn, "field 'setBtn' and method 'onClick'");
    // Unlike the two buttons above, setBtn is stored without a cast, as a plain View.
    target.setBtn = view;
    viewSetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // managerLayout is only looked up, not given a listener; the clickable managerTv further down
    // is a separate view.
    target.managerLayout = Utils.findRequiredView(source, R.id.managerLayout, "field 'managerLayout'");
    // From here on each view is bound for its listener alone, with no fragment field.
    view = Utils.findRequiredView(source, R.id.backTv, "method 'onClick'");
    viewBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payTv, "method 'onClick'");
    viewPayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topBtn, "method 'onClick'");
    viewTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freeBtn, "method 'onClick'");
    viewFreeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadTv, "method 'onClick'");
    viewUploadTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pushTv, "method 'onClick'");
    viewPushTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.managerTv, "method 'onClick'");
    viewManagerTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackTv, "method 'onClick'");
    viewFeedbackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutTv, "method 'onClick'");
    viewAboutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateTv, "method 'onClick'");
    viewUpdateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disclaimerTv, "method 'onClick'");
    viewDisclaimerTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userIdLayout, "method 'onClick'");
    viewUserIdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is nulled before anything else so that a repeated call throws above even if a
    // later step fails.
    this.target = null;

    // Fields are cleared through the local copy, since this.target is already null.
    target.userIdTv = null;
    target.integralTv = null;
    target.scoreRecordBtn = null;
    target.messageRecordBtn = null;
    target.setBtn = null;
    target.managerLayout = null;

    // Removing each listener drops the link from the view to the fragment; the viewXxx reference
    // is then nulled so this binding holds no views either.
    viewScoreRecordBtn.setOnClickListener(null);
    viewScoreRecordBtn = null;
    viewMessageRecordBtn.setOnClickListener(null);
    viewMessageRecordBtn = null;
    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
    viewPayTv.setOnClickListener(null);
    viewPayTv = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewFreeBtn.setOnClickListener(null);
    viewFreeBtn = null;
    viewUploadTv.setOnClickListener(null);
    viewUploadTv = null;
    viewPushTv.setOnClickListener(null);
    viewPushTv = null;
    viewManagerTv.setOnClickListener(null);
    viewManagerTv = null;
    viewFeedbackTv.setOnClickListener(null);
    viewFeedbackTv = null;
    viewAboutTv.setOnClickListener(null);
    viewAboutTv = null;
    viewUpdateTv.setOnClickListener(null);
    viewUpdateTv = null;
    viewDisclaimerTv.setOnClickListener(null);
    viewDisclaimerTv = null;
    viewUserIdLayout.setOnClickListener(null);
    viewUserIdLayout = null;

    // The parent's unbind() runs only after every field of this class is cleared.
    super.unbind();
  }
}
