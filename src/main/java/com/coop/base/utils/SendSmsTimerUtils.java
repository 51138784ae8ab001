/*
 * Counts down on a TextView. The first tick stores the view's text and disables it, each tick
 * shows the remaining whole seconds, and the finish callback restores the text and enables the
 * view again.
 */
package com.coop.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时：倒计时期间在 TextView 上显示剩余秒数且不可点击，结束后恢复
 */
public class SendSmsTimerUtils extends CountDownTimer {
    private final TextView textView;
    private CharSequence text;

    public SendSmsTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only the first tick finds the view enabled, so later ticks never overwrite the saved
        // text with a countdown.
        if (textView.isEnabled()) {
            text = textView.getText();
            textView.setEnabled(false);
        }
        // Rounds up: 59001 ms gives (59001 + 999) / 1000 = 60s, and 1 ms still shows 1s.
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // text is null if no tick ran, and the current text is then kept.
        if (text != null) textView.setText(text);
        textView.setEnabled(true);
    }
}
