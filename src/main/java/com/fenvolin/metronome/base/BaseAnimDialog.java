package com.fenvolin.metronome.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Base of the app's dialogs: builds the view from setView(), sets it as content, binds it and runs
 * initView, all in the constructor, so callers can fill it in before show().
 */
public abstract class BaseAnimDialog extends Dialog {

    public BaseAnimDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = setView();
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, view);
        initView(view);
    }

    /**
     * The dialog's content view, freshly inflated.
     */
    protected abstract View setView();

    protected abstract void initView(View v);
}
