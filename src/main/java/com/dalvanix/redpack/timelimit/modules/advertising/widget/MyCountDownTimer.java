package com.dalvanix.redpack.timelimit.modules.advertising.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused (stop) and resumed (start) where it was.
 * onFinish gets the time that was left, which is 0 or less.
 */
public abstract class MyCountDownTimer {
    private final long mCountdownInterval;
    private long mMillisLeft;
    private long mStopTimeInFuture;
    private boolean mRunning;
    private boolean mCancelled;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already running when stop or cancel cleared mRunning returns here
            // without calling back.
            if (!mRunning) {
                return;
            }
            // Time left is measured against elapsedRealtime, so it survives wall-clock changes,
            // and missed ticks are not replayed.
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                mMillisLeft = 0;
                // millisLeft is 0 or negative here, which is how late the finish ran.
                onFinish(millisLeft);
            } else {
                onTick(millisLeft);
                // The next tick comes after the interval, or sooner near the end. Example: with a
                // 1000 ms interval and 400 ms left, it waits 400 ms.
                mHandler.postDelayed(this, Math.min(mCountdownInterval, millisLeft));
            }
        }
    };

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisLeft = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(long millisUntilFinished);

    /**
     * Starts, or resumes after stop, with the time that was left. Does nothing while running,
     * after the end or after cancel.
     */
    public synchronized MyCountDownTimer start() {
        // When mMillisLeft is 0 or less, start neither ticks nor finishes.
        if (mRunning || mCancelled || mMillisLeft <= 0) {
            return this;
        }
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft;
        // The first tick is posted rather than called, so onTick always runs on the main thread.
        mHandler.post(mTick);
        return this;
    }

    /**
     * Pauses, keeping the time left for the next start.
     */
    public synchronized void stop() {
        if (mRunning) {
            mRunning = false;
            // Example: a 10,000 ms countdown stopped 3,500 ms in keeps 6,500 ms for the next
            // start.
            mMillisLeft = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
            mHandler.removeCallbacks(mTick);
        }
    }

    public synchronized void cancel() {
        // Unlike stop, cancel is final, because start refuses once mCancelled is set. onFinish is
        // not called.
        mCancelled = true;
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}
