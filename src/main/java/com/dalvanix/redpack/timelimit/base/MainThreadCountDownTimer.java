/*
 * Abstract base over Android's CountDownTimer that only forwards the total duration and tick
 * interval; subclasses still supply onTick and onFinish.
 */
package com.dalvanix.redpack.timelimit.base;

import android.os.CountDownTimer;

public abstract class MainThreadCountDownTimer extends CountDownTimer {
    public MainThreadCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
