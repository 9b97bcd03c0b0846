/*
 * Supplies the Context-backed preferences store and binds the StreamInteractor interface to its
 * implementation, each created once per component.
 */
package com.yahoo.canvass.stream.ui

import android.content.Context
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.domain.interactor.StreamInteractorImpl
import com.yahoo.canvass.stream.store.CanvassSharedStore
import com.yahoo.canvass.stream.store.CanvassSharedStoreImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class StreamModule(
    private val context: Context
) {

    @Provides
    @Singleton
    @JvmName("provideCanvassSharedStore\$canvass_apiRelease")
    internal fun provideCanvassSharedStore(): CanvassSharedStore {
        return CanvassSharedStoreImpl(context)
    }

    @Provides
    @Singleton
    @JvmName("provideStreamInteractor\$canvass_apiRelease")
    internal fun provideStreamInteractor(streamInteractor: StreamInteractorImpl): StreamInteractor {
            // Dagger builds the StreamInteractorImpl, and this method exposes it under the
            // interface type.
            return streamInteractor
    }
}
