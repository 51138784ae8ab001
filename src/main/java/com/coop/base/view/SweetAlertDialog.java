/*
 * Builds a simple prompt dialog in code: a message line above an end-aligned row of up to two
 * buttons. Builder collects the options through chained setters. create assembles the views and
 * applies the cancel flags to a new dialog, and show does the same and then displays it. A button
 * click goes to its listener along with the dialog and a DialogInterface button code; with no
 * listener, the click just closes the dialog.
 */
package com.coop.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：消息和确定、取消两个按钮，由 Builder 构建
 */
public class SweetAlertDialog extends Dialog {

    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int which);
    }

    /**
     * Private, so Builder is the only way to create one.
     */
    private SweetAlertDialog(Context context) {
        super(context);
    }

    public boolean isShow() {
        return isShowing();
    }

    public static class Builder {
        private final Context context;
        /**
         * Both default to true: the back key and an outside touch close the dialog unless these
         * are turned off.
         */
        private boolean cancelable = true;
        private boolean outSideClick = true;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnDialogClickListener positiveListener;
        private OnDialogClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnOutSideClick(boolean outSideClick) {
            this.outSideClick = outSideClick;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnDialogClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnDialogClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public SweetAlertDialog create() {
            final SweetAlertDialog dialog = new SweetAlertDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // setPadding takes raw pixels, not dp, so the spacing changes with screen density.
            root.setPadding(48, 48, 48, 24);
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextSize(16);
            root.addView(tvMessage);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // The negative button is added first, so with end gravity the positive button sits
            // rightmost.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(outSideClick);
            return dialog;
        }

        /**
         * Each call builds a new dialog. Keep the returned one so it can be dismissed later.
         */
        public SweetAlertDialog show() {
            SweetAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private void addButton(final SweetAlertDialog dialog, LinearLayout parent, String text,
                               final OnDialogClickListener listener, final int which) {
            // A button whose text was never set is left out, so a message-only dialog has no
            // buttons at all.
            if (text == null) return;
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the click does not close the dialog; the listener
                    // must call dismiss itself.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
            parent.addView(button);
        }
    }
}
