/*
 * Collects feedback text and enables the submit button only while the trimmed text is non-empty.
 * Submitting shows a cancelable wait dialog, then after a fixed delay shows a thank-you toast and
 * closes the page. One exact input switches on manager mode through UserUtil instead of
 * submitting. A tap on the root view hides the keyboard.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;

public class FeedbackFragment extends BaseFragment {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.commitBtn)
    Button commitBtn;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }


    @Override
    protected void initView(View views) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means input made only of spaces leaves the button disabled.
                if (editText.getText().toString().trim().length() != 0) {
                    commitBtn.setEnabled(true);
                }else {
                    commitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onFirstLoadData() {
    }

    @OnClick({R.id.commitBtn, R.id.rootView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitBtn:
                // This check uses the untrimmed length, so it only catches a truly empty field,
                // which the disabled button already prevents.
                if (editText.getText().toString().length() == 0) {
                    ToastUtil.showMsg("请输入意见反馈");
                } else {
                    //输入管理员口令解锁管理员模式
                   if (editText.getText().toString().equals("<ADMIN_PASSPHRASE>")){
                       // Manager mode is turned on only for that exact text, and in that case
                       // commit is not called.
                       UserUtil.setManager(true);
                       ToastUtil.showMsg("已解锁管理员模式");
                   }else {
                       commit();
                   }
                }
                break;
            case R.id.rootView:
                hideSoftInput();
                break;
        }
    }

    /**
     * No request is made in this method; it only waits 1500 ms before confirming to the user.
     */
    private void commit() {
        showWaitDialogs(R.string.waiting, true);
        new Handler().postDelayed(() -> {
            ToastUtil.showMsg("提交成功，我们会认真对待");
            // the user may have left the page already
            if (isAdded()) {
                pop();
            }
        }, 1500);
    }
}
