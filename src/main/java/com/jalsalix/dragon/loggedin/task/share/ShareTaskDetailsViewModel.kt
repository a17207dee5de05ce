/*
 * Exposes the share screen's state for one task of one brief. A cached brief from the repository
 * feeds `brief`, which feeds `task` and the combined asset list. Each new asset list resets
 * selection mode and the selection, and auto-selects a lone item. The selection then drives the
 * selected-count and action-button states, while list size and selection mode drive the select
 * button.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.jalsalix.dragon.global.livedata.RefreshableLiveData
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.global.repository.BriefRepository

import kotlinx.coroutines.CoroutineDispatcher

class ShareTaskDetailsViewModel(
    private val briefId: String,
    private val taskId: String,
    briefRepository: BriefRepository,
    application: Application,
    private val ioDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    val command = SingleLiveEvent<Command>()

    private var briefResource: RefreshableLiveData<Resource<Brief>> = briefRepository.getBriefById(
        briefId,
        BriefRepository.GetBriefMode.UseCachedIfAvailable
    )
    /**
     * Emits only when the resource carries data, so a loading or failed resource without data
     * leaves the last brief in place.
     */
    private val _brief = MediatorLiveData<Brief>().apply {
        addSource(briefResource, { resource ->
            resource.data?.let { brief ->
                value = brief
            }
        })
    }
    val brief: LiveData<Brief> = _brief

    val task: LiveData<Task> = Transformations.map(brief) { brief ->
        brief?.getTaskById(taskId)
    }

    // should this be saved to the viewmodel?
    internal val selectionEnabled = MutableLiveData<Boolean>(false)
    private val _actionButtonState = MutableLiveData<ActionButtonState>()
    private val _numberSelectedState = MutableLiveData<NumberSelectedState>()
    val assets: MediatorLiveData<List<ShareItem>> = MediatorLiveData<List<ShareItem>>().apply {
        // Rebuilt on each brief emission; it reads `task.value` for the allow flags and attached
        // assets rather than taking `task` as a source.
        addSource(brief) { brief ->
            val newCapturedAssets = if (task.value?.allowCapturedAssets == true) {
                // Captured assets come from every task of the brief, not only this one, and only
                // in the Submitted state; the captured URI serves as both file and thumbnail.
                brief.tasks
                    .mapNotNull { task ->
                        task.capturedAssets?.filter { it.state is CapturedAssetState.Submitted }
                    }
                    .flatten()
                    .map { capturedAsset ->
                        ShareItem(
                            capturedAsset.uri,
                            capturedAsset.uri,
                            capturedAsset.meta.mimeType,
                            capturedAsset.meta.duration,
                            AssetType.Captured,
                            (capturedAsset.state as? CapturedAssetState.Submitted)?.assetId
                        )
                    }
            } else {
                emptyList()
            }


            val newProvidedAssets = if (task.value?.allowProvidedAssets == true) {
                // Provided assets come only from this task; a null attachment list gives an empty
                // list, and the duration is truncated to Int.
                task.value?.attachedAssets?.map { providedAsset ->
                    ShareItem(
                        Uri.parse(providedAsset.fileUrl),
                        Uri.parse(providedAsset.thumbnailUrl),
                        providedAsset.contentType,
                        providedAsset.duration?.toInt(),
                        AssetType.Provided,
                        providedAsset.id
                    )
                } ?: emptyList()
            } else {
                emptyList()
            }

            // Captured items come first, then provided ones, e.g. 2 captured plus 1 provided gives
            // 3 items with the provided one last.
            val items = newCapturedAssets + newProvidedAssets
            value = items

            // The fragment shows the new list in a new adapter, with selection mode off and nothing
            // selected. If there's only one item in the list, select it.
            onSelectionModeChanged(false)
            onSelectionChange(if (items.size == 1) items else emptyList())
        }
    }

    val selectButtonState = MediatorLiveData<SelectButtonState>().apply {
        // Hidden unless there are at least two assets; with 3 assets it shows Cancel while
        // selecting and Select otherwise, and with 1 asset it stays Hidden.
        fun update(assets: List<ShareItem>?, selecting: Boolean?) {
            value = when {
                assets != null && assets.size > 1 -> if (selecting == true) SelectButtonState.Cancel else SelectButtonState.Select
                else -> SelectButtonState.Hidden
            }
        }
        // Both sources call the same update, so a change in either the list or the mode is
        // re-evaluated with the other's current value.
        addSource(assets) { value ->
            update(value, selectionEnabled.value)
        }
        addSource(selectionEnabled) { value ->
            update(assets.value, value)
        }
    }
    private val _selectedItems = MutableLiveData<List<ShareItem>>()

    fun getActionButtonState(): LiveData<ActionButtonState> {
        return _actionButtonState
    }

    fun getNumberSelectedState(): LiveData<NumberSelectedState> {
        return _numberSelectedState
    }

    fun getSelectedItems(): LiveData<List<ShareItem>> {
        return _selectedItems
    }

    /**
     * Stores the selection, then derives the count label and action button from it. With exactly
     * one asset in the list, a non-empty selection gives the single-asset button named after the
     * task's social post. Otherwise 2 selected gives Visible(2), and none gives Hidden.
     */
    fun onSelectionChange(items: List<ShareItem>) {
        _selectedItems.value = items
        setNumberSelectedState()
        if (items.isNotEmpty() && assets.value?.size == 1) {
            _actionButtonState.value = ActionButtonState.VisibleForSingleAsset(task.value?.socialPostInfo?.friendlyName)
        } else if (items.isNotEmpty()) {
            _actionButtonState.value = ActionButtonState.Visible(items.size)
        } else {
            _actionButtonState.value = ActionButtonState.Hidden
        }
    }

    /**
     * Acts only on a real change, so repeating the same mode leaves the count state alone; it does
     * not clear the selected items.
     */
    fun onSelectionModeChanged(selecting: Boolean) {
        if (selecting != selectionEnabled.value) {
            selectionEnabled.value = selecting
            setNumberSelectedState()
        }
    }

    /**
     * Highlights the IDs of the brief's asset-request tasks; if no brief has loaded yet, the list
     * is null.
     */
    fun onSeeTasksClick() {
        val uploadTaskIds = _brief.value?.let { brief ->
            brief.tasks
                .filter { task ->
                    task.type == TaskType.assetRequest
                }
                .map { task ->
                    task.id
                }
        }
        command.value = Command.GoToTaskList(uploadTaskIds)
    }

    /**
     * A non-empty selection wins over selection mode: 2 selected while selecting gives
     * ItemsSelected(2), and nothing selected while selecting gives SelectionEnabled.
     */
    private fun setNumberSelectedState() {
        val assetCount = _selectedItems.value?.size ?: 0
        _numberSelectedState.value = when {
            assetCount != 0 -> NumberSelectedState.ItemsSelected(assetCount)
            selectionEnabled.value == true -> NumberSelectedState.SelectionEnabled
            else -> NumberSelectedState.Default
        }
    }

    sealed class Command {
        class GoToTaskList(val idsToHighlight: List<String>?) : Command()
    }

    sealed class NumberSelectedState {
        object Default : NumberSelectedState()
        object SelectionEnabled : NumberSelectedState()
        class ItemsSelected(val selectedAssetCount: Int) : NumberSelectedState()
    }

    sealed class ActionButtonState {
        class VisibleForSingleAsset(val socialChannelName: String?) : ActionButtonState()
        object Hidden : ActionButtonState()
        class Visible(val selectedAssetCount: Int) : ActionButtonState()
    }

    enum class SelectButtonState {
        Select,
        Cancel,
        Hidden
    }

}
