/*
 * Lets ViewModelProvider construct AnimeTabViewModel with the config, history database helper and
 * ad fetcher that it takes as constructor arguments.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper

@Suppress("UNCHECKED_CAST")
class AnimeTabViewModelFactory(
    private val animeConfig: AnimeConfig? = null,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    private val yMadLiteFetcher: YMadLiteFetcher
) : ViewModelProvider.NewInstanceFactory(){
    /**
     * modelClass is ignored. Each call builds a new AnimeTabViewModel and casts it to T, which is
     * the unchecked cast suppressed above.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AnimeTabViewModel(
            animeConfig = animeConfig,
            vodHistoryDbHelper = vodHistoryDbHelper,
            yMadLiteFetcher = yMadLiteFetcher
        ) as T
    }
}
