/*
 * Loads a brief through the repository, using the cached copy when one is available, and derives
 * the repost task's context and UI state from it. The chain runs briefResource to brief to task,
 * then to socialPostInfo and repostContext, each a LiveData mapping. Copy events from a bound
 * share-info list update private copy-status LiveData. Two MediatorLiveData combine that status
 * with repostContext to choose the repost button state and the tip text. bindResponderToList must
 * be called before copy events reach this model.
 */
package com.jalsalix.dragon.loggedin.task.repost

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.livedata.RefreshableLiveData
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.SocialPostField
import com.jalsalix.dragon.global.model.SocialPostFieldType
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.loggedin.task.ButtonStyle
import com.jalsalix.dragon.loggedin.task.common.ShareInfoFieldResponder
import com.jalsalix.dragon.loggedin.task.common.TaskShareInfoFieldList
import com.jalsalix.ktx.kotlin.isNotNull
import com.jalsalix.ktx.kotlin.isTrue
import kotlinx.coroutines.CoroutineDispatcher
import java.time.OffsetDateTime

class RepostTaskDetailsViewModel(
    private val briefId: String,
    private val taskId: String,
    briefRepository: BriefRepository,
    application: Application,
    private val ioDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * UseCachedIfAvailable lets the screen show a cached brief without waiting for the network;
     * brief below is null while the resource carries no data.
     */
    private var briefResource: RefreshableLiveData<Resource<Brief>> = briefRepository.getBriefById(briefId, BriefRepository.GetBriefMode.UseCachedIfAvailable)

    val command: SingleLiveEvent<Command?> = SingleLiveEvent()

    val brief: LiveData<Brief?> = Transformations.map(briefResource) { resource: Resource<Brief> -> resource.data }
    val task = Transformations.map(brief) { it?.getTaskById(taskId) }
    val socialPostInfo = Transformations.map(task) { it?.socialPostInfo }
    /**
     * Builds the start and stop times of the repost window from the task and the loaded brief; the
     * context is null while the task is null.
     */
    val repostContext = Transformations.map(task) { task ->
        task?.run {
            // Only the otherRepost and instagramStoryRepost channels are accepted; any other
            // channel throws inside the mapping.
            val repostType = when (socialChannel) {
                SocialChannel.otherRepost -> {
                    RepostType.Other
                }
                SocialChannel.instagramStoryRepost -> {
                    RepostType.Instagram
                }
                else -> throw IllegalStateException("Not correct fragment")
            }

            // A null repostPostDateEnabled counts as false, so the window then opens at the
            // brief's openDate rather than at repostPostDate.
            val hasCustomRepostDate = repostPostDateEnabled ?: false

            val beginRepostDate = if (hasCustomRepostDate) {
                repostPostDate!!
            } else {
                brief.value!!.openDate
            }

            RepostContext(
                type = repostType,
                hasPostDate = hasCustomRepostDate,
                repostStartTime = beginRepostDate,
                repostStopTime = brief.value!!.closeDate,
                repostSourceName = repostSourceName,
                repostDestinationName = repostDestinationName
            )
        }
    }

    /**
     * Becomes true only after every field is reported copied and false again on reset; the button
     * state needs it true before it can be Active.
     */
    private val allShareInfoFieldsCopied: MutableLiveData<Boolean> = MutableLiveData(false)
    private val userCopiedAnyField: MutableLiveData<Boolean> = MutableLiveData(false)
    private val userDidClickRepost: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Both bounds are strict, and now() is read only when repostContext emits, so the value does
     * not change as the clock passes the window edges.
     */
    private val isWithinRepostTimeWindow = Transformations.map(repostContext) { context ->
        context != null && OffsetDateTime.now().isAfter(context.repostStartTime) && OffsetDateTime.now().isBefore(context.repostStopTime)
    }

    /**
     * repostFabSettings reads these when it maps a state, so assign them before the button state
     * first emits; later assignments appear only on the next emission.
     */
    var repostFabActiveAction: (() -> Unit)? = null
    var repostFabInactiveAction: (() -> Unit)? = null

    /**
     * Checks run in order: past the stop time gives Inactive, before the start time gives
     * InactiveWithClick, otherwise Active only if all fields are copied. Example: with a window of
     * 10:00 to 18:00 and now at 09:00, the result is InactiveWithClick whatever the copy status. A
     * null context sets the value to null.
     */
    val repostFabState = MediatorLiveData<RepostFabState>().apply {
        val fn: (RepostContext?, Boolean?) -> Unit = { context: RepostContext?, allShareInfoFieldsCopied: Boolean? ->
            value = context?.run {
                when {
                    OffsetDateTime.now().isAfter(repostStopTime) -> {
                        RepostFabState.Inactive
                    }
                    OffsetDateTime.now().isBefore(repostStartTime) -> {
                        RepostFabState.InactiveWithClick
                    }
                    isNotNull(allShareInfoFieldsCopied) && allShareInfoFieldsCopied.isTrue -> {
                        RepostFabState.Active
                    }
                    else -> {
                        RepostFabState.Inactive
                    }
                }
            }
        }

        // Each source passes its own new value together with the other source's current value, so
        // a change to either recomputes the state.
        addSource(allShareInfoFieldsCopied) { allShareInfoFieldsCopied ->
            fn(repostContext.value, allShareInfoFieldsCopied)
        }

        addSource(repostContext) { repostContext ->
            fn(repostContext, allShareInfoFieldsCopied.value)
        }
    }

    /**
     * Pairs a button style with the click action. The label depends on the repost type. Inactive
     * has no action, so the button does nothing when tapped.
     */
    val repostFabSettings = Transformations.map(repostFabState) {
        val repostType = repostContext.value?.type
        val textId = when (repostType) {
            RepostType.Instagram -> R.string.repost_repost_button_insta
            else -> R.string.common_repost_button
        }
        when (it) {
            RepostFabState.Active -> {
                Pair(
                    ButtonStyle(
                        textId,
                        R.drawable.rounded_black_button_activated_bg
                    ),
                    repostFabActiveAction
                )
            }
            RepostFabState.InactiveWithClick -> {
                Pair(
                    ButtonStyle(
                        textId,
                        R.drawable.rounded_black_button_disabled_bg
                    ),
                    repostFabInactiveAction
                )
            }
            else -> { // RepostFabState.Inactive
                Pair(
                    ButtonStyle(
                        textId,
                        R.drawable.rounded_black_button_disabled_bg
                    ),
                    null
                )
            }
        }
    }

    /**
     * Holds the copy status per field type. It starts as an empty map so the non-null assertion in
     * tipBoxNew holds before any copy event arrives.
     */
    private var mostRecentFieldCopyStatus: MutableLiveData<Map<SocialPostFieldType, Boolean>> = MutableLiveData(mapOf())

    /**
     * Shows the pre-repost tip until the window opens, and also while there is no context. After
     * that it shows the copy call to action once every field is copied, else the channel-specific
     * tip.
     */
    val tipBoxNew = MediatorLiveData<Int>().apply {
        val shareInfoTipBox: (RepostContext?, Map<SocialPostFieldType, Boolean>) -> Unit =
            { repostContext: RepostContext?, statusMap: Map<SocialPostFieldType, Boolean> ->
                val shouldShowPreRepostContext = repostContext?.run {
                    OffsetDateTime.now().isBefore(repostStartTime)
                } ?: true // default to showing pre repost context if repost context is null
                if (shouldShowPreRepostContext) {
                    value = R.string.repost_pre_repost_context
                } else {
                    // An empty map has no false value, so it counts as all copied; the check for
                    // non-empty socialPostFields keeps that from showing the copy call to action
                    // when no fields exist.
                    val allCopied = !statusMap.containsValue(false)
                    // Example: the window is open, the status is {A: true, B: false} and the type
                    // is Instagram, so allCopied is false and the Instagram story tip is shown.
                    value = when {
                        !socialPostInfo.value?.socialPostFields.isNullOrEmpty() && allCopied -> {
                            R.string.repost_copy_cta_context
                        }
                        repostContext?.type == RepostType.Instagram -> {
                            R.string.repost_insta_story_context
                        }
                        else -> {
                            R.string.repost_other_channel_context
                        }
                    }
                }
        }

        addSource(repostContext) { repostContext ->
            shareInfoTipBox(repostContext, mostRecentFieldCopyStatus.value!!)
        }

        addSource(mostRecentFieldCopyStatus) { statusMap ->
            shareInfoTipBox(repostContext.value, statusMap)
        }
    }

    /**
     * True only when the tip is the Instagram story context; a null tip maps to false.
     */
    val showInstagramRepostTipSubtext = Transformations.map(tipBoxNew) {
        it?.let {
            it == R.string.repost_insta_story_context
        } ?: false
    }

    /**
     * Returns the LiveData property of the same name; the property itself is private.
     */
    fun isWithinRepostTimeWindow() = isWithinRepostTimeWindow

    /**
     * Sends the completion toast when all fields are already copied on resume. With a null context
     * the command is set to null instead.
     */
    fun onFragmentResume() {
        if (allShareInfoFieldsCopied.value.isTrue) {
            command.value = repostContext.value?.let {
                Command.ShowCompleteTaskToast(it.type)
            }
        }
    }

    fun onRepostDidClick() {
        userDidClickRepost.value = true
    }

    /**
     * Forwards every callback's status map to the tip box, and reset or all-copied events to the
     * button state.
     */
    fun bindResponderToList(shareInfoList: TaskShareInfoFieldList) {
        shareInfoList.bindInfoFieldResponder(object : ShareInfoFieldResponder {
            // Clearing the all-copied flag moves an Active button back to Inactive.
            override fun onShareInfoFieldCopiedReset(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) {
                mostRecentFieldCopyStatus.value = postFieldCopyStatus
                allShareInfoFieldsCopied.value = false
                userCopiedAnyField.value = false
            }

            override fun onShareInfoFieldCopied(
                postField: SocialPostField,
                postFieldCopyStatus: Map<SocialPostFieldType, Boolean>
            ) {
                mostRecentFieldCopyStatus.value = postFieldCopyStatus
                userCopiedAnyField.value = true
            }

            override fun onShareInfoFieldAllCopied(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) {
                mostRecentFieldCopyStatus.value = postFieldCopyStatus
                allShareInfoFieldsCopied.value = true
            }
        })
    }

    /**
     * InactiveWithClick means the window has not opened yet; the button looks disabled but still
     * runs repostFabInactiveAction.
     */
    enum class RepostFabState {
        Active, Inactive, InactiveWithClick
    }

    sealed class Command {
        class ShowCompleteTaskToast(val repostType: RepostType): Command()
    }
}
