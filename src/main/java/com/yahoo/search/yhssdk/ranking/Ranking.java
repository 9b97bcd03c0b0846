/*
 * Tracks how often and how recently an item of a given type was opened, and orders items by that
 * usage. Comparison first places items in age buckets from the latest open time, then breaks ties
 * within a bucket by total use count and finally by open time. An optional extra ranking feeds its
 * open time and use count into ordering but not into equals or hashCode. The static floor methods
 * return the start of the same bucket windows.
 */
package com.yahoo.search.yhssdk.ranking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.search.yhssdk.interfaces.IRanking;

public class Ranking implements IRanking {

    private static final long THREE_DAYS = 1000 * 60 * 60 * 24 * 3;

    private static final long WEEK = 1000 * 60 * 60 * 24 * 7;

    private static final long TWO_WEEKS = WEEK * 2;

    /**
     * WEEK * 30 / 7 gives thirty days, 2,592,000,000 ms, computed in long because WEEK is a long.
     */
    private static final long MONTH = WEEK * 30 / 7;

    long serverId = -1;

    String itemId;

    String type;

    /**
     * Starts at 1 for rankings made with the short constructor, and each update() adds one.
     */
    long useCount = 1;

    long lastOpened;

    String url;

    String subtitle;

    // an additional ranking whose use count and last-opened time are combined with this one
    Ranking extraRanking;

    public Ranking(@NonNull String itemId, @NonNull String type) {
        this.itemId = itemId;
        this.type = type;
        lastOpened = System.currentTimeMillis();
    }

    public Ranking(long serverId, @NonNull String itemId, @NonNull String type, long useCount, long lastOpened) {
        this.serverId = serverId;
        this.itemId = itemId;
        this.type = type;
        this.useCount = useCount;
        this.lastOpened = lastOpened;
    }

    public String getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void update() {
        lastOpened = System.currentTimeMillis();
        ++useCount;
    }

    public long getLastOpened() {
        if (extraRanking != null) {
            // The later of the two open times counts, so a recent open on the extra ranking moves
            // this one into a newer age bucket.
            return Math.max(lastOpened, extraRanking.lastOpened);
        }
        return lastOpened;
    }

    private int getAgeBucket() {
        // Buckets run 0 to 4; for example, an item last opened 10 days ago is under TWO_WEEKS but
        // not under WEEK, giving bucket 2.
        long age = System.currentTimeMillis() - getLastOpened();
        if (age < THREE_DAYS) {
            return 0;
        } else if (age < WEEK) {
            return 1;
        } else if (age < TWO_WEEKS) {
            return 2;
        } else if (age < MONTH) {
            return 3;
        }
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ranking)) {
            return false;
        }

        Ranking ranking = (Ranking) o;

        // Equality covers server id, item id, type, use count and own open time, and ignores url,
        // subtitle and the extra ranking. itemId must be non-null here and in hashCode, and
        // update() changes two of the compared fields.
        if (useCount != ranking.useCount) {
            return false;
        }
        if (serverId != ranking.serverId) {
            return false;
        }
        if (lastOpened != ranking.lastOpened) {
            return false;
        }
        if (!itemId.equals(ranking.itemId)) {
            return false;
        }

        return type != null ? type.equals(ranking.type) : ranking.type == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (serverId ^ (serverId >>> 32));
        result = 31 * result + itemId.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (int) (useCount ^ (useCount >>> 32));
        result = 31 * result + (int) (lastOpened ^ (lastOpened >>> 32));
        return result;
    }

    public void setExtraRanking(Ranking extraRanking) {
        this.extraRanking = extraRanking;
    }

    @Override
    public int compareTo(@Nullable IRanking rankable) {
        if (rankable == null) {
            return 1;
        }
        // The argument must be a Ranking, since it is cast without a check.
        Ranking r2 = (Ranking) rankable;
        int age1 = getAgeBucket();
        int age2 = r2.getAgeBucket();
        if (age1 == age2) {
            // Example: 5 own uses plus 2 on the extra ranking give 7, and against 4 the result is
            // 3, so this sorts after the other in ascending order.
            long useCount = extraRanking == null ? this.useCount : this.useCount + extraRanking.useCount;
            long useCount2 = r2.extraRanking == null ? r2.useCount : r2.useCount + r2.extraRanking.useCount;
            long diff = useCount - useCount2;
            if (diff == 0) {
                return Long.compare(getLastOpened(), r2.getLastOpened());
            }
            return (int) diff;
        }
        // a lower age bucket means more recently opened, so the order is reversed
        return age2 - age1;
    }

    public static long floor(long base) {
        // Passes the current time as the reference and the argument as the open time.
        return floor(System.currentTimeMillis(), base);
    }

    public static long floor(long base, long lastOpen) {
        long diff = base - lastOpen;
        // Example: with base 10 days after lastOpen, diff is under TWO_WEEKS, so base - TWO_WEEKS
        // is returned; an open time thirty days old or more gives 0.
        if (diff < THREE_DAYS) {
            return base - THREE_DAYS;
        }
        if (diff < WEEK) {
            return base - WEEK;
        }
        if (diff < TWO_WEEKS) {
            return base - TWO_WEEKS;
        }
        if (diff < MONTH) {
            return base - MONTH;
        }
        return 0;
    }
}
