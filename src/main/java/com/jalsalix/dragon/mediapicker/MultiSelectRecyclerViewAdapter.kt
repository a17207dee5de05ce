/*
 * Keeps a selection state (not selected, selected or disabled) beside each item of a fixed list
 * and drives a RecyclerView's clicks from it. onBindViewHolder maps each position to an item index
 * through getMultiSelectItemIndexFromPosition. It passes the current state to the subclass and
 * mirrors it onto the row view's enabled and activated flags. Clicks change the shared state list,
 * call onSelectionStateChanged and report every selected value to onSelectionChanged. While
 * selection mode is off, rows get a null state and only a long click, which selects the item and
 * turns the mode on.
 */
package com.jalsalix.dragon.mediapicker

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MultiSelectRecyclerViewAdapter<VH : RecyclerView.ViewHolder, T>(
    protected val items: List<T>,
    selectedItems: List<T>?,
    disabledItems: List<T>?,
    isSelectionModeEnabledInitially: Boolean,
    deselectItemsOnSelectModeDisabled: Boolean,
    private val onSelectionChanged: ((selectedItems: List<T>) -> Unit)?,
    private val onSelectionModeChanged: ((enabled: Boolean) -> Unit)?
) :
    RecyclerView.Adapter<VH>() {

    /**
     * Shorthand that starts in selection mode, clears selections when the mode is turned off and
     * reports no mode changes.
     */
    constructor(
        items: List<T>,
        selectedItems: List<T>?,
        disabledItems: List<T>?,
        onSelectionChanged: ((selectedItems: List<T>) -> Unit)?
    ) : this(
        items = items,
        selectedItems = selectedItems,
        disabledItems = disabledItems,
        isSelectionModeEnabledInitially = true,
        deselectItemsOnSelectModeDisabled = true,
        onSelectionChanged = onSelectionChanged,
        onSelectionModeChanged = null
    )

    private var _isSelectionModeEnabled = isSelectionModeEnabledInitially

    private var _deselectItemsOnSelectModeDisabled = deselectItemsOnSelectModeDisabled

    /**
     * The count comes from itemsWithState, which is built from items, so it always equals
     * items.size.
     */
    override fun getItemCount(): Int = itemsWithState.size

    /**
     * Starting states are fixed once, using equals lookups. An item listed in both selectedItems
     * and disabledItems starts SELECTED because that check comes first.
     */
    private val itemsWithState = items.map { item ->
        ItemWithState(
            value = item,
            state = when {
                selectedItems?.contains(item) == true -> SelectionState.SELECTED
                disabledItems?.contains(item) == true -> SelectionState.DISABLED
                else -> SelectionState.NOT_SELECTED
            }
        )
    }

    /**
     * Returning null marks a row outside the selectable list, which is bound through
     * onBindNonMultiSelectViewHolder. Any other value must be a valid index into items.
     */
    open fun getMultiSelectItemIndexFromPosition(position: Int): Int? = position

    final override fun onBindViewHolder(holder: VH, position: Int) {
        when (val multiSelectItemIndex = getMultiSelectItemIndexFromPosition(position)) {
            null -> onBindNonMultiSelectViewHolder(holder, position)
            else -> {
                // A null state tells the subclass and syncViewWithSelectionState that selection
                // mode is off, so the row shows as enabled and not activated.
                val selectionState = if (!_isSelectionModeEnabled) null else {
                    itemsWithState[multiSelectItemIndex].state
                }
                // A click deselects a selected item; a long click only ever selects.
                val toggleSelection: (allowDeselect: Boolean) -> Unit = { allowDeselect: Boolean ->
                    val itemWithState = itemsWithState[multiSelectItemIndex]
                    val oldState = itemWithState.state
                    val newState = when (oldState) {
                        // Example: a long click on a SELECTED item yields SELECTED again, so the
                        // block below is skipped. DISABLED items fall to else and never change.
                        SelectionState.SELECTED -> when (allowDeselect) {
                            true -> SelectionState.NOT_SELECTED
                            false -> SelectionState.SELECTED
                        }
                        SelectionState.NOT_SELECTED -> SelectionState.SELECTED
                        else -> oldState
                    }
                    if (oldState != newState) {
                        itemWithState.state = newState
                        syncViewWithSelectionState(holder.itemView, newState)
                        onSelectionStateChanged(holder, position, newState)
                        onSelectionChanged?.invoke(itemsWithState.filter { it.state == SelectionState.SELECTED }
                            .map { it.value })
                    }
                }
                // Selecting before enabling the mode means the first long-pressed item is already
                // selected when every row rebinds.
                val longClickListener = View.OnLongClickListener {
                    toggleSelection(false)
                    setSelectionModeEnabled(true)
                    true
                }
                // With the mode off, a plain click must not toggle, so a click listener left from
                // an earlier bind in selection mode is cleared.
                if (!_isSelectionModeEnabled) {
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.setOnLongClickListener(longClickListener)
                }
                onBindMultiSelectViewHolder(
                    holder = holder,
                    position = position,
                    selectionState = selectionState
                )
                syncViewWithSelectionState(holder.itemView, selectionState)
                // Set after the subclass bind, so these listeners replace any the subclass
                // attached while selection mode is on.
                if (_isSelectionModeEnabled) {
                    holder.itemView.setOnLongClickListener(longClickListener)
                    holder.itemView.setOnClickListener { toggleSelection(true) }
                }
            }
        }
    }

    private fun setSelectionModeEnabled(enabled: Boolean) {
        if (enabled != _isSelectionModeEnabled) {
            _isSelectionModeEnabled = enabled
            // Notifying every position makes each row rebind and swap its listeners and state for
            // the new mode.
            for (i in 0 until itemCount) {
                notifyItemChanged(i)
            }
            // States are cleared in place and an empty list is reported, even if nothing was
            // selected.
            if (!_isSelectionModeEnabled && _deselectItemsOnSelectModeDisabled) {
                items.indices.filter { itemsWithState[it].state == SelectionState.SELECTED }
                    .forEach { index ->
                        itemsWithState[index].state = SelectionState.NOT_SELECTED
                    }
                onSelectionChanged?.invoke(emptyList())
            }
            onSelectionModeChanged?.invoke(enabled)
        }
    }

    /**
     * Returns the mode after the switch.
     */
    fun toggleSelectionModeEnabled(): Boolean {
        setSelectionModeEnabled(!isSelectionModeEnabled())
        return isSelectionModeEnabled()
    }

    fun isSelectionModeEnabled() = _isSelectionModeEnabled

    abstract fun onBindMultiSelectViewHolder(
        holder: VH,
        position: Int,
        selectionState: SelectionState?
    )

    open fun onBindNonMultiSelectViewHolder(holder: VH, position: Int) {}

    abstract fun onSelectionStateChanged(holder: VH, position: Int, selectionState: SelectionState)

    companion object {
        // DISABLED clears isEnabled and SELECTED sets isActivated. Both null and NOT_SELECTED
        // leave the view enabled and not activated.
        private fun syncViewWithSelectionState(view: View, state: SelectionState?) {
            view.isEnabled = state != SelectionState.DISABLED
            view.isActivated = state == SelectionState.SELECTED
        }
    }

    /**
     * State is mutable and outlives individual binds, so selections survive scrolling and
     * rebinding.
     */
    class ItemWithState<T>(
        val value: T,
        var state: SelectionState
    )

    enum class SelectionState {
        NOT_SELECTED,
        SELECTED,
        DISABLED
    }
}
