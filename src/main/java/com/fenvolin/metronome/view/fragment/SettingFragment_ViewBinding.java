/*
 * Binds a SettingFragment's spinner and sends taps on the login button to target.onClick through a
 * DebouncingOnClickListener; unbind() nulls the spinner, removes that listener and calls the
 * parent's unbind().
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SettingFragment target;

  private View viewLoginBtn;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    View view;
    // The login button has no fragment field; viewLoginBtn is the only reference unbind() has for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onClick'");
    viewLoginBtn = view;
    // The listener uses the final target parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;

    super.unbind();
  }
}
