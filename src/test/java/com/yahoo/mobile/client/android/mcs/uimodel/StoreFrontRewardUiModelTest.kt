/*
 * Checks that a reward category built from a profile whose interests name no first-level category
 * falls back to the default categories. MCSCore is started first through the shared test helper.
 * The expected list is built by passing MCSL1Category.defaultShowCategory through the same item
 * factory, and is compared with what RewardCategory.fromDataModel returns.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.mcs.initMCSCore
import com.yahoo.mobile.client.android.mcs.model.MCSCategoryInterests
import com.yahoo.mobile.client.android.mcs.model.MCSL1Category
import com.yahoo.mobile.client.android.mcs.model.MCSPersonalInformation
import com.yahoo.mobile.client.android.mcs.model.MCSPropertyProfile
import com.yahoo.mobile.client.android.mcs.model.MCSUserInterests
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreFrontRewardUiModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aProfileWithoutFirstLevelCategoriesShowsTheDefaultCategories() {
        initMCSCore(app)
        // The only interest has the dimension g_cat2, so the profile offers no first-level
        // category to show.
        val profile = MCSPersonalInformation(
            isECUser = true,
            userInterests = MCSUserInterests(
                MCSPropertyProfile(listOf(MCSCategoryInterests(dimension = "g_cat2")))
            )
        )
        // mapIndexedNotNull passes each default id along with its index and drops any id for which
        // fromDataModel returns null, so the expected list follows the same rule as the real one.
        val defaults = MCSL1Category.defaultShowCategory.mapIndexedNotNull { i, id ->
            StoreFrontRewardUiModel.RewardCategoryItem.fromDataModel(i, id)
        }
        assertEquals(defaults, StoreFrontRewardUiModel.RewardCategory.fromDataModel(profile).category)
    }
}
