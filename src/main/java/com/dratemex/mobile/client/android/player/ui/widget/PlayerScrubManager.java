/*
 * Keeps a list of scrub listeners per player and fans out scrub start, progress and end events for
 * a player to every listener registered for it. One shared instance is exposed both as a field and
 * through getInstance. The map holds players weakly, so an entry can disappear once its player is
 * otherwise unreachable. An event or removal for a player with no entry does nothing.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;

import java.util.WeakHashMap;

/**
 * 播放管理中心 监听播放滚动进度的滑动 监听器管理
 */
public class PlayerScrubManager {
    //单例模式
    public static final PlayerScrubManager INSTANCE = new PlayerScrubManager();
    //播放器 - 监听器集合
    public final WeakHashMap<VDMSPlayer, WeakCopyOnWriteList<PlayerScrubListener>> listenersByPlayer = new WeakHashMap<>();

    public static PlayerScrubManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加监听
     * @param player
     * @param listener
     */
    public void addListener(final VDMSPlayer player, final PlayerScrubListener listener) {
        // register a listener for the given player
        if (!listenersByPlayer.containsKey(player)) {
            // The listener list is created lazily, on the first add for a player.
            listenersByPlayer.put(player, new WeakCopyOnWriteList<PlayerScrubListener>());
        }

        listenersByPlayer.get(player).addStrong(listener);
    }

    public void onScrubEnd(final VDMSPlayer player, final long progress, final long duration) {
        if (listenersByPlayer.containsKey(player)) {
            // Each listener receives the same progress and duration that were passed in; the other
            // two dispatch methods follow this pattern.
            for (PlayerScrubListener listener : listenersByPlayer.get(player).iteratorStrong()) {
                listener.onScrubEnd(progress, duration);
            }
        }
    }

    public void onScrubProgress(final VDMSPlayer player, final long progress, final long duration) {
        if (listenersByPlayer.containsKey(player)) {
            for (PlayerScrubListener listener : listenersByPlayer.get(player).iteratorStrong()) {
                listener.onScrubProgress(progress, duration);
            }
        }
    }

    public void onScrubStart(final VDMSPlayer player, final long progress, final long duration) {
        if (listenersByPlayer.containsKey(player)) {
            for (PlayerScrubListener listener : listenersByPlayer.get(player).iteratorStrong()) {
                listener.onScrubStart(progress, duration);
            }
        }
    }

    /**
     * The player's list stays in the map even if this removal leaves it empty.
     */
    public void removeListener(final VDMSPlayer player, final PlayerScrubListener listener) {
        if (listenersByPlayer.containsKey(player)) {
            listenersByPlayer.get(player).removeStrong(listener);
        }
    }

    public interface PlayerScrubListener {
        void onScrubEnd(long progress, long duration);
        void onScrubProgress(long progress, long duration);
        void onScrubStart(long progress, long duration);
    }
}
