/*
 * Feeds a RecyclerView whose position 0 is a fixed camera tile and whose later positions each show
 * one media item, so adapter positions run one ahead of indexes into items. getItemViewType and
 * getMultiSelectItemIndexFromPosition must agree on that offset: the camera tile has no item
 * index, and every other position maps to position minus one. Media holders load their thumbnail
 * in a coroutine, show a duration only for videos, and redraw a tint and badge whenever a
 * selection state is pushed to them.
 */
package com.jalsalix.dragon.mediapicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.MediaPickerCameraBinding
import com.jalsalix.dragon.databinding.MediaPickerItemBinding
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.image.ImageSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Media Picker Image Adapter to use [RecyclerView] for displaying images/videos
 */
class ImageAdapter(items: List<MediaItem>,
                   selectedItems: List<MediaItem>?,
                   disabledItems: List<MediaItem>?,
                   private val onCameraClick: () -> Unit,
                   onSelectionChanged: ((List<MediaItem>) -> Unit)?)
    : MultiSelectRecyclerViewAdapter<RecyclerView.ViewHolder, MediaItem>(items,
                                                                         selectedItems,
                                                                         disabledItems,
                                                                         onSelectionChanged) {

    /**
     * View type codes. getItemViewType returns the camera code only for position 0.
     */
    companion object {
        private var VIEW_TYPE_CAMERA = 1
        private var VIEW_TYPE_MEDIA = 2
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_CAMERA) {
            val binding = MediaPickerCameraBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CameraViewHolder(binding)
        } else if (viewType == VIEW_TYPE_MEDIA) {
            val binding = MediaPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MediaViewHolder(binding)
        } else {
            // Any view type other than the two codes throws IllegalStateException.
            error("Unexpected view type")
        }
    }

    override fun onBindMultiSelectViewHolder(holder: RecyclerView.ViewHolder, position: Int, selectionState: SelectionState?) {
        if (holder is MediaViewHolder) {
            // For example, position 3 gives index 2, the third item.
            val index = getMultiSelectItemIndexFromPosition(position)
            if (index != null) {
                holder.bind(items[index])
                // Media positions must arrive with a selection state; a null one throws.
                if (selectionState == null) {
                    error("Unexpected null selection state at position $position")
                }
                // Runs after bind so a recycled view shows this item's tint and badge rather than
                // the previous item's.
                holder.syncSelectedState(selectionState)
            } else {
                // A media holder only gets a null index at position 0, which getItemViewType gives
                // to the camera, so this throws only if the two mappings drift apart.
                error("Unexpected bad index $position")
            }
        }
    }

    override fun onBindNonMultiSelectViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CameraViewHolder) {
            // The listener is set again on each bind and invokes onCameraClick.
            holder.bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_CAMERA else VIEW_TYPE_MEDIA
    }

    /**
     * Only media holders draw selection, so state changes reaching the camera tile are ignored.
     */
    override fun onSelectionStateChanged(holder: RecyclerView.ViewHolder, position: Int, selectionState: SelectionState) {
        if (holder is MediaViewHolder) {
            holder.syncSelectedState(selectionState)
        }
    }

    /**
     * With 5 items the count is 6: position 0 is the camera, and positions 1 to 5 are items 0 to
     * 4.
     */
    override fun getItemCount() = items.size + 1 // + 1 for static header item

    /**
     * Returns null for the camera tile, which has no item index.
     */
    override fun getMultiSelectItemIndexFromPosition(position: Int): Int? = if (position == 0) {
        null
    } else {
        position - 1
    }

    inner class CameraViewHolder(private val binding: MediaPickerCameraBinding) : RecyclerView.ViewHolder(binding.root) {
         fun bind() {
            itemView.setOnClickListener {
                onCameraClick()
            }
        }
    }

    inner class MediaViewHolder(private val binding: MediaPickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val viewHolderScope = CoroutineScope(Dispatchers.Main)

        fun bind(item: MediaItem) {
            // The image load runs on the main dispatcher in this holder's scope, so the lines
            // below run without waiting for it.
            viewHolderScope.launch {
                ApplicationScopedModuleImpl.imageProvider.loadImage(ImageSource.Uri(item.uri), binding.imageView)
            }
            binding.apply {
                // Non-video items keep whatever duration text the view had, but the next lines
                // hide it.
                if (item.mimeType.getMediaType() == MediaType.VIDEO) {
                    durationTextView.text = item.duration.millisecondsToTimestamp()
                }
                bottomGradientView.isVisible = item.mimeType.getMediaType() == MediaType.VIDEO
                durationTextView.isVisible = item.mimeType.getMediaType() == MediaType.VIDEO
            }
        }

        /**
         * Selected and disabled share the same dark tint and differ only by badge, check or lock.
         * Not-selected clears both with a transparent color.
         */
        fun syncSelectedState(selectionState: SelectionState) {
            binding.apply {
                imageView.setColorFilter(ContextCompat.getColor(itemView.context, when(selectionState) {
                    SelectionState.SELECTED -> R.color.black_alpha_60
                    SelectionState.DISABLED -> R.color.black_alpha_60
                    SelectionState.NOT_SELECTED -> android.R.color.transparent
                }))
                badgeImageView.setImageResource(when(selectionState) {
                    SelectionState.SELECTED -> R.drawable.media_picker_check_24dp
                    SelectionState.DISABLED -> R.drawable.media_picker_lock
                    SelectionState.NOT_SELECTED -> android.R.color.transparent
                })
            }
        }
    }
}
