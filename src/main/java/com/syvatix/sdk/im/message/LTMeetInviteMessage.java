/*
 * Models a meeting invite message: an LTMessage that reports TYPE_MEET_INCOMING and carries a
 * meeting ID, a domain, an optional subject, start and end times and a ring duration. Values flow
 * from the self-typed builder into the constructor, which rejects a null meetID or domain.
 * toBuilder copies a message back into a fresh builder. The no-argument constructor skips those
 * checks, leaving every reference field null and the numbers at 0.
 */
package com.syvatix.sdk.im.message;

import lombok.NonNull;

public class LTMeetInviteMessage extends LTMessage{

    /**
     * Required: the builder-based constructor throws NullPointerException if it is still null.
     */
    @NonNull
    String meetID;
    @NonNull
    String domain;
    String subject;
    @NonNull
    long startTime;
    @NonNull
    long endTime;
    @NonNull
    int ringDuration;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_MEET_INCOMING;
    }

    public LTMeetInviteMessage(){}

    /**
     * Each check runs right after its field is copied, so a builder missing meetID fails on meetID
     * before domain is looked at. Subject may stay null, and numeric fields never set are 0.
     */
    public LTMeetInviteMessage(LTMeetInviteMessageBuilder<?, ?> b) {
        super(b);
        this.meetID = b.meetID;
        if (this.meetID == null) throw new NullPointerException("meetID is marked @NonNull but is null");
        this.domain = b.domain;
        if (this.domain == null) throw new NullPointerException("domain is marked @NonNull but is null");
        this.subject = b.subject;
        this.startTime = b.startTime;
        this.endTime = b.endTime;
        this.ringDuration = b.ringDuration;
    }

    public static LTMeetInviteMessageBuilder<?, ?> builder() {
        return new LTMeetInviteMessageBuilderImpl();
    }

    public @NonNull String getMeetID() {
        return this.meetID;
    }

    public @NonNull String getDomain() {
        return this.domain;
    }

    public String getSubject() {
        return this.subject;
    }

    public @NonNull long getStartTime() {
        return this.startTime;
    }

    public @NonNull long getEndTime() {
        return this.endTime;
    }

    public @NonNull int getRingDuration() {
        return this.ringDuration;
    }

    /**
     * Throws NullPointerException if meetID or domain is null here, as on an instance from the
     * no-argument constructor, because the fill passes them through the checking setters.
     */
    public LTMeetInviteMessageBuilder<?, ?> toBuilder() {
        return new LTMeetInviteMessageBuilderImpl().$fillValuesFrom(this);
    }

    public static abstract class LTMeetInviteMessageBuilder<C extends LTMeetInviteMessage, B extends LTMeetInviteMessageBuilder<C, B>> extends LTMessageBuilder<C, B> {
        private String meetID;
        private String domain;
        private String subject;
        private long startTime;
        private long endTime;
        private int ringDuration;

        /**
         * Routes every value through the public setters, so the meetID and domain null checks
         * apply to the copy as well.
         */
        private static void $fillValuesFromInstanceIntoBuilder(LTMeetInviteMessage instance, LTMeetInviteMessageBuilder<?, ?> b) {
            b.meetID(instance.meetID);
            b.domain(instance.domain);
            b.subject(instance.subject);
            b.startTime(instance.startTime);
            b.endTime(instance.endTime);
            b.ringDuration(instance.ringDuration);
        }

        /**
         * Rejects null at call time, so the error appears at this call rather than later at
         * build().
         */
        public B meetID(@NonNull String meetID) {
            if (meetID == null) throw new NullPointerException("meetID is marked @NonNull but is null");
            this.meetID = meetID;
            return self();
        }

        public B domain(@NonNull String domain) {
            if (domain == null) throw new NullPointerException("domain is marked @NonNull but is null");
            this.domain = domain;
            return self();
        }

        public B subject(String subject) {
            this.subject = subject;
            return self();
        }

        /**
         * Stores the value as given; nothing here checks it against endTime.
         */
        public B startTime(@NonNull long startTime) {
            this.startTime = startTime;
            return self();
        }

        public B endTime(@NonNull long endTime) {
            this.endTime = endTime;
            return self();
        }

        public B ringDuration(@NonNull int ringDuration) {
            this.ringDuration = ringDuration;
            return self();
        }

        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTMeetInviteMessage.LTMeetInviteMessageBuilder(super=" + super.toString() + ", meetID=" + this.meetID + ", domain=" + this.domain + ", subject=" + this.subject + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", ringDuration=" + this.ringDuration + ")";
        }

        /**
         * Fills parent fields through super before this level's six, and self() keeps the concrete
         * builder type for chaining.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTMeetInviteMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, (LTMeetInviteMessageBuilder<?, ?>) this);
            return self();
        }
    }

    public static final class LTMeetInviteMessageBuilderImpl extends LTMeetInviteMessageBuilder<LTMeetInviteMessage, LTMeetInviteMessageBuilderImpl> {
        private LTMeetInviteMessageBuilderImpl() {
        }

        public LTMeetInviteMessageBuilderImpl self() {
            return this;
        }

        public LTMeetInviteMessage build() {
            return new LTMeetInviteMessage(this);
        }
    }
}
