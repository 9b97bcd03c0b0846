/*
 * Shows the device's photos in a three-column grid inside a dialog, pages more in as the user
 * scrolls, and returns the tapped photo as a File. On a fresh start, onActivityCreated subscribes
 * to viewModel.photos and calls loadAlbumPhoto. That method either starts paging or requests the
 * read-media permission. The permission result either reloads or shows an inflated rationale view.
 * The rationale's button asks again or opens app settings, and returning from settings reloads.
 * hasMorePhoto and isLoading are shared by the scroll listener and the photo observer so that only
 * one page load is pending at a time.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.PermissionChecker
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentImagesearchPhotoPickerBinding
import com.yahoo.mobile.client.android.monocle.databinding.YmncViewstubCameraPermissionRationaleBinding
import com.yahoo.mobile.client.android.monocle.fragment.MNCDialogFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.adapter.AlbumAdapter
import com.yahoo.mobile.client.android.monocle.imagesearch.adapter.holder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.MissingStoragePermissionException
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchPhotoPickerViewModel
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import java.io.File

internal class ImageSearchPhotoPickerFragment : MNCDialogFragment() {
    private val binding by viewBinding(YmncFragmentImagesearchPhotoPickerBinding::bind)
    private val viewModel by viewModels<ImageSearchPhotoPickerViewModel>()

    /**
     * Lazy because requireContext() is unavailable at construction; the same instance is read by
     * the scroll listener and attached to the RecyclerView.
     */
    private val layoutManager by lazy {
        GridLayoutManager(requireContext(), 3)
    }

    /**
     * One permission string serves the check, the request and the rationale query, so all three
     * stay consistent for the running SDK level.
     */
    private val readMediaPermission =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_EXTERNAL_STORAGE
        } else {
            Manifest.permission.READ_MEDIA_IMAGES // Read images for Android 13 and above
        }

    /**
     * Cleared once a page comes back empty, which stops all further scroll-triggered loads.
     */
    private var hasMorePhoto = true
    /**
     * Set only by the scroll listener and reset by the observer on every emission, including null.
     */
    private var isLoading = false
    private var permissionRationaleContainer: View? = null
    private var permissionBinding: YmncViewstubCameraPermissionRationaleBinding? = null
    private lateinit var adapter: AlbumAdapter

    lateinit var onAlbumPermissionChanged: () -> Unit

    /**
     * Must be assigned before any photo is tapped, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onAlbumPhotoSelected: (File?) -> Unit

    private val onRecyclerViewOnScrolled =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (hasMorePhoto && !isLoading) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    // Fires when the last visible row reaches the end; e.g. first visible 18, 6
                    // visible, 24 total gives 24 >= 24, so a load starts, while lists under 21
                    // items never trigger one.
                    if (visibleItemCount + firstVisiblePosition >= totalItemCount &&
                        firstVisiblePosition >= 0 && totalItemCount >= 21
                    ) {
                        isLoading = true
                        viewModel.loadMorePhotos()
                    }
                }
            }
        }

    /**
     * A missing permission is thrown and caught locally so it is handled in one branch; other
     * throwables are only printed, and this initial load does not set isLoading.
     */
    private fun loadAlbumPhoto() {
        try {
            if (PermissionChecker.checkSelfPermission(
                    requireActivity(),
                    readMediaPermission
                ) != PermissionChecker.PERMISSION_GRANTED
            ) {
                throw MissingStoragePermissionException("Missing storage permission")
            }
            permissionRationaleContainer?.visibility = View.GONE
            binding.ymncPhotoPickerTitle.visibility = View.VISIBLE
            viewModel.loadMorePhotos()
        } catch (e: Throwable) {
            e.printStackTrace()
            when (e) {
                is MissingStoragePermissionException -> {
                    // The request code is ignored by onRequestPermissionsResult; the stored flag
                    // lets the rationale button tell a first request from a permanent denial.
                    requestPermissions(arrayOf(readMediaPermission), 1)
                    PreferenceUtils.everRequestSdcardPermission = true
                }
            }
        }
    }

    private fun showStoragePermissionRationale() {
        // A ViewStub can be inflated only once, so its binding and root are cached and later calls
        // just rebind the text and click listener.
        if (permissionBinding == null) {
            val stub = binding.ymncPermissionReminderViewstub.inflate()
            permissionBinding =
                YmncViewstubCameraPermissionRationaleBinding.bind(stub)
            permissionRationaleContainer = stub
        }
        permissionBinding?.ymncPermissionText?.setText(string(R.string.ymnc_imagesearch_storage_permission_reminder))
        permissionBinding?.ymncPermissionAllowButton?.setOnClickListener {
            // Requests again if never asked before or if the system still allows a rationale;
            // otherwise the dialog would no longer appear, so the app's settings page is opened
            // instead.
            if (!PreferenceUtils.everRequestSdcardPermission
                || shouldShowRequestPermissionRationale(readMediaPermission)
            ) {
                requestPermissions(
                    arrayOf(readMediaPermission),
                    1
                )
                PreferenceUtils.everRequestSdcardPermission = true
            } else {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                // Returns through onActivityResult with code 1, which re-runs loadAlbumPhoto to
                // pick up a permission granted in settings.
                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ymncCloseButton.setOnClickListener {
            dismiss()
        }
        val adapter = AlbumAdapter()
        adapter.eventHub {
            setOnClickListener(AlbumPhotoViewHolder::class.java, onAlbumPhotoClicked)
        }
        this.adapter = adapter
        binding.ymncRecyclerView.run {
            layoutManager = this@ImageSearchPhotoPickerFragment.layoutManager
            this.adapter = this@ImageSearchPhotoPickerFragment.adapter
            addOnScrollListener(onRecyclerViewOnScrolled)
        }
    }

    /**
     * Taps on holders whose data is not an AlbumPhoto are ignored; otherwise the file goes to the
     * caller and the dialog closes.
     */
    private val onAlbumPhotoClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val photoItem = event.holder.getConfiguration().data as? AlbumPhoto ?: return
            onAlbumPhotoSelected(File(photoItem.localFilePath))
            dismiss()
        }
    }

    /**
     * A null list only clears isLoading. An empty page ends paging and shows the empty view when
     * nothing has loaded. Otherwise rows are appended: with 21 items present and 21 arriving,
     * notifyItemRangeInserted(21, 21).
     */
    private val onPhotoLoaded = Observer<List<AlbumPhoto>?> { photos ->
        isLoading = false
        val count = photos?.size ?: return@Observer
        if (count == 0) {
            hasMorePhoto = false
            if (adapter.itemCount == 0) {
                binding.ymncEmptyView.visibility = View.VISIBLE
            }
        } else {
            val startPosition = adapter.itemCount
            adapter.addAll(photos)
            adapter.notifyItemRangeInserted(startPosition, count)
        }
    }

    /**
     * Observing with viewLifecycleOwner drops updates after the view is destroyed; on restore the
     * initial load is skipped, since the ViewModel keeps its state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.photos.observe(viewLifecycleOwner, onPhotoLoaded)
        if (savedInstanceState == null) {
            loadAlbumPhoto()
        }
    }

    /**
     * resultCode is ignored because loadAlbumPhoto re-checks the permission itself and requests it
     * again if it is still denied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> loadAlbumPhoto() // Possible case that user go to setting to change permission from denial to allow
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_imagesearch_photo_picker, container, false)
    }

    /**
     * Clones the inflater into a Monocle-styled context so every inflated view picks up that
     * theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withMonocleStyle())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Reads the current permission state rather than grantResults, so the outcome does not
        // depend on which request produced this callback.
        if (PermissionChecker.checkSelfPermission(
                requireContext(),
                readMediaPermission
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            permissionRationaleContainer?.visibility = View.GONE
            loadAlbumPhoto()
        } else {
            showStoragePermissionRationale()
        }
    }
}
