/*
 * Supplies the outline of an orb as one move plus eighteen cubic curves laid out in a 100 by 100
 * box, through one shared instance. The last curve ends at the move point, and the curve's
 * extremes touch 0 and 100 on both axes. PathFactory replays these commands and scales them with
 * the reference rect, so the cache of scaled paths it keeps is shared too.
 */
package com.yahoo.mobile.client.android.monocle.util.path

import android.graphics.RectF
import java.util.Collections

internal class OrbPathFactory private constructor(): PathFactory() {

    private val commands = mutableListOf<PathCommand>()

    /**
     * The list is filled once at construction and never changed afterwards.
     */
    init {
        with(PathCommand.Factory) {
            commands.addAll(listOf(
                    moveCommand(3.795f, 72.353f),
                    cubicCommand(6.326f, 78.629f, 9.852f, 83.83f, 14.373f, 87.928f),
                    cubicCommand(18.893f, 92.029f, 24.206f, 95.064f, 30.285f, 97.04f),
                    cubicCommand(36.382f, 99.008f, 42.975f, 100f, 50.089f, 100f),
                    cubicCommand(57.081f, 100f, 63.625f, 99.008f, 69.706f, 97.04f),
                    cubicCommand(72.15f, 96.25f, 74.457f, 95.282f, 76.645f, 94.148f),
                    cubicCommand(79.918f, 92.454f, 82.917f, 90.387f, 85.624f, 87.928f),
                    cubicCommand(90.149f, 83.83f, 93.674f, 78.629f, 96.205f, 72.353f),
                    cubicCommand(98.734f, 66.067f, 100f, 58.619f, 100f, 50f),
                    cubicCommand(100f, 41.379f, 98.734f, 33.934f, 96.205f, 27.648f),
                    cubicCommand(93.674f, 21.364f, 90.149f, 16.173f, 85.624f, 12.075f),
                    cubicCommand(81.104f, 7.966f, 75.802f, 4.934f, 69.706f, 2.961f),
                    cubicCommand(63.625f, 0.986f, 57.081f, 0f, 50.089f, 0f),
                    cubicCommand(42.975f, 0f, 36.382f, 0.986f, 30.285f, 2.961f),
                    cubicCommand(28.309f, 3.599f,26.415f, 4.368f, 24.602f, 5.241f),
                    cubicCommand(20.837f, 7.039f, 17.424f, 9.306f, 14.373f, 12.075f),
                    cubicCommand(9.852f, 16.173f, 6.326f, 21.364f, 3.795f, 27.648f),
                    cubicCommand(1.266f, 33.934f, 0f, 41.379f, 0f, 50f),
                    cubicCommand(0f, 58.619f, 1.266f, 66.067f, 3.795f, 72.353f)
            ))
        }
    }

    /**
     * Matches the coordinate range of the commands, so getPath(48) scales by 48 / 100 = 0.48.
     */
    override fun getPathReferenceRect(): RectF = RectF(0f, 0f, 100f, 100f)

    /**
     * Callers get a read-only view, so the shared list cannot be altered through it.
     */
    override fun getPathCommands(): List<PathCommand> = Collections.unmodifiableList(commands)

    companion object {
        // Double-checked locking: the outer read skips the lock once an instance exists, and the
        // second read inside synchronized stops two threads each creating one; Volatile makes the
        // write visible to other threads.
        @Volatile
        private var instance: OrbPathFactory? = null

        fun getInstance(): OrbPathFactory =
                instance ?: synchronized(this) {
                    instance ?: OrbPathFactory().also { instance = it }
                }
    }
}
