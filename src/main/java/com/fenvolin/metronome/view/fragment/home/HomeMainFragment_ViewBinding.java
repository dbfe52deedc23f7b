/*
 * Connects a HomeMainFragment to the views of its layout and later detaches it again. The
 * constructor first lets the base binding run, then looks up five views by id and stores them in
 * the fragment's fields. It also wires eight views so that every click reaches the fragment's
 * single onClick handler, and keeps each of those views in a private field. unbind must follow the
 * constructor and run only once. It clears the fragment fields, removes the click listeners, drops
 * the kept views and finally calls the base class's unbind.
 */
package com.fenvolin.metronome.view.fragment.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;

public class HomeMainFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeMainFragment target;

  /**
   * The clickable views below are kept only so that unbind can remove the listener set on each.
   * The fragment itself never receives them.
   */
  private View myRecordBtn;

  private View myVideoBtn;

  private View feedbackTv;

  private View commendTv;

  private View updateTv;

  private View disclaimerTv;

  private View aboutTv;

  private View myCollectBtn;

  public HomeMainFragment_ViewBinding(final HomeMainFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required, and the quoted text names the field in the error raised when the id
    // is missing from the layout. The typed form also casts the found view to the given class.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.titleTv = Utils.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.leftDrawerView = Utils.findRequiredView(source, R.id.leftDrawerView, "field 'leftDrawerView'");
    target.searchTv = Utils.findRequiredView(source, R.id.searchTv, "field 'searchTv'");
    // The same local variable is reused for every clickable view. Here the description names the
    // onClick method rather than a field.
    view = Utils.findRequiredView(source, R.id.myRecordBtn, "method 'onClick'");
    myRecordBtn = view;
    // All eight listeners forward doClick to the same onClick, so the fragment has to tell the
    // buttons apart by the view it is passed, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myVideoBtn, "method 'onClick'");
    myVideoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackTv, "method 'onClick'");
    feedbackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commendTv, "method 'onClick'");
    commendTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateTv, "method 'onClick'");
    updateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disclaimerTv, "method 'onClick'");
    disclaimerTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutTv, "method 'onClick'");
    aboutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCollectBtn, "method 'onClick'");
    myCollectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeMainFragment target = this.target;
    // The target is read and nulled first, so a repeated call fails with IllegalStateException
    // instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.drawerLayout = null;
    target.titleTv = null;
    target.leftDrawerView = null;
    target.searchTv = null;

    // Listeners are removed through the kept view references, so those fields must still be set at
    // this point. Each one is nulled right after.
    myRecordBtn.setOnClickListener(null);
    myRecordBtn = null;
    myVideoBtn.setOnClickListener(null);
    myVideoBtn = null;
    feedbackTv.setOnClickListener(null);
    feedbackTv = null;
    commendTv.setOnClickListener(null);
    commendTv = null;
    updateTv.setOnClickListener(null);
    updateTv = null;
    disclaimerTv.setOnClickListener(null);
    disclaimerTv = null;
    aboutTv.setOnClickListener(null);
    aboutTv = null;
    myCollectBtn.setOnClickListener(null);
    myCollectBtn = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
