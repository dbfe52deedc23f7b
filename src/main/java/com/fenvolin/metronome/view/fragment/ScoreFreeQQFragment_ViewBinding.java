/*
 * Wires ScoreFreeQQFragment's views by looking up codeEdit and commitBtn by id. It attaches
 * debouncing click listeners to commitBtn, goQqBtn and rootView, each forwarding to
 * target.onClick. The view references are kept so unbind can detach those listeners and clear the
 * fields. unbind may run only once: a second call throws because target has already been nulled.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class ScoreFreeQQFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScoreFreeQQFragment target;

  private View commitBtnView;

  private View goQqBtnView;

  private View rootView;

  public ScoreFreeQQFragment_ViewBinding(final ScoreFreeQQFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if an id is missing from the inflated layout, so all four ids must
    // exist there.
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.codeEdit, "field 'codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goQqBtn, "method 'onClick'");
    goQqBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScoreFreeQQFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEdit = null;
    target.commitBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back at the fragment.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    goQqBtnView.setOnClickListener(null);
    goQqBtnView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
