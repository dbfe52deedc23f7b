/*
 * Gives an IndexFragment its list, search box and delete button, and routes taps on the delete
 * button to onClick and taps on the recommend button to onCick. unbind() clears the three fields,
 * detaches both listeners, then hands over to the parent.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class IndexFragment_ViewBinding extends BaseFragment_ViewBinding {
  private IndexFragment target;

  private View viewDeleteBtn;

  private View viewRecommendBtn;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    super(target, source);

    this.target = target;

    // The field is named recyclerView but the id looked up is recycleView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClick'");
    // Stored uncast as a View, unlike the typed fields above.
    target.deleteBtn = view;
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener needs this view, so viewRecommendBtn is the one reference unbind() can use
    // to detach it.
    view = Utils.findRequiredView(source, R.id.recommendBtn, "method 'onCick'");
    viewRecommendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEt = null;
    target.deleteBtn = null;

    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
    viewRecommendBtn.setOnClickListener(null);
    viewRecommendBtn = null;

    super.unbind();
  }
}
