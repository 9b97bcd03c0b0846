/*
 * Wraps one object, and each of the six callback interfaces reads it in its own way: as a Surface,
 * as a function, as an AndroidAppCheckTokenProvider, as an i2.d, as a SessionReportingCoordinator
 * or as FLAC stream metadata. Each method casts [a] to its own type, so only the interface that
 * matches the stored object can be called without a ClassCastException.
 */
package androidx.media3.extractor.flac

import android.view.Surface

import androidx.arch.core.util.Function
import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.session.PlayerWrapper
import androidx.media3.session.i2

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/** Single-object callback; which interface is used decides how [a] is read. */
class a_2(@JvmField val a: Any) : BinarySearchSeeker.SeekTimestampConverter, ListenerSet.Event<Player.Listener>,
    Consumer<PlayerWrapper>, Function<List<*>, List<Any?>>, Continuation<Any?, Any?>,
    Deferred.DeferredHandler<Any?> {

    override fun accept(t: PlayerWrapper) {
        t.setVideoSurface(a as Surface)
    }

    /**
     * Maps each element through [a] in order and returns a new list of the same size. An empty
     * input gives an empty list.
     */
    override fun apply(input: List<*>): List<Any?> {
        @Suppress("UNCHECKED_CAST")
        val function = a as (Any?) -> Any?
        return input.map { function.invoke(it) }
    }

    override fun handle(provider: Provider<Any?>) {
        AndroidAppCheckTokenProvider.b(a as AndroidAppCheckTokenProvider, provider)
    }

    override fun invoke(listener: Player.Listener) {
        listener.onPlaylistMetadataChanged((a as i2.d).a.m)
    }

    override fun then(task: Task<Any?>): Any? {
        return SessionReportingCoordinator.b(a as SessionReportingCoordinator, task)
    }

    /**
     * Binary-search seek targets here are sample numbers, so a time in microseconds is converted
     * with getSampleNumber.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long = (a as FlacStreamMetadata).getSampleNumber(timeUs)
}
