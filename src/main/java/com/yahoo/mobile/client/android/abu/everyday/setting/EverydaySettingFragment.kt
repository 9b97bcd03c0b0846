/*
 * Shows a single-choice settings list and sends the picked index back to the calling activity as
 * its result. Arguments built by createArgs are read in onViewCreated and feed a ChoiceAdapter,
 * which is wrapped in a HeaderFooterAdapter that adds the description and footer. A tap goes to
 * requestLocationPermissionOnChoiceIndexChanged, which may first ask for location permission. Once
 * a choice is stored, the back callback is enabled and a back press is dispatched. The callback
 * then sets the activity result with the choice array, the index and any user payload before
 * normal back handling runs.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.utils.PermissionManager
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItemArray

/**
 * Implements PermissionCallback so that PermissionManager can report the location request's
 * outcome through onPermissionResult.
 */
class EverydaySettingFragment : Fragment(), PermissionManager.PermissionCallback {

    private var locationManager: LocationManager? = null

    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null

    private lateinit var choiceArray: Array<EverydaySettingItem>
    /**
     * Holds the last accepted choice. It starts at 0, is replaced from the arguments, and changes
     * only in onChoiceIndexChanged.
     */
    private var choiceIndex: Int = 0

    // Select location setting need to grant permissions
    private var isLbsSetting: Boolean = false

    private var hasChanged: Boolean = false

    /**
     * This starts disabled, so a back press with no change skips it and sets no result.
     * setHasChanged turns it on.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            activity?.run {
                val result = Intent()
                val bundle = bundleOf(
                    ARGS_CHOICE_ARRAY to choiceArray,
                    ARGS_CHOICE_INDEX to choiceIndex
                )
                arguments?.getBundle(ARGS_USER_PAYLOAD)?.also {
                    bundle.putBundle(ARGS_USER_PAYLOAD, it)
                }
                result.putExtras(bundle)
                setResult(Activity.RESULT_OK, result)
            }
            // The callback disables itself and dispatches back again so the press reaches the next
            // handler, such as the activity's default that finishes it. It then re-enables itself
            // so a later back press also writes the result.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = true
        }
    }

    companion object {

        const val RC_PERMISSION_REQUEST_LOCATION = 10 // Request code of the location permission request

        private const val ARGS_TITLE = "title"
        private const val ARGS_DESC = "desc"
        private const val ARGS_FOOTER = "footer"
        private const val ARGS_CHOICE_ARRAY = "choice_array"
        private const val ARGS_CHOICE_INDEX = "choice_index"
        private const val ARGS_IS_LBS_SETTING = "lbs_setting"
        private const val ARGS_USER_PAYLOAD = "user_payload"

        /**
         * A null desc or footer leaves out that header or footer row, because HeaderFooterAdapter
         * counts an empty string as absent. The userPayload bundle is not read here; it is copied
         * unchanged into the result.
         */
        @JvmStatic
        fun createArgs(
            title: String,
            desc: String?,
            footer: String?,
            choiceArray: Array<EverydaySettingItem>,
            choiceIndex: Int,
            userPayload: Bundle?,
            isLbsSetting: Boolean
        ) = bundleOf(
            ARGS_TITLE to title,
            ARGS_DESC to desc,
            ARGS_FOOTER to footer,
            ARGS_CHOICE_ARRAY to choiceArray,
            ARGS_CHOICE_INDEX to choiceIndex,
            ARGS_IS_LBS_SETTING to isLbsSetting
        ).also { args ->
            userPayload?.also {
                args.putBundle(ARGS_USER_PAYLOAD, it)
            }
        }

        /**
         * Returns null when the result has no extras, and 0 when the extras lack the index key.
         */
        fun extractChoiceIndexFromResult(result: Intent) = result.extras?.getInt(ARGS_CHOICE_INDEX)

        fun extractPayloadFromResult(result: Intent) = result.extras?.getBundle(ARGS_USER_PAYLOAD)

