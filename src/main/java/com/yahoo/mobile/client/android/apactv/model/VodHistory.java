/*
 * Holds one watched-video history record, built either through the public constructor or through
 * the nested Builder. The public constructor sets the id, the guid, both time values and the
 * video, and leaves every channel field null. The Builder can set all ten fields. Nothing
 * reassigns the fields after construction, because the class has only getters. Only the Builder
 * checks id and guid at runtime; the public constructor stores whatever it is given.
 */
package com.yahoo.mobile.client.android.apactv.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.model.content.Video;

public class VodHistory {

    private String channelAlias;
    private String channelAvatar;
    private String channelId;
    private String channelSubtitle;
    private String channelTitle;
    @NonNull
    private String guid;
    @NonNull
    private String id;
    private long lastViewMili;
    private Video video;
    private long videoViewTime;

    public VodHistory(@NonNull String id, @NonNull String guid, long videoViewTime, long lastViewMili, Video video) {
        this.id = id;
        this.guid = guid;
        this.videoViewTime = videoViewTime;
        this.lastViewMili = lastViewMili;
        this.video = video;
    }

    /**
     * Used by VodHistory.Builder
     */
    private VodHistory() {

    }

    public String getChannelAlias() {
        return channelAlias;
    }

    public String getChannelAvatar() {
        return channelAvatar;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelSubtitle() {
        return channelSubtitle;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    @NonNull
    public String getGuid() {
        return guid;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public long getLastViewMili() {
        return lastViewMili;
    }

    public Video getVideo() {
        return video;
    }

    public long getVideoViewTime() {
        return videoViewTime;
    }

    /**
     * Collects values in its own mirror fields and copies them into a new VodHistory on each
     * build(). One builder can therefore produce several records, and later setter calls do not
     * change records already built, though the Video reference itself is shared rather than
     * copied. Unset long fields stay 0 and unset strings stay null.
     */
    public static class Builder {
        private String channelAlias;
        private String channelAvatar;
        private String channelId;
        private String channelSubtitle;
        private String channelTitle;
        @NonNull
        private String guid;
        @NonNull
        private String id;
        private long lastViewMili;
        private Video video;
        private long videoViewTime;

        public Builder() {

        }

        /**
         * Build new VodHistory
         *
         * @return VodHistory
         */
        public VodHistory build() {
            // Enforces at runtime what the @NonNull annotations only declare: for example, new
            // Builder().id("a").build() throws because guid was never set.
            if (id == null || guid == null) {
                throw new IllegalStateException("id and guid should not be null!!");
            }
            // The private no-argument constructor is reachable here because Builder is nested, and
            // that nesting also lets the private fields be assigned directly.
            VodHistory vodHistory = new VodHistory();
            vodHistory.id = this.id;
            vodHistory.guid = this.guid;
            vodHistory.videoViewTime = this.videoViewTime;
            vodHistory.lastViewMili = this.lastViewMili;
            vodHistory.video = this.video;
            vodHistory.channelId = this.channelId;
            vodHistory.channelAvatar = this.channelAvatar;
            vodHistory.channelTitle = this.channelTitle;
            vodHistory.channelSubtitle = this.channelSubtitle;
            vodHistory.channelAlias = this.channelAlias;
            return vodHistory;
        }

        public Builder channelAlias(String channelAlias) {
            this.channelAlias = channelAlias;
            return this;
        }

        public Builder channelAvatar(String channelAvatar) {
            this.channelAvatar = channelAvatar;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder channelSubtitle(String channelSubtitle) {
            this.channelSubtitle = channelSubtitle;
            return this;
        }

        public Builder channelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
            return this;
        }

        public Builder guid(@NonNull String guid) {
            this.guid = guid;
            return this;
        }

        public Builder id(@NonNull String id) {
            this.id = id;
            return this;
        }

        public Builder lastViewMili(long lastViewMili) {
            this.lastViewMili = lastViewMili;
            return this;
        }

        public Builder video(Video video) {
            this.video = video;
            return this;
        }

        public Builder videoViewTime(long videoViewTime) {
            this.videoViewTime = videoViewTime;
            return this;
        }
    }

}
