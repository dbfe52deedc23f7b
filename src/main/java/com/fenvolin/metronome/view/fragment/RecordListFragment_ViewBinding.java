/*
 * Binds a RecordListFragment's recyclerView to id recycleView and its noDataLayout to id
 * noDataLayout, then clears both in unbind() before the parent's unbind() runs.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class RecordListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RecordListFragment target;

  public RecordListFragment_ViewBinding(RecordListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
  }

  @Override
  public void unbind() {
    RecordListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With this.target nulled first, a second unbind() throws "Bindings already cleared." instead
    // of touching the fragment.
    this.target = null;

    target.recyclerView = null;
    target.noDataLayout = null;

    super.unbind();
  }
}
