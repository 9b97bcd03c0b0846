package com.yahoo.mobile.client.android.abu.common.app

import androidx.lifecycle.LiveData

/**
 * Host class owning main page.
 */
interface MainPageHost {

    /**
     * Observers read true once the first screen is ready. Being LiveData, a late observer gets the
     * latest value.
     */
    val firstScreenReadyState: LiveData<Boolean>
}
