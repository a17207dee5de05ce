/*
 * Base activity for horizontally paged galleries. onCreate inflates the gallery layout, sets up
 * its recycler view and only then makes the layout the content view. Subclasses provide the view
 * model. The binding can be read from outside, but only subclasses can replace it, and it is
 * usable only once onCreate has run.
 */
package com.jalsalix.dragon.loggedin.gallery

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityGalleryBinding
import com.jalsalix.dragon.global.ui.PageIndicatorDecoration

abstract class BaseGalleryActivity<T, VM: ViewModel> : ScopedAppActivity<T>() {
    protected abstract val galleryViewModel: VM

    lateinit var binding: ActivityGalleryBinding
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before initializeRecyclerView, which reads binding; touching the
        // lateinit earlier throws UninitializedPropertyAccessException.
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        initializeRecyclerView()

        setContentView(binding.root)
    }

    /**
     * Up navigation just finishes this activity; returning true marks the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }

    private fun initializeRecyclerView() {
        binding.assetRecyclerView.apply {
            layoutManager = LinearLayoutManager(
                this@BaseGalleryActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            // snaps scrolling to one page at a time.
            PagerSnapHelper().attachToRecyclerView(this)

            // Dimension resources are resolved to pixels and colors against this activity before
            // being passed to the indicator decoration.
            addItemDecoration(
                PageIndicatorDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.gallery_page_indicator_height),
                    context.resources.getDimensionPixelSize(R.dimen.s24_base),
                    context.resources.getDimensionPixelSize(R.dimen.horizontal_margin),
                    ContextCompat.getColor(this@BaseGalleryActivity, R.color.grey_e5),
                    ContextCompat.getColor(this@BaseGalleryActivity, R.color.black)
                )
            )
        }
    }
}
