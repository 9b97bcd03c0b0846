/*
 * Bundles one player's playback state, instrumentation session and audio track list so they can be
 * passed around and saved through an Android Parcel. The copy factory fills a missing playback or
 * instrumentation part with that type's default instance. The three-argument factory stores its
 * arguments exactly as given, nulls included. writeToParcel writes instrumentation, then playback,
 * then the list, and the Parcel constructor reads them back in that order. Copies hold the
 * source's own part objects rather than duplicates, so a change made through one holder shows in
 * the other.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.player.MediaTrack;
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.YVideoInstrumentationSession;

import java.util.List;

/**
 * A DTO object that holds the Playback and Instrumentation session for a player instance.
 *
 * For internal use only.
 */
public class YPlayerSessionState implements Parcelable {

    /**
     * Video Player Playback state
     */
    YPlaybackSessionState playbackSession;

    /**
     * Instrumentation Video Session State
     */
    YVideoInstrumentationSession instrumentationSession;

    /**
     * List of MediaTracks
     */
    List<MediaTrack> audioTrackList;

    /**
     * Private YPlayerSessionState constructor
     */
    private YPlayerSessionState() {

    }

    /**
     * Factory Method to create {@link YPlayerSessionState}
     * @return {@link YPlayerSessionState} - instance of {@link YPlayerSessionState}
     */
    public static YPlayerSessionState playerSessionStateInstance() {
        // Returns an instance with all three parts null; callers are expected to fill them through
        // the setters or a factory.
        return new YPlayerSessionState();
    }

    public static YPlayerSessionState createPlayerSessionState(YPlayerSessionState videoSessionState) {
        // Starts with every part null; the branches below decide what fills each one.
        YPlayerSessionState newSessionState = YPlayerSessionState.playerSessionStateInstance();
        // With a source, each part is taken by reference from it. A null playback or
        // instrumentation part is replaced with a fresh default, so the copy always has both.
        if (videoSessionState != null) {
            newSessionState.setInstrumentationSession(videoSessionState.getInstrumentationSession() != null ?
                    videoSessionState.getInstrumentationSession() :
                    YVideoInstrumentationSession.playerInstSessionStateInstance());
            newSessionState.setPlaybackSession(videoSessionState.getPlaybackSession() != null ?
                    videoSessionState.getPlaybackSession() :
                    YPlaybackSessionState.playerPlaybackStateInstance());
            // The audio list reference is carried over as it is, so a null list in the source
            // stays null in the copy.
            newSessionState.setMultiAudioList(videoSessionState.getMultiAudioList() != null ?
                    videoSessionState.getMultiAudioList() : null);

        } else {
            // With no source, both parts get new default instances and the audio list is left
            // null.
            newSessionState.setInstrumentationSession(YVideoInstrumentationSession.playerInstSessionStateInstance());
            newSessionState.setPlaybackSession(YPlaybackSessionState.playerPlaybackStateInstance());
        }
        return newSessionState;
    }

    /**
     * Unlike the copy factory, this does no null substitution: any null argument leaves that part
     * null.
     */
    public static YPlayerSessionState createPlayerSessionState(YVideoInstrumentationSession instrumentationSession, YPlaybackSessionState playbackSession, List<MediaTrack> mediaTrackList) {
        YPlayerSessionState playerSessionState = YPlayerSessionState.playerSessionStateInstance();
        playerSessionState.setInstrumentationSession(instrumentationSession);
        playerSessionState.setPlaybackSession(playbackSession);
        playerSessionState.setMultiAudioList(mediaTrackList);
        return playerSessionState;
    }

    public YPlaybackSessionState getPlaybackSession() {
        return playbackSession;
    }

    public void setPlaybackSession(YPlaybackSessionState playbackSession) {
        this.playbackSession = playbackSession;
    }

    public YVideoInstrumentationSession getInstrumentationSession() {
        return instrumentationSession;
    }

    public void setInstrumentationSession(YVideoInstrumentationSession instrumentationSession) {
        this.instrumentationSession = instrumentationSession;
    }

    /**
     * Returns the List of MediaTracks
     * @return {@link List<MediaTrack>} - List of audio tracks.
     */
    public List<MediaTrack> getMultiAudioList() { return audioTrackList; }

    /**
     * Sets the List of MediaTracks
     * @param trackList - List of video audio tracks
     */
    public void setMultiAudioList(List<MediaTrack> trackList) { this.audioTrackList = trackList; }

    public static final Creator<YPlayerSessionState> CREATOR = new Creator<YPlayerSessionState>() {
        @Override
        public YPlayerSessionState createFromParcel(Parcel source) {
            return new YPlayerSessionState(source);
        }

        @Override
        public YPlayerSessionState[] newArray(int size) {
            return new YPlayerSessionState[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: instrumentation, playback, then the track list. The
     * class loaders let the Parcel rebuild those Parcelable and MediaTrack objects.
     */
    public YPlayerSessionState(Parcel source) {
        this.instrumentationSession = source.readParcelable(YVideoInstrumentationSession.class.getClassLoader());
        this.playbackSession = source.readParcelable(YPlayerSessionState.class.getClassLoader());
        this.audioTrackList = source.readArrayList(MediaTrack.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name along with its data, which
        // readParcelable uses to recreate it. A null part is written as a null marker and read
        // back as null.
        dest.writeParcelable(instrumentationSession, flags);
        dest.writeParcelable(playbackSession, flags);
        // writeList accepts a null list, and readArrayList on the reading side turns it back into
        // null.
        dest.writeList(audioTrackList);
    }
}
