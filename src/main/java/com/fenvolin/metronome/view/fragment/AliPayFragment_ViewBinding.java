/*
 * Binds AliPayFragment's views by id into its fields and routes clicks on eight views to its
 * onClick. Each of those views gets a debouncing listener, and six tiles are collected into the
 * moneyLayouts list. The constructor must run before the fragment touches any bound field. unbind
 * clears the fields and detaches every listener, and it throws if called a second time.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class AliPayFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AliPayFragment target;

  /**
   * Each of these eight fields keeps one clicked view so unbind can remove its listener later.
   */
  private View view7f0900eb;

  private View view7f0900d0;

  private View view7f09008b;

  private View view7f0900e2;

  private View view7f090186;

  private View view7f090082;

  private View view7f090162;

  private View view7f090198;

  public AliPayFragment_ViewBinding(final AliPayFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.payBtn, "field 'payBtn' and method 'onClick'");
    target.payBtn = Utils.castView(view, R.id.payBtn, "field 'payBtn'", Button.class);
    view7f0900eb = view;
    // The debouncing listener filters repeated taps before forwarding to onClick, which applies
    // its own double-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newLayout, "field 'newLayout' and method 'onClick'");
    target.newLayout = view;
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goWeiChatQrTv, "field 'goWeiChatQrTv' and method 'onClick'");
    target.goWeiChatQrTv = Utils.castView(view, R.id.goWeiChatQrTv, "field 'goWeiChatQrTv'", TextView.class);
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five amount tiles below have no field of their own; they are kept only for their
    // listeners and reached through moneyLayouts.
    view = Utils.findRequiredView(source, R.id.oneLayout, "method 'onClick'");
    view7f0900e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoLayout, "method 'onClick'");
    view7f090186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveLayout, "method 'onClick'");
    view7f090082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tenLayout, "method 'onClick'");
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vipLayout, "method 'onClick'");
    view7f090198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order (new, one, two, five, ten, vip) matches the indices 0 to 5 that onClick
    // stores in currPosition.
    target.moneyLayouts = Utils.listOf(
        Utils.findRequiredView(source, R.id.newLayout, "field 'moneyLayouts'"), 
        Utils.findRequiredView(source, R.id.oneLayout, "field 'moneyLayouts'"), 
        Utils.findRequiredView(source, R.id.twoLayout, "field 'moneyLayouts'"), 
        Utils.findRequiredView(source, R.id.fiveLayout, "field 'moneyLayouts'"), 
        Utils.findRequiredView(source, R.id.tenLayout, "field 'moneyLayouts'"), 
        Utils.findRequiredView(source, R.id.vipLayout, "field 'moneyLayouts'"));
  }

  @Override
  public void unbind() {
    AliPayFragment target = this.target;
    // target doubles as the bound flag, so a second unbind fails fast instead of clearing nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payBtn = null;
    target.newLayout = null;
    target.goWeiChatQrTv = null;
    target.moneyLayouts = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // back into it.
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
    view7f090082.setOnClickListener(null);
    view7f090082 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f090198.setOnClickListener(null);
    view7f090198 = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
