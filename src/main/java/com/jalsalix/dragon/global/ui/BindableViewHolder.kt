package com.jalsalix.dragon.global.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A [RecyclerView.ViewHolder] subclass which allows binding a view
 * to an item in the list.
 *
 * @param T type of item being displayed
 * @param B subclass of [ViewBinding] for this view holder
 *
 * @property [binding] view binding used by this view holder
 */
abstract class BindableViewHolder<T, B : ViewBinding>(protected val binding: B) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binds the provided [item] to the UI element.
     */
    abstract fun bind(item: T)
}
