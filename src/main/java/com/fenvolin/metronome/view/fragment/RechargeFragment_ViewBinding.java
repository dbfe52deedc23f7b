/*
 * Connects RechargeFragment to its layout. The constructor looks up each bound view by ID, assigns
 * it to the fragment's fields and wires the copy and scan buttons to the fragment's onClick.
 * unbind reverses this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.WeightToolbar;

public class RechargeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RechargeFragment target;

  private View copyBtnView;
  private View scanBtnView;

  public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view has another type,
    // so the layout must contain each of these IDs.
    target.mTitleInfoTv = Utils.findRequiredViewAsType(source, R.id.titleInfoTv, "field 'mTitleInfoTv'", TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    target.orderMoneyTv = Utils.findRequiredViewAsType(source, R.id.orderMoneyTv, "field 'orderMoneyTv'", TextView.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.userIdTv, "field 'userIdTv'", TextView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qrCodeImg, "field 'qrCodeImg'", ImageView.class);
    target.mStepInfoTv = Utils.findRequiredViewAsType(source, R.id.stepInfoTv, "field 'mStepInfoTv'", TextView.class);
    target.mWeightToolbar = Utils.findRequiredViewAsType(source, R.id.mWeightToolbar, "field 'mWeightToolbar'", WeightToolbar.class);
    view = Utils.findRequiredView(source, R.id.copyBtn, "method 'onClick'");
    copyBtnView = view;
    // Both buttons share onClick, which switches on the view ID; the debouncing listener filters
    // rapid repeat clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanBtn, "method 'onClick'");
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInfoTv = null;
    target.orderNoTv = null;
    target.orderMoneyTv = null;
    target.userIdTv = null;
    target.qrCodeImg = null;
    target.mStepInfoTv = null;
    target.mWeightToolbar = null;

    // The listeners capture target, so removing them stops the buttons from keeping the fragment
    // reachable.
    copyBtnView.setOnClickListener(null);
    copyBtnView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;

    super.unbind();
  }
}
