/*
 * Shows a crop dialog that has two modes, crop mode and category mode, and hands the chosen crop
 * area and category back to its caller. The caller sets cropBitmap, cropImageMatrix, the two
 * callbacks and the no-detect flag before the view is created, because onViewCreated reads them
 * only once. Confirming the crop switches to category mode, which shows labels built from the
 * stored model categories and stops touches on the crop view. Tapping a label that holds a
 * category with an id reports it with the current crop rect, dismisses the dialog and sends a
 * tracking event. Recapture dismisses and then reports a cancel.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentImagesearchCropPhotoBinding
import com.yahoo.mobile.client.android.monocle.fragment.MNCDialogFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelCategory
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import java.util.concurrent.TimeUnit

/**
 * A fragment that lets the user crop the photo and pick a category for image search.
 */
internal class ImageSearchCropPhotoFragment: MNCDialogFragment() {
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException, so it must be set before recapture can be tapped.
     */
    internal lateinit var onCropCancel: () -> Unit
    internal lateinit var onCropCompleted: (ModelCategory, Rect) -> Unit

    /**
     * Passed to the crop view only in onViewCreated, so assigning it after the view exists does
     * not change what is shown; null is passed through as is.
     */
    var cropBitmap: Bitmap? = null
    /**
     * One-shot flag that onViewCreated clears after showing the toast, so a recreated view does
     * not show it again.
     */
    private var isShowNoDetectInfo = false
    private val binding by viewBinding(YmncFragmentImagesearchCropPhotoBinding::bind)
    /**
     * Evaluated once per fragment; when no model info is stored the list is empty, which adds no
     * labels and puts a count of 0 in the tip.
     */
    private val supportedCategories by lazy {
        PreferenceUtils.imageSearchModelInfo?.categories ?: emptyList()
    }
    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.ImageSearchDetect)
    }
    private val conditionData = MNCSearchConditionData()
    /**
     * This same instance is handed to the crop view, so the caller and the view share one Matrix
     * object.
     */
    val cropImageMatrix = Matrix()

    fun setShowNoDetectInfo(isShow: Boolean) {
        isShowNoDetectInfo = isShow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ymnc_fragment_imagesearch_crop_photo, container, false)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater onto a Monocle-styled context so that layouts inflated here resolve
        // the Monocle theme attributes.
        return baseInflater.cloneInContext(requireContext().withMonocleStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ymncRecapture.setOnClickListener {
            cancelCrop(it)
        }

        supportedCategories.forEach {
            binding.ymncCategoryFlexbox.addView(createCategoryLabel(it))
        }
        val categoryCount = supportedCategories.size
        // A count whose remainder by 3 is 2, such as 5 or 8, centers the flexbox items; counts
        // such as 4 or 6 start them at the leading edge.
        binding.ymncCategoryFlexbox.justifyContent = if (categoryCount % 3 == 2)
            JustifyContent.CENTER
        else JustifyContent.FLEX_START
        binding.ymncCategoryTip.text = getString(R.string.ymnc_imagesearch_crop_category_tip, categoryCount)

        binding.ymncCategoryCloseButton.setOnClickListener {
            showCropMode(it)
        }

        binding.ymncConfirmCrop.setOnClickListener {
            showCategoryMode(it)
        }

        // Gives the crop view its matrix and bitmap; the bitmap may still be null here.
        binding.ymncCropImageView.setCropData(cropImageMatrix, cropBitmap)

        if (isShowNoDetectInfo) {
            isShowNoDetectInfo = false
            // The toast is anchored to the no-detect container and lasts 10 seconds, which is
            // 10000 ms.
            MonocleEnvironment.showToast(
                MNCToastType.Info,
                R.string.ymnc_imagesearch_crop_no_detect_info.string(),
                binding.ymncNoDetectInfoContainer,
                durationMs = TimeUnit.SECONDS.toMillis(10).toInt()
            )
        }
    }

    private fun createCategoryLabel(category: ModelCategory): View {
        // The cast needs the inflated layout root to be a MaterialButton, otherwise it throws
        // ClassCastException.
        val label = R.layout.ymnc_item_imagesearch_bounding_box_label.inflate(binding.ymncCategoryFlexbox) as MaterialButton
        with(label) {
            text = category.title
            // Storing the category in the tag lets onCategoryClicked get it back from the clicked
            // view.
            tag = category
            setOnClickListener(onCategoryClicked)
            // Alpha 153 out of 255 makes the link color about 60% opaque.
            backgroundTintList = ColorStateList.valueOf(requireThemedContext().getStyledAttrs()
                .getColor(R.attr.ymncLinkActive)
                .withAlpha(153))
            icon = null
            setPadding(0, 0, 0, 0)
            // Returns the label from createCategoryLabel itself, not only from the with block.
            return@createCategoryLabel this
        }
    }

    private fun showCropMode(view: View) {
        with(binding) {
            ymncCategoryCloseButton.isVisible = false
            ymncCategoryBackground.isVisible = false
            ymncCategoryTitle.isVisible = false
            ymncCategoryFlexbox.isVisible = false
            ymncCategoryTip.isVisible = false

            ymncConfirmCrop.isVisible = true
            ymncRecapture.isVisible = true
            // Lets touches reach the crop view again so the crop area can be adjusted.
            ymncCropImageView.requestDisallowTouchEvent(false)
        }
    }

    private fun showCategoryMode(view: View) {
        with(binding) {
            ymncCategoryCloseButton.isVisible = true
            ymncCategoryBackground.isVisible = true
            ymncCategoryTitle.isVisible = true
            ymncCategoryFlexbox.isVisible = true
            ymncCategoryTip.isVisible = true

            ymncConfirmCrop.isVisible = false
            ymncRecapture.isVisible = false
            // Blocks crop gestures while the category panel is open, so the crop rect read on a
            // label click matches what was confirmed.
            ymncCropImageView.requestDisallowTouchEvent(true)
        }
    }

    private val onCategoryClicked = View.OnClickListener {
        // A view without a ModelCategory tag, or a category with a null id, ends the listener
        // early: no callback, no dismiss and no tracking.
        val cropRect = binding.ymncCropImageView.cropRect
        val category = it.tag as? ModelCategory ?: return@OnClickListener
        category.id ?: return@OnClickListener

        // The callback runs before dismiss, and the tracking event is sent after both.
        onCropCompleted(category, cropRect)
        dismiss()

        TrackEventName.ImageSearchDetectLabelClicked.createEvent(trackingParams, conditionData)
            .withTargetType("select")
            .withContentName(supportedCategories.joinToString { it.title })
            .withNum(supportedCategories.size)
            .withTargetName(category.title)
            .send()
    }

    private fun cancelCrop(view: View) {
        // Here the dialog is dismissed before the callback runs, the reverse of the order used on
        // completion.
        dismiss()
        onCropCancel()
    }
}
