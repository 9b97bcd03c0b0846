package com.yahoo.mobile.client.android.mcs.uimodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.delegate.MCSEventTracker
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import com.yahoo.mobile.client.android.mcs.model.MCSCategoryInterests
import com.yahoo.mobile.client.android.mcs.model.MCSL1Category
import com.yahoo.mobile.client.android.mcs.model.MCSPersonalInformation
import com.yahoo.mobile.client.android.mcs.model.MCSPropertyProfile
import com.yahoo.mobile.client.android.mcs.model.MCSUserInterests
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreFrontRewardUiModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private inline fun <reified T> inert(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private fun init() = MCSCore.Builder(app)
        .property(MCSCore.Property.SUPER_APP)
        .apiEnvironment(MCSCore.ApiEnvironment.values().first())
        .webEnvironment(MCSCore.WebEnvironment.values().first())
        .eventTracker(inert<MCSEventTracker>())
        .imageLoader(inert<MCSImageLoader>())
        .init()

    @Test
    fun aProfileWithoutFirstLevelCategoriesShowsTheDefaultCategories() {
        init()
        val profile = MCSPersonalInformation(
            isECUser = true,
            userInterests = MCSUserInterests(
                MCSPropertyProfile(listOf(MCSCategoryInterests(dimension = "g_cat2")))
            )
        )
        val defaults = MCSL1Category.defaultShowCategory.mapIndexedNotNull { i, id ->
            StoreFrontRewardUiModel.RewardCategoryItem.fromDataModel(i, id)
        }
        assertEquals(defaults, StoreFrontRewardUiModel.RewardCategory.fromDataModel(profile).category)
    }
}
