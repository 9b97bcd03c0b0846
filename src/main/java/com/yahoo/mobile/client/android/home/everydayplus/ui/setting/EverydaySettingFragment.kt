/*
 * Shows a single-choice settings screen, a RecyclerView whose HeaderAdapter hint row wraps a
 * ChoiceAdapter built from EverydaySettingItem arguments, and hands the picked index back to the
 * hosting activity as its result. Callers build arguments with createArgs, create the fragment
 * with getInstance, and read the returned Intent with the two extract helpers. A pick goes from
 * ChoiceAdapter to requestLocationPermissionOnChoiceIndexChanged, which may first request location
 * permission for a location-based setting, and then to onChoiceIndexChanged. That enables the back
 * callback, which writes the result and lets the back press go on; while nothing has changed the
 * callback stays disabled and no result is set.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.setting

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
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter
import com.yahoo.mobile.client.android.abu.common.utils.PermissionManager
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.toEverydaySettingItemArray

class EverydaySettingFragment : Fragment(), PermissionManager.PermissionCallback {

    companion object {
        const val RC_PERMISSION_REQUEST_LOCATION = 10

        private const val ARGS_TITLE = "title"
        private const val ARGS_DESC = "desc"
        private const val ARGS_CHOICE_ARRAY = "choice_array"
        private const val ARGS_CHOICE_INDEX = "choice_index"
        private const val ARGS_USER_PAYLOAD = "user_payload"
        private const val ARGS_IS_LBS_SETTING = "lbs_setting"

        /**
         * Packs every setting into one Bundle under the private keys; userPayload is stored only
         * when non-null, and the back callback copies it into the result Intent.
         */
        @JvmStatic
        fun createArgs(
            title: String,
            desc: String,
            choiceArray: Array<EverydaySettingItem>,
            choiceIndex: Int,
            userPayload: Bundle?,
            isLbsSetting: Boolean
        ): Bundle {
            return Bundle().apply {
                putString(ARGS_TITLE, title)
                putString(ARGS_DESC, desc)
                putParcelableArray(ARGS_CHOICE_ARRAY, choiceArray)
                putInt(ARGS_CHOICE_INDEX, choiceIndex)
                userPayload?.let { putBundle(ARGS_USER_PAYLOAD, it) }
                putBoolean(ARGS_IS_LBS_SETTING, isLbsSetting)
            }
        }

        /**
         * Reads the index written by the back callback; it returns null only when the Intent has
         * no extras, while extras that lack the key yield 0 from getInt.
         */
        fun extractChoiceIndexFromResult(result: Intent): Int? {
            return result.extras?.getInt(ARGS_CHOICE_INDEX)
        }

        fun extractPayloadFromResult(result: Intent): Bundle? {
            return result.extras?.getBundle(ARGS_USER_PAYLOAD)
        }

        @JvmStatic
        fun getInstance(args: Bundle) = EverydaySettingFragment().apply {
            arguments = args
        }
    }

    private lateinit var recyclerView: RecyclerView
    private var toolbar: Toolbar? = null

    /**
     * The committed choice starts at 0. onViewCreated replaces it with the argument value, and
     * onChoiceIndexChanged replaces it after a pick.
     */
    private var choiceIndex: Int = 0

    private lateinit var choiceArray: Array<EverydaySettingItem>

    /**
     * setHasChanged keeps this flag in step with onBackPressedCallback.isEnabled; nothing in this
     * class sets it back to false.
     */
    private var hasChanged: Boolean = false

    private var isLbsSetting: Boolean = false

    /**
     * The callback starts disabled, so an unchanged screen backs out with no result. When enabled,
     * it builds RESULT_OK data with the choice array, choiceIndex and any caller payload before
     * letting the back press continue.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            activity?.apply {
                val intent = Intent()
                val data = bundleOf(
                    ARGS_CHOICE_ARRAY to choiceArray,
                    ARGS_CHOICE_INDEX to choiceIndex
                ).apply {
                    arguments?.getBundle(ARGS_USER_PAYLOAD)?.let { putBundle(ARGS_USER_PAYLOAD, it) }
                }
                intent.putExtras(data)
                setResult(Activity.RESULT_OK, intent)
            }

            // Temporarily disable the callback to prevent re-entry
            also {
                isEnabled = false
            }
            // With this callback off, the dispatcher passes the press to the next enabled callback
            // or to the activity's default handling. Re-enabling it afterwards keeps the result
            // path in place if the fragment stays.
            activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = true
        }
    }

    private var locationManager: LocationManager? = null

    /**
     * Returns true when a LocationManager is set and either the GPS or the network provider is on;
     * it returns false before onViewCreated sets the manager.
     */
    private fun hasEnabledLocationProviders(): Boolean {
        val locationManager = locationManager
        return locationManager != null &&
                (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /**
     * Either coarse or fine permission is enough. With no attached context both checks are null,
     * so the result is false.
     */
    private fun hasLocationPermission(): Boolean {
        val context = context
        val checkCoarse = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val checkFine = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return checkCoarse == PackageManager.PERMISSION_GRANTED
                || checkFine == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Keeps the flag and the back callback together, so a result is written only after a change.
     */
    private fun setHasChanged(hasChanged: Boolean) {
        this.hasChanged = hasChanged
        onBackPressedCallback.isEnabled = hasChanged
    }

    /**
     * The callback is registered with this fragment as lifecycle owner, so its registration
     * follows the fragment's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            it.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_everyday_setting, container, false)

        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        // onViewCreated runs after this and replaces this title with the title argument, or with
        // an empty string when that argument is missing.
        toolbar.title = getString(R.string.everyday_currency_setting_title)

        setHasOptionsMenu(true)

        activity?.let {
            it.setupCommonToolbar(toolbar)
        }

        this.toolbar = toolbar

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Every onViewCreated sets a fresh adapter, so the old one is detached from the recycler
        // here.
        recyclerView.adapter = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button goes through the activity's back dispatch, so the enabled callback
            // still writes the result.
            activity?.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPermissionResult(
        grantResults: IntArray,
        permissions: Array<String>,
        requestCode: Int
    ) {
        when (requestCode) {
            EverydaySettingFragment.RC_PERMISSION_REQUEST_LOCATION -> {
                // An empty result, from a cancelled request, counts as denied.
                val status = grantResults.firstOrNull() ?: PackageManager.PERMISSION_DENIED
                // On denial, the ChoiceAdapter's selection is set back to the stored choiceIndex.
                // On grant, index 0, the only index that leads to this request, is committed and
                // the screen closes through onChoiceIndexChanged.
                if (status == PackageManager.PERMISSION_DENIED) {
                    (recyclerView.adapter as AbstractHeaderFooterWrapperAdapter<*, *>).let { adapter ->
                        ((adapter.wrappedAdapter) as ChoiceAdapter).setChoice(choiceIndex)
                    }
                } else {
                    onChoiceIndexChanged(0)
                }
            }
            else -> Unit
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Hands the raw result to PermissionManager, with this fragment as its PermissionCallback.
        PermissionManager.handlePermissionResult(requestCode, permissions, grantResults, this)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // Provider and permission state can differ between resumes, so each resume pushes the
        // current state into every wrapped ChoiceAdapter.
        var choiceChanged = false

        (recyclerView.adapter as? HeaderAdapter)?.also { headerAdapter ->
            val wrappedAdapters = arrayListOf<RecyclerView.Adapter<*>?>()
            headerAdapter.getWrappedAdapters(wrappedAdapters)
            // The update call sits to the left of ||, so every ChoiceAdapter is updated even after
            // an earlier one reports a change. Any reported change enables the result path.
            wrappedAdapters.forEach { wrappedAdapter ->
                (wrappedAdapter as? ChoiceAdapter)?.let { choiceAdapter ->
                    choiceChanged =  choiceAdapter.updateLocationEnable(
                        hasEnabledLocationProviders(),
                        hasLocationPermission()
                    ) || choiceChanged
                }
            }
        }

        if (choiceChanged) {
            setHasChanged(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)

        val args = arguments

        // Without arguments the activity is finished. recyclerView is already assigned at this
        // point, so later lifecycle calls that touch it still find it set.
        if (args == null) {
            activity?.finish()
            return
        }

        locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val desc = args.getString(ARGS_DESC) ?: ""
        // A missing choice array becomes an empty one, so the adapter shows only the hint row.
        choiceArray = args.getParcelableArray(ARGS_CHOICE_ARRAY)?.toEverydaySettingItemArray() ?: emptyArray()
        // For example, arguments built with choiceIndex 2 set it to 2; a missing key keeps the
        // current value, 0.
        choiceIndex = args.getInt(ARGS_CHOICE_INDEX, choiceIndex)
        isLbsSetting = args.getBoolean(ARGS_IS_LBS_SETTING, false)

        setupRecyclerView(recyclerView, desc, choiceArray, choiceIndex, isLbsSetting)

        toolbar?.title = args.getString(ARGS_TITLE) ?: ""
    }

    /**
     * Commits the index, enables the result path, then triggers back, so the screen closes with
     * RESULT_OK right after a pick.
     */
    private fun onChoiceIndexChanged(index: Int) {
        choiceIndex = index
        setHasChanged(true)
        activity?.onBackPressed()
    }

    /**
     * Passed to ChoiceAdapter as its selection callback. For example, with isLbsSetting true and
     * no location permission, picking index 0 requests both location permissions and leaves the
     * commit to onPermissionResult. Picking index 2, or any index when isLbsSetting is false,
     * commits at once.
     */
    internal fun requestLocationPermissionOnChoiceIndexChanged(index: Int) {
        when {
            isLbsSetting
                    && index == 0
                    && !hasLocationPermission() -> {
                PermissionManager.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    EverydaySettingFragment.RC_PERMISSION_REQUEST_LOCATION
                )
            }
            else -> onChoiceIndexChanged(index)
        }
    }

    private fun setupRecyclerView(
        rv :RecyclerView,
        desc: String,
        choiceArray: Array<EverydaySettingItem>,
        choiceIndex: Int,
        isLbsSetting: Boolean
    ) {
        rv.layoutManager = LinearLayoutManager(context)

        // ChoiceAdapter receives provider and permission state as of setup; onResume refreshes it
        // later.
        val adapter = HeaderAdapter(desc)
                .apply {
                    setAdapter(
                        ChoiceAdapter(
                            choiceArray,
                            choiceIndex,
                            ::requestLocationPermissionOnChoiceIndexChanged,
                            isLbsSetting,
                            hasEnabledLocationProviders(),
                            hasLocationPermission()
                        )
                    )
                }

        rv.adapter = adapter
    }
}
