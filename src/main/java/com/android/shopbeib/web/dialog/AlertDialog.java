/*
 * Builds a dialog with no title bar from a layout resource. Builder gathers the layout, the
 * cancelable flag, the size, the window animation and click listeners keyed by view id. create
 * then applies them in a fixed order to a new dialog. The content view is set before listeners are
 * attached, because findViewById searches that content. create does not show the dialog; the
 * caller calls show on the result.
 */
package com.android.shopbeib.web.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义布局的弹窗
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private int animation;
        private int layoutId;
        private boolean cancelable = true;
        /**
         * Width and height default to wrap-content; setWidthAndHeight takes pixel sizes or the
         * LayoutParams constants.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Listeners are keyed by view id, so a second listener for the same id replaces the first.
         */
        private SparseArray<View.OnClickListener> listeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addDefaultAnimation() {
            animation = android.R.style.Animation_Dialog;
            return this;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            listeners.put(viewId, listener);
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            // requestWindowFeature has to run before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutId);
            dialog.setCancelable(cancelable);
            for (int i = 0; i < listeners.size(); i++) {
                // Each id must exist in the layout; a missing view makes findViewById return null,
                // and this call then throws.
                dialog.findViewById(listeners.keyAt(i)).setOnClickListener(listeners.valueAt(i));
            }
            Window window = dialog.getWindow();
            // animation stays 0 unless addDefaultAnimation was called.
            window.setWindowAnimations(animation);
            window.setLayout(width, height);
            return dialog;
        }
    }
}
