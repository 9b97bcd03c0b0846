/*
 * Shows a heart icon and a count, built in code, for the live chat room of one video uuid, through
 * a LiveFavorController that bind creates for each new uuid. The controller reports counts through
 * onFavorNumChanged. bind and release swap controllers and cut the old one off, while detaching
 * stops the current controller and reattaching starts it again. A tap calls sendLike only after
 * enableAction(true), while the view is enabled and the controller has a live room and a favor
 * controller.
 */
package com.yahoo.mobile.client.android.apactv.common.favor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.discovery.controller.LiveFavorController;
import com.yahoo.mobile.client.android.livechat.R;

/**
 * Heart with the favor count of one live chat room; a tap sends a like to the room while actions
 * are enabled and the room is alive. The count follows the room while the view is attached.
 */
public class LiveFavorView extends LinearLayout
        implements LiveFavorController.FavorNumChangeListener, View.OnClickListener {

    private final TextView numView;
    @Nullable
    private LiveFavorController controller;
    @Nullable
    private String uuid;
    /**
     * Both gates start off: taps are ignored and the view is not clickable until
     * enableAction(true).
     */
    private boolean actionEnabled = false;
    /**
     * Set only when a detach stopped a controller, so the first attach after bind does not call
     * start.
     */
    private boolean stoppedOnDetach = false;

    public LiveFavorView(Context context) {
        this(context, null);
    }

    public LiveFavorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFavorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_favor_like_l);
        addView(iconView);
        numView = new TextView(context);
        addView(numView);
        // setOnClickListener makes the view clickable, so setClickable(false) must follow it to
        // keep taps off until enableAction.
        setOnClickListener(this);
        setClickable(false);
    }

    /**
     * Follows the room of the given video uuid; binding the same uuid again keeps the current
     * count.
     */
    public void bind(@Nullable String uuid) {
        // A null uuid or a missing controller falls through, so bind(null) drops the controller
        // and leaves the count empty.
        if (controller != null && uuid != null && uuid.equals(this.uuid)) {
            return;
        }
        // Detaches the old controller before the uuid changes, so it can no longer write its count
        // into this view.
        release();
        this.uuid = uuid;
        // Clears the old room's count until the new controller reports one.
        numView.setText(null);
        if (uuid != null) {
            controller = new LiveFavorController(getContext(), uuid, this);
        }
    }

    public void enableAction(boolean enable) {
        actionEnabled = enable;
        setClickable(enable);
    }

    public void setNumTextColor(int color) {
        numView.setTextColor(color);
    }

    @Override
    public void onFavorNumChanged(int num) {
        numView.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        LiveFavorController controller = this.controller;
        if (!actionEnabled || !isEnabled() || controller == null || !controller.isChatRoomAlive()
                || controller.getFavorController() == null) {
            return;
        }
        controller.getFavorController().sendLike();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the same controller that was stopped on detach instead of building a new one.
        if (stoppedOnDetach && controller != null && uuid != null) {
            stoppedOnDetach = false;
            controller.start(getContext(), uuid);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop, not abort, because the controller is kept for a later reattach; only release
        // aborts it.
        if (controller != null) {
            controller.stop();
            stoppedOnDetach = true;
        }
    }

    private void release() {
        if (controller != null) {
            controller.setFavorNumChangeListener(null);
            controller.abort();
            controller = null;
        }
        // Cleared so a later attach does not restart a controller that is gone.
        stoppedOnDetach = false;
    }
}
