/*
 * Storage permission gates the media list: initiateFetch checks or requests it, a grant lets the
 * view model query the content resolver, and a refusal swaps the grid for the dead state view.
 * Capturing needs the camera permission and then a type chooser dialog, whose answer returns
 * through the fragment result listener. A photo is written to a cache file recorded in
 * capturedImageFile, which the image launcher reads back, while a video comes back as the result's
 * data URI. The view model keeps the selection and the toolbar button state, and
 * finishWithSelection returns that selection.
 */
package com.jalsalix.dragon.mediapicker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelLazy
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityMediaPickerBinding
import com.jalsalix.dragon.global.ui.NpaGridLayoutManager
import com.jalsalix.dragon.global.ui.extensions.ToolbarButtonMode
import com.jalsalix.dragon.global.ui.extensions.attach
import com.jalsalix.dragon.global.ui.extensions.setButtonMode
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.ktx.content.isPermissionGranted
import java.io.File

/**
 * Picks photos and videos from the device's media store, or captures new ones with the camera.
 * Starts with the given selection and locked (disabled) items; returns the selection as
 * [MediaItem]s when its button is tapped.
 */
class MediaPickerActivity : ScopedAppActivity<MediaPickerActivity>() {
    lateinit var binding: ActivityMediaPickerBinding

    /**
     * getParcelableArrayListExtra is deprecated from Android 13; either list is null when the
     * intent lacks that extra.
     */
    @Suppress("DEPRECATION")
    val mediaPickerViewModel: MediaPickerViewModel by ViewModelLazy(
        MediaPickerViewModel::class,
        ActivityViewModelStoreProvider(this)
    ) {
        MediaPickerVMFactory(
            intent.getParcelableArrayListExtra(EXTRA_SELECTED_ITEMS),
            intent.getParcelableArrayListExtra(EXTRA_DISABLED_ITEMS)
        )
    }

    /**
     * Where the camera app writes the photo being captured.
     */
    private var capturedImageFile: File? = null

