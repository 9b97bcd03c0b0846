/*
 * Binds a smart-collection spec's style into view holders that show one, two, three or four cells,
 * with one theme set per cell taken in list order. Each bindTo overload first requires every theme
 * set it needs to exist and to have an image. If any is missing, it returns before touching any
 * view, so a cell is never half bound. For each cell it then sets the product photos, the hint
 * text color and the title text with its background image. The spec is the only state, and it is
 * only read.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Color
import android.util.Log
import android.widget.TextView

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.model.hasImage
import com.yahoo.mobile.client.android.monocle.view.MNCScaleType
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

internal class SmartCollectionDdPresenter(
    private val spec: SmartCollectionDdPresentSpec
) {

    /**
     * The one-cell layout uses only the first theme set and falls back to applyProductImage's
     * defaults of up to four photos laid out as landscape. A null style, a null or empty theme-set
     * list, or a first set without an image leaves the holder untouched.
     */
    fun bindTo(holder: MNCSmartCollectionDd1xViewHolder) {
        spec.style?.let { style ->
            style.themeSets?.firstOrNull()?.let { themeSet ->
                if (!themeSet.hasImage()) return

                applyProductImage(themeSet, holder.photoBlockView)
                applyHint(themeSet, holder.hintTextView)
                applyTitleBackground(themeSet, holder.titleTextView, holder.background)
            }
        }
    }

    fun bindTo(holder: MNCSmartCollectionDd2xViewHolder) {
        spec.style?.let { style ->
            style.themeSets?.let { themeSets ->
                val themeSet1 = themeSets.getOrNull(0) ?: return
                val themeSet2 = themeSets.getOrNull(1) ?: return
                if (!themeSet1.hasImage() || !themeSet2.hasImage()) return

                // Both cells of the two-cell layout get at most two photos each, passed with
                // isLandscape false.
                themeSet1.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView1, 2, false)
                    applyHint(themeSet, holder.hintTextView1)
                    applyTitleBackground(themeSet, holder.titleTextView1, holder.background1)
                }
                themeSet2.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView2, 2, false)
                    applyHint(themeSet, holder.hintTextView2)
                    applyTitleBackground(themeSet, holder.titleTextView2, holder.background2)
                }
            }
        }
    }

    /**
     * The three- and four-cell layouts give each cell a single photo with the landscape default.
     * Theme sets beyond the cell count are ignored.
     */
    fun bindTo(holder: MNCSmartCollectionDd3xViewHolder) {
        spec.style?.let { style ->
            style.themeSets?.let { themeSets ->
                val themeSet1 = themeSets.getOrNull(0) ?: return
                val themeSet2 = themeSets.getOrNull(1) ?: return
                val themeSet3 = themeSets.getOrNull(2) ?: return
                if (!themeSet1.hasImage() || !themeSet2.hasImage() || !themeSet3.hasImage()) return

                themeSet1.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView1, 1)
                    applyHint(themeSet, holder.hintTextView1)
                    applyTitleBackground(themeSet, holder.titleTextView1, holder.background1)
                }
                themeSet2.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView2, 1)
                    applyHint(themeSet, holder.hintTextView2)
                    applyTitleBackground(themeSet, holder.titleTextView2, holder.background2)
                }
                themeSet3.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView3, 1)
                    applyHint(themeSet, holder.hintTextView3)
                    applyTitleBackground(themeSet, holder.titleTextView3, holder.background3)
                }
            }
        }
    }

    fun bindTo(holder: MNCSmartCollectionDd4xViewHolder) {
        spec.style?.let { style ->
            style.themeSets?.let { themeSets ->
                val themeSet1 = themeSets.getOrNull(0) ?: return
                val themeSet2 = themeSets.getOrNull(1) ?: return
                val themeSet3 = themeSets.getOrNull(2) ?: return
                val themeSet4 = themeSets.getOrNull(3) ?: return
                if (!themeSet1.hasImage() || !themeSet2.hasImage() || !themeSet3.hasImage() || !themeSet4.hasImage()) return

                themeSet1.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView1, 1)
                    applyHint(themeSet, holder.hintTextView1)
                    applyTitleBackground(themeSet, holder.titleTextView1, holder.background1)
                }
                themeSet2.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView2, 1)
                    applyHint(themeSet, holder.hintTextView2)
                    applyTitleBackground(themeSet, holder.titleTextView2, holder.background2)
                }
                themeSet3.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView3, 1)
                    applyHint(themeSet, holder.hintTextView3)
                    applyTitleBackground(themeSet, holder.titleTextView3, holder.background3)
                }
                themeSet4.let { themeSet ->
                    applyProductImage(themeSet, holder.photoBlockView4, 1)
                    applyHint(themeSet, holder.hintTextView4)
                    applyTitleBackground(themeSet, holder.titleTextView4, holder.background4)
                }
            }
        }
    }


    /**
     * Only the first theme's colorText is used. If there are no themes or colorText is null,
     * nothing changes. Color.parseColor throws on strings it cannot read, so the exception is
     * caught and logged, and the view's current text color stays.
     */
    private fun applyHint(themeSet: MNCSmartCollectionThemeSet, view: TextView) {
        themeSet.themes.firstOrNull()?.colorText?.let {
            try {
                view.setTextColor(Color.parseColor(it))
            } catch (e: Exception) {
                Log.e("SmartCollectionDd", "failed to parse colorText:$e")
            }
        }
    }

    /**
     * take(limit) returns fewer items when the list is shorter. For example, five images with
     * limit 2 pass only the first two, and one image with limit 4 passes just that one.
     */
    private fun applyProductImage(
        themeSet: MNCSmartCollectionThemeSet,
        view: PhotoBlock,
        limit: Int = 4,
        isLandscape: Boolean = true
    ) {
        view.setPhotoUrls(
            themeSet.productImages.take(limit),
            isLandscape
        )
    }

    private fun applyTitleBackground(
        themeSet: MNCSmartCollectionThemeSet,
        titleView: TextView,
        backgroundView: MNCUriImageView
    ) {
        // This single chosen theme supplies both the fallback title suffix and the background
        // image, so the two always come from the same theme.
        val theme = themeSet.selectRandomTheme()

        // A non-empty customTitle wins. When it is null or empty, the title is the tag, a space,
        // and the theme's tagTitle; for a tag "T" and tagTitle "X" that gives "T X".
        titleView.text =
            if (themeSet.customTitle.isNullOrEmpty()) {
                "${themeSet.tag} ${theme.tagTitle}"
            } else {
                themeSet.customTitle
            }


        // The background is loaded only when imgCell is non-null and non-empty, and the scale type
        // is set before loadImage. Otherwise backgroundView is not touched here.
        theme.imgCell?.takeIf { it.isNotEmpty() }?.let {
            backgroundView.setScaleType(MNCScaleType.FocusCrop(0.5f, 1f))
            backgroundView.loadImage(it)
        }
    }
}
