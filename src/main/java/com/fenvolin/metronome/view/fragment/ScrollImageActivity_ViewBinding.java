/*
 * Wires a ScrollImageActivity to its layout views with ButterKnife. The constructors look up each
 * view by id under a source view and store it in the activity's fields, and unbind clears those
 * fields again. The one-argument constructor searches the window's decor view, so the content view
 * must already be set. A required view that is missing makes the lookup throw, with the quoted
 * field name in the message.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;

public class ScrollImageActivity_ViewBinding implements Unbinder {
    private ScrollImageActivity target;

    /**
     * Lets the activity bind itself without passing a root view.
     */
    public ScrollImageActivity_ViewBinding(ScrollImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScrollImageActivity_ViewBinding(ScrollImageActivity target, View source) {
        this.target = target;

        target.firstImg = Utils.findRequiredView(source, R.id.firstImg, "field 'firstImg'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.guitarImg = Utils.findRequiredViewAsType(source, R.id.guitarImg, "field 'guitarImg'", ImageView.class);
        target.stopBtn = Utils.findRequiredViewAsType(source, R.id.stopBtn, "field 'stopBtn'", ImageView.class);
        target.recordBtn = Utils.findRequiredViewAsType(source, R.id.recordBtn, "field 'recordBtn'", ImageView.class);
        target.stopRecordBtn = Utils.findRequiredViewAsType(source, R.id.stopRecordBtn, "field 'stopRecordBtn'", ImageView.class);
        target.backBtn = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
        target.slowBtn = Utils.findRequiredView(source, R.id.slowBtn, "field 'slowBtn'");

        target.fastBtn = Utils.findRequiredView(source, R.id.fastBtn, "field 'fastBtn'");
        // Plain findViewById with no required check, so freeView stays null when the layout has no
        // such id.
        target.freeView = source.findViewById(R.id.freeView);
        target.rotateBtn = Utils.findRequiredView(source, R.id.rotateBtn, "field 'rotateBtn'");

        target.recordVideoBtn = Utils.findRequiredViewAsType(source, R.id.recordVideoBtn, "field 'recordVideoBtn'", ImageView.class);
        // Optional lookup: previewView may be left null, unlike the required views above.
        target.previewView = Utils.findOptionalViewAsType(source, R.id.previewView, "field 'previewView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ScrollImageActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a failed second call leaves the activity's fields untouched.
        this.target = null;

        target.firstImg = null;
        target.scrollView = null;
        target.guitarImg = null;
        target.stopBtn = null;
        target.recordBtn = null;
        target.stopRecordBtn = null;
        target.backBtn = null;
        target.slowBtn = null;

        target.fastBtn = null;
        target.freeView = null;
        target.rotateBtn = null;
        target.recordVideoBtn = null;
        target.previewView = null;
    }
}
