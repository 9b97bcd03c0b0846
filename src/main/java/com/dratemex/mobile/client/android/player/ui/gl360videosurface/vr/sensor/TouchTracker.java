package com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.sensor;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.BinderThread;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering.GLRenderer;

/**
 * Receive touch events and direct them appropriately to tracker-related components.
 *
 * 触摸事件跟踪类
 */
@InternalApi
public class TouchTracker implements View.OnTouchListener {

    // The renderer to be notified of touch events.
    // 渲染器用来接收触摸事件
    public final GLRenderer renderer;

    // Store information about the last touch event.
    // 最后一次触摸事件
    public final PointF lastTouchPoint = new PointF();

    // Euler angles derived from touch and other manual inputs.
    // 触摸事件或其它手动 inputs 导出的欧拉角
    public final PointF offsetPoint = new PointF();

    // The inverted device roll as provided to setRoll().
    // 通过 setRoll() 设置的反向滚转角
    public volatile float roll;

    /**
     * Creates a touch tracker that will compute corresponding offsets for a managed camera in
     * response to touch events.
     * @param renderer the renderer to be notified of touch updates.
     */
    public TouchTracker(GLRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     *
     * @param view the view the touch event has been dispatched to.
     * @param e the MotionEvent object containing full information about
     *        the event.
     * @return true the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下事件:记录最后一次触摸点
                lastTouchPoint.set(e.getX(), e.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                //水平滑动 XY的对应变化值
                float offsetX = (e.getX() - lastTouchPoint.x) / 25;
                float offsetY = (e.getY() - lastTouchPoint.y) / 25;
                // The last point is updated on every move, so each event adds only the delta since
                // the previous event rather than since the finger went down.
                lastTouchPoint.set(e.getX(), e.getY());
                // Rotate the drag by the roll angle
                // 按滚转角旋转滑动偏移
                double rollRadians = roll;
                // The drag vector is rotated by the stored roll so that a drag along the screen
                // stays along the same direction in the view when the device is tilted.
                float cos = (float) Math.cos(rollRadians);
                float sin = (float) Math.sin(rollRadians);
                //偏移点位
                offsetPoint.x += (cos * offsetX) - (sin * offsetY);
                // Pitch is clamped to [-45, 45] so the camera cannot look past that range
                // vertically; yaw on the line above is left unbounded and accumulates freely.
                offsetPoint.y = Math.max(-45f, Math.min(45f, offsetPoint.y + (cos * offsetY + sin * offsetX)));
                renderer.setPitchOffset(offsetPoint.y);
                renderer.setYawOffset(offsetPoint.x);
                return true;
        }
        // Any other action, including UP and CANCEL, is reported as not consumed.
        return false;
    }

    /**
     * Set the device roll; it is stored inverted.
     *
     * @param roll the roll angle.
     */
    @BinderThread
    public void setRoll(float roll) {
        // The roll is stored negated, so the rotation applied in onTouch counteracts the device
        // roll. It is volatile because it is written from a binder thread and read on the UI
        // thread.
        this.roll = -roll;
    }
}
