/*
 * Hosts a single cozyland fragment chosen by a parcelable request in the launching intent. Callers
 * build intents through the companion factories, each storing one PageRequest subtype under
 * KEY_REQUEST. onCreate reads the request back through initPage, which maps each subtype to a
 * CozyEntityListFragment or CozyEntityFragment factory and adds the result to the frame layout. A
 * missing or unreadable request logs an error and finishes the activity, and when a fragment
 * already sits in the container no new one is built.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.CozyEntityFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.parcelize.Parcelize

/**
 * activity of cozyland feature
 */
class CozyActivity : BaseActivity(), ToastHost {

    companion object {
        private const val TAG = "CozyActivity"
        /**
         * This extra key is shared by every factory below and by initPage, so changing it on one
         * side only leaves initPage returning null.
         */
        private const val KEY_REQUEST = "key_request"

        /**
         * Builds a request that names the entity by id only, which initPage routes to
         * CozyEntityFragment.newInstanceByIds.
         */
        fun getIntentForEntityStreamByEntityId(
            context: Context,
            typeId: String,
            typeSpaceId: Long,
            entityId: String
        ): Intent {
            return Intent(context, CozyActivity::class.java).apply {
                putExtra(
                    KEY_REQUEST,
                    PageRequest.EntityStreamByEntityIdPageRequest(typeId, typeSpaceId, entityId)
                )
            }
        }

        /**
         * Leaves cozyType null, so initPage falls back to the typeId overload of
         * newInstanceByCategory.
         */
        fun getIntentForCategoryEntityList(
            context: Context,
            typeId: String,
            categoryName: String?
        ): Intent {
            return Intent(context, CozyActivity::class.java).apply {
                putExtra(
                    KEY_REQUEST,
                    PageRequest.CategoryEntityListPageRequest(typeId, categoryName = categoryName)
                )
            }
        }

        /**
         * Passes both the type's id and the type itself, and the non-null cozyType makes initPage
         * pick the CozyType overload.
         */
        fun getIntentForCategoryEntityList(
            context: Context,
            type: CozyType,
            categoryName: String?
        ): Intent {
            return Intent(context, CozyActivity::class.java).apply {
                putExtra(
                    KEY_REQUEST,
                    PageRequest.CategoryEntityListPageRequest(type.id, type, categoryName)
                )
            }
        }

        fun getIntentForArticleEntityList(
            context: Context,
            cozyType: CozyType,
            entities: List<CozyEntity>

        ): Intent {
            return Intent(context, CozyActivity::class.java).apply {
                putExtra(KEY_REQUEST, PageRequest.ArticleEntityListPageRequest(cozyType, entities))
            }
        }

        /**
         * The typeId stored in the request is taken from entity.typeId rather than passed in
         * separately.
         */
        fun getIntentForEntityStreamByCozyEntity(
            context: Context,
            typeSpaceId: Long,
            entity: CozyEntity
        ): Intent {
            return Intent(context, CozyActivity::class.java).apply {
                putExtra(
                    KEY_REQUEST,
                    PageRequest.EntityStreamByCozyEntityPageRequest(
                        entity.typeId,
                        typeSpaceId,
                        entity
                    )
                )
            }
        }
    }

    /**
     * The class is sealed so the when in initPage covers every subtype without an else branch, and
     * any new subtype must get a branch there.
     */
    @Parcelize
    sealed class PageRequest : Parcelable {
        class CategoryEntityListPageRequest(
            val typeId: String,
            val cozyType: CozyType? = null,
            val categoryName: String?
        ) : PageRequest()

        class EntityStreamByCozyEntityPageRequest(
            val typeId: String,
            val typeSpaceId: Long,
            val entity: CozyEntity
        ) : PageRequest()

        class EntityStreamByEntityIdPageRequest(
            val typeId: String,
            val typeSpaceId: Long,
            val entityId: String
        ) : PageRequest()

        class ArticleEntityListPageRequest(
            val cozyType: CozyType,
            val entities: List<CozyEntity>
        ) : PageRequest()
    }

    /**
     * Returns the hosted fragment's root view, or null before any fragment is attached to the
     * frame layout.
     */
    override fun getAnchorView(): ViewGroup? = supportFragmentManager.findFragmentById(R.id.frameLayout)?.view as ViewGroup?

    override fun getExtraBottomMargin(): Int = 0

    private fun initPage(intent: Intent): Fragment? {
        // An absent extra or a parcelable of another type makes the cast yield null, and initPage
        // then returns null.
        when (val request = intent.getParcelableExtra<Parcelable?>(KEY_REQUEST) as? PageRequest ?: return null) {
            is PageRequest.CategoryEntityListPageRequest -> {
                // Prefers the full CozyType when one was sent; otherwise only the id string is
                // forwarded.
                return if (request.cozyType != null) {
                    CozyEntityListFragment.newInstanceByCategory(
                        request.cozyType,
                        request.categoryName
                    )
                } else {
                    CozyEntityListFragment.newInstanceByCategory(
                        request.typeId,
                        request.categoryName
                    )
                }
            }
            is PageRequest.EntityStreamByCozyEntityPageRequest -> {
                return CozyEntityFragment.newInstanceByEntity(
                    request.typeId,
                    request.typeSpaceId,
                    request.entity
                )
            }
            is PageRequest.EntityStreamByEntityIdPageRequest -> {
                return CozyEntityFragment.newInstanceByIds(
                    request.typeId,
                    request.typeSpaceId,
                    request.entityId
                )
            }
            is PageRequest.ArticleEntityListPageRequest -> {
                return CozyEntityListFragment.newInstanceByArticleEntities(
                    request.cozyType,
                    request.entities
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        val intent = intent
        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so a new one is added only on a fresh start, and without this check a second fragment
        // would stack on top.
        if (fragmentManager.findFragmentById(R.id.frameLayout) == null) {
            val initPage = initPage(intent)
            if (initPage != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.frameLayout, initPage)
                    .commit()
            } else {
                // Without a valid request there is nothing to show, so the activity closes right
                // after logging.
                Log.e(TAG, "invalid page type")
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button is routed through the back dispatcher, so it behaves
                // like the system back action, including any registered callbacks.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
