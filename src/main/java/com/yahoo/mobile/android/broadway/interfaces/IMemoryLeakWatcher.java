package com.yahoo.mobile.android.broadway.interfaces;

import android.view.View;

/**
 * Used for testing for memory leaks
 */
public interface IMemoryLeakWatcher {
    /**
     * Hooks for a test tool that reports objects and views still alive after use.
     */
    public void watchObject(Object objectToWatch);
    public void watchView(View view);
}
