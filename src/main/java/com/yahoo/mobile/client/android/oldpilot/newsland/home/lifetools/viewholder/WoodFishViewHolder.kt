/*
 * Binds a wood-fish card. The count is always written as text. A count of zero or below shows the
 * initial group. A positive count shows the progress group with an icon picked from the card's
 * image type.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

internal class WoodFishViewHolder constructor(override val itemView: View) :
  LifeToolsContentViewHolder<BeltCard.WoodFish> {

  override val cardSize: LifeToolsCardSize = BeltCard.CardKey.WoodFish.lifeToolsCardSize

  private val initialGroup = itemView.findViewById<Group>(R.id.life_tools_initial_group)
  private val inProgressGroup = itemView.findViewById<Group>(R.id.life_tools_progress_group)
  private val progressCount = itemView.findViewById<TextView>(R.id.life_tools_progress_count)
  private val progressIcon = itemView.findViewById<ImageView>(R.id.life_tools_progress_icon)

  /**
   * Groups are toggled with INVISIBLE rather than GONE, so hidden views keep their laid-out space.
   */
  override fun bindView(item: BeltCard.WoodFish) {

    // Set in both branches, even when the progress group ends up hidden.
    progressCount.text = item.count.toString()

    if (item.count <= 0) {
      initialGroup.visibility = View.VISIBLE
      inProgressGroup.visibility = View.INVISIBLE
    } else {
      // The when has no else branch, so every ImageType value must have an icon here for it to
      // compile.
      progressIcon.setImageResource(
        when (item.imageType) {
          BeltCard.WoodFish.ImageType.JADE -> R.drawable.ic_lifetools_woodfish_progress_jade
          BeltCard.WoodFish.ImageType.CARVED -> R.drawable.ic_lifetools_woodfish_progress_carved
          BeltCard.WoodFish.ImageType.CLASSIC -> R.drawable.ic_lifetools_woodfish_progress_classic
        }
      )
      initialGroup.visibility = View.INVISIBLE
      inProgressGroup.visibility = View.VISIBLE
    }
  }

  companion object {
    /**
     * Inflates the wood-fish layout without attaching it to parent.
     */
    fun createIn(parent: ViewGroup) = WoodFishViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_woodfish, parent, false)
    )
  }
}