        @JvmStatic
        fun getInstance(args: Bundle): EverydaySettingFragment {
            return EverydaySettingFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering with this fragment as lifecycle owner ties the callback's removal to the
        // fragment's lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_everyday_setting, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        // Needed so that onOptionsItemSelected receives the toolbar's home button.
        setHasOptionsMenu(true)
        activity?.setupCommonToolbar(toolbar!!)

        recyclerView = view.findViewById(R.id.recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        // The choice list cannot be built without arguments, so the host activity is closed.
        if (args == null) {
            activity?.finish()
            return
        }

        locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        args.also {
            // A missing array becomes an empty list. A missing index keeps the default of 0.
            choiceArray = it.getParcelableArray(ARGS_CHOICE_ARRAY)?.toEverydaySettingItemArray() ?: emptyArray()
            choiceIndex = it.getInt(ARGS_CHOICE_INDEX, choiceIndex)
            isLbsSetting = it.getBoolean(ARGS_IS_LBS_SETTING, false)

            setupRecyclerView(
                recyclerView!!,
                it.getString(ARGS_DESC),
                it.getString(ARGS_FOOTER),
                choiceArray,
                choiceIndex,
                isLbsSetting
            )

            toolbar?.title = it.getString(ARGS_TITLE) ?: ""
        }
    }

    /**
     * The RecyclerView stays in a field after the view is destroyed. Clearing its adapter detaches
     * the wrapper, whose ChoiceAdapter holds a reference back to this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home goes through the dispatcher, so it follows the same path as the back key,
                // including writing the result once something has changed.
                activity?.onBackPressedDispatcher?.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Simulate the user clicking the back button
     */
    private fun onChoiceIndexChanged(index: Int) {
        choiceIndex = index
        setHasChanged(true)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Asks for the location permission before choosing the first item of a location setting
     */
    private fun requestLocationPermissionOnChoiceIndexChanged(index: Int) {
        // Permission is asked for only on a location setting, for index 0, when neither permission
        // is held. For example, on such a setting, tapping index 1, or tapping index 0 with coarse
        // permission granted, goes straight to onChoiceIndexChanged.
        if (isLbsSetting && index == 0 && !hasLocationPermission()) {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            PermissionManager.requestPermissions(this, permissions, RC_PERMISSION_REQUEST_LOCATION)
        } else {
            onChoiceIndexChanged(index)
        }
    }

    private fun hasEnabledLocationProviders(): Boolean {
        return locationManager?.let {
            it.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                it.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } ?: false
    }

    private fun hasLocationPermission(): Boolean {
        val coarseLocationResult = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val fineLocationResult = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Holding either the coarse or the fine permission is enough. A fragment with no context
        // counts as holding neither.
        return coarseLocationResult == PackageManager.PERMISSION_GRANTED ||
            fineLocationResult == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Hands the raw result to PermissionManager, with this fragment as the callback it reports
        // to.
        PermissionManager.handlePermissionResult(requestCode, permissions, grantResults, this)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionResult(grantResults: IntArray, permissions: Array<String>, requestCode: Int) {
        when (requestCode) {
            RC_PERMISSION_REQUEST_LOCATION -> {
                // Only the first result is checked, which is the coarse permission in the
                // requested order; an empty result, from a cancelled request, counts as denied.
                if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    (recyclerView?.adapter as? AbstractHeaderFooterWrapperAdapter<*, *>)?.wrappedAdapter?.let {
                        if (it is ChoiceAdapter) {
                            it.setChoice(choiceIndex) // restore the choice
                        }
                    }
                } else {
                    // Save user's selection.
                    onChoiceIndexChanged(0)
                }
            }
        }
    }

    private fun setHasChanged(hasChanged: Boolean) {
        this.hasChanged = hasChanged
        onBackPressedCallback.isEnabled = hasChanged
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        desc: String?,
        footer: String?,
        choiceArray: Array<EverydaySettingItem>,
        choiceIndex: Int,
        isLbsSetting: Boolean
    ) {
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Each selection in ChoiceAdapter is routed through the permission check rather than
        // stored directly.
        val headerFooterAdapter = HeaderFooterAdapter(desc, footer).also {
            it.setAdapter(
                ChoiceAdapter(
                    choiceArray,
                    choiceIndex,
                    this::requestLocationPermissionOnChoiceIndexChanged
                )
            )
        }
        recyclerView.adapter = headerFooterAdapter
        val spacing = pixelOffset(R.dimen.common_layer_1_page_top_padding)
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                // only choice items get the spacing
                middleSpacingProvider = { child, parent ->
                    if (parent.findContainingViewHolder(child) is ChoiceItemVH) spacing else 0
                }
            )
        )
    }
}
