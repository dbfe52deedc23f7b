/*
 * Gives a SearchGuitarFragment its recyclerView, searchEt and deleteBtn fields from the source
 * layout and clears them in unbind(), which throws if the binding was already cleared.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class SearchGuitarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchGuitarFragment target;

  public SearchGuitarFragment_ViewBinding(SearchGuitarFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    // Only looked up here: no listener is attached, and the view is kept as a plain View with no
    // type check.
    target.deleteBtn = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
  }

  @Override
  public void unbind() {
    SearchGuitarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEt = null;
    target.deleteBtn = null;

    super.unbind();
  }
}
