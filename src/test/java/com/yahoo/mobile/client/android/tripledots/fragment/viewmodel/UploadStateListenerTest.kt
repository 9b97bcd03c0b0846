/*
 * Checks that UploadStateListener fails a suspended send when the upload it watches reports an
 * error. The test signs in and opens the chat with Bob to reach a real ChannelFragment and its
 * view model. It finds the activity from the channel list's context and the fragment from the
 * fragment tree. An UploadTask's state LiveData is wired through MediaUploader.UploadStateUpdater
 * to the listener, and an error state is then posted.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone
class UploadStateListenerTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** A video's upload in the chat with Bob ends in an error: the send that waits on it fails with that error. */
    @Test
    fun aFailedVideoUploadFailsTheWaitingSend() {
        signIn("alice", "alice-pass")
        openChannel(chatList("Bob"), "Bob", "Yes, it is. Want to see it on Saturday?")
        // The list view's context may be wrapped several times. generateSequence follows
        // baseContext until a FragmentActivity turns up, and stops at the first context that is
        // not a ContextWrapper.
        val activity = windows().firstNotNullOf { it.findViewById<View>(R.id.tds_rv_fragment_channel) }.let { list ->
            generateSequence(list.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<FragmentActivity>().first()
        }
        // Searches depth first through each fragment's child manager, since the channel fragment
        // can sit inside another fragment. It returns null only when no branch holds one.
        fun channel(manager: FragmentManager): Fragment? = manager.fragments.firstNotNullOfOrNull { it as? ChannelFragment ?: channel(it.childFragmentManager) }
        val viewModel = (channel(activity.supportFragmentManager) as ChannelFragment).viewModel

        val state = MutableLiveData<MediaUploader.UploadState>()
        val task = MediaUploader.UploadTask(File("clip.mp4"), state, MutableLiveData(), Job(), 0L, Uri.parse("content://media/clip"), false)
        var sent: Result<TDSMessage>? = null
        val ignored = object : TDSCallback<Uri> {
            override fun onSuccess(response: Uri) = Unit
            override fun onFailure(throwable: Throwable) = Unit
        }
        MediaUploader.UploadStateUpdater(task, ignored)
            .setStateListener(UploadStateListener(viewModel, "u-alice", Continuation(EmptyCoroutineContext) { sent = it }))
        // Setting the value directly is the only thing that drives the listener here. Its message
        // is what the assertion looks for in the failed result.
        state.value = MediaUploader.UploadState.Error(IOException("upload failed"))

        assertTrue(sent.toString(), sent?.exceptionOrNull()?.message == "upload failed")
    }
}
