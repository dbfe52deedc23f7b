/*
 * Connects RecordPlayDialog's annotated fields and its click handler to views found under a source
 * view, and undoes this in unbind. The constructor looks up the two time labels, the name label,
 * the seek bar and the play button, and assigns them to the dialog's fields. It routes clicks on
 * the play and delete buttons to the dialog's onClick, and keeps those two views so unbind can
 * remove their listeners.
 */
package com.fenvolin.metronome.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;

public class RecordPlayDialog_ViewBinding implements Unbinder {
  private RecordPlayDialog target;

  private View playBtnView;
  private View deleteBtnView;

  public RecordPlayDialog_ViewBinding(RecordPlayDialog target) {
    // Uses the dialog window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RecordPlayDialog_ViewBinding(final RecordPlayDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the given field description in its
    // message, when the id is missing or the view has another type.
    target.currTimeTv = Utils.findRequiredViewAsType(source, R.id.currTimeTv, "field 'currTimeTv'", TextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTimeTv, "field 'totalTimeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.playBtn, "field 'playBtn' and method 'onClick'");
    target.playBtn = Utils.castView(view, R.id.playBtn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap does not toggle the player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete button has no field, only a click route, so its view is kept here only so that
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.deleteBtn, "method 'onClick'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordPlayDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currTimeTv = null;
    target.totalTimeTv = null;
    target.nameTv = null;
    target.mProgressBar = null;
    target.playBtn = null;

    // Removing the listeners stops these views from holding on to the dialog through this binding.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
