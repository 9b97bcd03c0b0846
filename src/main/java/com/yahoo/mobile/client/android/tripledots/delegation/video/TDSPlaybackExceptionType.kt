package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Simple enum class to represent errors from video play back.
 *
 * Source: Network error related to accessing media content. e.g. Http response status error 404,
 * unknown host, file not found error, etc. Those errors are considered when MediaSource or
 * DataSource failed to load or refresh the media content.
 *
 * Render: Error related to TDSPlayback output streams or initializing playback devices associated
 * with TDSPlayback components. e.g. Failure loading or querying decoders, failure to initialize a
 * decoder, etc.
 *
 * Unexpected: Typically indicates a programming error
 *
 * Remote: Error relate to remote playback of media on a cast device. e.g. lost communication with
 * the remote device
 *
 * OutOfMemory: Failure to allocate a buffer or array for playback
 *
 * Unknown: Any other error that cannot be classified. Typically runtime exceptions.
 */
enum class TDSPlaybackExceptionType {
    /**
     * Network and loading failures, such as a 404 or an unknown host.
     */
    Source,
    Render,
    /**
     * Treated as a programming error, unlike source or render failures.
     */
    Unexpected,
    Remote,
    /**
     * Allocation failure for playback buffers or arrays.
     */
    OutOfMemory,
    /**
     * Fallback for errors that fit no other type.
     */
    Unknown
}
