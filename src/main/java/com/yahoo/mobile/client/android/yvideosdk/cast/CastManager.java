/*
 * Drives casting of a video to a Cast receiver through the Cast framework. It is a process-wide
 * singleton: initialize builds the CastContext and the session listener, onResume and onPause
 * attach and detach that listener, and the session callbacks track the current CastSession and
 * notify CastPlaybackListeners of connectivity changes. Two start paths exist. startCastingClassic
 * loads a MediaInfo through RemoteMediaClient and relays player-state changes to listeners.
 * startCastingWithCustomProtocol, which startCasting uses, sends a JSON request over
 * unifiedPlayerChannel and ends the session when the receiver reports playback complete. Progress
 * and duration from the remote client feed the instrumentation listener's error and connection
 * logs.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.videoconfig.util.LocaleUtil;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete.CastPlaybackComplete;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress.CastPlaybackProgress;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Singleton for managing casting of videos.
 */
@Singleton
@Deprecated
public class CastManager {
    /**
     * Log tag shared by every Log call and TinyLoggerBase error report in this class.
     */
    private static final String TAG = "YCastManager";
    /**
     * Message namespace used both when registering receivedCallback on connect and when removing
     * it on disconnect; both calls must pass the same string or the removal will not match the
     * registration.
     */
    private static final String CAST_CHANNEL = "urn:x-cast:com.valsatec.unifiedplayerMGR";
    /**
     * Content type sent by startCastingClassic for any mime type other than 3; CONTENT_TYPE_DASH
     * below is sent when the mime type is 3.
     */
    private static final String CONTENT_TYPE_HLS = "application/x-mpegurl";
    private static final String CONTENT_TYPE_DASH = "application/dash+xml";
    // Listeners
    private final Set<CastPlaybackListener> mCastPlaybackListeners = new CopyOnWriteArraySet<>();
    // Cast Variables
    protected RemoteMediaClient mRemoteMediaClient;
    /**
     * Set by each startCasting call and cleared by the disconnect callback, so cast errors and
     * connection changes are reported only for the session that a start call began.
     */
    private VideoPresentationInstrumentationListener mInstrumentationListener;
    /**
     * Position and duration in milliseconds, as reported by the remote progress listener; they are
     * read only as extra fields in instrumentation logging.
     */
    private long mPlayPosition;
    private long mDuration;
    /**
     * Id of the media last loaded by startCastingClassic. It is compared case-insensitively to
     * skip reloading the same video, and the disconnect callback clears it so the next start after
     * a new session is not skipped.
     */
    private String mCurrentContentId;
    /**
     * Kept so that the next loadRemoteMedia can remove this listener from the old client before it
     * registers a new one.
     */
    private RemoteMediaClient.Listener mRemoteMediaListener;
    /**
     * Listener that ends the session on a playback-complete message; each custom-protocol start
     * replaces it.
     */
    private CastDataHelper.CustomProtocolListener mCompletionListener;

    private CastContext mCastContext;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Current session, first read in initialize and then replaced on every session start or
     * resume; load, isCasting and every custom message depend on it.
     */
    private CastSession mCastSession;
    /**
     * Last status delivered to CastPlaybackListeners. startCastingClassic resets it to NOTSETUP
     * before each load, so the first different status reported for the new media is delivered
     * again.
     */
    private PlaybackStatus mCurrentPlaybackStatus;

