/*
 * Fills three view fields of a CommonListFragment from its layout: the list, the noDataLayout view
 * and the toolbar. Each lookup throws IllegalStateException if its id is absent, so construction
 * stops at the first missing view; unbind() nulls the same three fields and then calls the
 * parent's unbind().
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.WeightToolbar;

public class CommonListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommonListFragment target;

  public CommonListFragment_ViewBinding(CommonListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // Kept as a plain View, so no type check is made.
    target.noDataLayout = Utils.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
    target.mWeightToolbar = Utils.findRequiredViewAsType(source, R.id.mWeightToolbar, "field 'mWeightToolbar'", WeightToolbar.class);
  }

  @Override
  public void unbind() {
    CommonListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.noDataLayout = null;
    target.mWeightToolbar = null;

    super.unbind();
  }
}
