/*
 * Declares a bubble editor factory with a plain create and one seeded by a
 * TDSMessageContentCollection.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection

abstract class TDSCollectionBubbleEditorFactory : TDSBubbleEditorFactory {
    abstract override fun create(): TDSBubbleEditorFragment

    /**
     * Java callers must handle these checked exceptions.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    abstract fun create(content: TDSMessageContentCollection): TDSBubbleEditorFragment
}
