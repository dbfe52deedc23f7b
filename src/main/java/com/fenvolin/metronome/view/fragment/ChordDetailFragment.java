/*
 * Shows the chord detail screen and puts a help icon in the toolbar. Tapping the icon opens a
 * dialog that explains how to use chords. The dialog has a single confirm button and closes on an
 * outside touch.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;

public class ChordDetailFragment extends BaseFragment {
    public static ChordDetailFragment newInstance() {
        return new ChordDetailFragment();
    }

    @Override
    protected void initView(View contentView) {
        getWeightToolbar().setMenuImg(R.mipmap.icon_why).setOnClickListener(v -> {
            // The result callback is empty because the dialog only informs; confirming just closes
            // it.
            ConfirmDialog confirmDialog = new ConfirmDialog(context, result -> {

            });
            confirmDialog.setRightText(getString(R.string.commit));
            // Hiding the left button leaves the confirm text set above as the only choice.
            confirmDialog.setLeftVisiable(false);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setTitle(getString(R.string.warm_prompt));
            confirmDialog.setMessage(getString(R.string.chord_how));
            confirmDialog.show();
        });
    }

    @Override
    protected void onFirstLoadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chord_detail;
    }
}
