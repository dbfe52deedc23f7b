package com.fenvolin.metronome.view.fragment;

import android.view.View;
import android.widget.EditText;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;

/**
 * Admin page: pushes a message to one user id, or to every user when the id is left empty.
 */
public class PushMsgFragment extends BaseFragment {

    private EditText userIdEdit;
    private EditText msgEdit;

    public static PushMsgFragment newInstance() {
        return new PushMsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_push_msg;
    }

    @Override
    protected void initView(View view) {
        getWeightToolbar().setTitle("推送消息");
        userIdEdit = view.findViewById(R.id.userIdEdit);
        msgEdit = view.findViewById(R.id.msgEdit);
        view.findViewById(R.id.pushBtn).setOnClickListener(v -> pushMsg(userIdEdit.getText().toString().trim(), msgEdit.getText().toString().trim()));
    }

    @Override
    protected void onFirstLoadData() {
    }
}
