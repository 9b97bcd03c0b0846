/*
 * Shows the comment stream for a single trending tag. start clones the params with the
 * trending-tag screen name, stores them in the given cache and passes the key and the tag as
 * extras. onCreate reads both back, hosts a StreamFragment built from them, and sets the layout's
 * toolbar as the action bar.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment

class TrendingTagActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.canvass_activity_trending_tags)
        val intent = intent
        val cacheKey = intent.getStringExtra("canvass_cache_key")
        // A missing tag extra becomes an empty string instead of null.
        val tag = intent.getStringExtra("trending_tag").orEmpty()
        // Added only on first creation; after a configuration change the restored one is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.trending_tags_container, StreamFragment.newInstance(cacheKey, tag))
                    .commit()
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.canvass_toolbar))
    }

    companion object {
        fun start(context: Context, canvassParams: CanvassParams?, tag: String, canvassCache: CanvassCache) {
            // With no params nothing is launched and the caller gets no signal.
            if (canvassParams == null) return

            val intent = Intent(context, TrendingTagActivity::class.java)

            val params = CanvassParams.clone(canvassParams)
            params.screenName = ScreenName.TRENDING_TAG_COMMENTS
            // The key read back in onCreate as "canvass_cache_key".
            val cache = canvassCache.put(params)
            intent.putExtra("canvass_cache_key", cache)
            intent.putExtra("trending_tag", tag)
            context.startActivity(intent)
        }
    }
}
