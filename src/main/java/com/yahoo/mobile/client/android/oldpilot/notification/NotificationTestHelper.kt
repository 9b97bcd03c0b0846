/*
 * Posts a fixed series of local notifications, one per deep link, to exercise deep-link tracking.
 * postForDeepLinkTesting starts a main-scope coroutine that feeds the built-in list of deep-link
 * and tracker-token pairs to postDefNotifications. For each pair, postDefNotifications builds a
 * request with DefaultNotiRequestCreator, hands it to NotificationLauncher and pauses before the
 * next one. The application context is captured from CommonModule when the helper is constructed.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.app.Application
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.notification.request.DefaultNotiRequestCreator
import com.yahoo.mobile.client.android.oldpilot.notification.request.NotificationRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationTestHelper() {

    /**
     * Read once at construction, so a later change to CommonModule.application is not seen by this
     * helper.
     */
    private val applicationContext: Application = CommonModule.application

    @VisibleForTesting
    suspend fun postDefNotifications(
        list: List<Pair<String, String>>
    ) {
        // The index keeps titles distinct per entry; for example, the third pair gets the title
        // "def 2: T2:Browser".
        list.forEachIndexed { index, pair ->
            val (deepLink, trackerToken) = pair
            // Each id adds the index to the current millis, so entries built in the same
            // millisecond still differ; for example, millis 1000 and index 3 give "fake_nid1003".
            NotificationLauncher.sendNotification(
                DefaultNotiRequestCreator.creatNotificationRequest(
                    context = applicationContext,
                    topicId = FAKE_TOPIC_ID,
                    payload =
                    NotificationPayload(
                        "def $index: $trackerToken",
                        deepLink,
                        deepLink,
                        Action(
                            topicId = FAKE_TOPIC_ID,
                            type = "type",
                            deeplink = deepLink,
                            universalLink = ""
                        ),
                        "https://media.zenfs.com/zh-tw/setn.com.tw/048456ce21211cdce1f249be0007c235",
                        null,
                        Meta(
                            notificationId = "fake_nid${System.currentTimeMillis().plus(index)}",
                            rivendellId = "fake_rid${System.currentTimeMillis().plus(index)}",
                            guid = null,
                        ),
                        null,
                        RemoteMessage(Bundle()),
                    ),
                    activityClazz = DeepLinkActivity::class.java,
                    templateArgKey = null,
                    listener = object : NotificationLauncher.NotificationLauncherListener {
                        // Firing is not observed; the listener does nothing.
                        override fun onNotificationFired(request: NotificationRequest) {
                        }
                    }
                )
            )
            // Spaces the sends 32 ms apart instead of posting the whole list at once.
            delay(DELAY_PER_REQ_IN_MILLIS)
        }
    }


    /**
     * call for testing deeplink tracking
     */
    fun postForDeepLinkTesting() {
        // Each call creates its own MainScope and launch, so two calls run interleaved; failures
        // go to the default handler.
        MainScope().launch(defaultCoroutineExceptionHandler()) {
            postDefNotifications(defNotifications)
        }
    }

    /**
     * Maps deep link to tracker token, and the token appears in each notification title; it is
     * initialized at construction, before any call can read it.
     */
    private val defNotifications = listOf(
        "ysuper://mcsTab/" to "T1:MCS",
        "ysuper://imland/discover?ysuper_from=task_list_bc_follow" to "T1:IM",
        "ysuper://story/google-為-play-store-的應用程式加入防止篡改的-023000466/b0815bd6-34c0-3567-a90d-0b9e94bb73ce" to "T2:Browser",
        "ysuper://story/covid-19-口服藥可望上市-專家警告：不能代替疫苗-033627222/b0815bd6-34c0-3567-a90d-0b9e94bb73ce" to "T2:Browser",
        "ysuper://cavideo/佼心食堂-郭雪芙-053009138/c334abcb-5f4b-3717-8a6c-766fd99472d1" to "T2:VOD",
        "ysuper://cavideo/加油吧同期醬-ep01-完整版-221500921/db48c492-bdfb-3b16-b44a-52839cff46d7" to "T2:VOD",
        "ysuper://everydayTab/invoice" to "T2:EverydayCard",
        "ysuper://tvTab/diy_food" to "T2:TV Category Stream",
        "ysuper://tvTab/tw-autos" to "T2:TV Category Stream",
        "ysuper://myTab/settings" to "T3:Settings",
        "ysuper://quizcampaign/" to "T4:Quiz2",
    )

    companion object {
        // Used both as the request topic id and as the Action's topic id.
        private const val FAKE_TOPIC_ID = "NotificationTestHelper"
        private const val GUID_FALLBACK = "2BE3F423E3DALRC46YC7EIMX7E"
        private const val DELAY_PER_REQ_IN_MILLIS = 32L
    }
}
