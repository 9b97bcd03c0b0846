/*
 * Shows the selectable user labels of a compose screen in a RecyclerView and records which ones
 * the user picks. The adapter is its own OnUserLabelSelectedListener: each view holder's click
 * handler flips its row's look and calls onUserLabelAdded or onUserLabelRemoved, which update a
 * map from label name to selected uuids. In single-select mode an addition clears every other
 * selection and rebinds all rows. getSelectedUserLabels then reads the names whose uuid sets are
 * non-empty.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.label.ComposeUserLabel
import com.yahoo.canvass.stream.ui.view.listener.OnUserLabelSelectedListener

internal class ComposeUserLabelsAdapter(
    val userLabels: List<ComposeUserLabel>,
    private val multiSelect: Boolean
) : RecyclerView.Adapter<ComposeUserLabelsAdapter.UserLabelViewHolder>(), OnUserLabelSelectedListener {

    /**
     * Holds one empty uuid set per distinct label name, and every label's name is a key, so the !!
     * lookup in onBindViewHolder holds. Labels that share a name share one set: two labels named
     * "x" give a single key.
     */
    private val selectedUuidsByName = userLabels.map { it.name }.toSet().associateWithTo(mutableMapOf()) {
        mutableSetOf<String>()
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UserLabelViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.canvass_compose_user_label_layout,
                null,
                false
            )
        )

    override fun onBindViewHolder(holder: UserLabelViewHolder, position: Int) {
        val userLabel = userLabels[position]
        holder.bindUserLabel(userLabel, this, selectedUuidsByName[userLabel.name]!!)
    }

    override fun getItemCount() = userLabels.size

    /**
     * Returns names, not labels, in the order the names first appear in userLabels. For example,
     * {x:[u1], y:[]} gives [x].
     */
    fun getSelectedUserLabels() = selectedUuidsByName.filterValues { it.isNotEmpty() }.keys.toList()

    override fun onUserLabelAdded(userLabel: ComposeUserLabel) {
        selectedUuidsByName[userLabel.name]?.add(userLabel.uuid)

        // In single-select mode the uuid added above is cleared along with the rest and added
        // back, so it is left as the only selection. notifyDataSetChanged makes the other rows
        // rebind and show as deselected. Multi-select needs no refresh, because the clicked holder
        // has already updated its own views.
        if (!multiSelect) {
            // deselect all user labels
            selectedUuidsByName.values.forEach { it.clear() }

            // then select this one
            selectedUuidsByName[userLabel.name]?.add(userLabel.uuid)

            notifyDataSetChanged()
        }
    }

    override fun onUserLabelRemoved(userLabel: ComposeUserLabel) {
        selectedUuidsByName[userLabel.name]?.remove(userLabel.uuid)
    }

    internal class UserLabelViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        companion object {
            const val defaultViewType = 0
        }

        private val textView: TextView = containerView.findViewById(R.id.compose_user_label_text_view)
        private val imageView: ImageView = containerView.findViewById(R.id.compose_user_label_image_view)
        private val defaultTextColors = textView.textColors
        private val defaultImageTint = ImageViewCompat.getImageTintList(imageView)

        fun bindUserLabel(
            userLabel: ComposeUserLabel,
            onUserLabelSelectedListener: OnUserLabelSelectedListener,
            selectedUUIDs: Set<String>
        ) {
            // The click listener below captures this local state. Each bind starts it from
            // selectedUUIDs, so a recycled holder never carries another row's toggle.
            var isSelected: Boolean

            // defaultViewType is 0, the value of View.VISIBLE, so views hidden by an earlier bind
            // of a recycled holder become visible again.
            textView.visibility = defaultViewType
            imageView.visibility = defaultViewType

            if (!userLabel.displayText.isBlank()) {
                textView.text = userLabel.displayText
            } else {
                textView.visibility = View.GONE
            }

            if (userLabel.displayImageId != 0) {
                imageView.setImageResource(userLabel.displayImageId)
            } else {
                imageView.visibility = View.GONE
            }

            // Initialize isSelected based on the current state of this ComposeUserLabel
            isSelected = selectedUUIDs.contains(userLabel.uuid)
            containerView.isSelected = isSelected
            textView.isSelected = isSelected
            imageView.isSelected = isSelected

            // A value of 0 means no color resource, so the layout's default is restored.
            if (userLabel.textColor != 0) {
                val colorStateList =
                    ContextCompat.getColorStateList(containerView.context, userLabel.textColor)
                textView.setTextColor(colorStateList)
                ImageViewCompat.setImageTintList(imageView, colorStateList)
            } else {
                textView.setTextColor(defaultTextColors)
                ImageViewCompat.setImageTintList(imageView, defaultImageTint)
            }

            // mutate() keeps the colour change from reaching other views that share the same
            // drawable state. The cast needs the layout's background to be a GradientDrawable.
            if (userLabel.backgroundColor != 0) {
                val colorStateList =
                    ContextCompat.getColorStateList(containerView.context, userLabel.backgroundColor)
                (containerView.background.mutate() as GradientDrawable).setColor(colorStateList)
            }

            if (userLabel.outlineColor != 0) {
                val colorStateList =
                    ContextCompat.getColorStateList(containerView.context, userLabel.outlineColor)
                (containerView.background.mutate() as GradientDrawable).setStroke(
                    containerView.context.resources.getDimensionPixelSize(R.dimen.canvass_user_label_outline_width),
                    colorStateList
                )
            }

            // toggle the selection and report it to the listener
            containerView.setOnClickListener {
                // Flips only this row's views; the adapter's map changes through the listener
                // calls that follow.
                isSelected = !isSelected
                containerView.isSelected = isSelected
                textView.isSelected = isSelected
                imageView.isSelected = isSelected
                if (isSelected) {
                    onUserLabelSelectedListener.onUserLabelAdded(userLabel)
                } else {
                    onUserLabelSelectedListener.onUserLabelRemoved(userLabel)
                }
            }
        }
    }
}
