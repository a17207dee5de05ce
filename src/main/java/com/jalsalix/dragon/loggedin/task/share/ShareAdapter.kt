/*
 * Shows a list of share items through the multi-select adapter base. Each row inflates an item
 * binding, binds the item through the shared view holder, and mirrors the selection state that the
 * base passes in. A tap on a row reports a single item only while selection mode is off. Selection
 * changes go to the optional callbacks, which are handed straight to the base.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalsalix.dragon.databinding.ItemShareAssetBinding
import com.jalsalix.dragon.global.ui.MediaViewHelper
import com.jalsalix.dragon.global.ui.ShareItemViewHolder
import com.jalsalix.dragon.mediapicker.MultiSelectRecyclerViewAdapter

class ShareAdapter(
  items: List<ShareItem>,
  private val columnCount: Int,
  internal val onSingleItemClick: (ShareItem) -> Unit,
  onSelectionChanged: ((List<ShareItem>) -> Unit)? = null,
  onSelectionModeChanged: ((Boolean) -> Unit)? = null
) : MultiSelectRecyclerViewAdapter<ShareAdapter.AssetViewHolder, ShareItem>(
  items,
  null,
  null,
  false,
  true,
  onSelectionChanged,
  onSelectionModeChanged
) {
  /**
   * Stable ids come from the hash of the thumbnail Uri, so two items with the same thumbnail get
   * the same id.
   */
  override fun getItemId(position: Int): Long =
    getAssetAtPosition(position).thumbnailUri.hashCode().toLong()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder =
    AssetViewHolder(
      ItemShareAssetBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    )

  override fun onBindMultiSelectViewHolder(
    holder: AssetViewHolder,
    position: Int,
    selectionState: MultiSelectRecyclerViewAdapter.SelectionState?
  ) {
    holder.bind(getAssetAtPosition(position))
    // Syncing after bind makes a recycled holder show this position's selection rather than the
    // selection of its previous item.
    holder.syncSelectedState(selectionState)
  }

  override fun onSelectionStateChanged(
    holder: AssetViewHolder,
    position: Int,
    selectionState: MultiSelectRecyclerViewAdapter.SelectionState
  ) {
    // Selection-only updates restyle the holder without binding the item again.
    holder.syncSelectedState(selectionState)
  }

  inner class AssetViewHolder(
    binding: ItemShareAssetBinding
  ) : ShareItemViewHolder<ItemShareAssetBinding>(
    binding,
    MediaViewHelper(
      binding.imageView,
      binding.durationTextView,
      binding.bottomGradientView,
      null
    ),
    binding.badgeImageView
  ) {
    override fun bind(item: ShareItem) {
      super.bind(item)

      // Each bind sets a new listener, which replaces the one left from the holder's previous
      // item.
      itemView.setOnClickListener {
        if (!isSelectionModeEnabled()) {
          onSingleItemClick(item)
        }
      }
    }
  }

  private fun getAssetAtPosition(position: Int): ShareItem = items[position]
}
