/*
 * Checks that a PlayerView given the same player id again, after another view took that player,
 * appears only once in the repository's view list for that player. Proxies stand in for the player
 * and its engine state. The player is put into the shared PlayerRepository singleton and removed
 * in finally, so no later test sees it.
 */
package com.dratemex.mobile.client.android.player.ui.widget

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultPlayerViewBehaviorTest {

    /**
     * Answers by method name first; when answer gives null, a primitive return type gets its zero,
     * since a proxy cannot return null there.
     */
    private fun <T> stub(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            answer(m.name) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; java.lang.Float.TYPE -> 0f; else -> null
            }
        })

    /**
     * A view whose player another view took over, set to the same player again, is listed once for that player,
     * not twice.
     */
    @Test
    fun aViewSetAgainWithoutItsPlayerIsListedOnce() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Every call on the engine state gives a default value.
        val engineState = stub(VDMSPlayer.EngineState::class.java) { null }
        val player = stub(VDMSPlayer::class.java) { name ->
            when (name) { "getPlayerId" -> "p1"; "getEngineState" -> engineState; else -> null }
        }
        val repository = PlayerRepository.INSTANCE
        // Registered so setPlayerId can find the player under "p1".
        repository.players["p1"] = player
        try {
            val inline = PlayerView(context)
            val other = PlayerView(context)
            inline.setPlayerId("p1")
            // The second view takes the player over from the first.
            other.setPlayerId("p1")

            // The first view asks for the same player again.
            inline.setPlayerId("p1")

            // Counts the entries whose referent is this very view, by identity.
            assertEquals(1, repository.viewLists["p1"]!!.count { it.get() === inline })
        } finally {
            // The repository is process-wide, so both maps are cleaned even when an assert fails.
            repository.players.remove("p1")
            repository.viewLists.remove("p1")
        }
    }
}
