package com.fenvolin.metronome.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;

/**
 * Butter Knife binding that looks up four views and assigns them to PreviewImgDialog's fields,
 * then nulls them on unbind. A second unbind throws IllegalStateException.
 */
public class PreviewImgDialog_ViewBinding implements Unbinder {
  private PreviewImgDialog target;

  public PreviewImgDialog_ViewBinding(PreviewImgDialog target) {
    // Without an explicit root, the dialog's window decor view is searched, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewImgDialog_ViewBinding(PreviewImgDialog target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // deleteBtn is bound as a plain View, with no type cast.
    target.deleteBtn = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.authorTv, "field 'authorTv'", TextView.class);
    // The field name differs from the id: mProgressBar is bound from progressBar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PreviewImgDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.deleteBtn = null;
    target.authorTv = null;
    target.mProgressBar = null;
  }
}
