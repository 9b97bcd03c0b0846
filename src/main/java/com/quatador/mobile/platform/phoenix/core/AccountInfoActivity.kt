/*
 * onCreate finds the account named by the intent's user name and closes the screen when there is
 * none. It then draws the stored profile at once and starts fetching the account pages. A
 * successful fetch fills the list and then refreshes the profile from the server, which draws the
 * profile again. A new photo comes back through onActivityResult, is decoded to a bitmap and
 * uploaded, and a successful upload fetches the profile again. Every method looks the account up
 * again by userName instead of keeping the Account object.
 */
package com.quatador.mobile.platform.phoenix.core

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.quatador.mobile.platform.phoenix.core.databinding.AccountInfoActivityBinding

/**
 * The account info screen of one account (IntentBuilder.AccountInfoActivityIntent): its name,
 * email and profile photo, which can be replaced from the camera or the gallery, and the list of
 * account pages fetched from the server.
 */
class AccountInfoActivity : BasePhoenixActivity() {

    /**
     * Set only after the account check in onCreate, so nothing may touch binding on the path where
     * onCreate finishes early.
     */
    lateinit var binding: AccountInfoActivityBinding

    internal lateinit var accountInfoAdapter: AccountInfoAdapter

    /**
     * Empty when the extra is missing; each later account lookup goes through this name, so it
     * sees the account as it is at that moment.
     */
    lateinit var userName: String

