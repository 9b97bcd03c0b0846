/*
 * Renders the header row of a category-related entity list: a title and two cascading filter
 * spinners for first- and second-level subcategories. The adapter must call bindView, passing
 * getters for the current selections, rather than bind. bindView builds spinner 1, and both its
 * initial position and every user pick rebuild spinner 2 from the chosen subcategory's children.
 * Picks reach the Listener with a spinner's unit placeholder turned into null. A pick whose name
 * equals the current selection's name is dropped.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozySubCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.view.CozyCategorySpinner
import com.yahoo.mobile.client.android.oldpilot.cozyland.view.CozyCategorySpinnerAdapter

class CategoryRelatedEntityListDescriptionViewHolder private constructor(
    itemView: View,
    val listener: Listener
) : BaseViewHolder<CozyEntityListAdapterItem>(itemView) {

    /**
     * Receives the level-1 and level-2 filters, where null means no filter at that level; a
     * level-1 change always arrives with level 2 set to null.
     */
    interface Listener {
        fun onFilterSelected(selectedSubCategory1: CozySubCategory?, selectedSubCategory2: CozySubCategory?)
    }

    private val pageTitle: TextView = itemView.findViewById<TextView>(R.id.cozy_entity_list_category_related_description)
    private val filterTitle: TextView = itemView.findViewById<TextView>(R.id.cozy_entity_list_category_related_filter_title)
    private val category1Spinner: CozyCategorySpinner = itemView.findViewById<CozyCategorySpinner>(R.id.cozy_entity_list_category_related_filter_category1)
    private val category2Spinner: CozyCategorySpinner = itemView.findViewById<CozyCategorySpinner>(R.id.cozy_entity_list_category_related_filter_category2)

    /**
     * The getters are read again on each spinner event rather than captured once, so they must
     * reflect the selection state the Listener updates.
     */
    fun bindView(
        data: CozyEntityListAdapterItem,
        getCurrentSelectedSubCategory1: () -> CozySubCategory?,
        getCurrentSelectedSubCategory2: () -> CozySubCategory?
    ) {
        setupCategory1Spinner(data, getCurrentSelectedSubCategory1, getCurrentSelectedSubCategory2)
    }

    override fun bind(
        data: CozyEntityListAdapterItem
    ) {
        // In production builds this is a silent no-op; elsewhere it throws, so a wrong adapter
        // call fails early.
        if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
            throw RuntimeException("Please use bindView instead!")
        }
    }

    private fun setupCategory1Spinner(
        data: CozyEntityListAdapterItem,
        getCurrentSelectedSubCategory1: () -> CozySubCategory?,
        getCurrentSelectedSubCategory2: () -> CozySubCategory?
    ) {
        // Stops without touching any view unless the item is the category-related description with
        // a non-null subCategory1; the smart cast lets later lines read its fields.
        val subCategory1List = (data as? CozyEntityListAdapterItem.CategoryRelatedListDescriptionAdapterItem)?.subCategory1 ?: return

        // Show or hide category filters
        if (data.subcategory1Unit.length == 0 || subCategory1List.isEmpty()) {
            pageTitle.text = string(R.string.cozyland_entity_list_by_category_description, data.categoryName, data.entityUnit)
            filterTitle.visibility = View.GONE
            category1Spinner.visibility = View.GONE
            category2Spinner.visibility = View.GONE
            return
        } else {
            filterTitle.visibility = View.VISIBLE
            category1Spinner.visibility = View.VISIBLE
            category2Spinner.visibility = View.VISIBLE
        }

        // Setup category 1 spinner
        category1Spinner.apply {
            // Entry 0 is a placeholder named after the unit, with no children, standing for "no
            // filter"; for example, unit "Area" with [North, South] gives [Area, North, South].
            val categories = listOf(CozySubCategory(data.subcategory1Unit, emptyList())) + subCategory1List
            setAdapter(CozyCategorySpinnerAdapter(
                context,
                categories.toTypedArray()
            ))
            setOnItemClickListener(object : CozyCategorySpinner.OnItemSelectedListener {
                override fun onItemSelected(position: Int, subCategory: CozySubCategory) {
                    // Matching is by name, so the placeholder, and any real subcategory sharing
                    // the unit's name, maps to null.
                    val selectedCategory = if (subCategory.name == data.subcategory1Unit) {
                        null
                    } else {
                        subCategory
                    }

                    // Skips events that would not change the level-1 name; re-picking the
                    // placeholder while nothing is selected also stops here, because null equals
                    // null.
                    if (selectedCategory?.name == getCurrentSelectedSubCategory1()?.name) {
                        return
                    }

                    // Notifies first, then rebuilds spinner 2 from the new level-1 choice's
                    // children, so its old level-2 entries are discarded.
                    listener.onFilterSelected(selectedCategory, null)

                    // Setup category 2 spinner
                    setupCategory2Spinner(data.subcategory1Unit, data.subcategory2Unit, selectedCategory, getCurrentSelectedSubCategory2)
                }
            })

            // Finds the current level-1 selection in the list; a null selection never matches,
            // because every entry is non-null, so it falls to the placeholder branch.
            categories.indexOfFirst { it == getCurrentSelectedSubCategory1() }.also {
                if (it >= 0) {
                    dropDownSelectionPosition = it
                    setupCategory2Spinner(data.subcategory1Unit, data.subcategory2Unit, getCurrentSelectedSubCategory1(), getCurrentSelectedSubCategory2)
                } else {
                    // Without a match, spinner 1 shows the placeholder and spinner 2 is built with
                    // no parent, so it starts disabled.
                    dropDownSelectionPosition = 0
                    setupCategory2Spinner(data.subcategory1Unit, data.subcategory2Unit, null, null)
                }
            }
        }

        // The title text is the same as in the no-filter branch; only filter visibility differs.
        pageTitle.text = string(R.string.cozyland_entity_list_by_category_description, data.categoryName, data.entityUnit)
    }

    /**
     * Omitting the level-2 getter makes the current level-2 selection read as null, so spinner 2
     * starts on its placeholder.
     */
    internal fun setupCategory2Spinner(
        subcategory1Unit: String,
        subcategory2Unit: String,
        selectedSubCategory1: CozySubCategory?,
        getCurrentSelectedSubCategory2: (() -> CozySubCategory?)? = null
    ) {
        // An empty level-2 unit label means this list has no second level.
        if (subcategory2Unit.length == 0) {
            category2Spinner.visibility = View.GONE
            return
        } else {
            category2Spinner.visibility = View.VISIBLE
        }

        // Spinner 2 stays visible but disabled when there is no parent or the parent has no
        // children, showing only its placeholder.
        if (selectedSubCategory1 == null || selectedSubCategory1.subCategories.isEmpty()) {
            category2Spinner.isEnabled = false
        } else {
            category2Spinner.isEnabled = true
        }


        category2Spinner.apply {
            // Lists the placeholder followed by the parent's children; with a null parent, only
            // the placeholder remains.
            val categories = listOf(CozySubCategory(subcategory2Unit, emptyList())) + (selectedSubCategory1?.subCategories
                ?: emptyList())
            setAdapter(CozyCategorySpinnerAdapter(
                context,
                categories.toTypedArray()
            ))
            setOnItemClickListener(object : CozyCategorySpinner.OnItemSelectedListener {
                override fun onItemSelected(position: Int, subCategory: CozySubCategory) {
                    // Turns the parent into null when its name equals the level-1 unit, so the
                    // placeholder never reaches the Listener as a real filter.
                    val selectedCategory1 = if (selectedSubCategory1?.name == subcategory1Unit) {
                        null
                    } else {
                        selectedSubCategory1
                    }
                    val selectedCategory2 = if (subCategory.name == subcategory2Unit) {
                        null
                    } else {
                        subCategory
                    }
                    // Drops events that keep the level-2 name unchanged; with no getter, the
                    // current value is null, so picking the placeholder is ignored.
                    if (selectedCategory2?.name == getCurrentSelectedSubCategory2?.invoke()?.name) {
                        return
                    }
                    listener.onFilterSelected(selectedCategory1, selectedCategory2)
                }
            })
            categories.indexOfFirst { it == getCurrentSelectedSubCategory2?.invoke() }.also {
                // A stored level-2 selection is restored only while a parent is selected;
                // otherwise the spinner resets to the placeholder.
                if (it >= 0 && selectedSubCategory1 != null) {
                    dropDownSelectionPosition = it
                } else {
                    dropDownSelectionPosition = 0
                }
            }
        }
    }

    companion object {
        /**
         * The listener is fixed at creation, so every bind of this holder reports to the same
         * receiver.
         */
        fun create(
            parent: ViewGroup,
            listener: Listener
        ) : CategoryRelatedEntityListDescriptionViewHolder {
            return CategoryRelatedEntityListDescriptionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_cozy_category_related_entity_description,
                    parent,
                    false
                ),
                listener
            )
        }
    }
}
