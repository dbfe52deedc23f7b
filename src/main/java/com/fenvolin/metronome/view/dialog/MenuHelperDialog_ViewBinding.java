package com.fenvolin.metronome.view.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;

/**
 * Butter Knife binding: the constructor looks up listView in the given root view and stores it in
 * the dialog, and unbind clears it again. A second unbind throws IllegalStateException.
 */
public class MenuHelperDialog_ViewBinding implements Unbinder {
  private MenuHelperDialog target;

  public MenuHelperDialog_ViewBinding(MenuHelperDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    MenuHelperDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
