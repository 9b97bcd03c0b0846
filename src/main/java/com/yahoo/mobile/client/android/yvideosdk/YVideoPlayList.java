package com.yahoo.mobile.client.android.yvideosdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The videos of a continuous play: the seed video first, then the related videos in order. The
 * current video moves along the queue; the videos it leaves behind go to the history.
 */
public class YVideoPlayList {

    @Nullable
    private final YVideoInfo mSeedVideoInfo;
    @Nullable
    private YVideoInfo mCurrentVideo;
    private final LinkedList<YVideoInfo> mRelatedVideoQueue = new LinkedList<>();
    private final List<YVideoInfo> mRelatedVideoHistory = new ArrayList<>();

    /**
     * The first video is the seed and the current one; the others wait in the queue.
     */
    public YVideoPlayList(@NonNull List<YVideoInfo> videos) {
        mSeedVideoInfo = videos.isEmpty() ? null : videos.get(0);
        mCurrentVideo = mSeedVideoInfo;
        if (videos.size() > 1) {
            mRelatedVideoQueue.addAll(videos.subList(1, videos.size()));
        }
    }

    @Nullable
    public YVideoInfo getSeedVideoInfo() {
        return mSeedVideoInfo;
    }

    public YVideoInfo getCurrentVideo() {
        return mCurrentVideo;
    }

    public boolean hasNext() {
        return !mRelatedVideoQueue.isEmpty();
    }

    /**
     * Moves to the next video of the queue and returns it; the current one goes to the history.
     * With an empty queue nothing moves and the current video is returned.
     */
    public YVideoInfo pop() {
        if (mRelatedVideoQueue.isEmpty()) {
            return mCurrentVideo;
        }
        if (mCurrentVideo != null) {
            mRelatedVideoHistory.add(mCurrentVideo);
        }
        mCurrentVideo = mRelatedVideoQueue.removeFirst();
        return mCurrentVideo;
    }

    /**
     * The videos already played, oldest first.
     */
    @NonNull
    public List<YVideoInfo> getRelatedVideoHistory() {
        return Collections.unmodifiableList(mRelatedVideoHistory);
    }

    /**
     * The videos still to play, next first.
     */
    @NonNull
    public List<YVideoInfo> getRelatedVideoQueue() {
        return Collections.unmodifiableList(mRelatedVideoQueue);
    }
}
