/*
 * Assigns the six view fields of ScrollImageRecordActivity by id, searching the window's decor
 * view when only the activity is given. Each lookup is required, so a missing id or a view of the
 * wrong type throws during binding. unbind nulls every field and the stored target.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;

public class ScrollImageRecordActivity_ViewBinding implements Unbinder {
  private ScrollImageRecordActivity target;

  public ScrollImageRecordActivity_ViewBinding(ScrollImageRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScrollImageRecordActivity_ViewBinding(ScrollImageRecordActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.guitarImg = Utils.findRequiredViewAsType(source, R.id.guitarImg, "field 'guitarImg'", ImageView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.stopBtn = Utils.findRequiredViewAsType(source, R.id.stopBtn, "field 'stopBtn'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.whyBtn = Utils.findRequiredView(source, R.id.whyBtn, "field 'whyBtn'");
  }

  @Override
  public void unbind() {
    ScrollImageRecordActivity target = this.target;
    // The first unbind nulls target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.guitarImg = null;
    target.backBtn = null;
    target.stopBtn = null;
    target.timeTv = null;
    target.whyBtn = null;
  }
}
