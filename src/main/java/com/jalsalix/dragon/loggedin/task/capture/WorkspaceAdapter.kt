package com.jalsalix.dragon.loggedin.task.capture

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.toPorterDuffColorFilter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.ItemWorkspaceAssetBinding
import com.jalsalix.dragon.databinding.ItemWorkspaceCameraBinding
import com.jalsalix.dragon.databinding.ItemWorkspaceHeaderBinding
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.StagedCapturedAssetDetails
import com.jalsalix.dragon.global.repository.CapturedAssetRepository.UpdateType
import com.jalsalix.dragon.global.ui.BindableViewHolder
import com.jalsalix.dragon.global.ui.MediaViewHelper
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsViewModel.AssetsByWorkspace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Adapter class for the workspace of the task details screen that manages the three kinds of items
// in the view: headers, assets, and the camera item.
class WorkspaceAdapter(
    private val columnCount: Int,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // List of workspace assets backing the UI of this adapter
    private var assets: AssetsByWorkspace? = null

    // A class that looks up how many total spans a given view holder spans in the grid layout.
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (getItemViewType(position)) {
                // The camera row counts as one column like an asset, so it shares the first grid
                // row with staged assets.
                VIEW_TYPE_HEADER -> columnCount // Headers span the full width
                else -> 1 // assets and camera items only span 1 column
            }
        }
    }

    init {
        // RecyclerView allows this only before observers are registered, so it is set during
        // construction before the adapter is attached.
        setHasStableIds(true)
    }

    // Set the full backing set of assets for the adapter and updates RecyclerView data based on
    // what has changed.
    fun updateAssets(newAssets: AssetsByWorkspace) {
        val oldAssets = assets
        this.assets = newAssets
        // The old list is kept because unstaged and submitted assets must be looked up where they
        // used to be, and they may no longer exist in the new staged list.
        when (val update = newAssets.update) {
            is UpdateType.InitialFetch -> {
                // This is the initial fetch, so the whole data set is new.
                notifyDataSetChanged()
            }
            is UpdateType.AssetStaged -> {
                // This is fired when an asset is added to the staged list.
                val addedAsset = update.asset
                // indexOf relies on equality, so this finds the asset only if the update carries
                // the same value that now sits in the staged list.
                val stagedIndex = newAssets.staged.indexOf(addedAsset)
                if (stagedIndex == -1) {
                    // There are scenarios where the updates don't provide enough information we
                    // will not throw but will just perform a much more expensive but correct
                    // update
                    notifyDataSetChanged()
                } else {
                    // We use the staged index to map from staged list to the backing index in the
                    // recycler in the adapter.
                    notifyItemInserted(getPositionForStagedAssetIndex(stagedIndex))
                    // Changing items before the workspace header means we need to redraw it.
                    notifyItemChanged(getStagedHeaderPosition())
                }
            }
            is UpdateType.AssetUnstaged -> {
                // This is fired when an asset is removed from the staged list.
                val stagedIndex: Int? = oldAssets
                    ?.staged
                    ?.indexOfFirst { oldAsset -> oldAsset.uri == update.uri }
                // An unstaged asset is missing from the new list, so its old position is found by
                // uri in the old list. It is null when there was no previous data.
                if (stagedIndex == -1 || stagedIndex == null) {
                    // There are scenarios where the updates don't provide enough information
                    // we will not throw but will just perform a much more expensive but correct
                    // update
                    notifyDataSetChanged()
                } else {
                    // Positions are counted from the old layout. Every staged asset sits
                    // ITEMS_BEFORE_FIRST_STAGED_ASSET rows down, so old index 0 is row 2.
                    notifyItemRemoved(getPositionForStagedAssetIndex(stagedIndex))
                    // Changing items before the workspace header means we need to redraw it.
                    notifyItemChanged(getStagedHeaderPosition())
                }
            }
            is UpdateType.AssetSubmissionProgressed -> {
                // This is fired when an asset's submission progress updates.
                val updatedAsset = update.asset
                val stagedIndex = newAssets.staged.indexOf(updatedAsset)
                if (stagedIndex == -1) {
                    // There are scenarios where the updates don't provide enough information we
                    // will not throw but will just perform a much more expensive but correct
                    // update
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(getPositionForStagedAssetIndex(stagedIndex))
                }
            }
            is UpdateType.AssetSubmissionSucceeded -> {
                // This is fired when an asset's submission succeeds.
                val submittedAsset = update.asset

                // Find the old location of the item
                val oldStagedIndex = oldAssets?.staged?.indexOfFirst { it.uri == submittedAsset.uri }
                val newSubmittedIndex = newAssets.submitted.indexOf(submittedAsset)

                if (oldStagedIndex == -1 || oldStagedIndex == null || newSubmittedIndex == -1) {
                    // There are scenarios where the updates don't provide enough information we
                    // will not throw but will just perform a much more expensive but correct
                    // update
                    notifyDataSetChanged()
                } else {
                    // Example: with 3 staged assets, the submitted header is at row 5, so
                    // submitted index 0 becomes row 6.
                    val newItemPosition = getPositionForSubmittedAssetIndex(newSubmittedIndex)
                    // The first submission also brings the submitted header: the asset moves to
                    // the end of the list and the header is inserted above it.
                    val submittedHeaderIsNew = oldAssets?.submitted.isNullOrEmpty()
                    // The move keeps the stable id, which is the uri hash, attached to the same
                    // view as it goes from the upper section to the lower one.
                    notifyItemMoved(
                        getPositionForStagedAssetIndex(oldStagedIndex),
                        if (submittedHeaderIsNew) newItemPosition - 1 else newItemPosition
                    )
                    if (submittedHeaderIsNew) notifyItemInserted(getSubmittedHeaderPosition())
                    // A move alone does not rebind, so the moved row is also marked changed to
                    // drop its progress and cancel views.
                    notifyItemChanged(newItemPosition)
                    // Both headers show counts that changed when one asset moved between sections.
                    notifyItemChanged(getStagedHeaderPosition())
                    notifyItemChanged(getSubmittedHeaderPosition())
                }
            }
        }
    }

    /**
     * Stable ids let RecyclerView keep a view bound to an asset across inserts, removals and
     * moves.
     */
    override fun getItemId(position: Int): Long {
        val itemType = getItemType(position)
        return when (itemType) {
            // The headers and the camera item are unique, so each gets a constant value
            ItemType.STAGED_HEADER -> 1
            ItemType.SUBMITTED_HEADER -> 2
            ItemType.CAMERA -> 3
            // We return the hashcode of the underlying asset's uri as ID. This keeps IDs stable
            // as items are moved between the upper and lower sections of the adapter.
            ItemType.STAGED_ASSET, ItemType.SUBMITTED_ASSET -> {
                // Only reached for asset rows, which exist only while assets is non-null.
                val assetAtPosition = getAssetAtPosition(itemType, position)
                assetAtPosition.uri.hashCode().toLong()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<*, *> {
        // Inflate the view binding matching the view type.
        return when (viewType) {
            VIEW_TYPE_ASSET -> {
                val itemWorkspaceAssetBinding = ItemWorkspaceAssetBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                AssetViewHolder(itemWorkspaceAssetBinding)
            }
            VIEW_TYPE_CAMERA -> {
                val itemWorkspaceCameraBinding = ItemWorkspaceCameraBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CameraViewHolder(itemWorkspaceCameraBinding)
            }
            VIEW_TYPE_HEADER -> {
                val itemWorkspaceHeaderBinding = ItemWorkspaceHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // The parent is kept for its context when resolving header titles.
                HeaderViewHolder(itemWorkspaceHeaderBinding, parent)
            }
            else -> throw IllegalStateException("Unexpected view type $viewType")
        }
    }

    /**
     * Helper method to get the position of the submitted header row.
     */
    private fun getSubmittedHeaderPosition() = (assets?.staged?.size ?: 0) + ITEMS_BEFORE_FIRST_STAGED_ASSET

    /**
     * Helper method to get the position of an asset in the submitted list inside the backing
     * recycler view for the adapter.
     */
    private fun getPositionForSubmittedAssetIndex(index: Int) =
        getSubmittedHeaderPosition() + 1 + index

    private fun getItemType(position: Int): ItemType {
        return when {
            position == 0 -> ItemType.STAGED_HEADER
            position == 1 -> ItemType.CAMERA
            // Order matters: rows 0 and 1 are fixed. Anything before the submitted header is a
            // staged asset. With no staged assets, the submitted header falls at row 2.
            position < getSubmittedHeaderPosition() -> ItemType.STAGED_ASSET
            position == getSubmittedHeaderPosition() -> ItemType.SUBMITTED_HEADER
            else -> ItemType.SUBMITTED_ASSET
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItemType(position)) {
            ItemType.STAGED_ASSET, ItemType.SUBMITTED_ASSET -> VIEW_TYPE_ASSET
            ItemType.STAGED_HEADER, ItemType.SUBMITTED_HEADER -> VIEW_TYPE_HEADER
            ItemType.CAMERA -> VIEW_TYPE_CAMERA
        }
    }

    /**
     * Helper method for getting the underlying capture asset for a given element in the recycler
     * view backing the adapter.
     */
    private fun getAssetAtPosition(itemType: ItemType, position: Int): CapturedAsset {
        return when (itemType) {
            ItemType.STAGED_ASSET -> {
                // Example: row 4 is staged index 2.
                val assetIndex = position - ITEMS_BEFORE_FIRST_STAGED_ASSET
                assets!!.staged[assetIndex]
            }
            ItemType.SUBMITTED_ASSET -> {
                // Example: with 3 staged assets, the submitted header is row 5, so row 7 is
                // submitted index 1.
                val index = position - getSubmittedHeaderPosition() - 1
                assets!!.submitted[index]
            }
            else -> throw IllegalStateException("Unexpected item type $itemType for asset view holder")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemType(position)
        when (holder) {
            is AssetViewHolder -> {
                val asset = getAssetAtPosition(itemType, position)
                holder.bind(asset)
            }
            is HeaderViewHolder -> {
                holder.bind(itemType)
            }
            is CameraViewHolder -> {
                holder.bind(Unit)
            }
        }
    }

    override fun getItemCount(): Int {
        return assets?.let {
            // The fixed rows are the staged header and the camera. The submitted header is added
            // only when something has been submitted. Example: 3 staged and 2 submitted gives 3 +
            // 3 + 2 = 8 rows. With no assets set, the list is empty.
            val headerCount = if (it.submitted.isEmpty()) 2 else 3
            headerCount + it.staged.size + it.submitted.size
        } ?: 0
    }

    /**
     * Helper method getting the index in the backing recycler view source for the adapter for a
     * staged asset.
     */
    private fun getPositionForStagedAssetIndex(index: Int): Int {
        return index + ITEMS_BEFORE_FIRST_STAGED_ASSET
    }

    /**
     * Helper method getting the index in the backing recycler view source for the adapter for
     * the staged header.
     */
    private fun getStagedHeaderPosition() = 0

    /**
     * Listener interface to pass events up to the attached Fragment/Activity for the View.
     */
    interface Listener {
        fun onCameraClick()

        fun onClick(asset: CapturedAsset)

        fun onCancelClick(asset: CapturedAsset)

        fun onErrorClick(asset: CapturedAsset)
    }

    /**
     * Enum to distinguish the types of items in the RecyclerView supported by the adapter.
     *
     * The staged header comes first, then the submitted header.
     */
    private enum class ItemType {
        STAGED_HEADER,
        CAMERA,
        STAGED_ASSET,
        SUBMITTED_HEADER,
        SUBMITTED_ASSET
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ASSET = 1
        private const val VIEW_TYPE_CAMERA = 2

        private const val PROGRESS_ALPHA_CANCEL_REQUESTED = 0.3f

        // This is the number of items up the list that are not staged assets. The pieces of
        // UI in the workspace that are before the staged assets are the staged section header and
        // camera item.
        private const val ITEMS_BEFORE_FIRST_STAGED_ASSET = 2
    }

    /**
     * Class that manages the binding for an asset model object to the backing UI of each item in
     * the recycler view for this adapter.
     */
    inner class AssetViewHolder(
        binding: ItemWorkspaceAssetBinding
    ) : BindableViewHolder<CapturedAsset, ItemWorkspaceAssetBinding>(binding) {
        /**
         * Main dispatcher so any work launched here can touch views.
         */
        private val viewHolderScope = CoroutineScope(Dispatchers.Main)
        private val imageView = binding.imageView
        private val durationTextView = binding.durationTextView
        private val bottomGradientView = binding.bottomGradientView
        private val progressBar = binding.progressBar
        private val errorImageView = binding.errorImageView
        private val cancelImageView = binding.cancelImageView

        // Helper for displaying the asset's media in the image, duration and gradient views
        private val mediaViewHelper = MediaViewHelper(
            imageView = imageView,
            durationTextView = durationTextView,
            durationBackgroundView = bottomGradientView,
        )

        override fun bind(item: CapturedAsset) {
            // Hand the media display of the asset to the view helper
            mediaViewHelper.setCapturedAsset(item)

            // The binding logic uses a combination of the item's state and general UI context to
            // decide how to set the UI state per item
            val currentProgress = getSubmissionProgress(item.state)?.times(100)
                ?.toInt()
            val isError = item.state is CapturedAssetState.Staged &&
                item.state.details is StagedCapturedAssetDetails.Failed
            val cancelRequested = item.state is CapturedAssetState.Staged &&
                item.state.details is StagedCapturedAssetDetails.InProgress &&
                item.state.details.cancelRequested
            // A null filter is set explicitly so a recycled view does not keep the dimming left
            // from an earlier in-progress asset.
            imageView.setColorFilter(
                when (currentProgress) {
                    null -> null
                    else -> {
                        val context = itemView.context

                        ContextCompat.getColor(context, R.color.white_alpha_30).toPorterDuffColorFilter(
                            PorterDuff.Mode.MULTIPLY
                        )
                    }
                }
            )

            // When cancelling has been requested, the progress bar and cancel icon are dimmed to
            // 30% but stay visible until the state changes.
            val progressAlpha = if (cancelRequested) PROGRESS_ALPHA_CANCEL_REQUESTED else 1f
            val progressVisibility = if (currentProgress == null) View.GONE else View.VISIBLE
            // Visibility and alpha are reset on every bind because views are recycled. The
            // progress value is only set when there is one, since it is hidden otherwise.
            progressBar.apply {
                visibility = progressVisibility
                alpha = progressAlpha
                if (currentProgress != null) {
                    progress = currentProgress
                }
            }
            cancelImageView.apply {
                visibility = progressVisibility
                alpha = progressAlpha
            }

            errorImageView.apply {
                visibility = isError.toVisibility()
            }

            // The listener captures state as of this bind. A state change only takes effect on
            // click after the row is rebound.
            itemView.setOnClickListener {
                // A running submission takes priority, so clicking it requests a cancel even if an
                // error flag were also set.
                if (currentProgress != null) {
                    listener.onCancelClick(item)
                } else if (isError) {
                    listener.onErrorClick(item)
                } else {
                    listener.onClick(item)
                }
            }
        }
    }

    /**
     * Class that manages the binding for an the camera item model object to the backing UI of each
     * item in the recycler view for this adapter.
     */
    inner class CameraViewHolder(binding: ItemWorkspaceCameraBinding) : BindableViewHolder<Unit, ItemWorkspaceCameraBinding>(binding) {

        init {
            // The click listener is attached once at creation because this row carries no per-item
            // data.
            itemView.setOnClickListener {
                listener.onCameraClick()
            }
        }

        override fun bind(item: Unit) {
            // No binding is needed for this item.
            // The listener is proxied up to the host Fragment/Activity
        }
    }

    /**
     * Class that manages the binding for an the header item model object to the backing UI of each
     * item in the recycler view for this adapter.
     */
    private inner class HeaderViewHolder(
        binding: ItemWorkspaceHeaderBinding,
        private val parent: ViewGroup
    ) : BindableViewHolder<ItemType, ItemWorkspaceHeaderBinding>(binding) {

        override fun bind(itemType: ItemType) {
            binding.nameTextView.apply {
                text = context.getString(
                    when (itemType) {
                        ItemType.STAGED_HEADER -> R.string.arws_workspace_section_title
                        ItemType.SUBMITTED_HEADER -> R.string.arws_sent_section_title
                        else -> throw IllegalStateException("Unexpected item type $itemType for header view holder")
                    }
                )
            }
            // Counts are read from the adapter at bind time. notifyItemChanged on a header
            // position is enough to refresh it.
            binding.countTextView.text = when (itemType) {
                ItemType.STAGED_HEADER -> assets?.staged?.size ?: 0
                ItemType.SUBMITTED_HEADER -> assets?.submitted?.size ?: 0
                else -> throw IllegalStateException("Unexpected item type $itemType for header view holder")
            }.toString()
        }
    }
}
