/*
 * Turns a button into a 60-second countdown. startCountDown saves the label, disables the button
 * and starts a timer whose ticks rewrite the text, and the finish restores the label and enables
 * the button. The timer field marks a countdown in progress, so overlapping starts are ignored,
 * and detaching from the window cancels the timer.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码的按钮: after startCountDown it stays disabled and shows the seconds left (60 s), then
 * shows its own text again and can be pressed.
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL = 60000;
    private CharSequence label;
    private CountDownTimer timer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A running countdown ignores further presses, so the label saved first is not replaced by
        // countdown text.
        if (timer != null) {
            return;
        }
        label = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms left shows 60, and 58,001 shows 59.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Cleared before restoring so that a later startCountDown can run again.
                timer = null;
                setText(label);
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // cancel stops further ticks and onFinish, so no text is set on a view that has left the
        // window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
