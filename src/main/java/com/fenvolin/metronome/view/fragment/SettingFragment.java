/*
 * Offers the video quality options from a string-array resource in a spinner and saves the chosen
 * position under the "videoQuality" preference key. The saved position is restored when the view
 * is built.
 */
package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.util.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.List;

public class SettingFragment extends BaseFragment {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }


    @BindView(R.id.spinner)
    Spinner spinner;

    private List<String> videoQuality;

    SharedPreferencesUtil mSharedPreferencesUtil;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {

        mSharedPreferencesUtil = new SharedPreferencesUtil();

        // The stored value is an index into this array, so reordering the resource changes which
        // option a saved index means.
        videoQuality = Arrays.asList(context.getResources().getStringArray(R.array.video_quality));

        //简单数组适配器
        ArrayAdapter<String> adapter=  new ArrayAdapter<>(context,R.layout.item_video_qualty_spinner,videoQuality);

        spinner.setAdapter(adapter);

        // The listener is set before initData, so the restoring setSelection may fire it and write
        // the same index back.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mSharedPreferencesUtil.setInt("videoQuality", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        initData();
    }


    private void initData() {
        // With nothing saved, 0 selects the first entry of the array.
        int selection = mSharedPreferencesUtil.getInt("videoQuality", 0);
        spinner.setSelection(selection);
    }

    @OnClick({R.id.loginBtn})
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onFirstLoadData() {

    }
}
