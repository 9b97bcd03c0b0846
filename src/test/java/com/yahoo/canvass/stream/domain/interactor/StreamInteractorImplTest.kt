/*
 * Drives StreamInteractorImpl's vote calls through a real Retrofit CanvassApi whose OkHttp client
 * never reaches a network. An interceptor records each request's method and path and answers with
 * a fixed vote body and the current status. The tests then check the parsed result and the
 * recorded paths, and that a server error comes back as a failed Result.
 */
package com.yahoo.canvass.stream.domain.interactor

import android.app.Application
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.service.CanvassApi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Under Robolectric, so OkHttp's platform check loads android.os.Build inside the sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamInteractorImplTest {

    /**
     * Filled by the interceptor in call order, so the tests can compare whole lists.
     */
    private val requests = mutableListOf<String>()
    /**
     * Read at each request, so setting it before a call changes every later response; a 500 makes
     * Retrofit raise HttpException.
     */
    private var status = 200

    private val interactor = StreamInteractorImpl().apply {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            requests += "${request.method} ${request.url.encodedPath}"
            // The body is the same for every call; only the code varies.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("local")
                .body("""{"upVote": {"messageId": "m1", "replyID": "r1", "voteType": "up"}}""".toResponseBody())
                .build()
        }.build()
        canvassApi = Retrofit.Builder().baseUrl("http://canvass.invalid/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(CanvassApi::class.java)
    }

    private val message = Message().apply {
        setMessageId("m1")
        setNamespace("ns-of-message")
    }

    @Test
    fun votesGoToTheCommentOrToTheReplyInTheMessageNamespace() = runBlocking {
        // A blank reply id sends the vote to the comment itself, with no replies segment in the
        // path.
        assertEquals("up", interactor.upVote("ctx", message, " ").getOrThrow().vote?.voteType)
        assertEquals("r1", interactor.upVote("ctx", message, "r1").getOrThrow().vote?.replyId)
        assertEquals(
            listOf(
                "PUT /ns/ns-of-message/contexts/ctx/messages/m1/vote/up",
                "PUT /ns/ns-of-message/contexts/ctx/messages/m1/replies/r1/vote/up",
            ),
            requests,
        )
    }

    @Test
    fun failedRequestComesBackAsFailureInsteadOfThrowing() = runBlocking {
        status = 500
        val result = interactor.clearVote("ctx", message, null)
        assertTrue(result.exceptionOrNull() is HttpException)
        assertEquals(listOf("DELETE /ns/ns-of-message/contexts/ctx/messages/m1/vote/clear"), requests)
    }
}
