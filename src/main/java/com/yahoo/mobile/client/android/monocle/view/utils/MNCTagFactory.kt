/*
 * Builds Tag views for a product. ProductTagSpecFactory, backed by this context's
 * MonocleTagFamily, turns the app property and product into specs, and each spec is wrapped in a
 * ProductTagPresenter and bound to a new Tag, one per spec in order.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.content.Context
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpecFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily

class MNCTagFactory(
    private val context: Context,
    private val property: MNCAppProperty
) {

    /**
     * Created once per factory and reused for every product.
     */
    private val productTagFactory = ProductTagSpecFactory(TagSpecFactory(MonocleTagFamily(context)))

    fun createTags(product: MNCProduct): List<Tag> {
        val tagSpecs = productTagFactory.create(property, product)
        val tagPresenters = tagSpecs.map { ProductTagPresenter(it) }
        return tagPresenters.map { tagPresenter ->
            Tag(context).also { tagPresenter.bindTo(it) }
        }
    }

}
