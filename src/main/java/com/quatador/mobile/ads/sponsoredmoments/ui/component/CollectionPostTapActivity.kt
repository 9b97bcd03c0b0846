/*
 * Shows a grid of the current collection ad's items below a toolbar with an Up button, and beacons
 * each item other than position 0 the first time at least half of it scrolls into view. onCreate
 * takes the ad from CollectionsAdHelper, binds it to a CollectionsPostTapAdapter and installs a
 * scroll listener that does the visibility checks. For each newly visible position the listener
 * records it in beaconedPositions. It then calls updateAdParamsAndAdUnit with the position and
 * notifyAction with the item's view, in that order.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionsAdHelper
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionsMomentsAd

class CollectionPostTapActivity : AppCompatActivity() {
    private var collectionAd: CollectionsMomentsAd? = null
    /**
     * Grid positions already beaconed, checked before every beacon so scrolling back and forth
     * reports each position once; nothing restores it, so a recreated activity starts empty.
     */
    val beaconedPositions = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once from the shared helper; if this is null, building the adapter below throws on
        // its non-null assertion.
        collectionAd = CollectionsAdHelper.getCurrentCollectionsAd()
        val root = View.inflate(this, R.layout.activity_collections_posttap, null)
        setContentView(root)
        val myChildToolbar = root.findViewById<View>(R.id.toolbar_actionbar) as Toolbar
        setSupportActionBar(myChildToolbar)

        // Get a support ActionBar corresponding to this toolbar
        val ab = supportActionBar
        // Enable the Up button
        ab?.setDisplayShowHomeEnabled(true)
        ab?.setDisplayHomeAsUpEnabled(true)

        val sponsorName = root.findViewById<TextView>(R.id.tv_collections_sponsor)
        sponsorName.text = collectionAd?.getSponsor()

        val gv = root.findViewById<GridView>(R.id.gv_collection_posttap)
        gv?.adapter = CollectionsPostTapAdapter(this, collectionAd!!)

        gv?.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // At the top of the grid every visible child is checked; further down only the
                // last two children are checked, since items revealed by scrolling down enter from
                // the bottom.
                if (view != null) {
                    // when user is at the top of the view
                    if (firstVisibleItem == 0) {
                        // check which of the currently visible items are at least half visible to the user and beacon them
                        for (i in 0 until visibleItemCount) {
                            // getChildAt indexes visible children only, so child i maps to adapter
                            // position firstVisibleItem + i, which at the top is just i.
                            val item: View? = view.getChildAt(i)
                            if (item == null) {
                                continue
                            }

                            val itemPosition: Int = firstVisibleItem + i
                            // An item counts once its vertical midpoint is inside the grid: with
                            // grid height 1000, top 800 and height 300 give 950 and pass, while
                            // top 900 gives 1050 and waits. Position 0 is never beaconed.
                            if (item.top + item.height / 2 <= view.height && itemPosition != 0 && !beaconedPositions.contains(
                                    itemPosition
                                )
                            ) {
                                Log.i(
                                    "Collection Ad",
                                    "top ${item.top} height ${item.height} view height ${view.height}"
                                )
                                Log.i("collection Ad", "item $itemPosition visible")
                                // Marked before the ad calls, so the position is not retried later
                                // even if they fail; the ad is moved to this position before
                                // notifyAction receives the item's view.
                                beaconedPositions.add(itemPosition)
                                collectionAd!!.updateAdParamsAndAdUnit(itemPosition)
                                collectionAd!!.notifyAction(item)
                            }
                        }
                    } else {
                        /* when user has scrolled down the view
                         check which of the last two visible items are at least half visible and beacon them
                             e.g. , we have items 1 - 6 and grid displays 2 items per row.
                                1 2
                                3 4
                                5 6
                             We check 5 and 6.
                             We have a drawback here. If the bottom of the view displays only one item , 5, we check 5 and
                             then check 4.
                       */
                        val itemPositionAtLastRow = firstVisibleItem + visibleItemCount - 1
                        // Example: firstVisibleItem 2 and visibleItemCount 4 give last position 5
                        // and second-last 4, read from the children at indexes childCount - 1 and
                        // childCount - 2.
                        val item = view.getChildAt(view.childCount - 1)

                        if (item != null && item.top + item.height / 2 <= view.height && itemPositionAtLastRow != 0 && !beaconedPositions.contains(
                                itemPositionAtLastRow
                            )
                        ) {
                            Log.i(
                                "Collection Ad",
                                "top ${item.top} height ${item.height} view height ${view.height}"
                            )
                            Log.i("collection Ad", "item $itemPositionAtLastRow visible")
                            beaconedPositions.add(itemPositionAtLastRow)
                            collectionAd!!.updateAdParamsAndAdUnit(itemPositionAtLastRow)
                            collectionAd!!.notifyAction(item)
                        }

                        // With a single visible child the index is -1, getChildAt returns null,
                        // and this check is skipped.
                        val item2 = view.getChildAt(view.childCount - 2)
                        val itemPositionAt2ndLastRow = firstVisibleItem + visibleItemCount - 2
                        if (item2 != null && item2.top + item2.height / 2 <= view.height && itemPositionAt2ndLastRow != 0 && !beaconedPositions.contains(
                                itemPositionAt2ndLastRow
                            )
                        ) {
                            Log.i(
                                "Collection Ad",
                                "top ${item2.top} height ${item2.height} view height ${view.height}"
                            )
                            Log.i("collection Ad", "item $itemPositionAt2ndLastRow visible")
                            beaconedPositions.add(itemPositionAt2ndLastRow)
                            collectionAd!!.updateAdParamsAndAdUnit(itemPositionAt2ndLastRow)
                            collectionAd!!.notifyAction(item2)
                        }
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow behaves like Back; the item is still passed on to the superclass handler
        // afterward.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
