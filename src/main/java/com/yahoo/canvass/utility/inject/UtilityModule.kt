/*
 * Dagger module that binds UtilityInteractor to UtilityInteractorImpl as a singleton, so every
 * injection of the interface gets the same Dagger-built implementation.
 */
package com.yahoo.canvass.utility.inject

import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractorImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UtilityModule {

    @Provides
    @Singleton
    @JvmName("provideUtilityInteractor\$canvass_apiRelease")
    internal fun provideUtilityInteractor(utilityInteractorImpl: UtilityInteractorImpl): UtilityInteractor {
        return utilityInteractorImpl
    }

}
