package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.widget.PlayerScrubManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A live badge that becomes active when scrubbing to the live edge on a playlist item with
 * liveScrubbingAllowed is set to true.  Tapping the badge seeks the player to the live edge.
 */
public class SeekBarLiveBadgeControlView extends LiveBadgeControlView {
    /**
     * One listener instance is kept so the same object can be removed from the scrub manager when
     * the player changes.
     */
    private final LiveEdgeScrubListener scrubListener = new LiveEdgeScrubListener();
    private final PlayerScrubManager scrubManager = PlayerScrubManager.getInstance();

    private boolean liveScrubbingAllowed = false;
    private long eventStart;

    public SeekBarLiveBadgeControlView(Context context) {
        this(context, null);
    }

    public SeekBarLiveBadgeControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SeekBarLiveBadgeControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any player is bound does nothing.
                if (player == null) return;
                // The seek target is wall-clock time in milliseconds, truncated to whole seconds
                // first, e.g. 1700000000123 ms becomes 1700000000000.
                player.seek(getCurrentTimeSec() * 1000);
                onLiveEdge = true;

                // Siblings, and children of any Toolbar sibling, get resetPlay called so they drop
                // their own scrub state after the jump to live.
                ViewGroup parent = (ViewGroup) view.getParent();

                // update views
                for(int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    if (v instanceof Toolbar) {
                        final Toolbar tb = (Toolbar) v;
                        for (int j = 0; j < tb.getChildCount(); j++) {
                            resetChildPlay(tb.getChildAt(j));
                        }
                    } else {
                        resetChildPlay(v);
                    }
                }
            }
        });
    }


    /**
     * Calls a no-argument resetPlay declared directly on the view's own class; views without one,
     * or whose call throws, are skipped and only logged.
     */
    private void resetChildPlay(View v) {
        Class c = v.getClass();
        try {
            Method resetPlay = c.getDeclaredMethod("resetPlay");
            resetPlay.invoke(v);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.d("SeekBarLiveBadge", "known exception... do nothing");
        }
    }

    /**
     * Whole seconds since the epoch, so it lines up with eventStart plus a scrub position in
     * seconds.
     */
    private long getCurrentTimeSec() {
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void bind(VDMSPlayer player) {
        final VDMSPlayer oldPlayer = this.player;
        super.bind(player);

        // Local copies shadow the fields so the listener and manager used below stay fixed for the
        // whole call.
        final PlayerScrubManager.PlayerScrubListener scrubListener = this.scrubListener;
        final PlayerScrubManager scrubManager = this.scrubManager;

        // Here player is the argument and this.player is the field after super.bind; the listener
        // is removed from the previously bound player before it is added again below.
        if (oldPlayer != null) {
            // player has changed, do the state reset
            scrubManager.removeListener(oldPlayer, scrubListener);
        }

        if (this.player != null) {
            MediaItem item = this.player.getCurrentMediaItem();

            // A missing media item counts as scrubbing not allowed.
            liveScrubbingAllowed = (item != null) ? item.isLiveScrubbingAllowed() : false;

            // eventStart is only updated for live items that allow scrubbing; otherwise it keeps
            // its earlier value.
            if (this.player.isLive() && liveScrubbingAllowed) {
                eventStart = item.getEventStart();
            }
        }

        scrubManager.addListener(this.player, scrubListener);
    }

    @Override
    protected boolean isLive(boolean isLive) {
        // Live is shown only when both the given flag and the field are true.
        return isLive & this.isLive;
    }

    private final class LiveEdgeScrubListener implements PlayerScrubManager.PlayerScrubListener {
        @Override
        public void onScrubStart(long position, long end) {
            // live edge can be active only if scrubbing is done
            onLiveEdge = false;
        }

        @Override
        public void onScrubProgress(long position, long end) {
            // live edge can be active only if scrubbing is done
            onLiveEdge = false;
        }

        @Override
        public void onScrubEnd(long position, long end) {
            // check if the player is at the live edge

            onLiveEdge = (Math.abs(getCurrentTimeSec() - (eventStart + position)) < 4);
        }
    }
}
