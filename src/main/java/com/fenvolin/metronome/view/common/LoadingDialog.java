/*
 * A dialog with no title bar and a transparent window background; its line of text can be changed
 * after creation through setText.
 */
package com.fenvolin.metronome.view.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.fenvolin.metronome.R;

/**
 * Waiting dialog: a spinner with a line of text.
 */
public class LoadingDialog extends Dialog {

    private TextView textTv;

    public LoadingDialog(Context context, String text) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // The window is transparent, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textTv = findViewById(R.id.loadingTv);
        setText(text);
    }

    public void setText(String text) {
        textTv.setText(text);
    }
}
