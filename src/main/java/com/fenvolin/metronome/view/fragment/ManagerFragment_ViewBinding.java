/*
 * Connects ManagerFragment to its layout: it looks up the search box, the list and the no-data
 * layout and stores them in the fragment's fields. It also routes clicks on the search button and
 * the page root to the fragment's onClick through a debouncing listener. unbind reverses this and
 * may be called only once.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class ManagerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ManagerFragment target;

  private View searchBtn;

  private View rootView;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here.
   */
  public ManagerFragment_ViewBinding(final ManagerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", EditText.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'onClick'");
    searchBtn = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onClick.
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
    ManagerFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.recycleView = null;
    target.noDataLayout = null;

    searchBtn.setOnClickListener(null);
    searchBtn = null;
    rootView.setOnClickListener(null);
    rootView = null;

    super.unbind();
  }
}
