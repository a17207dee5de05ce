package com.jalsalix.dragon.loggedin.task.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.livedata.RefreshableLiveData
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.SocialPostFieldType
import com.jalsalix.dragon.global.model.SocialPostInfo
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.repository.BriefRepository

class ShareDrawerViewModel constructor(
    private val briefId: String,
    private val taskId: String,
    briefRepository: BriefRepository
) : ViewModel() {

    private var briefResource: RefreshableLiveData<Resource<Brief>> =
        briefRepository.getBriefById(briefId, BriefRepository.GetBriefMode.UseCachedIfAvailable)

    /**
     * Null until the brief resource has data. A null brief, or a task id not found in it, passes
     * null down to task and socialPostInfo.
     */
    private val brief: LiveData<Brief?> = Transformations.map(briefResource) { briefResource ->
        briefResource.data
    }

    private val task: LiveData<Task?> = Transformations.map(brief) { brief ->
        brief?.getTaskById(taskId)
    }

    val socialPostInfo: LiveData<SocialPostInfo?> = Transformations.map(task) { task ->
        task?.socialPostInfo
    }

    val fabEnabled: MutableLiveData<Boolean> =
        MutableLiveData(false)

    // Depending on the status of postFieldCopyStatus, a different string will be shown.
    val newContextStringResId: MutableLiveData<Int> =
        MutableLiveData(R.string.soc_info_default)

    // if no field has been copied set FAB to false (an empty status map leaves it enabled)
    // if the share has been initiated, it should be false
    // if it has not been initiated and the user has copied text, we should allow the user to open  FAB
    fun updateFabEnabled(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) {
        fabEnabled.value =
            if (postFieldCopyStatus.isEmpty()) {
                true
            } else if (shareInitiated && postFieldCopyStatus.isNotEmpty()) {
                false
            } else {
                // Not initiated: enabled only when at least one field has been copied. For
                // example, {Caption: false} disables the FAB.
                postFieldCopyStatus.containsValue(true)
            }
    }

    // Depending on the status of postFieldCopyStatus, a different string will be shown.
    fun updateContextStringResId(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) {
        // Reads the current value without observing, so before the brief loads this is null and
        // falls to soc_no_details.
        val socialPostInfoEntity = socialPostInfo.value
        val postFields = socialPostInfoEntity?.socialPostFields

        // postFieldCopyStatus tells us if a particular post field has been copied
        val copyingMultipleFields = (postFieldCopyStatus.size > 1) && (postFieldCopyStatus.containsValue(false))
        val allFieldsCopied =
            postFieldCopyStatus.all { entry ->
                entry.value
            }

        when {
            // Branch order matters: the partial-copy message wins over every field-content check
            // below.
            copyingMultipleFields && !allFieldsCopied ->
                newContextStringResId.value = R.string.soc_info_multiple_copy
            postFields.isNullOrEmpty() ->
                newContextStringResId.value = R.string.soc_no_details
            // Shows soc_info_default when no Tags field exists and soc_info_legal when one does.
            postFields.none { it.fieldType == SocialPostFieldType.Tags } ->
                newContextStringResId.value = R.string.soc_info_default
            else -> newContextStringResId.value = R.string.soc_info_legal

        }
    }

    /**
     * Read only by updateFabEnabled, so set it before recomputing the FAB state.
     */
    var shareInitiated = false
    fun updateShareInitiated(shareInitiated: Boolean) {
        this.shareInitiated = shareInitiated
    }
}
