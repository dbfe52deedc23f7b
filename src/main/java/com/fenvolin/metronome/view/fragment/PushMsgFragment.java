package com.fenvolin.metronome.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.ToastUtil;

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

    private void pushMsg(String userId, String message) {
        showWaitDialogs("发送通知消息", true);
        // An empty id is passed as null, which sends to all users.
        ApiUtil.getInstance().pushMessage(TextUtils.isEmpty(userId) ? null : userId, message, new ApiResultListener() {
            @Override
            public void onResult(int statue, String reason) {
                hideWaitDialog();
                if (statue == 0) {
                    ToastUtil.showMsg("推送成功");
                    pop();
                } else {
                    ToastUtil.showMsg(reason + "(推送失败：" + statue + ")");
                }
            }
        });
    }
}
