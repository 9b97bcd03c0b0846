package com.flurry.android.impl.ads.views;

/** Shows the seconds left (rounded up) in a timer view's label; runs on the main thread. */
public final class TimerTextUpdateTask implements Runnable {
    private final TimerView timerView;
    private final int milliSeconds;

    public TimerTextUpdateTask(TimerView timerView, int milliSeconds) {
        this.timerView = timerView;
        this.milliSeconds = milliSeconds;
    }

    @Override
    public void run() {
        int seconds = (milliSeconds + 999) / 1000;
        timerView.label.setText(String.valueOf(seconds));
    }
}
