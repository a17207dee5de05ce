/*
 * Shows the workspace of an asset request task inside the task screen. A three-column grid, fed by
 * CaptureTaskDetailsViewModel, holds the staged and submitted captured assets and a camera item.
 * Grid callbacks either go to the view model or open the capture gallery at the tapped asset. The
 * view model answers the camera item with a LaunchPicker command, and the picker's result returns
 * through mediaPickerLauncher as the new staged items. The hosting activity's action button
 * follows the submittable count through TaskActivityController and calls submit. Data binding gets
 * the view model and the view's lifecycle owner.
 */
package com.jalsalix.dragon.loggedin.task.capture

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.FragmentCaptureTaskBinding
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.global.ui.NpaGridLayoutManager
import com.jalsalix.dragon.global.ui.extensions.showAlertBottomSheetDialog
import com.jalsalix.dragon.global.ui.extensions.showAlertDialog
import com.jalsalix.dragon.loggedin.capturegallery.CaptureTaskGalleryActivity
import com.jalsalix.dragon.loggedin.capturegallery.GalleryFilter
import com.jalsalix.dragon.loggedin.task.ButtonStyle
import com.jalsalix.dragon.loggedin.task.TaskActivityController
import com.jalsalix.dragon.mediapicker.MediaPickerActivity
import com.jalsalix.ktx.app.argument

/**
 * The workspace of an asset request task: the staged and submitted assets, the camera item that
 * opens the media picker, and the submit button of the hosting task screen.
 */
class CaptureTaskDetailsFragment : Fragment() {
    /**
     * Read from the arguments that newInstance sets.
     */
    private val briefId: String by argument(ARG_BRIEF_ID)
    private val taskId: String by argument(ARG_TASK_ID)

    /**
     * Created on first access with a CaptureTaskVMFactory built from the two arguments.
     */
    val captureTaskDetailsViewModel: CaptureTaskDetailsViewModel by ViewModelLazy(
        CaptureTaskDetailsViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this))
    ) { CaptureTaskVMFactory(briefId, taskId) }

    /**
     * Set in onCreateView and used again in onViewCreated.
     */
    private lateinit var binding: FragmentCaptureTaskBinding

    /**
     * The picker returns the whole staged selection, which replaces the task's staged assets.
     */
    private val mediaPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Runs only for RESULT_OK, so a cancelled picker leaves the staged assets
                // unchanged.
                captureTaskDetailsViewModel.onStagedMediaItemsChanged(
                    MediaPickerActivity.getResultMediaItems(result.data)
                )
            }
        }

    private val workspaceListener = object : WorkspaceAdapter.Listener {
        override fun onCameraClick() {
            captureTaskDetailsViewModel.onCameraIconClick()
        }

        override fun onClick(asset: CapturedAsset) {
            // A submitted asset opens the gallery showing only submitted assets; any other state
            // opens it on the staged ones. Either way the gallery opens at the tapped asset's uri.
            val filter = if (asset.state is CapturedAssetState.Submitted) {
                GalleryFilter.SubmittedAssetsOnly
            } else {
                GalleryFilter.StagedAssetsOnly
            }
            startActivity(CaptureTaskGalleryActivity.newIntent(requireContext(), briefId, taskId, filter, asset.uri))
        }

        override fun onCancelClick(asset: CapturedAsset) {
            captureTaskDetailsViewModel.onCapturedAssetCancelClick(asset)
        }

        // Offers retry, remove or cancel for a failed upload; retry and remove each get the
        // activity, this fragment and the asset.
        override fun onErrorClick(asset: CapturedAsset) {
            val activity = requireActivity()
            activity.showAlertBottomSheetDialog(
                null,
                getString(R.string.capture_task_upload_failed_prompt),
                listOf(
                    AlertBottomSheetDialog.Button(getString(R.string.capture_task_retry_button), RetryCapturedAssetAction(activity, this@CaptureTaskDetailsFragment, asset)),
                    AlertBottomSheetDialog.Button(getString(R.string.common_remove_button), RemoveCapturedAssetAction(activity, this@CaptureTaskDetailsFragment, asset)),
                    AlertBottomSheetDialog.Button(getString(R.string.common_cancel_button)) {}
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCaptureTaskBinding.inflate(inflater, container, false)
        // Needed so that LiveData bound in the layout updates with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.detailsViewModel = captureTaskDetailsViewModel
        // The adapter and the layout manager share COLUMN_COUNT, and the span sizes come from the
        // adapter.
        val workspaceAdapter = WorkspaceAdapter(COLUMN_COUNT, workspaceListener)
        binding.workspaceRecyclerView.layoutManager = NpaGridLayoutManager(requireContext(), COLUMN_COUNT).apply {
            spanSizeLookup = workspaceAdapter.spanSizeLookup
        }
        binding.workspaceRecyclerView.adapter = workspaceAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same adapter that onCreateView attached, read back from the recycler view.
        val workspaceAdapter = binding.workspaceRecyclerView.adapter as WorkspaceAdapter
        // Observed so that the brief loads: the camera item and submit need it.
        captureTaskDetailsViewModel.briefIsExpired.observe(viewLifecycleOwner) {}
        // Each workspace update goes to the adapter. Below, a submittable count of 3 sets the
        // submit text formatted with "3"; a count of 0 passes null and hides the button. A host
        // that is not a TaskActivityController gets no button.
        captureTaskDetailsViewModel.assetsByWorkspace.observe(viewLifecycleOwner) {
            workspaceAdapter.updateAssets(it)
        }
        // The submit button shows only while some staged asset is ready to be sent.
        captureTaskDetailsViewModel.submittableAssetCount.observe(viewLifecycleOwner) { count ->
            (activity as? TaskActivityController)?.setActionButton(
                if (count > 0) ButtonStyle(R.string.capture_task_submit_button, R.drawable.rounded_black_button_activated_bg, count.toString()) else null
            ) { captureTaskDetailsViewModel.submit() }
        }
        // The picker is given the URIs of both the staged and the submitted assets.
        captureTaskDetailsViewModel.command.observe(viewLifecycleOwner) { command ->
            when (command) {
                is CaptureTaskDetailsViewModel.Command.ShowAlertDialog ->
                    requireContext().showAlertDialog(command.dialogInfo)
                is CaptureTaskDetailsViewModel.Command.LaunchPicker -> mediaPickerLauncher.launch(
                    MediaPickerActivity.newIntent(
                        requireContext(),
                        command.staged.map { it.uri },
                        command.submitted.map { it.uri }
                    )
                )
            }
        }
    }

    companion object {
        private const val ARG_BRIEF_ID = "com.jalsalix.dragon.loggedin.task.capture.ARG_BRIEF_ID"
        private const val ARG_TASK_ID = "com.jalsalix.dragon.loggedin.task.capture.ARG_TASK_ID"
        /**
         * Grid width in columns, used by both the adapter and the layout manager.
         */
        private const val COLUMN_COUNT = 3

        /**
         * Stores both ids in the arguments that the argument delegates read.
         */
        fun newInstance(briefId: String, taskId: String) = CaptureTaskDetailsFragment().apply {
            arguments = bundleOf(ARG_BRIEF_ID to briefId, ARG_TASK_ID to taskId)
        }
    }
}
