package com.fenvolin.metronome.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.WeightToolbar;

/**
 * Binds the toolbar, tab layout and view pager of AddGuitarMainFragment from its root view, on top
 * of the base fragment's bindings, and clears them again on unbind.
 */
public class AddGuitarMainFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddGuitarMainFragment target;

  public AddGuitarMainFragment_ViewBinding(AddGuitarMainFragment target, View source) {
    // The base class binds its fields first, so any lookup failure there throws before these lines
    // run.
    super(target, source);

    this.target = target;

    target.mWeightToolbar = Utils.findRequiredViewAsType(source, R.id.mWeightToolbar, "field 'mWeightToolbar'", WeightToolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AddGuitarMainFragment target = this.target;
    // A second unbind throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeightToolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Base bindings are cleared last, after this level's target is dropped.
    super.unbind();
  }
}
