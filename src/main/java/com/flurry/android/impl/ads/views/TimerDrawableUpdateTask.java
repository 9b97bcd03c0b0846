package com.flurry.android.impl.ads.views;

/** Redraws a timer view's arc for the time left; runs on the main thread. */
public final class TimerDrawableUpdateTask implements Runnable {
    private final TimerView timerView;
    private final int milliSeconds;

    public TimerDrawableUpdateTask(TimerView timerView, int milliSeconds) {
        this.timerView = timerView;
        this.milliSeconds = milliSeconds;
    }

    @Override
    public void run() {
        timerView.label.setBackground(timerView.createBackgroundDrawable(milliSeconds));
    }
}
