package com.yahoo.mobile.client.android.oldpilot.profile.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.notification.MboxHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Entry button whose badge follows the unseen mailbox count, kept current by a local broadcast
 * registered when the view is built.
 */
public class MemberEntryView extends RelativeLayout {
    public static final int MODE_MY = 0;
    public static final int MODE_MBOX = 1;
    /**
     * Counts above this are shown as "99+"; 100 gives "99+", 99 gives "99".
     */
    private static final int MAX_COUNT = 99;
    private static final boolean IS_ENABLED = true;

    @IntDef({MODE_MY, MODE_MBOX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
    private @Mode int mode = MODE_MY;

    private ImageView iconView;
    private TextView countView;
    private View dotView;
    private CountUpdateReceiver receiver;

    public MemberEntryView(Context context) {
        super(context);
        init(context);
    }

    public MemberEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Static nested class so the local broadcast manager holds no implicit reference to the view;
     * the host is cleared on detach, so late broadcasts are dropped.
     */
    private static class CountUpdateReceiver extends BroadcastReceiver {
        private MemberEntryView host;
        CountUpdateReceiver(MemberEntryView host) {
            this.host = host;
        }

        void onDetached() {
            this.host = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (host != null) {
                // A broadcast without the extra counts as 0, which hides both badges.
                int inboundCount = intent.getIntExtra("new_message_count", 0);
                updateViewCount(host, inboundCount);
            }
        }
    }

    static void updateViewCount(MemberEntryView view, int inboundCount) {
        view.updateCountView(inboundCount);
    }

    private static String getInboundCount(int inboundCount) {
        return (inboundCount > MAX_COUNT) ? (MAX_COUNT + "+") : String.valueOf(inboundCount);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_member_entry, this);
        iconView = view.findViewById(R.id.icon);
        countView = view.findViewById(R.id.newMessageCount);
        dotView = view.findViewById(R.id.redDot);
        receiver = new CountUpdateReceiver(this);
        // Registered in every constructor but unregistered only in onDetachedFromWindow, so a view
        // that is never attached keeps its receiver registered.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("action_mbox_count_updated"));
        // Runs after the child views are looked up, because setModeInternal and updateCount use
        // iconView, countView and dotView.
        setModeInternal(mode);
        updateCount(context);
    }

    private void setModeInternal(@Mode int mode) {
        this.mode = mode;
        switch (mode) {
            case MODE_MY:
                iconView.setImageResource(R.drawable.core_ic_setting);
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
                break;
            case MODE_MBOX:
                iconView.setImageResource(R.drawable.app_ic_notification);
                setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A count of zero or less hides both badges. Otherwise MODE_MY shows only the dot and
     * MODE_MBOX shows only the number text.
     */
    private void updateCountView(int count) {
        String countString = getInboundCount(count);
        if (count <= 0) {
            dotView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
        } else {
            // The text is set in both modes, so switching to MODE_MBOX later shows a current
            // number.
            countView.setText(countString);
            switch (mode) {
                case MODE_MY:
                    countView.setVisibility(View.INVISIBLE);
                    dotView.setVisibility(View.VISIBLE);
                    break;
                case MODE_MBOX:
                    countView.setVisibility(View.VISIBLE);
                    dotView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    public @Mode int getMode() {
        return mode;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The host is cleared before unregistering, so a broadcast already being delivered cannot
        // touch a detached view.
        receiver.onDetached();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public void setIconColor(@ColorRes int colorRes) {
        // Tints the current drawable. A later setImageResource from a mode change replaces it, so
        // the tint must be applied again afterwards.
        iconView.getDrawable().setColorFilter(getResources().getColor(colorRes), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Does nothing when the mode is unchanged. After a change the badge is redrawn from the cached
     * count without checking login, unlike updateCount.
     */
    public void setMode(@Mode int mode) {
        if (this.mode != mode) {
            setModeInternal(mode);
            if (MboxHelper.getInstance() != null) {
                updateCountView(MboxHelper.getInstance().getNonSeenCount());
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Logged-out users always see no badge. A negative cached count means it is not known yet, so
     * a refresh is requested and the badge is left as it is until the broadcast arrives.
     */
    public void updateCount(Context context) {
        if (!AccountHelper.getInstance().isUserLoggedIn()) {
            updateCountView(0);
            return;
        }
        if (MboxHelper.getInstance() != null) {
            final int inboundCount = MboxHelper.getInstance().getNonSeenCount();
            if (inboundCount < 0) {
                MboxHelper.getInstance().requestUpdateNonSeenCount();
            } else {
                updateCountView(inboundCount);
            }
        }
    }
}
