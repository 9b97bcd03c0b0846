package com.yahoo.mobile.client.android.traffic.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen without a view that asks the system for runtime permissions and hands the answer
 * (permission to granted) to the callback given to [requestLocationPermission], then finishes.
 */
class PermissionActivity : AppCompatActivity() {

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            pendingCallback?.invoke(result)
            pendingCallback = null
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen keeps the request already shown by the system.
        if (savedInstanceState == null) {
            val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: LOCATION_PERMISSIONS
            permissionLauncher.launch(permissions)
        }
    }

    companion object {
        private const val EXTRA_PERMISSIONS = "extra_permissions"

        private val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        // One request at a time: a new request replaces the callback of one still waiting.
        private var pendingCallback: ((Map<String, Boolean>) -> Unit)? = null

        /**
         * Asks for the coarse and fine location permissions; callback receives each permission
         * with whether it was granted.
         */
        fun requestLocationPermission(context: Context, callback: (Map<String, Boolean>) -> Unit) {
            pendingCallback = callback
            val intent = Intent(context, PermissionActivity::class.java)
                .putExtra(EXTRA_PERMISSIONS, LOCATION_PERMISSIONS)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
