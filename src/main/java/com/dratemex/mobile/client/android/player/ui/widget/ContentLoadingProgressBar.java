package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.dratemex.mobile.client.android.SafeRunnable;

/**
 * ProgressBar 的一个简单的实现：当你调用 show() 方法，它会在一个短时间之后显示；
 *     而当你调用 hide() 方法，它将保持显示一个最短时间段，以防止显示时间太短而造成闪烁。
 * 进度条器 加载界面的进度条作用
 */
public class ContentLoadingProgressBar extends ProgressBar {

    //显示时刻
    public long shownAtMillis = -1;
    //隐藏挂起
    public boolean hidePending = false;
    //显示挂起
    public boolean showPending = false;
    //隐藏请求
    public boolean hideRequested = false;

    //隐藏进度条
    public final HideRunnable hideRunnable = new HideRunnable();
    //显示进度条
    public final ShowRunnable showRunnable = new ShowRunnable();

    //最短显示
    private static final long MIN_SHOW_TIME = 100;
    //延迟显示
    private static final long MIN_DELAY = 200;



    public ContentLoadingProgressBar(Context context) {
        this(context, null);
    }

    public ContentLoadingProgressBar(Context context, AttributeSet attr) {
        this(context, attr, android.R.attr.progressBarStyle);
    }

    public ContentLoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public ContentLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 从窗口移除时取消挂起的显示/隐藏
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables are dropped on detach so they cannot change visibility after the view
        // leaves the window.
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        showPending = false;
        hidePending = false;
    }

    /**
     * Hide the progress view if it is visible. The progress view will not be
     * hidden until it has been shown for at least a minimum show time. If the
     * progress view was not yet visible, cancels showing the progress view.
     */
    @UiThread
    public void hide() {
        // hideRequested makes a show runnable that has already been dequeued skip making the bar
        // visible.
        hideRequested = true;
        removeCallbacks(showRunnable);
        showPending = false;

        //显示到隐藏的时间
        long diff;
        // When shownAtMillis is -1 (never shown) the difference is huge, so the else branch hides
        // right away.
        diff = System.currentTimeMillis() - shownAtMillis;
        if (diff < MIN_SHOW_TIME && shownAtMillis != -1) {
            // The progress spinner has not been shown long enough, so put a
            // delayed hide into the handler's queue.
            //还显示,启动延迟runnable进度条隐藏runnable
            if (!hidePending) {
                // This waits for the rest of the minimum show time. For example, shown 30 ms ago
                // gives a hide 70 ms later. The hidePending guard prevents posting it twice.
                postDelayed(hideRunnable, MIN_SHOW_TIME - diff);
                hidePending = true;
            }
        } else {
            // The progress spinner is shown, but the min show time has passed,
            // so put a hide into the handler's queue. We still use post(), so
            // that any pending initial show() gets run before this.
            // 已过最短显示时间或尚未显示,启动runnable进度条隐藏runnable
            post(hideRunnable);
            hidePending = true;
        }
    }

    /**
     * Show the progress view after waiting for a minimum delay. If
     * during that time, hide() is called, the view is never made visible.
     */
    @UiThread
    public void show() {
        // Reset the start time.
        shownAtMillis = -1;
        hideRequested = false;
        removeCallbacks(hideRunnable);
        hidePending = false;
        if (!showPending) {
            //进度条显示
            postDelayed(showRunnable, MIN_DELAY);
            showPending = true;
        }
    }

    /**
     * 隐藏 进度条
     */
    class HideRunnable extends SafeRunnable {
        @Override
        public final void safeRun() {
            hidePending = false;
            // Resetting shownAtMillis makes the next hide() act immediately unless the bar is
            // shown again first.
            shownAtMillis = -1;
            setVisibility(GONE);
        }
    }

    /**
     * 展示 进度条 (除非已请求隐藏)
     */
    class ShowRunnable extends SafeRunnable {
        @Override
        public final void safeRun() {
            showPending = false;
            if (!hideRequested) {
                shownAtMillis = System.currentTimeMillis();
                setVisibility(VISIBLE);
            }
        }
    }
}
