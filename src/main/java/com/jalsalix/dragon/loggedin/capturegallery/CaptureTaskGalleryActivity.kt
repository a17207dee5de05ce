/*
 * Full-screen gallery for one task's captured assets, with a remove action. newIntent stores the
 * brief id, task id, filter ordinal and starting URI in the intent, and galleryViewModel reads
 * them back when it first builds the view model. onCreate sets up the toolbar and the paged asset
 * list, then observes the view model's commands, title and assets. Page changes and remove taps go
 * to the view model, and its commands come back to close the screen or show an error toast.
 */
package com.jalsalix.dragon.loggedin.capturegallery

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.global.ui.extensions.RoundedButtonStyle
import com.jalsalix.dragon.global.ui.extensions.addOnPageChangedListener
import com.jalsalix.dragon.global.ui.extensions.attach
import com.jalsalix.dragon.global.ui.extensions.setButtonMode
import com.jalsalix.dragon.global.ui.extensions.setStyle
import com.jalsalix.dragon.global.ui.extensions.showAlertBottomSheetDialog
import com.jalsalix.dragon.loggedin.gallery.BaseGalleryActivity
import com.jalsalix.dragon.mediapicker.MediaType
import com.jalsalix.dragon.mediapicker.getMediaType
import com.jalsalix.ktx.content.toast

class CaptureTaskGalleryActivity : BaseGalleryActivity<CaptureTaskGalleryActivity, CaptureTaskGalleryViewModel>() {

    companion object {
        private const val EXTRA_TASK_ID = "com.jalsalix.dragon.loggedin.capturegallery.EXTRA_TASK_ID"
        private const val EXTRA_BRIEF_ID = "com.jalsalix.dragon.loggedin.capturegallery.EXTRA_BRIEF_ID"
        private const val EXTRA_ASSET_FILTER =
            "com.jalsalix.dragon.loggedin.capturegallery.EXTRA_ASSET_FILTER"
        private const val EXTRA_INITIAL_ASSET_URI =
            "com.jalsalix.dragon.loggedin.capturegallery.EXTRA_INITIAL_ASSET_URI"

        /**
         * The filter is stored by ordinal, so reordering GalleryFilter's constants changes what an
         * already-built intent decodes to.
         */
        fun newIntent(
            context: Context,
            briefId: String,
            taskId: String,
            filter: GalleryFilter,
            initialUri: Uri
        ) =
            Intent(context, CaptureTaskGalleryActivity::class.java)
                .putExtra(EXTRA_BRIEF_ID, briefId)
                .putExtra(EXTRA_TASK_ID, taskId)
                .putExtra(EXTRA_ASSET_FILTER, filter.ordinal)
                .putExtra(EXTRA_INITIAL_ASSET_URI, initialUri)
    }

    /**
     * Runs when the view model is first created. A missing brief id, task id or filter throws
     * IllegalStateException through error(), but a missing initial URI is passed on as null.
     */
    override val galleryViewModel: CaptureTaskGalleryViewModel by viewModels {
        val briefId = intent.getStringExtra(EXTRA_BRIEF_ID) ?: error("No brief id found")
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: error("No task id found")
        val assetFilter =
            intent.getIntExtra(EXTRA_ASSET_FILTER, -1).toCapturedAssetFilter()
                ?: error("No captured asset filter found")
        val initialUri =
            @Suppress("DEPRECATION") intent.getParcelableExtra<Uri>(EXTRA_INITIAL_ASSET_URI)
        CaptureTaskGalleryVMFactory(briefId, taskId, assetFilter, initialUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeToolbar()
        // Sets the adapter that observeAssets later casts to WorkspaceGalleryAdapter.
        initializeAssetRecyclerView()
        observeCommands()
        observeTitle()
        observeAssets()
    }

    private fun initializeToolbar() {
        binding.toolbar.attach(this)
        binding.toolbar.setButtonMode(galleryViewModel.toolbarButtonMode)
        // The triple-dot button asks for confirmation in a bottom sheet before removing, while the
        // round button below removes at once. Both end in onRemoveClick.
        binding.toolbar.tripleDotButton.setOnClickListener {
            showAlertBottomSheetDialog(
                null,
                getString(R.string.ws_delete_asset_prompt),
                listOf(
                    AlertBottomSheetDialog.Button(getString(R.string.ws_delete_button)) {
                        galleryViewModel.onRemoveClick()
                    }
                )
            )
        }
        binding.toolbar.roundButton.run {
            setStyle(RoundedButtonStyle.GreyEnabled)
            setText(R.string.common_remove_button)
            setOnClickListener { galleryViewModel.onRemoveClick() }
        }
    }

    private fun initializeAssetRecyclerView() {
        binding.assetRecyclerView.run {
            addOnPageChangedListener { page ->
                galleryViewModel.onPageChanged(page)
            }
            adapter = WorkspaceGalleryAdapter(
                object : WorkspaceGalleryAdapter.Listener {
                    override fun onAssetClick(asset: CapturedAsset) {
                        // Only videos react to a click: they open in an app that handles
                        // ACTION_VIEW for the asset's MIME type, and other media types do nothing.
                        if (asset.meta.mimeType.getMediaType() == MediaType.VIDEO) {
                            try {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW)
                                        .setDataAndType(asset.uri, asset.meta.mimeType)
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            )
        }
    }

    private fun observeCommands() {
        galleryViewModel.command.observe(this, Observer {
            // Finish closes the gallery, while a failed deletion only shows a toast and leaves the
            // screen open.
            when (it) {
                is CaptureTaskGalleryViewModel.Command.Finish -> finish()
                is CaptureTaskGalleryViewModel.Command.ShowDeletionError ->
                    toast(R.string.ws_delete_error_string)
            }
        })
    }

    private fun observeTitle() {
        galleryViewModel.titleState.observe(this, Observer {
            // A null title state clears the title. Otherwise it reads, for example, 2/5 when
            // currentPage is 2 and totalPages is 5.
            binding.toolbar.toolbar.title =
                it?.run { "$currentPage/$totalPages" }
        })
    }

    private fun observeAssets() {
        // Each emission replaces the adapter's whole list, and the cast relies on the adapter set
        // in initializeAssetRecyclerView.
        galleryViewModel.assets.observe(this, Observer { assets ->
            val assetRecyclerView = binding.assetRecyclerView
            (assetRecyclerView.adapter as WorkspaceGalleryAdapter)
                .updateAssets(assets)

            // Runs until an emission holds the initial URI, which is then shown once and dropped,
            // so later emissions keep the user's position. Until then the position is left
            // unchanged.
            galleryViewModel.initialAssetUri?.run {
                // Matches by URI equality. For example, if the initial URI belongs to the third
                // asset, the index is 2 and the list scrolls there.
                val initialAssetIndex = assets.indexOfFirst { asset -> asset.uri == this }
                if (initialAssetIndex != -1) {
                    assetRecyclerView.layoutManager?.scrollToPosition(initialAssetIndex)
                    galleryViewModel.initialAssetUri = null
                }
            }
        })
    }
}
