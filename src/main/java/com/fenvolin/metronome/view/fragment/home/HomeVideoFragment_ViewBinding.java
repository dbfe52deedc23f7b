/*
 * Binds the fragment's list and refresh layout from its inflated view after the base binding has
 * set its own fields, and clears them on unbind before the base clears its own.
 */
package com.fenvolin.metronome.view.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.refresh.BaseRefreshLayout;

public class HomeVideoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeVideoFragment target;

  public HomeVideoFragment_ViewBinding(HomeVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails at once when the layout lacks this id or the view has another type, naming the field
    // in the message.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BaseRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
