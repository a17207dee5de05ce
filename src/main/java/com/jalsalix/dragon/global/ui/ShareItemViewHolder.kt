/*
 * Binds a ShareItem into a recycler cell through MediaViewHelper and shows multi-select state by
 * tinting the image and swapping a badge icon. bind has to run before syncSelectedState, because
 * the attached check reads the item that bind stores. Until then the check sees null and counts
 * the item as not attached.
 */
package com.jalsalix.dragon.global.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.jalsalix.dragon.R
import com.jalsalix.dragon.loggedin.task.share.AssetType
import com.jalsalix.dragon.loggedin.task.share.ShareItem
import com.jalsalix.dragon.mediapicker.MultiSelectRecyclerViewAdapter

open class ShareItemViewHolder<B : ViewBinding>(
    binding: B,
    private val mediaViewHelper: MediaViewHelper,
    private val badgeImageView: ImageView
) : BindableViewHolder<ShareItem, B>(binding) {

    override fun bind(item: ShareItem) {
        currentItem = item
        mediaViewHelper.setShareItem(item, true)
    }

    fun syncSelectedState(
        selectionState: MultiSelectRecyclerViewAdapter.SelectionState?
    ) {
        // True only when the last bound item's asset type is Provided. It is false before any
        // bind.
        val isAttached = currentItem?.assetType == AssetType.Provided

        // Only SELECTED dims the image with the black_alpha_60 overlay. Every other state, null
        // included, resets the filter to transparent, so a recycled cell loses an old tint.
        mediaViewHelper.imageView.setColorFilter(
            ContextCompat.getColor(
                itemView.context,
                when (selectionState) {
                    MultiSelectRecyclerViewAdapter.SelectionState.SELECTED -> R.color.black_alpha_60
                    else -> android.R.color.transparent
                }
            )
        )

        // DISABLED always clears the badge. A null state falls to else, where an attached item
        // shows the attached icon and any other item shows no badge.
        when (selectionState) {
            MultiSelectRecyclerViewAdapter.SelectionState.SELECTED ->
                badgeImageView.setImageResource(R.drawable.ic_share_asset_selected_20dp)
            MultiSelectRecyclerViewAdapter.SelectionState.NOT_SELECTED ->
                badgeImageView.setImageResource(
                    if (isAttached) R.drawable.ic_asset_selection_attached_20dp
                    else R.drawable.ic_asset_selection_empty_20dp
                )
            MultiSelectRecyclerViewAdapter.SelectionState.DISABLED ->
                badgeImageView.setImageResource(android.R.color.transparent)
            else ->
                badgeImageView.setImageResource(
                    if (isAttached) R.drawable.ic_asset_attached_20dp
                    else android.R.color.transparent
                )
        }
    }

    /**
     * Written only by bind and read by syncSelectedState.
     */
    private var currentItem: ShareItem? = null
}
