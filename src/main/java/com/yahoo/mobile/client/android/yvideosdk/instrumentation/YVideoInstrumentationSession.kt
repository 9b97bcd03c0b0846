/*
 * Holds the timing counters and state flags for one video playback session, such as load, stall,
 * scrub, view preparation, playback start and watched duration, and carries them across Android
 * Parcel boundaries. Callers build it with the three-argument constructor or the companion
 * factories, then feed it player events. The event methods set the single-event fields and add
 * each amount into the running totals. createVideoInstrumentationSessionState makes a
 * field-by-field copy. writeToParcel and the Parcel constructor must keep the same field order and
 * types. newSession, resetTrackers and resetScrubFields put counters back to start values so one
 * instance can be reused.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

@InternalApi
class YVideoInstrumentationSession : Parcelable {
    /**
     * Used only by playerInstSessionStateInstance, so every field keeps its declared initializer,
     * with mimeType and mediaItem null.
     */
    private constructor()

    companion object {
        private const val TAG = "YVideoInstrumentationSession"

        @JvmStatic
        @Suppress("MemberVisibilityCanBePrivate")
        fun playerInstSessionStateInstance(): YVideoInstrumentationSession {
            return YVideoInstrumentationSession()
        }

        /**
         * Copy the instance values of the YVideoInstrumentationSession passed in and return
         * this new instance.
         * @param instSession YVideoInstrumentationSession
         * @return YVideoInstrumentationSession
         */
        @JvmStatic
        fun createVideoInstrumentationSessionState(instSession: YVideoInstrumentationSession?): YVideoInstrumentationSession {
            // A null argument returns the blank instance unchanged; otherwise each field is
            // copied, and mediaItem ends up as the same object reference as in the source.
            val retSession = playerInstSessionStateInstance()
            if (instSession != null) {
                retSession.totalLoadTime = instSession.totalLoadTime
                retSession.loadTimeStart = instSession.loadTimeStart
                retSession.singleStallTime = instSession.singleStallTime
                retSession.singleStallTimeStart = instSession.singleStallTimeStart
                retSession.totalStallTime = instSession.totalStallTime
                retSession.scrubBegin = instSession.scrubBegin
                retSession.scrubEnd = instSession.scrubEnd
                retSession.scrubBufferStart = instSession.scrubBufferStart
                // the total load time was already copied, so only the scrub buffer time itself is taken over
                retSession.mScrubBufferTimeMs = instSession.scrubBufferTime
                retSession.sessionCreatedTime = instSession.sessionCreatedTime
                // mViewPreparedMs and mSessionIsActive are private to each instance, so they are
                // copied through their setter and getter methods.
                retSession.setViewPreparedTime(instSession.mViewPreparedMs)
                retSession.setPlaybackStartedTime(instSession.playbackStarted)
                retSession.lastTrackedVideoProgress = instSession.lastTrackedVideoProgress
                retSession.durationWatched = instSession.durationWatched
                retSession.mimeType = instSession.mimeType
                retSession.isScrubEventPending = instSession.isScrubEventPending
                retSession.isBufferInProgress = instSession.isBufferInProgress
                retSession.isSeekInProgress = instSession.isSeekInProgress
                retSession.seekCompleteWasCalled = instSession.seekCompleteWasCalled
                retSession.bufferCompleteWasCalled = instSession.bufferCompleteWasCalled
                retSession.setSessonActive(instSession.sessionIsActive())
                retSession.videoSessionId = instSession.videoSessionId
                retSession.playerSessionId = instSession.playerSessionId
                retSession.mediaItem = instSession.mediaItem
            }
            return retSession
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<YVideoInstrumentationSession> = object : Parcelable.Creator<YVideoInstrumentationSession> {
            // Delegates to the Parcel constructor, which must read values in exactly the order
            // writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel): YVideoInstrumentationSession? {
                return YVideoInstrumentationSession(parcel)
            }

            override fun newArray(size: Int): Array<YVideoInstrumentationSession?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * lastTrackedVideoProgress starts at -1 here, while the other counters keep their zero
     * initializers until events arrive.
     */
    constructor(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        mimetype: String?,
        createdMs: Long
    ) {
        mViewPreparedMs = -1
        playbackStarted = -1
        lastTrackedVideoProgress = -1
        this.mediaItem = mediaItem
        mimeType = mimetype
        sessionCreatedTime = createdMs
    }

    /**
     * Reads 13 longs, an int, a string, six booleans stored as bytes, two strings and the media
     * item, mirroring writeToParcel one to one.
     */
    constructor(parcel: Parcel) {
        sessionCreatedTime = -1
        mViewPreparedMs = -1
        playbackStarted = -1
        lastTrackedVideoProgress = -1
        totalLoadTime = parcel.readLong()
        loadTimeStart = parcel.readLong()
        singleStallTime = parcel.readLong()
        singleStallTimeStart = parcel.readLong()
        totalStallTime = parcel.readLong()
        scrubBegin = parcel.readLong()
        scrubEnd = parcel.readLong()
        scrubBufferStart = parcel.readLong()
        // Writes the backing field directly instead of using the scrubBufferTime setter, so the
        // scrub time is not added a second time to the totalLoadTime restored just above.
        mScrubBufferTimeMs = parcel.readLong()
        sessionCreatedTime = parcel.readLong()
        mViewPreparedMs = parcel.readLong()
        playbackStarted = parcel.readLong()
        lastTrackedVideoProgress = parcel.readLong()
        durationWatched = parcel.readInt()
        mimeType = parcel.readString()
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        isScrubEventPending = parcel.readByte().toInt() != 0
        isBufferInProgress = parcel.readByte().toInt() != 0
        isSeekInProgress = parcel.readByte().toInt() != 0
        seekCompleteWasCalled = parcel.readByte().toInt() != 0
        bufferCompleteWasCalled = parcel.readByte().toInt() != 0
        mSessionIsActive = parcel.readByte().toInt() != 0
        videoSessionId = parcel.readString()
        playerSessionId = parcel.readString()
        // The stored class is resolved with SapiMediaItem's class loader.
        mediaItem = parcel.readParcelable(SapiMediaItem::class.java.classLoader)
    }

    // -------------------------------- Vars to Track Video Metrics -------------------------------------
    /** The last tracked playback position of the video. */
    var lastTrackedVideoProgress: Long = -1
    /** The current total load time of the video. */
    var totalLoadTime: Long = 0
    var loadTimeStart: Long = 0

    /**
     * Running sum: with totalLoadTime 300, adding 150 leaves 450.
     */
    fun addToTotalLoadTime(additionalLoadTime: Long) {
        val currentLoadTime = totalLoadTime
        totalLoadTime = currentLoadTime + additionalLoadTime
    }

    // ------------------------
    // Vars For Tracking Stall Instances
    var singleStallTime: Long = 0
    var singleStallTimeStart: Long = 0

    /** The current total time spent stalling. */
    var totalStallTime: Long = 0

    /**
     * Called from onStallComplete, so each finished stall adds its length once.
     */
    fun addToTotalStallTime(additionalStallTime: Long) {
        val currentStallTime = totalStallTime

        totalStallTime = currentStallTime + additionalStallTime
    }

    /**
     * scrubBegin is set by onSeekStart, and all scrub fields are cleared by resetScrubFields.
     */
    var scrubBegin: Long = 0
    var scrubEnd: Long = 0
    var scrubBufferStart: Long = 0
    private var mScrubBufferTimeMs: Long = 0
    /** Setting the scrub buffer time also adds it to the total load time. */
    var scrubBufferTime: Long
        get() = mScrubBufferTimeMs
        set(bufferTimeMs) {
            // With totalLoadTime 1000, setting 250 makes the getter return 250 and totalLoadTime
            // 1250; setting it again adds again.
            mScrubBufferTimeMs = bufferTimeMs
            addToTotalLoadTime(bufferTimeMs)
        }
    /** The time the session was created. */
    var sessionCreatedTime: Long = -1

    /**
     * -1 means the view is not prepared yet, which viewPreparationTime checks.
     */
    private var mViewPreparedMs: Long = -1
    /**
     * Stays -1 until setPlaybackStartedTime or onPlaybackStarted runs, and resetTrackers returns
     * it to -1.
     */
    var playbackStarted: Long = -1
        private set

    var durationWatched = 0

    /**
     * Adds one per call; callers decide what unit a step stands for.
     */
    fun incrementDurationWatched() {
        durationWatched++
    }

    var mimeType: String? = null
    var isScrubEventPending = false
    var isBufferInProgress = false
    var isSeekInProgress = false
    var seekCompleteWasCalled = false
    var bufferCompleteWasCalled = false
    /**
     * Set to true by onPlaybackStarted and to false by onPlaybackEnded.
     */
    private var mSessionIsActive = false
    fun sessionIsActive(): Boolean {
        return mSessionIsActive
    }

    fun setSessonActive(sessonActive: Boolean) {
        mSessionIsActive = sessonActive
    }

    var videoSessionId: String? = null
    var playerSessionId: String? = null
    var mediaItem: MediaItem<*, *, *, *, *, *>? = null

    /** Start a new instrumentation session.  Reset all Vars used to track video metrics.
     * @param sessionCreatedMs sessionCreatedMs
     */
    fun newSession(sessionCreatedMs: Long) {
        // The view-prepared time, mime type, ids, media item, active flag and the buffer and seek
        // in-progress flags survive this call; only the counters and scrub state are cleared.
        resetTrackers()
        resetScrubFields()
        sessionCreatedTime = sessionCreatedMs
    }

    /**
     * Sets lastTrackedVideoProgress to 0, whereas both constructors start it at -1.
     */
    fun resetTrackers() {
        totalLoadTime = 0
        loadTimeStart = 0
        singleStallTime = 0
        totalStallTime = 0
        singleStallTimeStart = 0
        scrubBufferStart = 0
        mScrubBufferTimeMs = 0
        durationWatched = 0
        playbackStarted = -1
        lastTrackedVideoProgress = 0
    }

    /**
     * The parameter shadows the field, so the assignment needs this.
     */
    fun onStallComplete(singleStallTime: Long) {
        this.singleStallTime = singleStallTime
        addToTotalStallTime(singleStallTime)
    }

    /** Records the time at which the view was prepared.
     * @param preparedTimeMs preparedTimeMs
     */
    fun onViewPrepared(preparedTimeMs: Long) {
        mViewPreparedMs = preparedTimeMs
    }

    /**
     * Starting a seek drops any earlier scrub buffer values without subtracting them from
     * totalLoadTime, and flags a scrub event as pending until resetScrubFields clears it.
     */
    fun onSeekStart(scrubBegin: Long) {
        isSeekInProgress = true
        scrubBufferStart = 0
        mScrubBufferTimeMs = 0
        isScrubEventPending = true
        this.scrubBegin = scrubBegin
    }

    /** Reset the variables used for tracking scrub metrics. */
    fun resetScrubFields() {
        // isSeekInProgress and isBufferInProgress are not touched here.
        scrubBufferStart = 0
        mScrubBufferTimeMs = 0
        scrubBegin = 0
        scrubEnd = 0
        isScrubEventPending = false
        bufferCompleteWasCalled = false
        seekCompleteWasCalled = false
    }

    /** Time from session creation until the view was prepared, or -1 if the view is not prepared yet. */
    val viewPreparationTime: Long
        get() = if (mViewPreparedMs >= 0) {
            mViewPreparedMs - sessionCreatedTime
        } else -1

    /**
     * Not validated; a negative value makes viewPreparationTime report -1 again.
     */
    fun setViewPreparedTime(viewPreparedTime: Long) {
        mViewPreparedMs = viewPreparedTime
    }

    fun setPlaybackStartedTime(playbackStartedTime: Long) {
        playbackStarted = playbackStartedTime
    }

    /**
     * Marks playback as started and the session as active.
     * @param startTimeMs The playback start time in ms.
     */
    fun onPlaybackStarted(startTimeMs: Long) {
        // Unlike setPlaybackStartedTime, this also marks the session active.
        playbackStarted = startTimeMs
        setSessonActive(true)
    }

    fun onPlaybackEnded() {
        setSessonActive(false)
    }

    // Parcelable Stuff Here
    override fun describeContents(): Int {
        // 0 declares no special contents such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(totalLoadTime)
        dest.writeLong(loadTimeStart)
        dest.writeLong(singleStallTime)
        dest.writeLong(singleStallTimeStart)
        dest.writeLong(totalStallTime)
        dest.writeLong(scrubBegin)
        dest.writeLong(scrubEnd)
        dest.writeLong(scrubBufferStart)
        // The getter returns mScrubBufferTimeMs, which matches the direct field read in the Parcel
        // constructor.
        dest.writeLong(scrubBufferTime)
        dest.writeLong(sessionCreatedTime)
        dest.writeLong(mViewPreparedMs)
        dest.writeLong(playbackStarted)
        dest.writeLong(lastTrackedVideoProgress)
        dest.writeInt(durationWatched)
        dest.writeString(mimeType)
        // Booleans are stored as 1 or 0 bytes because they are read back with readByte.
        dest.writeByte(if (isScrubEventPending) 1.toByte() else 0.toByte())
        dest.writeByte(if (isBufferInProgress) 1.toByte() else 0.toByte())
        dest.writeByte(if (isSeekInProgress) 1.toByte() else 0.toByte())
        dest.writeByte(if (seekCompleteWasCalled) 1.toByte() else 0.toByte())
        dest.writeByte(if (bufferCompleteWasCalled) 1.toByte() else 0.toByte())
        dest.writeByte(if (mSessionIsActive) 1.toByte() else 0.toByte())
        dest.writeString(videoSessionId)
        dest.writeString(playerSessionId)
        // The caller's flags are passed through to the media item's own serialization.
        dest.writeParcelable(mediaItem, flags)
    }
}
