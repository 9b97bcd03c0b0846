/*
 * Shows a QR code for a given string in a bottom sheet, together with a channel's name, badge and
 * icon, and lets the user save a copy of the code to the device's image collection. onCreate
 * copies the arguments into lateinit fields. onViewCreated then binds the views, starts loading
 * the badge and icon, draws the on-screen code, and registers the permission launcher and the
 * download click. The download path builds a separate bitmap with a one-module margin; if the icon
 * has finished loading, it also carries the icon cropped to a circle at its center. That bitmap is
 * written as a JPEG through MediaStore, and on Android 9 and lower the write permission is
 * requested first.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentShareQrCodeBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.QrCodeUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.EnumMap

class ShareQrCodeFragment : BottomSheetDialogFragment() {

    /**
     * onCreate requires each of these six values to be non-null, so a caller must set every one
     * before the fragment is created.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var content by StringArg()
        var channelName by StringArg()
        var channelBadgeUrl by StringArg()
        var channelIconUrl by StringArg()
        var aliasId by StringArg()
        var entityId by StringArg()
    }

    private val binding: TdsFragmentShareQrCodeBinding by viewBinding(TdsFragmentShareQrCodeBinding::bind)

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private lateinit var content: String
    private lateinit var channelName: String
    private lateinit var channelBadgeUrl: String
    private lateinit var channelIconUrl: String
    /**
     * Stays null until the channel icon finishes loading in onViewCreated; a download made before
     * then, or with no loadable icon, has no center image.
     */
    private var iconBitmap: Bitmap? = null
    private lateinit var aliasId: String
    private lateinit var entityId: String

    /**
     * Receives aliasId and entityId after a download attempt runs, but not when the click is
     * diverted to a permission request.
     */
    internal var logDownloadQrCodeClickHandler: ((String, String) -> Unit)? = null

    /**
     * The saved code differs from the displayed one by its margin of 1 and the icon overlay, while
     * keeping the same pixel size.
     */
    private fun generateDownloadQrCode(): Bitmap {
        val hintMap: EnumMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
        hintMap[EncodeHintType.MARGIN] = 1
        // high level error correction level
        hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

        // Level H keeps the code readable even though its center is later covered by the icon
        // disc.
        val qrCode = QrCodeUtils.generateQrCode(
            content = content,
            width = pixelOffset(R.dimen.tds_share_qr_code_size),
            height = pixelOffset(R.dimen.tds_share_qr_code_size),
            hints = hintMap
        )

        return iconBitmap?.let {
            // circle bitmap
            val circleBitmapSize = getDpInt(45)
            // createScaledBitmap can return the source bitmap itself when no resizing is needed,
            // which is why the recycle below checks identity before recycling the loaded icon.
            val scaleIcon = Bitmap.createScaledBitmap(it, circleBitmapSize, circleBitmapSize, false)
            val circleBitmap =
                Bitmap.createBitmap(scaleIcon.width, scaleIcon.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(circleBitmap)
            val paint = Paint()
            val rect = Rect(0, 0, scaleIcon.width, scaleIcon.height)

            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            // This opaque disc acts as a mask: with SRC_IN, the icon drawn next is kept only where
            // the disc already has alpha, cropping it to a circle.
            canvas.drawCircle(
                scaleIcon.width / 2f,
                scaleIcon.height / 2f,
                scaleIcon.height / 2f,
                paint
            )

            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(scaleIcon, rect, rect, paint)

            // draw circle bitmap on the qr code
            val resultBitmap = Bitmap.createBitmap(qrCode.width, qrCode.height, qrCode.config)

            val result = Canvas(resultBitmap)
            // The same offset is used for both x and y because width and height both come from
            // tds_share_qr_code_size. For a 600 px code and a 135 px icon, the start is (600 -
            // 135) / 2 = 232.5.
            val circleBitmapStart = (qrCode.width - circleBitmap.width) / 2f
            result.drawBitmap(qrCode, 0f, 0f, null)

            paint.color = Color.WHITE
            result.drawCircle(
                resultBitmap.width / 2f,
                resultBitmap.height / 2f,
                getDp(25),
                paint
            )

            result.drawBitmap(circleBitmap, circleBitmapStart, circleBitmapStart, null)

            // recycle bitmap
            if (scaleIcon !== it) scaleIcon.recycle()
            // Only resultBitmap is returned, so the intermediate bitmaps can be freed. The pixels
            // of qrCode have already been copied onto resultBitmap.
            circleBitmap.recycle()
            qrCode.recycle()

            resultBitmap
        } ?: qrCode
    }

    private val onDownloadClicked = View.OnClickListener {

        // Android 9 and lower need WRITE_EXTERNAL_STORAGE to insert into shared images; from
        // Android 10 the MediaStore insert runs with no permission check here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val hasPermission = ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            if (hasPermission == PackageManager.PERMISSION_DENIED) {
                // Returning here skips saving and logging; the launcher's callback calls this
                // listener again once the permission is granted.
                requestPermissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return@OnClickListener
            }
        }

        saveQrCodeFile(generateDownloadQrCode())

        // saveQrCodeFile catches its own failures, so this runs whether or not the file was
        // written.
        logDownloadQrCodeClickHandler?.invoke(aliasId, entityId)
    }

    private fun saveQrCodeFile(result: Bitmap) {
        val contentValues = ContentValues()
        // The MIME type matches the JPEG format used when compressing below; now() keeps names
        // from repeating across saves.
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "qr_code_${now()}")
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from Android 10; on older versions the image goes to
            // MediaStore's default location.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        }

        val resolver = requireContext().contentResolver

        // Any failure, whether from the insert or rethrown by the inner block, ends in the error
        // toast.
        runCatching {
            val uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: error("uri should not be null.")

            // If writing fails after the row was inserted, the row is deleted so no empty image
            // entry is left. The failure is then rethrown so the outer handler shows the error
            // toast.
            runCatching {
                val outputStream = resolver.openOutputStream(uri) ?: error("open output stream fail.")

                outputStream.use {
                    // Quality 100 keeps compression artifacts off the module edges.
                    if (!result.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                        error("Bitmap compress fail.")
                    }
                }
                TDSEnvironment.showToast(
                    TDSToastType.SUCCESS,
                    R.string.tds_share_qr_code_download_success.string(),
                    view as ViewGroup
                )
            }.onFailure {
                resolver.delete(uri, null, null)
                throw it
            }
        }.onFailure {
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                R.string.tds_share_qr_code_download_failure.string(),
                view as ViewGroup
            )
        }
    }

    /**
     * The on-screen version has no margin and no icon overlay; its ImageView shows the icon
     * separately.
     */
    private fun setupDisplayQrCode(): Bitmap {
        val hintMap: EnumMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
        hintMap[EncodeHintType.MARGIN] = 0
        // high level error correction level
        hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

        return QrCodeUtils.generateQrCode(
            content = content,
            width = pixelOffset(R.dimen.tds_share_qr_code_size),
            height = pixelOffset(R.dimen.tds_share_qr_code_size),
            hints = hintMap
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was attached, and each requireNotNull throws
        // IllegalArgumentException for a missing value.
        FragmentArgs(requireArguments()).let {
            content = requireNotNull(it.content)
            channelName = requireNotNull(it.channelName)
            channelBadgeUrl = requireNotNull(it.channelBadgeUrl)
            channelIconUrl = requireNotNull(it.channelIconUrl)
            aliasId = requireNotNull(it.aliasId)
            entityId = requireNotNull(it.entityId)
        }
    }

    /**
     * Both the dialog and the inflater below use withTdsStyle, so the sheet and its content
     * resolve the same theme attributes.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext().withTdsStyle(),
            R.style.Widget_TripleDots_BottomSheetDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_share_qr_code, container, false)
    }

    /**
     * Cloning the inflater into the styled context makes the layout inflated in onCreateView pick
     * up the TDS theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.tdsIvShareQrCodeClose.setOnClickListener {
            dismiss()
        }

        binding.tdsTvQrCodeChannelName.text = channelName

        // The badge starts hidden and is shown only when a network URL loads successfully;
        // otherwise it stays gone.
        binding.tdsIvQrCodeChannelBadge.visibility = View.GONE
        if (URLUtil.isNetworkUrl(channelBadgeUrl)) {
            binding.tdsIvQrCodeChannelBadge.loadImage(
                channelBadgeUrl,
                false,
                object : TDSImageLoader.SimpleStatusListener() {
                    override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                        binding.tdsIvQrCodeChannelBadge.visibility = View.VISIBLE
                        binding.tdsIvQrCodeChannelBadge.setImageBitmap(bitmap)
                    }
                }
            )
        }

        binding.tdsIvQrCodeIcon.visibility = View.GONE
        // Besides showing the icon, a successful load stores the bitmap in iconBitmap so later
        // downloads can place it at the code's center.
        if (URLUtil.isNetworkUrl(channelIconUrl)) {
            binding.tdsIvQrCodeIcon.loadImage(
                channelIconUrl,
                false,
                object : TDSImageLoader.SimpleStatusListener() {
                    override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                        binding.tdsIvQrCodeIcon.visibility = View.VISIBLE
                        binding.tdsIvQrCodeIcon.setImageBitmap(bitmap)
                        iconBitmap = bitmap
                    }
                }
            )
        }

        setupDisplayQrCode().let {
            binding.tdsIvShareQrCode.setImageBitmap(it)
        }

        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // Replaying the click with the download icon as its view runs the permission
                    // check again, which now passes and leads to the save.
                    onDownloadClicked.onClick(binding.tdsIvQrCodeDownloadIcon)
                } else {
                    TDSEnvironment.showToast(
                        TDSToastType.ERROR,
                        R.string.tds_share_qr_code_download_permission_failure.string(),
                        view as ViewGroup
                    )
                }
            }

        // The click is registered through getThrottle's wrapper, not set directly on the icon.
        binding.tdsIvQrCodeDownloadIcon.getThrottle().setOnClickListener(
            onDownloadClicked
        )
    }

    /**
     * Sets the same handler that the download listener invokes after a save attempt.
     */
    fun setLogDownloadQrCodeClickHandler(handler: (String, String) -> Unit) {
        logDownloadQrCodeClickHandler = handler
    }
}
