/*
 * Binds a ScoreListFragment's toolbar, list and noDataLayout, with the list field recyclerView
 * read from id recycleView; no listeners are set, so unbind() only has to null the three fields
 * before the parent's unbind().
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.WeightToolbar;

public class ScoreListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScoreListFragment target;

  public ScoreListFragment_ViewBinding(ScoreListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Lookups run in this order and the first missing or mistyped view throws
    // IllegalStateException, leaving later fields unset.
    target.mWeightToolbar = Utils.findRequiredViewAsType(source, R.id.mWeightToolbar, "field 'mWeightToolbar'", WeightToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
  }

  @Override
  public void unbind() {
    ScoreListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeightToolbar = null;
    target.recyclerView = null;
    target.noDataLayout = null;

    super.unbind();
  }
}
