/*
 * Binds share items into a multi-select RecyclerView adapter. The base class holds the items and
 * the selection, which starts from initiallySelectedItems and is reported through
 * onSelectionChanged, while this class draws each row's media. Each row then mirrors the current
 * selection state. A tap on a row's play button passes that row's item to the Listener.
 */
package com.jalsalix.dragon.loggedin.sharegallery

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalsalix.dragon.databinding.ItemGalleryAssetBinding
import com.jalsalix.dragon.global.ui.MediaViewHelper
import com.jalsalix.dragon.global.ui.ShareItemViewHolder
import com.jalsalix.dragon.loggedin.task.share.ShareItem
import com.jalsalix.dragon.mediapicker.MultiSelectRecyclerViewAdapter

internal class ShareGalleryAdapter(
    items: List<ShareItem>,
    initiallySelectedItems: List<ShareItem>,
    private val listener: Listener,
    onSelectionChanged: (selectedItems: List<ShareItem>) -> Unit,
) : MultiSelectRecyclerViewAdapter<ShareGalleryAdapter.GalleryAssetViewHolder, ShareItem>(
    items = items,
    selectedItems = initiallySelectedItems,
    disabledItems = null,
    onSelectionChanged = onSelectionChanged,
) {
    interface Listener {
        fun onAssetPlayButtonClick(item: ShareItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GalleryAssetViewHolder(parent)

    override fun getItemCount() = items.size

    override fun onBindMultiSelectViewHolder(
        holder: GalleryAssetViewHolder,
        position: Int,
        selectionState: SelectionState?,
    ) {
        // Media is bound first and selection is synced second; selectionState may be null and is
        // passed through unchanged.
        holder.bind(items[position])
        holder.syncSelectedState(selectionState)
    }

    /**
     * A selection change only restyles the row, without rebinding its media.
     */
    override fun onSelectionStateChanged(holder: GalleryAssetViewHolder, position: Int, selectionState: SelectionState) {
        holder.syncSelectedState(selectionState)
    }

    /**
     * Declared inner so rows can reach the adapter's listener; the view is inflated without
     * attaching, because RecyclerView attaches it itself.
     */
    inner class GalleryAssetViewHolder(
        parent: ViewGroup,
        binding: ItemGalleryAssetBinding = ItemGalleryAssetBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    ) : ShareItemViewHolder<ItemGalleryAssetBinding>(
        binding = binding,
        mediaViewHelper = MediaViewHelper(
            imageView = binding.assetImageView,
            durationTextView = binding.durationTextView,
            durationBackgroundView = binding.videoOverlayView,
            playIconView = binding.playImageView,
        ),
        badgeImageView = binding.badgeImageView,
    ) {
        override fun bind(item: ShareItem) {
            super.bind(item)
            // Reassigned on every bind, so a recycled holder reports the item it currently shows.
            binding.playImageView.setOnClickListener {
                listener.onAssetPlayButtonClick(item)
            }
        }
    }
}
