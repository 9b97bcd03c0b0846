/*
 * Implements every SeekBar.OnSeekBarChangeListener callback as an empty method, so a subclass
 * overrides only the callbacks it needs and ignores the rest.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.widget.SeekBar;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * seekBar滚动事件监听 使用空方法
 */
@InternalApi
public class BaseOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
