/*
 * Looks up the RecyclerView with id recyclerView in the source layout for an AddGuitarTypeFragment
 * and drops the reference again in unbind(); the parent binding is constructed first and unbound
 * last.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class AddGuitarTypeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddGuitarTypeFragment target;

  public AddGuitarTypeFragment_ViewBinding(AddGuitarTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddGuitarTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes any later unbind() call throw instead of clearing twice.
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
