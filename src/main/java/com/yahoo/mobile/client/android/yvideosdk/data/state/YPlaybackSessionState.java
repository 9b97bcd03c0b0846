/*
 * Holds one player's playback snapshot (position plus playing, complete, mute and repeat flags)
 * and carries it through an Android Parcel. New instances are made only by the factories or the
 * Parcel constructor. playerPlaybackStateInstance gives the defaults, and both
 * createVideoSessionState overloads start from it and then apply values through the setters.
 * writeToParcel and the Parcel constructor must agree on field order: one long followed by four
 * flag bytes.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A YPlaybackSessionState represents the current playback state of a player, including position and whether it is playing.
 *
 * For internal use only.
 */
public class YPlaybackSessionState implements Parcelable {

    /**
     * Starts at 0 and the flags start false, so a fresh instance, or a copy made from null,
     * reports position 0 and no flag set.
     */
    private long playPosition = 0;
    private boolean isPlaying = false;
    private boolean isComplete = false;
    private boolean isMute = false;
    private boolean isRepeat = false;

    /**
     * Private YPlaybackSessionState constructor
     */
    private YPlaybackSessionState(){

    }

    /**
     *
     * @return {@link YPlaybackSessionState} - instance of the Player Session State
     */
    public static YPlaybackSessionState playerPlaybackStateInstance() {
        return new YPlaybackSessionState();
    }

    /**
     * Factory method to create a YPlaybackSessionState by providing the parameters
     */
    public static YPlaybackSessionState createVideoSessionState(long playPosition, boolean isPlaying, boolean isComplete,
                                                                boolean isMute, boolean isRepeat) {
        // The setters are plain assignments, so the order of the calls below has no effect on the
        // result.
        YPlaybackSessionState ySessionState = YPlaybackSessionState.playerPlaybackStateInstance();
        ySessionState.setPlayPosition(playPosition);
        ySessionState.setMute(isMute);
        ySessionState.setPlaying(isPlaying);
        ySessionState.setComplete(isComplete);
        ySessionState.setRepeat(isRepeat);

        return ySessionState;
    }

    /**
     * Factory method to create a YPlaybackSessionState from existing instance
     * @return YPlaybackSessionState
     */
    public static YPlaybackSessionState createVideoSessionState(YPlaybackSessionState videoSessionState) {
        YPlaybackSessionState newSessionState = YPlaybackSessionState.playerPlaybackStateInstance();
        // A null source is not an error: the caller gets the default instance, with position 0 and
        // every flag false.
        if (videoSessionState != null) {
            newSessionState.setPlayPosition(videoSessionState.getPlayPosition());
            newSessionState.setMute(videoSessionState.isMute());
            newSessionState.setPlaying(videoSessionState.isPlaying());
            newSessionState.setComplete(videoSessionState.isComplete());
            newSessionState.setRepeat(videoSessionState.isRepeat());
        }
        return newSessionState;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public static final Creator<YPlaybackSessionState> CREATOR = new Creator<YPlaybackSessionState>() {
        @Override
        public YPlaybackSessionState createFromParcel(Parcel source) {
            // Delegates to the public Parcel constructor, which must read fields in the same order
            // writeToParcel wrote them.
            return new YPlaybackSessionState(source);
        }

        @Override
        public YPlaybackSessionState[] newArray(int size) {
            return new YPlaybackSessionState[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: the position long, then the playing,
     * complete, mute and repeat bytes. Reordering either side would shift every later value into
     * the wrong field.
     */
    public YPlaybackSessionState(Parcel source) {
        playPosition = source.readLong();
        // Any nonzero byte reads as true, so the 1 or 0 written below round-trips. For example, a
        // playing, not complete, muted, non-repeating state is stored as bytes 1, 0, 1, 0 after
        // the position.
        isPlaying = source.readByte() != 0;
        isComplete = source.readByte() != 0;
        isMute = source.readByte() != 0;
        isRepeat = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only a long and booleans, with no file descriptors
        // needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playPosition);
        // Booleans are stored as single bytes, 1 for true and 0 for false, since the constructor
        // decodes them by comparing with 0.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isComplete ? 1 : 0));
        dest.writeByte((byte) (isMute ? 1 : 0));
        dest.writeByte((byte) (isRepeat ? 1 : 0));
    }
}
