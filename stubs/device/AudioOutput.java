package device;

import android.media.AudioTrack;
import android.os.SystemClock;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the device's audio output (a Robolectric shadow of AudioTrack, which the tests and the start both install):
 * a playing track plays its frames at its sample rate on the program's clock, as a device's speaker does, and takes no more
 * than its buffer holds. Robolectric's own counts every frame written as played the moment it is written, so a player ran
 * through a whole stream as fast as it could write it.
 */
@Implements(AudioTrack.class)
public class AudioOutput extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    /** The frames played before the track last started playing. */
    private long played;
    /** When the track last started playing (the clock's nanoseconds), or -1 while it is paused. */
    private long since = -1;

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        long now = since < 0 ? played : played + (SystemClock.elapsedRealtimeNanos() - since) * track.getSampleRate() / 1_000_000_000L;
        return (int) Math.min(now, written());
    }

    /** The frames written so far. */
    private long written() {
        return super.getPlaybackHeadPosition();
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (since < 0) since = SystemClock.elapsedRealtimeNanos();
    }

    @Implementation
    protected void native_pause() {
        played = getPlaybackHeadPosition();
        since = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        played = 0;
        if (since >= 0) since = SystemClock.elapsedRealtimeNanos();
    }

    @Override
    @Implementation
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        int room = room(size, blocking);
        return room == 0 ? 0 : super.native_write_byte(data, offset, room, format, blocking);
    }

    @Override
    @Implementation(minSdk = 29)
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        int room = room(size, blocking);
        return room == 0 ? 0 : super.native_write_native_bytes(data, position, room, format, blocking);
    }

    /** How many of SIZE bytes the track takes now: a blocking write all of them (a device's waits for room), another what its buffer has room for. */
    private int room(int size, boolean blocking) {
        long head = getPlaybackHeadPosition();
        // A playing track that has played all it had (an underrun) plays on from the frames that come now.
        if (since >= 0 && head == written()) {
            played = head;
            since = SystemClock.elapsedRealtimeNanos();
        }
        if (blocking) return size;
        long free = track.getBufferSizeInFrames() - (written() - head);
        return (int) Math.min(size, Math.max(0, free * track.getFormat().getFrameSizeInBytes()));
    }
}