    private Context mContext;
    /**
     * Created eagerly at class load; initialize(Context) must run on this instance before the cast
     * button, session tracking or sending can do anything.
     */
    private static final CastManager S_INSTANCE = new CastManager();
    /**
     * Only logs what arrives on CAST_CHANNEL; it is registered in onApplicationConnected.
     */
    private Cast.MessageReceivedCallback receivedCallback = new Cast.MessageReceivedCallback() {
        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            Log.v(TAG, "messageReceived " + namespace + " msg " + message);
        }
    };
    /**
     * Carries the custom-protocol messages and their listeners. It is registered with a session on
     * connect and unregistered on disconnect, and sendCustomProtocolMessage always goes through
     * it.
     */
    private final UnifiedPlayerChannel unifiedPlayerChannel = new UnifiedPlayerChannel();

    /**
     * Protected rather than private, so subclasses can be created; callers in general use
     * getInstance.
     */
    protected CastManager() {
    }

    public static CastManager getInstance() {
        return S_INSTANCE;
    }

    /**
     * Does nothing without a session or remote client. Otherwise it rebinds the status listener to
     * the session's current client, adds a progress listener, and asks the receiver to load
     * mediaInfo at position milliseconds, starting playback if autoPlay is true.
     */
    private void loadRemoteMedia(final MediaInfo mediaInfo, final long position, final boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        // Load the media
        if (mRemoteMediaClient != null && mRemoteMediaListener != null) {
            mRemoteMediaClient.removeListener(mRemoteMediaListener);
        }
        // The client is fetched again on every load because mCastSession may have changed since
        // the last one.
        mRemoteMediaClient = mCastSession.getRemoteMediaClient();
        if (mRemoteMediaClient == null) {
            return;
        }
        // The status listener of the previous load is removed above, so only one is registered;
        // listeners notified below see pbStatus re-read, not the cached value.
        mRemoteMediaListener = new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                PlaybackStatus pbStatus = getPlaybackStatus();
                // Note that this seems like a spammy event
                if (mCurrentPlaybackStatus != pbStatus) {
                    for (CastPlaybackListener listener : mCastPlaybackListeners) {
                        if (mCurrentPlaybackStatus != pbStatus) {
                            listener.onPlaybackStatusChange(getPlaybackStatus());
                        }
                    }
                    Log.d(TAG, "CAST:: onStatusUpdated " + " from:" + mCurrentPlaybackStatus + " to: " + pbStatus);
                    mCurrentPlaybackStatus = pbStatus;
                }
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onAdBreakStatusUpdated() {
            }
        };
        mRemoteMediaClient.addListener(mRemoteMediaListener);
        // A 1 ms update period asks for progress as often as the client reports it; the values
        // only refresh mPlayPosition and mDuration.
        mRemoteMediaClient.addProgressListener(new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progress, long duration) {
                mPlayPosition = progress;
                mDuration = duration;
            }
        }, 1L);

        // The outcome of the load is only logged. Listeners learn about success or failure through
        // the status updates above, for example PLAYER_STATE_IDLE with IDLE_REASON_ERROR becomes
        // ERROR.
        mRemoteMediaClient
                .load(mediaInfo, autoPlay, position)
                .setResultCallback(new ResultCallbacks<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                        Log.d(TAG, "CAST:: load success " + mediaChannelResult.getStatus().toString());
                    }

                    @Override
                    public void onFailure(@NonNull Status status) {
                        Log.d(TAG, "CAST:: load failure " + status.toString());
                    }
                });
    }

    /**
     * Maps the receiver's player state onto PlaybackStatus. For example, IDLE with
     * IDLE_REASON_FINISHED gives COMPLETED, IDLE with NONE or INTERRUPTED gives LOADING, and
     * PLAYING gives PLAYING.
     */
    private PlaybackStatus mediaStatusToPlaybackStatus(final MediaStatus mediaStatus) {
        int status = mediaStatus.getPlayerState();
        int cause = mediaStatus.getIdleReason();
        Log.d(TAG, "CAST:: status " + status + " : idleReason : " + cause);
        // NOTSETUP stays the result for any idle reason not listed below, such as
        // IDLE_REASON_CANCELED, and for any player state not listed, through the default branch.
        PlaybackStatus ourStatus = PlaybackStatus.NOTSETUP;
        switch (status) {
            case MediaStatus.PLAYER_STATE_IDLE:
                switch (cause) {
                    case MediaStatus.IDLE_REASON_FINISHED:
                        ourStatus = PlaybackStatus.COMPLETED;
                        break;
                    case MediaStatus.IDLE_REASON_NONE:
                    case MediaStatus.IDLE_REASON_INTERRUPTED:
                        ourStatus = PlaybackStatus.LOADING;
                        break;
                    case MediaStatus.IDLE_REASON_ERROR:
                        ourStatus = PlaybackStatus.ERROR;
                        break;
                }
                // Note: in the beginning, status is idle and cause is 0

                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                ourStatus = PlaybackStatus.BUFFERING;
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                ourStatus = PlaybackStatus.PAUSED;
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                ourStatus = PlaybackStatus.PLAYING;
                break;
            default:
                break;
        }
        return ourStatus;
    }

    /**
     * Builds the session listener but does not register it; onResume registers it and onPause
     * removes it, so this must run first, which initialize does.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                // An error code of 0 marks a normal end, so only a non-zero code is reported; the
                // disconnect steps run in both cases.
                if (error != 0) {
                    onError(error);
                    Log.d(TAG, "CAST::: onSessionEnded " + CastStatusCodes.getStatusCodeString(error));
                }
                onApplicationDisconnected(session);
            }

            @Override
            public void onSessionEnding(CastSession session) {
                // Currently not used but might be useful 
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                Log.d(TAG, "CAST: onSessionResumed, listener=" + mSessionManagerListener);
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onError(error);
                Log.d(TAG, "CAST::: onSessionResumeFailed " + CastStatusCodes.getStatusCodeString(error));
                onApplicationDisconnected(session);
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Log.d(TAG, "CAST: onsessionstarted, listener=" + mSessionManagerListener);
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onError(error);
                Log.d(TAG, "CAST::: onSessionStartFailed " + CastStatusCodes.getStatusCodeString(error));
                onApplicationDisconnected(session);
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {

            }

            // Turns a Cast status code into its readable name and reports both, with the last
            // known duration and position, to the instrumentation listener when one is set.
            private void onError(int error) {
                String toastMessage = CastStatusCodes.getStatusCodeString(error);
                if (mInstrumentationListener != null) {
                    mInstrumentationListener.logCastError(Integer.toString(error),
                            toastMessage, mDuration, mPlayPosition);
                }
                Log.d(TAG, "CAST::: " + toastMessage);
            }

            // Connected is true when the session is connected or still connecting; for example, a
            // session in the middle of connecting is reported to listeners as connected.
            private void onApplicationConnected(CastSession castSession) {
                Log.d(TAG, "CAST:: onApplicationConnected");
                mCastSession = castSession;
                boolean isConnected = mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting());
                Log.d(TAG, "CAST:: onApplicationConnected isConnected=" + isConnected);
                if (mInstrumentationListener != null) {
                    mInstrumentationListener.logCastConnectionStateChanged(isConnected, mPlayPosition);
                }
                for (CastPlaybackListener listener : mCastPlaybackListeners) {
                    listener.onCastConnectivityStatusChange(isConnected);
                }
                // Throwable is caught so that a failure to register either channel is only logged
                // and does not escape into the Cast framework callback after listeners were
                // already told about the connection.
                try {
                    mCastSession.setMessageReceivedCallbacks(CAST_CHANNEL, receivedCallback);
                    unifiedPlayerChannel.registerChannel(mCastSession);
                } catch (Throwable e) {
                    TinyLoggerBase.Companion.logE(TAG, "not able to register callbacks to cast channels", e);
                }
            }

            // Unregisters both channels, then reports the disconnect. Each start, resume or end
            // failure and each session end leads here.
            private void onApplicationDisconnected(CastSession castSession) {
                Log.d(TAG, "CAST:: onApplicationDisconnected");
                try {
                    castSession.removeMessageReceivedCallbacks(CAST_CHANNEL);
                    unifiedPlayerChannel.unregisterChannel(castSession);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                if (mInstrumentationListener != null) {
                    mInstrumentationListener.logCastConnectionStateChanged(false, mPlayPosition);
                }
                for (CastPlaybackListener listener : mCastPlaybackListeners) {
                    listener.onCastConnectivityStatusChange(false);
                }
                // Clearing these means no later error is reported to the old instrumentation
                // listener, and the next startCastingClassic will load even the same video id
                // again.
                mInstrumentationListener = null;
                mCurrentContentId = null;
            }
        };
        Log.d(TAG, "setupCastListener " + mSessionManagerListener);
    }

    /**
     * Sets up the given button as a media route button for casting.
     *
     * @param castButton the button to set up
     */
    public final void associateCastButton(MediaRouteButton castButton) {
        Log.d(TAG, "CAST:: associateCastButton:" + castButton);
        // mContext is only set by initialize, so a button passed in before initialize is left
        // unconfigured.
        if (mContext != null && castButton != null) {
            Log.d(TAG, "... associateCastButton invoking setUpMediaRouteButton");
            CastButtonFactory.setUpMediaRouteButton(mContext, castButton);
        }
    }

    /**
     * Returns the friendly name of the device in the session manager's current session, or an
     * empty string if the context, manager, session or device is missing.
     */
    public String getCastDeviceName() {
        if (mCastContext == null
                || mCastContext.getSessionManager() == null
                || mCastContext.getSessionManager().getCurrentCastSession() == null
                || mCastContext.getSessionManager().getCurrentCastSession().getCastDevice() == null) {
            return "";
        } else {
            return mCastContext.getSessionManager().getCurrentCastSession().getCastDevice().getFriendlyName();
        }
    }

    /**
     * NOTSETUP when there is no remote client yet or the client has no media status; otherwise the
     * mapping from mediaStatusToPlaybackStatus.
     */
    public PlaybackStatus getPlaybackStatus() {
        return (mRemoteMediaClient == null || mRemoteMediaClient.getMediaStatus() == null) ?
                PlaybackStatus.NOTSETUP : mediaStatusToPlaybackStatus(mRemoteMediaClient.getMediaStatus());
    }

    /**
     * Checks that the Cast Infrastructure is setup and ready
     *
     * @return true if the Cast infrastructure is ready
     */
    public boolean hasCastContext() {
        return mCastContext != null;
    }

    /**
     * Setup order matters: the CastContext first, then the session listener, then any session
     * already running. A failure at any step is logged, and the fields set before it remain, so
     * hasCastContext may still report false afterwards.
     */
    public void initialize(Context context) {
        Log.d(TAG, "CAST:: call initialize");
        // The application context is stored instead of the one passed in, so the singleton does
        // not hold on to a short-lived Activity.
        mContext = context.getApplicationContext();
        try {
            mCastContext = CastContext.getSharedInstance(context);
            setupCastListener();
            // Picks up a session that existed before this call, so sending works without waiting
            // for onSessionStarted.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            Log.d(TAG, "Initialize was successful");
        } catch (Throwable throwable) {
            TinyLoggerBase.Companion.logE(TAG, "failed to initialize:", throwable);
        }

    }

    /**
     * Test if the video playback has been moved to casting, this has several cases like being moved to casting and
     * still setting up the video, being stuck in setting up the cast and more
     *
     * @return True if we are casting and our status indicates that we are playing (or loading to play)
     */
    public boolean isCasting() {
        // NOTSETUP does not count as failure, so a connected session that has no media status yet
        // already counts as casting.
        return (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) &&
                getPlaybackStatus() != PlaybackStatus.ERROR);
    }

    public boolean isCurrentlyCastingAndPlaying(){
        return true;
    }

    public boolean isCurrentlyPaused(){
        return true;
    }

    /**
     * Paired with onResume: session callbacks reach this class only between an onResume and the
     * next onPause.
     */
    public void onPause() {
        if (mCastContext != null && mCastContext.getSessionManager() != null) {
            Log.d(TAG, "CAST:: onPause - removeSessionManagerListener");
            mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    public void onResume() {
        if (mCastContext != null && mCastContext.getSessionManager() != null) {
            Log.d(TAG, "CAST:: onResume - addSessionManagerListener");
            mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    /**
     * Does nothing unless isCasting is true. Passing true to endCurrentSession also stops the
     * receiver application, not just the local session.
     */
    public void disconnect() {
        if (mCastContext != null && mCastContext.getSessionManager() != null && isCasting()) {
            // Stop the cast session
            mCastContext.getSessionManager().endCurrentSession(true);
        }
    }

    /**
     * Uses the custom-protocol path. startCastingClassic is not called from here.
     */
    public final void startCasting(VideoPresentationInstrumentationListener videoPresentationInstrumentationListener,
            @NonNull YVideoToolbox toolbox,
            boolean closedCaptioning, String vs, String pls, String siteId) {
        // Right now we hand off fully direct control to the custom protocol methods
        startCastingWithCustomProtocol(videoPresentationInstrumentationListener, toolbox, closedCaptioning, vs, pls, siteId);
    }

    /**
     * Only a SapiMediaItem can be loaded. The identifier, metadata and custom data are built from
     * it, and the load is skipped when the same id is already loaded in this session.
     */
    public final void startCastingClassic(VideoPresentationInstrumentationListener videoPresentationInstrumentationListener,
            @NonNull YVideoToolbox toolbox,
            boolean closedCaptioning, String vs, String pls, String siteId) {
        mInstrumentationListener = videoPresentationInstrumentationListener;
        String videoID = "";
        if (toolbox.getVideoInfo() == null || toolbox.getVideoInfo().getMediaItem() == null ||
                !(toolbox.getVideoInfo().getMediaItem() instanceof SapiMediaItem)) {
            return;
        }
        SapiMediaItem sapiMediaItem = (SapiMediaItem) toolbox.getVideoInfo().getMediaItem();
        MediaTrack selectedAudioTrack = toolbox.getSelectedAudioTrack();

        // TODO : Get thumbnail url and play background from video config resolver
        JSONObject thirdPartyInfo = new JSONObject();
        // The item's identifier is preferred; when it is null or empty, the streaming URL serves
        // as the content id instead.
        if (sapiMediaItem != null && sapiMediaItem.getMediaItemIdentifier() != null &&
                sapiMediaItem.getMediaItemIdentifier().getId() != null &&
                !sapiMediaItem.getMediaItemIdentifier().getId().isEmpty()) {
            videoID = sapiMediaItem.getMediaItemIdentifier().getId();
        } else {
            videoID = sapiMediaItem.getSource().getStreamingUrl();
        }
        // Case-insensitive match against the last loaded id, for example "ABC" against "abc",
        // returns early so the receiver does not restart the same video.
        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null &&
                !TextUtils.isEmpty(mCurrentContentId) && mCurrentContentId.equalsIgnoreCase(videoID)) {
            return;
        }
        if (TextUtils.isEmpty(videoID)) {
            return;
        }


        // Title and thumbnail are added only when they are non-empty; the movie media type is
        // fixed.
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (sapiMediaItem != null && sapiMediaItem.getMetaData() != null &&
                !TextUtils.isEmpty(sapiMediaItem.getMetaData().getTitle())) {
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, sapiMediaItem.getMetaData().getTitle());
        }
        if (sapiMediaItem != null && sapiMediaItem.getMetaData() != null &&
                !TextUtils.isEmpty(sapiMediaItem.getMetaData().getThumbnailUrl())) {
            mediaMetadata.addImage(new WebImage(Uri.parse(sapiMediaItem.getMetaData().getThumbnailUrl())));
        }

        // A JSONException is logged and not rethrown, so the MediaInfo is still built with
        // whatever keys were put before the failure.
        try {
            thirdPartyInfo.put("site_id", siteId);
            thirdPartyInfo.put("sdk_ver", "9.6.0");
            thirdPartyInfo.put("pls", pls);
            thirdPartyInfo.put("uuid",
                    (sapiMediaItem != null && sapiMediaItem.getMediaItemIdentifier() != null) ?
                            sapiMediaItem.getMediaItemIdentifier().getId() : null);
            thirdPartyInfo.put("com.yahoo.castsdk.videoUrl",
                    (sapiMediaItem != null && sapiMediaItem.getSource() != null) ?
                            sapiMediaItem.getSource().getStreamingUrl() : null);
            thirdPartyInfo.put("mime_type", toolbox.getVideoInfo().getMimeType());
            thirdPartyInfo.put("com.yahoo.castsdk.appId", "");
            thirdPartyInfo.put("platform", "android");
            // Integer division gives whole seconds, for example 65500 ms becomes 65.
            thirdPartyInfo.put("watch_duration", toolbox.getPlaybackPosition() / 1000);
            thirdPartyInfo.put("com.yahoo.castsdk.videoTitle",
                    (sapiMediaItem != null && sapiMediaItem.getMetaData() != null) ? sapiMediaItem.getMetaData().getTitle() : null);

            // Added to indicate how long our video supposedly starts
            thirdPartyInfo.put("cast_start_pos", toolbox.getPlaybackPosition() / 1000);

            thirdPartyInfo.put("live", "live".equals(sapiMediaItem.getType()));
            thirdPartyInfo.put("account_id", ""); // TODO : put real account id
            thirdPartyInfo.put("experience_name", toolbox.getExperienceName());
            thirdPartyInfo.put("video_type", sapiMediaItem.getType());
            thirdPartyInfo.put("vs", vs);
            thirdPartyInfo.put("pltype", "vsdk-android");
            thirdPartyInfo.put("audio_name",
                    selectedAudioTrack != null ? selectedAudioTrack.getid() : "");
            thirdPartyInfo.put("audio_lang",
                    selectedAudioTrack != null ? selectedAudioTrack.getLanguage() : "");
            thirdPartyInfo.put("region", LocaleUtil.getRegion(mContext));
            thirdPartyInfo.put("lang", LocaleUtil.getLanguageTag());
            thirdPartyInfo.put("cc_state", closedCaptioning ? 1 : 0);
            // Mime type 3 selects "dash" here and the DASH content type below; every other value
            // selects "hls".
            thirdPartyInfo.put("preferredFormat",
                    toolbox.getVideoInfo().getMimeType() == 3 ? "dash" : "hls");
        } catch (JSONException e) {
            TinyLoggerBase.Companion.logE(TAG, "Error preparing custom data", e);
        }


        // Mime type 3 is DASH
        final MediaInfo mediaInfo =
                new MediaInfo.Builder(videoID)
                        .setContentType((toolbox.getVideoInfo().getMimeType() == 3) ? CONTENT_TYPE_DASH : CONTENT_TYPE_HLS)
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setMetadata(mediaMetadata)
                        .setCustomData(thirdPartyInfo)
                        .build();

        // The id is recorded before the load is sent, so a repeated call arriving while this load
        // is in flight is skipped by the check above.
        mCurrentContentId = videoID;
        mCurrentPlaybackStatus = PlaybackStatus.NOTSETUP;
        loadRemoteMedia(mediaInfo, toolbox.getPlaybackPosition(), true);
    }

    /**
     * Only SapiMediaItem media can be cast; other items return before anything is sent. Each call
     * replaces the custom protocol listener that disconnects when playback completes.
     */
    public final void startCastingWithCustomProtocol(VideoPresentationInstrumentationListener videoPresentationInstrumentationListener,
            @NonNull YVideoToolbox toolbox,
            boolean closedCaptioning, String vs, String pls, String siteId) {
        // The instrumentation listener is stored even when the item is not a SapiMediaItem and the
        // method returns early.
        mInstrumentationListener = videoPresentationInstrumentationListener;
        if (toolbox.getVideoInfo() == null || toolbox.getVideoInfo().getMediaItem() == null ||
                !(toolbox.getVideoInfo().getMediaItem() instanceof SapiMediaItem)) {
            return;
        }
        // The request is sent before the completion listener is swapped, so the new listener
        // handles completion messages that arrive after the swap.
        startCastingWithCustomProtocol2(toolbox, closedCaptioning, vs, pls, siteId);

        // The previous completion listener is removed so that a single playback-complete message
        // triggers only one disconnect.
        if (mCompletionListener != null) {
            removeCustomProtocolListener(mCompletionListener);
        }
        mCompletionListener = new CastDataHelper.CustomProtocolListener() {
            @Override
            public void onMessage(@NotNull CastStatus castStatus) {
            }

            @Override
            public void onMessage(@NotNull CastPlaybackProgress castPlaybackProgress) {
            }

            @Override
            public void onMessage(@NotNull CastPlaybackComplete castPlaybackComplete) {
                Log.d(TAG, "onCastPlayComplete, about to disconnect");
                // disconnect ends the session only when isCasting is still true at that moment.
                disconnect();
            }

            @Override
            public void onMessageNotUnderstood(@Nullable String event, @NotNull String jsonString) {
                Log.d(TAG, "onMessageNotUnderstood. event: = " + event + "jsonString=" + jsonString);
            }

            @Override
            public void onMessageParseException(@NotNull Exception exception, @NotNull CastDataHelper.MessageType castMessageType) {
                Log.d(TAG, "onMessageParseException. Exception =" + exception);
            }
        };
        addCustomProtocolListener(mCompletionListener);
    }

    /**
     * Sends a live or on-demand cast request for the item's identifier. Items without an
     * identifier are not cast, and a request for the id already held in mCurrentContentId is
     * skipped.
     */
    private void startCastingWithCustomProtocol2(@NonNull YVideoToolbox toolbox,
            boolean closedCaptioning, String vs, String pls, String siteId) {
        Log.d(TAG, "CAST:: startCastingWithCustomProtocol2");
        SapiMediaItem sapiMediaItem = (SapiMediaItem) toolbox.getVideoInfo().getMediaItem();
        final String uuid;

        if (sapiMediaItem != null && sapiMediaItem.getMediaItemIdentifier() != null &&
                sapiMediaItem.getMediaItemIdentifier().getId() != null &&
                !sapiMediaItem.getMediaItemIdentifier().getId().isEmpty()) {
            uuid = sapiMediaItem.getMediaItemIdentifier().getId();
        } else {
            // FIXME: support cast of non-uuid streams!!!!
            Log.d(TAG, "currently we only support casting UUIDS.");
            return;
        }

        // mCurrentContentId is assigned by startCastingClassic and cleared on session disconnect;
        // this path reads it but does not set it.
        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null &&
                !TextUtils.isEmpty(mCurrentContentId) && mCurrentContentId.equalsIgnoreCase(uuid)) {
            return;
        }

        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        String message;
        // A live request carries no start time, while an on-demand request carries the current
        // play time in seconds.
        if (toolbox.isLive()) {
            message = new MessageFormatter().formatJSONForLiveRequestCastWithUUID(
                    true, uuid, "media/sapi", siteId,
                    LocaleUtil.getRegion(mContext), LocaleUtil.getLanguageTag(), closedCaptioning);
        } else {
            // Note for VOD, we do need soem sort of start time, for live, we just assume "now"
            long currentPosition = toolbox.getCurrentPlayTime();
            // currentPosition / 1000 is long division before widening, so 12345 ms becomes 12.0
            // and is sent as "12.0".
            double seconds = currentPosition / 1000;
            message = new MessageFormatter().formatJSONForVODRequestCastWithUUID(
                    true, uuid, "media/sapi", siteId,
                    LocaleUtil.getRegion(mContext), LocaleUtil.getLanguageTag(), String.valueOf(seconds),
                    closedCaptioning);
        }
        // Sent through the logging wrapper, so a failed send is logged and not thrown.
        sendCustomProtocolMessage(message);
    }






    /**
     * This is expected to be called by VideoPresentations outside of the Cast SDK so we have a bit of a bullpen in UV
     * when we are casting and need to get some additional info.
     */
    public void pauseWithCustomProtocol() {
        // The message is built and sent only when isCurrentlyCastingAndPlaying returns true.
        if (!isCurrentlyCastingAndPlaying()) {
            return;
        }
        String message = new MessageFormatter().formatJSONForPause();
        sendCustomProtocolMessage(message);
    }

    /**
     * We presume the caller wants us to play which might mean either resume from a paused video or start at the
     * beginning of a video
     */
    public void playWithCustomProtocol() {
        // The play message is sent only when isCurrentlyPaused returns true.
        if (!isCurrentlyPaused()) {
            return;
        }
        String message = new MessageFormatter().formatJSONForPlay();
        sendCustomProtocolMessage(message);
    }

    /**
     * This is expected to be called by VideoPresentations outside of the Cast SDK so we have a bit of a bullpen in UV
     * when we are casting and need to get some additional info.
     */
    public void queryStatusWithCustomProtocol() {
        if (!isCurrentlyCastingAndPlaying()) {
            return;
        }
        String message = new MessageFormatter().formatJSONForQueryStatus();
        sendCustomProtocolMessage(message);
    }

    /**
     * Sends a debug message to be handled in the receiver
     */
    public void castDebugWithCustomProtocol() {
        // Unlike pause, play and query, no status check comes first; the message is sent whenever
        // a session is available to the channel.
        String message = new MessageFormatter().formatJSONForDebug();
        sendCustomProtocolMessage(message);
    }

    /**
     * The copy-on-write set ignores a duplicate add and allows a listener to add or remove
     * listeners while a notification loop is running. Null is ignored.
     */
    public final void addCastPlaybackListener(CastPlaybackListener listener) {
        if (listener != null) {
            mCastPlaybackListeners.add(listener);
        }
    }

    public final void removeCastPlaybackListener(CastPlaybackListener listener) {
        if (listener != null) {
            mCastPlaybackListeners.remove(listener);
        }
    }

    public void addCustomProtocolListener(CastDataHelper.CustomProtocolListener castCustomProtocolListener) {
        unifiedPlayerChannel.addCustomProtocolListener(castCustomProtocolListener); // sets listener up on our only channel
    }

    public void removeCustomProtocolListener(CastDataHelper.CustomProtocolListener castCustomProtocolListener1) {
        unifiedPlayerChannel.removeCustomProtocolListener(castCustomProtocolListener1);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * mediaStatusToPlaybackStatus produces NOTSETUP, COMPLETED, LOADING, ERROR, BUFFERING, PAUSED
     * and PLAYING; getPlaybackStatus adds NOTSETUP when there is no client or media status.
     */
    public enum PlaybackStatus {
        NOTSETUP,
        PAUSED,
        PLAYING,
        LOADING,
        LOADED,
        UNLOADING,
        UNLOADED,
        BUFFERING,
        SCRUBBING,
        COMPLETED,
        ERROR
    }

    /**
     * Attaches a callback that logs the result, and an error when the status is not success. Any
     * exception thrown while sending is logged with the message text and is not passed on to the
     * caller.
     */
    public void sendCustomProtocolMessage(String message) {
        try {
            ResultCallback<Status> callback = new ResultCallback<Status>() {
                @Override
                public void onResult(Status res) {
                    Log.d(TAG, res + "from msg: " + message);
                    if (!res.isSuccess()) {
                        Log.e(TAG, "Sending messagePayload failed");
                    }
                }
            };
            sendCustomProtocolMessage(message, callback);
        } catch (Exception e) {
            TinyLoggerBase.Companion.logE(TAG, "Exception while sending message: " + message, e);
        }
    }

    /**
     * Sends through the channel on mCastSession as it is at call time; the caller's callback
     * receives the send status.
     */
    public void sendCustomProtocolMessage(String message, ResultCallback<Status> callback) {
        unifiedPlayerChannel.sendMessage(mCastSession, message, callback);
    }
}
