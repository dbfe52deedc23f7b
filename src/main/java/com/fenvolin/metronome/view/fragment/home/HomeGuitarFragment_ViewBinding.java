/*
 * Binds HomeGuitarFragment's six view fields to views in its layout and routes the two "more"
 * buttons to its onClick. The constructor fills the fields and attaches debouncing listeners.
 * unbind may run once: it nulls the fragment's fields, detaches the listeners and then lets the
 * base binding clear its own state.
 */
package com.fenvolin.metronome.view.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.FlyBanner;
import com.fenvolin.metronome.weight.refresh.BaseRefreshLayout;

public class HomeGuitarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeGuitarFragment target;

  /**
   * These keep the two buttons so that unbind can remove the listeners attached in the
   * constructor.
   */
  private View view2131296408;

  private View view2131296465;

  public HomeGuitarFragment_ViewBinding(final HomeGuitarFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the layout lacks that id or the view has another
    // type. A layout change therefore breaks binding at once rather than leaving a null field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BaseRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.flyBanner = Utils.findRequiredViewAsType(source, R.id.flyBanner, "field 'flyBanner'", FlyBanner.class);
    target.starRecyclerView = Utils.findRequiredViewAsType(source, R.id.starRecyclerView, "field 'starRecyclerView'", RecyclerView.class);
    target.hotRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotRecyclerView, "field 'hotRecyclerView'", RecyclerView.class);
    target.newRecyclerView = Utils.findRequiredViewAsType(source, R.id.newRecyclerView, "field 'newRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hotMoreBtn, "method 'onClick'");
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newMoreBtn, "method 'onClick'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared while a repeated unbind still sees null and throws.
    HomeGuitarFragment target = this.target;
    this.target = null;

    target.refreshLayout = null;
    target.scrollView = null;
    target.flyBanner = null;
    target.starRecyclerView = null;
    target.hotRecyclerView = null;
    target.newRecyclerView = null;

    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;

    super.unbind();
  }
}
