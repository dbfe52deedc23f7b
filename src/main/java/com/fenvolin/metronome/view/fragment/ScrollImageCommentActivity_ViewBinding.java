/*
 * Wires a ScrollImageCommentActivity to its layout with ButterKnife. The constructors find the
 * scroll view, the image and two text views by id and store them in the activity's fields. They
 * also attach click listeners to the name text, the play button and the download button, and each
 * of these forwards to the activity's onClick. The one-argument constructor searches the window's
 * decor view, so the content view must already be set. unbind clears the fields and removes the
 * listeners.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.metronome.R;

public class ScrollImageCommentActivity_ViewBinding implements Unbinder {
    private ScrollImageCommentActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View singNameView;
    private View playView;
    private View downView;

    public ScrollImageCommentActivity_ViewBinding(ScrollImageCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScrollImageCommentActivity_ViewBinding(final ScrollImageCommentActivity target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.guitarImg = Utils.findRequiredViewAsType(source, R.id.guitarImg, "field 'guitarImg'", ImageView.class);
        // singNameTv is both a field and a click source, so it is found once and then cast to a
        // TextView.
        View view = Utils.findRequiredView(source, R.id.singNameTv, "field 'singNameTv' and method 'onClick'");
        target.singNameTv = Utils.castView(view, R.id.singNameTv, "field 'singNameTv'", TextView.class);
        singNameView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.singDetailTv = Utils.findRequiredViewAsType(source, R.id.singDetailTv, "field 'singDetailTv'", TextView.class);

        // The play button has no field and is kept only in playView for unbinding.
        view = Utils.findRequiredView(source, R.id.playBtn, "method 'onClick'");
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.downBtn, "method 'onClick'");
        downView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScrollImageCommentActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.guitarImg = null;
        target.singNameTv = null;
        target.singDetailTv = null;

        // Removing the listeners drops the anonymous listeners, which each hold a reference to the
        // activity.
        singNameView.setOnClickListener(null);
        singNameView = null;

        playView.setOnClickListener(null);
        playView = null;

        downView.setOnClickListener(null);
        downView = null;
    }
}