    /**
     * Launchers are registered as fields because registerForActivityResult must be called before
     * the activity is started.
     */
    val imageCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val imageFile = capturedImageFile
        // A canceled capture, or one with no file prepared by newImageCaptureIntent, is ignored.
        if (result.resultCode == RESULT_OK && imageFile != null) {
            mediaPickerViewModel.onImageCaptured(this, imageFile)
        }
    }

    val videoCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // The video's URI comes from the result data and may be null; the view model receives
            // it as is.
            mediaPickerViewModel.onVideoCaptured(this, result.data?.data)
        }
    }

    private val appSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AppSettingsResultCallback(this))

    /**
     * A refusal shows the dead state, which leads to the app's settings.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            if (grants.values.all { it }) {
                // Every requested permission must be granted; on Android 13, granting images but
                // not video still counts as a refusal.
                mediaPickerViewModel.onStoragePermissionCheckPassed(contentResolver)
            } else {
                mediaPickerViewModel.onShouldShowStoragePermissionRationale()
            }
        }

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) showCaptureTypeChooser()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaPickerBinding.inflate(layoutInflater)
        binding.mediaPickerToolbar.attach(this)
        binding.mediaPickerToolbar.roundButton.setOnClickListener { finishWithSelection() }
        binding.imageRecyclerView.layoutManager = NpaGridLayoutManager(this, COLUMN_COUNT)
        // The dead state view opens the app settings through this launcher;
        // AppSettingsResultCallback handles the return.
        binding.storagePermissionDeadStateView.launcher = appSettingsLauncher
        setContentView(binding.root)

        // Same key as passed to MediaTypeChooserDialog in showCaptureTypeChooser, so this listener
        // receives the chosen capture type.
        supportFragmentManager.setFragmentResultListener(REQUEST_KEY_CAPTURE_TYPE, this, CameraResultListener(this))
        mediaPickerViewModel.media.observe(this, MediaListObserver(this))
        mediaPickerViewModel.menuButtonState.observe(this) { state ->
            binding.mediaPickerToolbar.setButtonMode(
                if (state.isVisible) ToolbarButtonMode.ShowRoundButton else ToolbarButtonMode.None
            )
            binding.mediaPickerToolbar.roundButton.setText(state.textResId)
        }
        mediaPickerViewModel.showStoragePermissionDeadState.observe(this) { show ->
            binding.storagePermissionDeadStateView.visibility = show.toVisibility()
            binding.imageRecyclerView.visibility = (!show).toVisibility()
        }
        initiateFetch()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Lists the media once the storage permission is granted, asking for it first if needed.
     */
    fun initiateFetch() {
        // Permissions already granted skip the request and list the media straight away, the same
        // call the launcher makes on a grant.
        if (STORAGE_PERMISSIONS.all { isPermissionGranted(it) }) {
            mediaPickerViewModel.onStoragePermissionCheckPassed(contentResolver)
        } else {
            storagePermissionLauncher.launch(STORAGE_PERMISSIONS)
        }
    }

    fun checkPermissionAndLaunchCamera() {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            showCaptureTypeChooser()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * The chosen type comes back to [CameraResultListener].
     */
    private fun showCaptureTypeChooser() {
        MediaTypeChooserDialog.newInstance(REQUEST_KEY_CAPTURE_TYPE).show(supportFragmentManager, null)
    }

    /**
     * The photo goes to a new file in the cache, handed to the camera app through the FileProvider.
     */
    fun newImageCaptureIntent(): Intent {
        // The millisecond timestamp gives each capture its own file name; the file is recorded
        // before the intent goes out so the launcher callback can find it.
        val imageFile = File(cacheDir, "capture_${System.currentTimeMillis()}.jpg")
        capturedImageFile = imageFile
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, getString(R.string.media_picker_file_provider_authority), imageFile)
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    /**
     * No output URI is given, so the camera app picks the location and reports it in the result
     * data.
     */
    fun newVideoCaptureIntent() = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

    private fun finishWithSelection() {
        // Always reports RESULT_OK; an empty or null selection gives an empty list rather than a
        // missing extra.
        setResult(
            RESULT_OK,
            Intent().putParcelableArrayListExtra(
                EXTRA_RESULT_MEDIA_ITEMS,
                ArrayList(mediaPickerViewModel.selectedMediaItems.orEmpty())
            )
        )
        finish()
    }

    companion object {
        private const val EXTRA_SELECTED_ITEMS = "com.jalsalix.dragon.mediapicker.EXTRA_SELECTED_ITEMS"
        private const val EXTRA_DISABLED_ITEMS = "com.jalsalix.dragon.mediapicker.EXTRA_DISABLED_ITEMS"
        private const val EXTRA_RESULT_MEDIA_ITEMS = "com.jalsalix.dragon.mediapicker.EXTRA_RESULT_MEDIA_ITEMS"
        private const val REQUEST_KEY_CAPTURE_TYPE = "com.jalsalix.dragon.mediapicker.REQUEST_KEY_CAPTURE_TYPE"
        private const val COLUMN_COUNT = 3

        /**
         * From Android 13, images and videos need their own read permissions; older versions use
         * the single storage permission.
         */
        private val STORAGE_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        fun newIntent(context: Context, selectedItems: List<Uri>, disabledItems: List<Uri>): Intent =
            Intent(context, MediaPickerActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_SELECTED_ITEMS, ArrayList(selectedItems))
                .putParcelableArrayListExtra(EXTRA_DISABLED_ITEMS, ArrayList(disabledItems))

        /**
         * The media that the picker returned; none when it returned no data.
         */
        @Suppress("DEPRECATION")
        fun getResultMediaItems(data: Intent?): List<MediaItem> =
            data?.getParcelableArrayListExtra<MediaItem>(EXTRA_RESULT_MEDIA_ITEMS).orEmpty()
    }
}
