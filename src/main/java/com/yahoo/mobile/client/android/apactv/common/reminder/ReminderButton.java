/*
 * Shows a reminder toggle for a video, made of an unchecked view and a checked view with only one
 * visible at a time, plus a label. bind(Video) picks between two modes. In live mode, the
 * unchecked view opens the video stream. In reminder mode, clicks add or remove a VIDEO_LIVE
 * reminder through ReminderHelper and notify an optional callback. While attached to a window with
 * a uuid set, the button listens to ReminderHelper for changes to that uuid and redraws its
 * checked state without animation.
 */
package com.yahoo.mobile.client.android.apactv.common.reminder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity;

public class ReminderButton extends FrameLayout implements ReminderHelper.IReminderChangeListener {
    public static final String TAG = "ReminderButton";

    private TextView buttonText;
    /**
     * Assigned in the constructor only after init runs, so init must not touch it.
     */
    private ReminderHelper reminderHelper;
    private View itemView;
    private View unCheckedView;
    private View checkedView;
    /**
     * Set only by the four-argument bind. Attach and detach use it to register and unregister the
     * listener, and onUpdate compares incoming uuids against it.
     */
    private String uuid;
    private OnChangeCallbacks callback;

    public ReminderButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        reminderHelper = ReminderHelper.getInstance(context);
    }

    /**
     * View.inflate with this view as root returns the root, so itemView is the button itself and
     * showButton hides or shows the whole button. The button starts hidden until a bind call shows
     * it.
     */
    private void init() {
        itemView = View.inflate(getContext(), R.layout.reminder_button, this);
        unCheckedView = itemView.findViewById(R.id.reminder_button_unckecked);
        checkedView = itemView.findViewById(R.id.reminder_button_checked);
        buttonText = (TextView) itemView.findViewById(R.id.reminder_button_text);

        showButton(false);
    }

    private static void launchVodStream(Context context, Video video, View view) {
        Intent intent = VodStreamActivity.getIntentForVideoId(context, video.getUuid(), null, Boolean.FALSE);
        context.startActivity(intent);
    }

    private void setChecked(boolean checked, boolean needAnimation) {
        if (checked) {
            checkedView.setVisibility(View.VISIBLE);
            unCheckedView.setVisibility(View.GONE);
        } else {
            unCheckedView.setVisibility(View.VISIBLE);
            checkedView.setVisibility(View.GONE);
        }
        if (needAnimation) {
            setFadingAnimation(checked);
        }
    }

    /**
     * Runs a 300 ms cross-fade in which the view being shown fades from alpha 0 to 1 and the
     * hidden one from 1 to 0. The shared listener turns off clicks on both children when an
     * animation starts and turns them back on when it ends, so a tap cannot toggle the button
     * mid-fade.
     */
    private void setFadingAnimation(boolean checked) {
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);

        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);

        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                unCheckedView.setClickable(false);
                checkedView.setClickable(false);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                unCheckedView.setClickable(true);
                checkedView.setClickable(true);
                unCheckedView.clearAnimation();
                checkedView.clearAnimation();
            }
        };

        fadeInAnimation.setAnimationListener(listener);
        fadeOutAnimation.setAnimationListener(listener);

        unCheckedView.setAnimation(checked ? fadeOutAnimation : fadeInAnimation);
        checkedView.setAnimation(checked ? fadeInAnimation : fadeOutAnimation);
    }

    /**
     * The live branch hides the checked view and makes the unchecked view open the stream. The
     * non-live branch only changes the label, leaving visibility and click handlers to the
     * four-argument bind.
     */
    private void setLive(boolean isLive, Video video) {
        Context context = getContext();
        if (isLive) {
            buttonText.setText(context.getString(R.string.live_card_chat_together_text));
            checkedView.setVisibility(View.GONE);
            unCheckedView.setVisibility(View.VISIBLE);
            unCheckedView.setOnClickListener(view -> launchVodStream(context, video, view));
        } else {
            buttonText.setText(context.getString(R.string.live_card_reminder_text));
        }
    }

    /**
     * A live state of 1 takes the live path. Any other value binds a reminder from the video's
     * uuid, title and start times. A null video is ignored, and the previous state stays shown.
     */
    public void bind(Video video) {
        if (video == null) {
            return;
        }

        if (1 == video.getLiveState()) {
            setLive(true, video);
            showButton(true);
        } else {
            setLive(false, video);
            bind(video.getUuid(), video.getTitle(), video.getStartSystemTimeMili(), video.getStartElapsedTimeMili());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration needs a uuid, so a button that was only ever bound through the live path
        // never listens for changes.
        if (reminderHelper != null && !TextUtils.isEmpty(uuid)) {
            reminderHelper.registerListener(uuid, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (reminderHelper != null && !TextUtils.isEmpty(uuid)) {
            reminderHelper.unRegisterListener(uuid, this);
        }
    }


    @Override
    public void onUpdate(String uuid, boolean add) {
        // Updates for other uuids are ignored. A matching update sets the state with no animation.
        if (this.uuid.equals(uuid)) {
            setChecked(add, /*needAnimation*/ false);
        }
    }

    public void setCallback(OnChangeCallbacks callback) {
        this.callback = callback;
    }

    public void showButton(boolean visible) {
        itemView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Reads the current state from the stored reminder, where any non-null info counts as checked,
     * and then wires the clicks. Each click flips the view with animation first, then writes or
     * removes the reminder, and then calls the callback if one is set.
     */
    public void bind(final String uuid, final String title, final long fireCrtTimeMilli, final long fireElapsedTimeMilli) {
        showButton(true);
        setChecked(reminderHelper.getInfo(ReminderHelper.Type.VIDEO_LIVE.toString(), uuid) != null, false);
        // If the button is already attached, no listener is registered for this new uuid until the
        // next attach.
        this.uuid = uuid;
        unCheckedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(true, true);
                reminderHelper.addReminder(ReminderHelper.Type.VIDEO_LIVE, uuid, title, fireCrtTimeMilli, fireElapsedTimeMilli);
                if (callback != null) {
                    callback.onReminderChecked();
                }
            }
        });
        checkedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(false, true);
                reminderHelper.removeReminder(ReminderHelper.Type.VIDEO_LIVE, uuid);
                if (callback != null) {
                    callback.onReminderUnChecked();
                }
            }
        });
    }

    public interface OnChangeCallbacks {
        void onReminderChecked();

        void onReminderUnChecked();
    }
}
