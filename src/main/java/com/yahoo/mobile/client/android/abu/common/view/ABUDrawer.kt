package com.yahoo.mobile.client.android.abu.common.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.abu.common.R

/**
 * Wrapper around BottomSheetDialogFragment.
 *
 */
@StabilityInferred(parameters = 0)
abstract class ABUDrawer : BottomSheetDialogFragment() {

    /**
     * Does not need to be initial state. Can later be modified to [BottomSheetBehavior.STATE_EXPANDED]
     * by interacting with the sheet.
     *
     * @return true if default drawer content should be expanded to fill maximum height
     */
    open fun expandedByDefault() = false

    /**
     * Adds extra configuration to the context to force night mode, so the drawer content
     * is always inflated with its night theme.
     */
    open fun forceNightTheme(): Boolean = false

    /**
     * The dialog theme is fixed here; the night inflater below also wraps its context with this
     * same theme.
     */
    override fun getTheme(): Int = R.style.Theme_Common_Super_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Sizing runs on show rather than on create, because the sheet container and the
            // fragment view only have a laid-out height once the dialog is displayed.
            setOnShowListener {
                onDialogShown(it)
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // When night mode is not forced, the framework inflater is returned untouched so its
        // existing configuration is kept.
        if (!forceNightTheme()) {
            return defaultLayoutInflater // No configuration needed, retrieve default layout inflater with all its configurations
        }
        val currentContext = requireContext()
        val nightModeContext = getNightContext(currentContext)
        // The night context alone drops the dialog theme, so it is wrapped again with the same
        // theme before building the inflater.
        val nightInflater = LayoutInflater.from(ContextThemeWrapper(nightModeContext, theme))
        return nightInflater
    }

    private fun getNightContext(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        // Only the night bits of uiMode are cleared and set to yes; the other uiMode bits such as
        // type are kept.
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        val nightContext = context.createConfigurationContext(configuration)
        return nightContext
    }

    private fun onDialogShown(dialogInterface: DialogInterface) {
        try {
            // Nothing is configured unless the dialog is a BottomSheetDialog with the material
            // sheet container and the fragment has a view. Any failure is swallowed, so the sheet
            // keeps its default behavior.
            val sheetInternal: FrameLayout? = (dialogInterface as? BottomSheetDialog)?.findViewById(R.id.design_bottom_sheet)
            if (sheetInternal != null) {

                val childView = view
                if (childView != null) {
                    val behavior = BottomSheetBehavior.from(sheetInternal)
                    behavior.setUpSheetBehavior(childView, expandedByDefault())
                }
            }
        } catch (e: Exception) {
        }
    }
}

/**
 * Sizes the sheet from the container's current height, so it must run after layout. Portrait caps
 * default content at half the screen; landscape opens expanded at up to 80%.
 */
fun BottomSheetBehavior<*>.setUpSheetBehavior(bottomSheetContainer: View, expandedByDefault: Boolean) {
    val dm = bottomSheetContainer.context.resources.displayMetrics

    if (bottomSheetContainer.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

        // Bottom sheet represents default content
        val maxHeightForDefaultContent = dm.heightPixels / 2
        // The fraction resource is read with base 1, so the ratio is applied directly. For
        // example, 0.3 on a 2000 px screen gives 600 px.
        val minHeightForDefaultContent = (dm.heightPixels * bottomSheetContainer.resources.getFraction(R.fraction.common_drawer_min_height_ratio,1, 1)).toInt()

        // Content taller than half the screen is stretched to fill the parent instead of getting a
        // minimum height.
        if (bottomSheetContainer.height > maxHeightForDefaultContent) {
            try {
                val layoutParams = (bottomSheetContainer.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"))
                // Modify the bottom sheet's LayoutParams to set the height to match so the contents do not run to the top of the screen
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheetContainer.layoutParams = layoutParams
            } catch (e: Exception) {
            }
        } else {
            bottomSheetContainer.minimumHeight = minHeightForDefaultContent
        }

        // Set the peek height to half the screen height
        setPeekHeight(maxHeightForDefaultContent)

        if (expandedByDefault) {
            // Expanding and skipping collapsed together keep the sheet from briefly showing the
            // half-height peek first.
            state = BottomSheetBehavior.STATE_EXPANDED

            // If this view is rendering the default content, skip collapsed to prevent flashing collapsed state
            skipCollapsed = true
        }
    } else { // Landscape
        // Bottom sheet represents content of some arbitrary content height (could be full screen)

        val minHeightForContentLandscape = (dm.heightPixels * bottomSheetContainer.resources.getFraction(R.fraction.common_drawer_min_height_ratio,1, 1)).toInt()

        // Short landscape content only gets a floor, so it can still grow with its children.
        if (bottomSheetContainer.height < minHeightForContentLandscape) {
            // Content is not at full height. We will set the minimumHeight and let the children's height take over
            bottomSheetContainer.minimumHeight = minHeightForContentLandscape
        } else {

            // Content is full height so set height to render it at some height lower than full height
            try {
                val layoutParams = (bottomSheetContainer.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"))
                // Modify the bottom sheet's LayoutParams to set the height to 80% of the screen height
                layoutParams.height = (dm.heightPixels * 0.8).toInt()
                bottomSheetContainer.layoutParams = layoutParams
            } catch (e: Exception) {
            }
        }

        // Landscape always opens expanded and never collapses to the peek height, whatever
        // expandedByDefault says.
        state = BottomSheetBehavior.STATE_EXPANDED
        skipCollapsed = true
    }
}
