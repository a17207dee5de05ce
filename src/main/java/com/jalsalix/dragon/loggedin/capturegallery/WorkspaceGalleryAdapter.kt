/*
 * Shows a list of captured assets in a RecyclerView, with each row drawn by a MediaViewHelper over
 * its bound views. The owner pushes a whole new list through updateAssets, which redraws every
 * row. Row taps go back through the Listener given at construction.
 */
package com.jalsalix.dragon.loggedin.capturegallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.databinding.ItemGalleryAssetBinding
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.ui.BindableViewHolder
import com.jalsalix.dragon.global.ui.MediaViewHelper

class WorkspaceGalleryAdapter(private val listener: Listener) :
    RecyclerView.Adapter<WorkspaceGalleryAdapter.GalleryAssetViewHolder>() {

    /**
     * Stays null until the first update, so the list shows no rows until then.
     */
    private var assets: List<CapturedAsset>? = null

    fun updateAssets(newAssets: List<CapturedAsset>) {
        assets = newAssets
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAssetViewHolder {
        return GalleryAssetViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return assets?.size ?: 0
    }

    override fun onBindViewHolder(holder: GalleryAssetViewHolder, position: Int) {
        // The !! cannot fail here, since getItemCount is 0 while assets is null.
        holder.bind(assets!![position])
    }

    inner class GalleryAssetViewHolder(parent: ViewGroup) :
        BindableViewHolder<CapturedAsset, ItemGalleryAssetBinding>(
            ItemGalleryAssetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {

        private val mediaViewHelper = MediaViewHelper(
            binding.assetImageView,
            binding.durationTextView,
            binding.videoOverlayView,
            binding.playImageView,
        )

        override fun bind(item: CapturedAsset) {
            mediaViewHelper.setCapturedAsset(item)
            // Set again on every bind, so a recycled row reports its current asset and not an
            // earlier one.
            itemView.setOnClickListener { listener.onAssetClick(item) }
        }
    }

    interface Listener {
        fun onAssetClick(asset: CapturedAsset)
    }
}
