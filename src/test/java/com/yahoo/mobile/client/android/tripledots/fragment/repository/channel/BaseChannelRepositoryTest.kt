/*
 * Checks that DefaultChannelRepository answers getChannelHeaderDelegateConfig with the default
 * config when no data delegate is given. The WebPageMetaDao finds no pages and drops inserts; it
 * only satisfies the local data source's constructor.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseChannelRepositoryTest {

    /** A repository made without a data delegate gives the default header config instead of waiting for ever. */
    @Test
    fun withoutADataDelegateTheHeaderConfigIsTheDefault() {
        val noPages = object : WebPageMetaDao {
            override suspend fun getWebPageMeta(id: Int): WebPageMetaEntity? = null
            override suspend fun insertWebPageMeta(entity: WebPageMetaEntity) = Unit
        }
        val repository = DefaultChannelRepository(
            channelId = "ch-camera-deals",
            channelLiveData = MutableLiveData(),
            spec = TDSChannelTabUiSpec(),
            channelCache = ChannelCache(),
            webPageMetaLocalDataSource = WebPageMetaLocalDataSource(noPages),
            onMessageAppended = {}
        )

        // withTimeoutOrNull turns a call that stays suspended into null after 2000 ms, so the
        // equality check fails instead of the test blocking. runBlocking runs the suspend call on
        // the test thread.
        val config = runBlocking { withTimeoutOrNull(2000) { repository.getChannelHeaderDelegateConfig() } }

        // Compares by equality against a freshly built default config.
        assertEquals(TDSChannelHeaderDelegateConfig(), config)
    }
}
