/*
 * A two-button confirmation dialog whose title, message, button labels and optional checkbox are
 * filled in after the layout is inflated, and whose clicks go to one of two listener styles.
 * setView inflates the layout and keeps the root in v. initView caches the text views and routes
 * both buttons to onClick. The setters then write into those cached views, so each of them needs
 * initView to have run. onClick calls whichever of OnConfirm and OnItemConfirm is set and decides
 * whether to dismiss, and the two preset methods fill in every text for point-related prompts.
 */
package com.fenvolin.metronome.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.base.BaseAnimDialog;
import com.fenvolin.metronome.util.UserUtil;

public class ConfirmDialog extends BaseAnimDialog implements View.OnClickListener {

    private TextView titleTv, messageTv;
    private CheckBox pushBox;
    private View cancel,line;
    private Button mConfirm;
    private OnItemConfirm onItemConfirm;
    private OnConfirm onConfirm;
    /**
     * Only the confirm button reads this flag; the cancel button dismisses regardless of it.
     */
    private boolean needClosed = true;
    private View v;

    public ConfirmDialog(Context context){
        super(context);
        setCancelable(true);
    }

    public ConfirmDialog(Context context, OnConfirm onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
        setCancelable(true);
    }

    /**
     * Unlike the other two constructors, this one makes the dialog non-cancelable, so the back key
     * cannot close it.
     */
    public ConfirmDialog(Context context, OnItemConfirm onItemConfirm) {
        super(context);
        this.onItemConfirm = onItemConfirm;
        setCancelable(false);
    }

    public void initIntegralDialog(){
        setTitle(MyApp.getContext().getString(R.string.warm_prompt));
        // The score is appended directly after the resource text, while initDownIntegralDialog
        // passes it in as a format argument.
        setMessage(MyApp.getContext().getString(R.string.integral_enough)+"当前积分:"+ UserUtil.getUserScore());
        setLeftText(MyApp.getContext().getString(R.string.cancel));
        setRightText(MyApp.getContext().getString(R.string.topup));
        setCanceledOnTouchOutside(true);
    }

    public void initDownIntegralDialog(){
        setTitle(MyApp.getContext().getString(R.string.warm_prompt));
        // The current score and the constant 100 fill the two placeholders of the integral_info
        // format string, in that order.
        setMessage(MyApp.getContext().getString(R.string.integral_info,UserUtil.getUserScore(),100));
        setLeftText(MyApp.getContext().getString(R.string.cancel));
        setRightText(MyApp.getContext().getString(R.string.download));
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected View setView() {
        // The root is kept because the button-text and visibility setters look up their buttons
        // through it rather than through cached fields.
        v = View.inflate(getContext(), R.layout.dialog_confirm, null);
        return v;
    }

    @Override
    protected void initView(View v) {
        titleTv = v.findViewById(R.id.dialogTitle);
        messageTv = v.findViewById(R.id.dialogMessage);
        pushBox = v.findViewById(R.id.pushBox);
        cancel =  v.findViewById(R.id.cancel);
        line =  v.findViewById(R.id.line);
        cancel.setOnClickListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(this);
        setContentView(v);
    }

    /**
     * Needs initView to have run first; titleTv is null before that.
     */
    public ConfirmDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public ConfirmDialog setNoTitle(boolean noTitle) {
        titleTv.setVisibility(noTitle ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    /**
     * 设置左边按钮文字
     *
     * @param text
     */
    public ConfirmDialog setLeftText(String text) {
        TextView tv = v.findViewById(R.id.cancel);
        tv.setText(text);
        return this;
    }

    /**
     * 设置右边按钮文字
     *
     * @param text
     */
    public ConfirmDialog setRightText(String text) {
        TextView tv = v.findViewById(R.id.confirm);
        tv.setText(text);
        return this;
    }

    /**
     * 设置左边按钮是否显示
     *
     * @param visible
     */
    public ConfirmDialog setLeftVisiable(boolean visible) {
        // The cancel button and its divider line are hidden or shown together, so no separator is
        // left beside a lone confirm button.
        v.findViewById(R.id.cancel).setVisibility(visible ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.line).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置是否接受推送是否显示
     *
     */
    public void checkBoxVisiable(int visiable){
        // Takes a View visibility constant such as View.GONE and passes it through unchanged.
        pushBox.setVisibility(visiable);
    }

    public boolean isPushBoxChecked(){
        // Reads pushBox, so like the setters it needs initView to have run first.
        return pushBox.isChecked();
    }

    public void setClosedEnable(boolean needClosed){
        this.needClosed = needClosed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel is reported only to the item listener, as R.id.cancel; OnConfirm has no
                // cancel callback.
                if (onItemConfirm != null)
                    onItemConfirm.onClick(R.id.cancel);
                dismiss();
                break;
            case R.id.confirm:
                if (onConfirm != null) {
                    // When both listeners are set, OnConfirm runs before OnItemConfirm, and
                    // dismissal comes last, only if needClosed is still true; after
                    // setClosedEnable(false) the dialog stays open after confirm.
                    onConfirm.onConfirm();
                }
                if (onItemConfirm != null)
                    onItemConfirm.onClick(R.id.confirm);
                if (needClosed)
                    dismiss();
                break;
        }
    }

    public interface OnItemConfirm {
        /**
         * itemId is the id of the pressed button, either R.id.cancel or R.id.confirm.
         */
        void onClick(int itemId);
    }

    public interface OnConfirm {
        void onConfirm();
    }
}
