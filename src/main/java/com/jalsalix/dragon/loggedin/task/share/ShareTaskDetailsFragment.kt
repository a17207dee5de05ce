/*
 * The view model owns the task, its assets, the selection and the button states; this fragment
 * renders them and sends taps back. initializeShareRecyclerView builds the grid adapter from an
 * asset list, and the adapter reports selection and selection-mode changes straight to the view
 * model, which answers with new select-button, count-text and action-button states. Tapping one
 * asset opens the share gallery with just that asset, while the hosting screen's action button
 * opens it with the current selection and the drawer opened. A GoToTaskList command finishes the
 * activity.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.FragmentShareTaskDetailsBinding
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.ui.NpaGridLayoutManager
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.loggedin.sharegallery.ShareGalleryActivity
import com.jalsalix.dragon.loggedin.task.ButtonStyle
import com.jalsalix.dragon.loggedin.task.TaskActivityController
import com.jalsalix.dragon.loggedin.task.share.ShareTaskDetailsViewModel.ActionButtonState
import com.jalsalix.dragon.loggedin.task.share.ShareTaskDetailsViewModel.NumberSelectedState
import com.jalsalix.ktx.app.argument

/**
 * A share task: the captured and provided assets to share, picked one at a time or several in
 * selection mode, and the share button of the hosting task screen, which opens the share gallery.
 */
class ShareTaskDetailsFragment : Fragment() {
    private val briefId: String by argument(ARG_BRIEF_ID)
    private val taskId: String by argument(ARG_TASK_ID)

    /**
     * Built by ShareTaskVMFactory from the two arguments, in the store that ViewModelStoreProvider
     * supplies for this fragment.
     */
    private val shareTaskDetailsViewModel: ShareTaskDetailsViewModel by ViewModelLazy(
        ShareTaskDetailsViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this))::invoke
    ) { ShareTaskVMFactory(briefId, taskId) }

    lateinit var binding: FragmentShareTaskDetailsBinding
    /**
     * Replaced on each initializeShareRecyclerView call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareAdapter: ShareAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShareTaskDetailsBinding.inflate(inflater, container, false)
        // The same COLUMN_COUNT goes to the adapter, so the grid and the adapter agree on three
        // columns.
        binding.shareRecyclerView.layoutManager = NpaGridLayoutManager(requireContext(), COLUMN_COUNT)
        binding.selectButton.setOnClickListener(SelectionToggleListener(this))
        binding.seeTasksButton.setOnClickListener { shareTaskDetailsViewModel.onSeeTasksClick() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = shareTaskDetailsViewModel
        // Observed first: the asset list and the share button read the task's current value.
        viewModel.task.observe(viewLifecycleOwner) {}
        viewModel.assets.observe(viewLifecycleOwner, AssetListObserver(this))
        // Only Hidden hides the button; Cancel shows the cancel label and every other state shows
        // the select label.
        viewModel.selectButtonState.observe(viewLifecycleOwner) { state ->
            binding.selectButton.visibility = (state != ShareTaskDetailsViewModel.SelectButtonState.Hidden).toVisibility()
            binding.selectButton.setText(
                if (state == ShareTaskDetailsViewModel.SelectButtonState.Cancel) R.string.common_cancel_button
                else R.string.share_task_select_button
            )
        }
        // For example ItemsSelected with selectedAssetCount 2 formats the items-selected string
        // with 2; a null or any other state falls through to the select prompt.
        viewModel.getNumberSelectedState().observe(viewLifecycleOwner) { state ->
            binding.numberSelectedTextView.text = when (state) {
                is NumberSelectedState.ItemsSelected -> getString(R.string.share_task_items_selected, state.selectedAssetCount)
                is NumberSelectedState.SelectionEnabled -> getString(R.string.share_task_selecting_prompt)
                else -> getString(R.string.share_task_select_prompt)
            }
        }
        // A channel name picks the share-to label carrying that name; a single asset without one,
        // or Visible, gets the plain share label; any other state passes a null style.
        viewModel.getActionButtonState().observe(viewLifecycleOwner) { state ->
            val style = when (state) {
                is ActionButtonState.VisibleForSingleAsset -> state.socialChannelName?.let {
                    ButtonStyle(R.string.share_task_share_to_button, R.drawable.rounded_black_button_activated_bg, it)
                } ?: ButtonStyle(R.string.share_task_share_button, R.drawable.rounded_black_button_activated_bg)
                is ActionButtonState.Visible -> ButtonStyle(R.string.share_task_share_button, R.drawable.rounded_black_button_activated_bg)
                else -> null
            }
            (activity as? TaskActivityController)?.setActionButton(style) {
                // The selection is read when the button is tapped, not when the state arrived; a
                // null selection becomes an empty list.
                openShareGallery(viewModel.getSelectedItems().value.orEmpty(), true)
            }
        }
        // The brief screen below shows the task list.
        viewModel.command.observe(viewLifecycleOwner) { command ->
            if (command is ShareTaskDetailsViewModel.Command.GoToTaskList) requireActivity().finish()
        }
    }

    /**
     * A new list gets a new adapter, so any selection made in the old one is dropped.
     */
    fun initializeShareRecyclerView(assets: List<*>) {
        // Elements that are not ShareItem are dropped, so the adapter can hold fewer items than
        // assets; a single tap opens the gallery with that one item and no drawer.
        shareAdapter = ShareAdapter(
            assets.filterIsInstance<ShareItem>(),
            COLUMN_COUNT,
            { openShareGallery(listOf(it), false) },
            shareTaskDetailsViewModel::onSelectionChange,
            shareTaskDetailsViewModel::onSelectionModeChanged
        )
        binding.shareRecyclerView.adapter = shareAdapter
        // With nothing to share yet, captured assets must be uploaded first.
        binding.seeTasksButton.visibility =
            (assets.isEmpty() && shareTaskDetailsViewModel.task.value?.allowCapturedAssets == true).toVisibility()
    }

    /**
     * Does nothing until the task has loaded; a task without a channel is shared as
     * SocialChannel.other, and the gallery gets every asset alongside the selection.
     */
    private fun openShareGallery(selectedItems: List<ShareItem>, autoOpenDrawer: Boolean) {
        val task = shareTaskDetailsViewModel.task.value ?: return
        startActivity(
            ShareGalleryActivity.newIntent(
                requireContext(),
                briefId,
                taskId,
                task.socialChannel ?: SocialChannel.other,
                shareTaskDetailsViewModel.assets.value.orEmpty(),
                selectedItems,
                autoOpenDrawer
            )
        )
    }

    companion object {
        private const val ARG_BRIEF_ID = "com.jalsalix.dragon.loggedin.task.share.ARG_BRIEF_ID"
        private const val ARG_TASK_ID = "com.jalsalix.dragon.loggedin.task.share.ARG_TASK_ID"
        private const val COLUMN_COUNT = 3

        fun newInstance(briefId: String, taskId: String) = ShareTaskDetailsFragment().apply {
            arguments = bundleOf(ARG_BRIEF_ID to briefId, ARG_TASK_ID to taskId)
        }
    }
}