    /**
     * Replaced by each fetchAccountInfo and dismissed by both of its callbacks.
     */
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userName = intent.getStringExtra(KEY_USER_NAME).orEmpty()
        val account = AuthManager.getInstance(this).getAccount(userName)
        // A screen opened for an account that is not on the device has nothing to show.
        if (account == null) {
            finish()
            return
        }
        binding = AccountInfoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.phoenixToolbar.setNavigationOnClickListener { finish() }
        accountInfoAdapter = AccountInfoAdapter(object : AccountInfoAdapter.Callback {
            override fun onAccountInfoItemClick(authLevel: String, uri: String, openInBrowser: Boolean) {
                openAccountPage(uri, openInBrowser)
            }
        })
        binding.accountInfoItemsList.layoutManager = LinearLayoutManager(this)
        binding.accountInfoItemsList.adapter = accountInfoAdapter
        binding.accountImgAvatar.setOnClickListener { showImageChooserDialog() }
        // The locally stored name and photo appear before the server answers; fetchUserProfile
        // redraws them later.
        setUserProfile()
        fetchAccountInfo()
    }

    private fun fetchAccountInfo() {
        progressDialog = CustomDialogHelper.generateProgressDialog(this).also { it.show() }
        // The cast throws ClassCastException if getInstance returns a different implementation.
        val accountType = (AuthManager.getInstance(this) as AuthManager).accountType
        AccountInfoDataTask(object : OnAccountInfoResponseListener {
            override fun onSuccess(account: List<AccountInfo>) {
                // runOnUiThread runs the block at once on the main thread, or else posts it there,
                // because these callbacks change views.
                runOnUiThread {
                    // The progress dialog is dismissed before the list is shown so it never covers
                    // the refreshed data.
                    safeDismissProgressDialog()
                    accountInfoAdapter.setAccountInfoList(account.toMutableList())
                    accountInfoAdapter.notifyDataSetChanged()
                    // The profile refresh starts only after the account pages have loaded, so the
                    // two requests never run at the same time from this path.
                    fetchUserProfile()
                }
            }

            override fun onError(errorCode: Int) {
                runOnUiThread {
                    PhoenixAnalytics.logEventWithParams("phnx_acc_info_groups_error", null)
                    safeDismissProgressDialog()
                    // Clearing the list keeps stale rows from showing behind the error dialog.
                    accountInfoAdapter.clearAccountInfoList()
                    showFetchAccountInfoErrorDialog(errorCode)
                }
            }
        }).execute(applicationContext, userName, accountType)
    }

    private fun openAccountPage(uri: String, openInBrowser: Boolean) {
        // True opens the page in whichever external app handles ACTION_VIEW; false opens it in a
        // custom tab over this screen.
        if (openInBrowser) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } else {
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(uri))
        }
    }

    fun safeDismissProgressDialog() {
        // Nothing is dismissed while the activity is finishing, and takeIf skips a dialog that was
        // never shown or is already gone.
        if (!isFinishing) {
            progressDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }

    /** Refreshes the account's profile from the server, then shows it. */
    fun fetchUserProfile() {
        // An account that is not the Account class, or is no longer on the device, is not
        // refreshed.
        val account = AuthManager.getInstance(this).getAccount(userName) as? Account ?: return
        account.fetchUserProfile(applicationContext, object : OnUserProfileListener {
            override fun onSuccess() {
                runOnUiThread { setUserProfile() }
            }

            // On failure the screen keeps the profile that setUserProfile drew last.
            override fun onError(errorCode: Int, errorMessage: String?) {
            }
        })
    }

    fun setUserProfile() {
        // Returns when the account has been removed since the screen opened.
        val account = AuthManager.getInstance(this).getAccount(userName) ?: return
        binding.accountInfoName.text = UIUtils.getDisplayName(account)
        binding.accountInfoEmail.text = account.email
        val imageUri = account.imageUri
        // A null or empty image uri shows the default picture, rounded like a loaded one.
        if (imageUri.isNullOrEmpty()) {
            binding.accountImgAvatar.setImageBitmap(
                GlobalUtils.BitmapUtils.getRoundedBitmap(UIUtils.getDefaultProfileImage(this)))
        } else {
            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(this).okHttpClient, this, imageUri,
                binding.accountImgAvatar)
        }
    }

    fun showFetchAccountInfoErrorDialog(errorCode: Int) {
        AlertUtils.showErrorDialog(this, getString(R.string.phoenix_try_again_error), true)
    }

    fun showImageChooserDialog() {
        // PhotoPickerDialogListener gets the index of the clicked item: 0 for take photo, 1 for
        // choose photo.
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.phoenix_account_info_take_photo),
                getString(R.string.phoenix_account_info_choose_photo)), PhotoPickerDialogListener(this))
            .show()
    }

    /** Takes a photo at once when the camera may be used, else asks for the permission first. */
    fun checkPermissionAndStartCamera(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCameraActivity()
        } else {
            // The answer arrives in onRequestPermissionsResult under
            // REQUEST_CODE_CAMERA_PERMISSION.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
        }
    }

    private fun startCameraActivity() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA)
    }

    fun startImagePickerActivity() {
        // Any image type can be picked; the result carries a content uri that onActivityResult
        // decodes.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_IMAGE_PICKER)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults can be empty when the request was interrupted; then the camera is not
        // started.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraActivity()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or pick, or one without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // The camera returns a small bitmap in the "data" extra; the picker returns a content uri.
        val bitmap: Bitmap? = when (requestCode) {
            REQUEST_CODE_CAMERA -> data.extras?.get("data") as? Bitmap
            // openInputStream can return null, and decodeStream returns null for data it cannot
            // decode; use closes the stream in both cases.
            REQUEST_CODE_IMAGE_PICKER -> data.data?.let { uri ->
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
            else -> null
        }
        // When no bitmap could be obtained, nothing is uploaded and no message is shown.
        bitmap?.let { uploadProfileImage(it) }
    }

    private fun uploadProfileImage(bitmap: Bitmap) {
        // The listener methods below change views directly, so they rely on being called on the
        // main thread.
        binding.accountChangeAvatarProgress.visibility = android.view.View.VISIBLE
        UploadProfileImageTask(bitmap).execute(applicationContext, userName,
            object : UploadProfileImageTask.UploadProfileImageListener {
                override fun onSuccess(url: String) {
                    binding.accountChangeAvatarProgress.visibility = android.view.View.GONE
                    // The refetch picks up the new image uri and redraws the avatar.
                    fetchUserProfile()
                }

                override fun onFailure(code: Int, message: String?) {
                    binding.accountChangeAvatarProgress.visibility = android.view.View.GONE
                    AlertUtils.showErrorDialog(this@AccountInfoActivity, getString(R.string.phoenix_try_again_error), false)
                }
            })
    }

    /** Signs the account in again, with its name filled in. */
    fun onRefreshTokenSignInWithLoginHint(loginHint: String) {
        val signInIntent = Auth.SignIn().setLoginHint(loginHint).buildSignIn(this)
        // Marks this sign-in as started from the account info screen.
        signInIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "account_info")
        startActivity(signInIntent)
    }

    companion object {
        // The extra that IntentBuilder.AccountInfoActivityIntent puts the user name under.
        const val KEY_USER_NAME = "com.quatador.mobile.platform.phoenix.core_account_user_name"
        /**
         * The three request codes must differ, because onActivityResult and
         * onRequestPermissionsResult tell the results apart by them.
         */
        const val REQUEST_CODE_CAMERA = 1001
        const val REQUEST_CODE_IMAGE_PICKER = 1002
        const val REQUEST_CODE_CAMERA_PERMISSION = 1003
    }
}
