/*
 * Holds the one active ConfigProvider and broadcasts each replacement through LiveData, so
 * lifecycle-bound observers get the newest provider. It also keeps a plain switching flag and
 * compares a country/property pair with the one TDSEnvironment currently requires.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

internal object PropertyRegistry {

    private var configProvider: ConfigProvider? = null

    private val propertyWatcher = MutableLiveData<ConfigProvider?>()

    var isPropertySwitching = false

    // The call forms that callers use, e.g. setPropertySwitching(true) and isPropertySwitching().
    @JvmName("setPropertySwitchingOf")
    fun setPropertySwitching(switching: Boolean) {
        isPropertySwitching = switching
    }

    @JvmName("isPropertySwitchingOf")
    fun isPropertySwitching(): Boolean = isPropertySwitching

    private fun notifyObserversForProperty() {
        // LiveData.setValue must run on the main thread, so updateConfigProvider must be called
        // there too; active observers receive the new provider at once.
        propertyWatcher.value = configProvider
    }

    val currentConfigProvider: ConfigProvider?
        get() = configProvider

    /**
     * Throws IllegalStateException until updateConfigProvider has run.
     */
    fun requireConfigProvider() = configProvider ?: error("ConfigProvider is null")

    fun updateConfigProvider (configProvider: ConfigProvider) {
        PropertyRegistry.configProvider = configProvider
        notifyObserversForProperty()
    }

    fun isMatchCurrentProperty(
        property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>
    ): Boolean {
        // Both halves are compared by reference identity, not by equals.
        return property.first === TDSEnvironment.requireProperty().first &&
                property.second === TDSEnvironment.requireProperty().second
    }

    fun isMatchCurrentProperty(): Boolean {
        val property = TDSEnvironment.requireProperty()
        return property.first === TDSEnvironment.requireProperty().first &&
                property.second === TDSEnvironment.requireProperty().second
    }

    fun observeProperty(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<ConfigProvider?>
    ) {
        // Removing first lets the same observer be registered again with a new owner, which
        // LiveData.observe would otherwise reject, and keeps it from being added twice.
        propertyWatcher.removeObserver(observer)
        propertyWatcher.observe(lifecycleOwner, observer)
    }
}
