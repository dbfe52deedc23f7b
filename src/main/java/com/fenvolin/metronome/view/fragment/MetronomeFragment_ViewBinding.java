/*
 * Connects a metronome fragment to its layout and undoes that link later. The constructor looks up
 * each required view by id, stores the typed ones in the fragment's fields and attaches a
 * debounced click listener to ten views, all of which forward to the fragment's single onClick
 * method. Every clickable view is also kept in a field of this binding so that unbind can remove
 * the listeners later. unbind clears the fragment's fields and listeners and then lets the base
 * binding clean up its own part, so calls must go constructor first, then unbind exactly once.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment_ViewBinding;
import com.fenvolin.metronome.weight.MetronomeView;
import com.fenvolin.metronome.weight.WeightToolbar;

/**
 * Extends the base fragment binding, so the base class binds its own fields first and releases
 * them last.
 */
public class MetronomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment, or null once unbind has run; unbind uses that null as its guard against
   * being called twice.
   */
  private MetronomeFragment target;

  /**
   * One field per clickable view, kept only so unbind can detach the listener it set; these are
   * separate from the fragment's own view fields.
   */
  private View controlBtnView;
  private View metronomeInfoView;
  private View audioBtnView;
  private View usdBtnView;
  private View effectBtnView;
  private View backBackTvView;
  private View goodTvView;
  private View aboutTvView;
  private View privateTvView;
  private View updateTvView;

  public MetronomeFragment_ViewBinding(final MetronomeFragment target, View source) {
    // The base binding must run before the subclass fields are filled, because this class builds
    // on the base class's setup.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // a different type, so a layout change here shows up right away when the view is bound rather
    // than later as a null field.
    target.mWeightToolbar = Utils.findRequiredViewAsType(source, R.id.mWeightToolbar, "field 'mWeightToolbar'", WeightToolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // rightMenuLayout is looked up untyped, so any View subclass in the layout satisfies it.
    target.rightMenuLayout = Utils.findRequiredView(source, R.id.rightMenuLayout, "field 'rightMenuLayout'");
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", MetronomeView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.leftLayout, "field 'leftLayout'", MetronomeView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", MetronomeView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", MetronomeView.class);
    target.currTotalTv = Utils.findRequiredViewAsType(source, R.id.currTotalTv, "field 'currTotalTv'", TextView.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speedTv, "field 'speedTv'", TextView.class);
    target.noteTv = Utils.findRequiredViewAsType(source, R.id.noteTv, "field 'noteTv'", TextView.class);
    target.noteNumTv = Utils.findRequiredViewAsType(source, R.id.noteNumTv, "field 'noteNumTv'", TextView.class);
    // controlBtn is both a field and a click source, so it is looked up once, cast separately for
    // the field, and the same view is kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.controlBtn, "field 'controlBtn' and method 'onClick'");
    target.controlBtn = Utils.castView(view, R.id.controlBtn, "field 'controlBtn'", ImageButton.class);
    controlBtnView = view;
    // The anonymous listener captures the fragment parameter, so it holds a reference to the
    // fragment until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.soundRadioGroup = Utils.findRequiredViewAsType(source, R.id.soundRadioGroup, "field 'soundRadioGroup'", RadioGroup.class);
    target.usedRadioGroup = Utils.findRequiredViewAsType(source, R.id.usedRadioGroup, "field 'usedRadioGroup'", RadioGroup.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ImageView.class);
    target.topImage = Utils.findRequiredViewAsType(source, R.id.topImage, "field 'topImage'", ImageView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.leftImage, "field 'leftImage'", ImageView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'rightImage'", ImageView.class);
    target.bottomImage = Utils.findRequiredViewAsType(source, R.id.bottomImage, "field 'bottomImage'", ImageView.class);
    // From here on, views are bound only for clicks; the fragment gets no field for them, and all
    // of them share the same onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.metronomeInfo, "method 'onClick'");
    metronomeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audioBtn, "method 'onClick'");
    audioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usdBtn, "method 'onClick'");
    usdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.effectBtn, "method 'onClick'");
    effectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backBackTv, "method 'onClick'");
    backBackTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodTv, "method 'onClick'");
    goodTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutTv, "method 'onClick'");
    aboutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privateTv, "method 'onClick'");
    privateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateTv, "method 'onClick'");
    updateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MetronomeFragment target = this.target;
    // A second unbind throws instead of quietly clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The guard field is cleared before the work starts, so even if a later step throws, this
    // binding still counts as unbound.
    this.target = null;

    target.mWeightToolbar = null;
    target.drawerLayout = null;
    target.rightMenuLayout = null;
    target.mRadioGroup = null;
    target.topLayout = null;
    target.leftLayout = null;
    target.bottomLayout = null;
    target.rightLayout = null;
    target.currTotalTv = null;
    target.speedTv = null;
    target.noteTv = null;
    target.noteNumTv = null;
    target.controlBtn = null;
    target.soundRadioGroup = null;
    target.usedRadioGroup = null;
    target.rootView = null;
    target.topImage = null;
    target.leftImage = null;
    target.rightImage = null;
    target.bottomImage = null;

    // Removing each listener breaks the link from the view hierarchy back to the fragment that the
    // captured parameter would otherwise keep alive.
    controlBtnView.setOnClickListener(null);
    controlBtnView = null;
    metronomeInfoView.setOnClickListener(null);
    metronomeInfoView = null;
    audioBtnView.setOnClickListener(null);
    audioBtnView = null;
    usdBtnView.setOnClickListener(null);
    usdBtnView = null;
    effectBtnView.setOnClickListener(null);
    effectBtnView = null;
    backBackTvView.setOnClickListener(null);
    backBackTvView = null;
    goodTvView.setOnClickListener(null);
    goodTvView = null;
    aboutTvView.setOnClickListener(null);
    aboutTvView = null;
    privateTvView.setOnClickListener(null);
    privateTvView = null;
    updateTvView.setOnClickListener(null);
    updateTvView = null;

    // The base cleanup runs last, after this subclass has released its own references, which
    // mirrors the order used in the constructor.
    super.unbind();
  }
}
