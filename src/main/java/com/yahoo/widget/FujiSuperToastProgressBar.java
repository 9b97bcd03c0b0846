package com.yahoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/*
 * A custom circular progress bar that animates to 100 percent and then reverses itself to
 * go back to 0 percent when triggered.
 */
public class FujiSuperToastProgressBar extends ProgressBar {
    public FujiSuperToastProgressBar(Context context) {
        super(context);
    }

    public FujiSuperToastProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FujiSuperToastProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
    }

    /**
     * Reverses the direction of the circular progress bar.
     * Going forward is represented by an upright progress bar, and going backward is an upside-down
     * progress bar.
     */
    public void reverse() {
        // Any rotation other than 0, not just 180, resets to 0, so calling this twice restores the
        // upright state.
        setRotation(getRotation() == 0 ? 180 : 0);
    }

    /**
     * This method sets the progress bar's completion percentage.
     * When an input value of 100 is provided, the progress bar reverses itself and then animates to its starting position.
     *
     * @param percentComplete The percentage complete of the progress bar.
     */
    public void updateProgress(int percentComplete ) {
        // Values above 100 are ignored. Exactly 100 flips the ring and then counts down instead of
        // showing 100.
        if (percentComplete == 100) {
            reverse();

            // A new Timer thread is created on every call with 100, so repeated calls run
            // overlapping countdowns.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                /* Used to decrement the progressbar back 0 after it reaches 100*/
                public int count = 100;

                @Override
                public final void run() {
                    // This runs on the Timer thread, not the UI thread. The value counts down from
                    // 100 to 0 inclusive, which is 101 ticks, and the timer is cancelled once
                    // count drops below zero.
                    setProgress(count--);
                    if (count < 0) {
                        timer.cancel();
                    }
                }
            }, 0, 2); // 200 ms for 100 count

        } else if (percentComplete < 100) {
            setProgress(percentComplete);
        }
    }
}
