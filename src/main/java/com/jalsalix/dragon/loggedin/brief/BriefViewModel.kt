/*
 * Backs a screen for one brief. It loads the brief from the repository and splits it into
 * per-field LiveData, and it tracks whether the first-visit overlay and the details panel are
 * shown. User actions (task icon taps, the complete button, dismissing the overlay) are checked
 * against the brief's current value. Each then either starts a repository call in viewModelScope
 * or posts a one-shot Command for the view to act on. The first-visit flag is kept in default
 * preferences under a key built from the profile's upmID and the brief id, and the complete button
 * style combines brief and overlay state.
 */
package com.jalsalix.dragon.loggedin.brief

import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.global.prefs.PreferencesProvider
import com.jalsalix.dragon.global.prefs.prefKey
import com.jalsalix.dragon.global.prefs.put
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.ui.extensions.DialogData
import com.jalsalix.dragon.global.ui.extensions.RoundedButtonStyle
import com.jalsalix.profile.ProfileProvider
import kotlinx.coroutines.launch

class BriefViewModel(
    briefId: String,
    private val briefRepository: BriefRepository,
    profileProvider: ProfileProvider,
    private val preferencesProvider: PreferencesProvider,
) : ViewModel() {

    /**
     * Instructions posted to the view through the command event; ShowCompleteOverlay and
     * ShowAttachedIconSnack carry no data, so each post is a new instance.
     */
    sealed class Command {
        class ShowCompleteOverlay : Command()
        class ShowAttachedIconSnack : Command()
        /**
         * Type and channel are copied from the matching task in the loaded brief, so the view can
         * route without another lookup.
         */
        class NavigateToTask(val taskId: String, val taskType: TaskType, val socialChannel: SocialChannel?) : Command()
        class ShowAlertDialog(val dialogData: DialogData) : Command()
    }

    /**
     * Requested once at construction with the cached-then-network mode; every derived LiveData
     * below maps this single source, so they all update together.
     */
    private val _briefLiveData = briefRepository.getBriefById(briefId, BriefRepository.GetBriefMode.UseCachedAndForceFromNetwork)
    val briefLiveData: LiveData<Resource<Brief>> get() = _briefLiveData

    /**
     * Each mapping yields null whenever the current resource carries no data.
     */
    val briefStatus: LiveData<Brief.State?> =
        Transformations.map(_briefLiveData) { it.data?.state }

    val briefSupportEmails: LiveData<List<String>?> =
        Transformations.map(_briefLiveData) { it.data?.teamContactEmails }

    val tasks: LiveData<List<Task>?> =
        Transformations.map(_briefLiveData) { it.data?.tasks }

    val hasSubmittedAssets: LiveData<Boolean?> =
        Transformations.map(_briefLiveData) { it.data?.hasSubmittedAssets }

    /**
     * The key suffix joins user and brief, e.g. upmID "u1" and brief "b2" give "u1_b2", so the
     * overlay shows once per user per brief.
     */
    private val userBriefKey =
        prefKey(R.string.pref_key_brief_visited, "${profileProvider.profile.upmID}_$briefId")
    /**
     * Read synchronously at construction: true until onOverlayButtonPress has stored the visited
     * flag for this key.
     */
    private val _showNewBriefOverlay = MutableLiveData<Boolean>().apply {
        value = !preferencesProvider.default.getBoolean(userBriefKey, false)
    }
    val showNewBriefOverlay: LiveData<Boolean> get() = _showNewBriefOverlay
    /**
     * Starts non-null so the non-null assertion in onButtonDetailsExpandPress holds.
     */
    private val _showDetails = MutableLiveData(false)
    val showDetails: LiveData<Boolean> get() = _showDetails

    val command = SingleLiveEvent<Command>()

    /**
     * Pairs a label resource with a button style for each brief state the complete button can
     * show.
     */
    sealed class CompleteBriefButtonState(
        @StringRes val textResId: Int,
        val style: RoundedButtonStyle,
    ) {
        object Open : CompleteBriefButtonState(
            R.string.tl_complete_brief_button,
            RoundedButtonStyle.Teal,
        )

        object Expired : CompleteBriefButtonState(
            R.string.tl_brief_expired,
            RoundedButtonStyle.Transparent,
        )

        object Completed : CompleteBriefButtonState(
            R.string.tl_brief_complete_text,
            RoundedButtonStyle.Transparent,
        )
    }

    val completeButtonStyle = MediatorLiveData<CompleteBriefButtonState?>().apply {
        // Checks run in order: the overlay hides the button first, then a missing brief does, and
        // expiry outranks COMPLETE, so an expired completed brief shows Expired.
        fun update(brief: Brief?, showOverlay: Boolean?) {
            value = when {
                showOverlay == true -> null
                brief == null -> null
                else -> when {
                    brief.isExpired -> CompleteBriefButtonState.Expired
                    brief.state == Brief.State.COMPLETE -> CompleteBriefButtonState.Completed
                    else -> CompleteBriefButtonState.Open
                }
            }
        }
        // Each source passes the other's latest value, so a change to either one recomputes the
        // style.
        addSource(briefLiveData) { resource ->
            val brief = resource.data
            update(brief, showNewBriefOverlay.value)
        }
        addSource(showNewBriefOverlay) { showOverlay ->
            update(briefLiveData.value?.data, showOverlay)
        }
    }

    /**
     * Searches the tasks currently loaded; an unknown id, or no data yet, posts no command.
     */
    fun navigateToTask(taskId: String) {
        tasks.value.orEmpty().find { it.id == taskId }
            ?.let { command.value = Command.NavigateToTask(taskId, it.type, it.socialChannel) }
    }

    fun onButtonDetailsExpandPress() {
        _showDetails.value = !showDetails.value!!
    }

    /**
     * The flag is stored before the overlay is hidden, so a later view model for the same user and
     * brief starts with the overlay off.
     */
    fun onOverlayButtonPress() {
        with(preferencesProvider.default) {
            put(userBriefKey to true)
        }
        _showNewBriefOverlay.value = false
        _showDetails.value = false
        // The snack is shown only if at least one task already has attached assets.
        if ((tasks.value.orEmpty()).any { it.attachedAssets.isNotEmpty() }) {
            command.value = Command.ShowAttachedIconSnack()
        }
    }

    /**
     * Acts only on the brief already loaded; with no data the click does nothing. The briefId
     * argument, not the loaded brief's id, is sent to the repository.
     */
    fun onCompleteBriefButtonClick(briefId: String) {
        briefLiveData.value?.data?.let { brief ->
            when {
                brief.isExpired -> {
                    showBriefExpiredDialog()
                }
                brief.state == Brief.State.COMPLETE -> {
                    command.value = Command.ShowAlertDialog(
                        DialogData(
                            messageResId = R.string.reopen_brief_helper_body,
                            titleResId = R.string.reopen_brief_helper_title,
                        )
                    )
                }
                // A brief that is not started cannot be completed, so only a hint is shown.
                brief.state == Brief.State.NOT_STARTED -> {
                    command.value = Command.ShowAlertDialog(
                        DialogData(
                            messageResId = R.string.info_complete_task_to_complete_brief,
                        )
                    )
                }
                else -> {
                    // Any other state tries to complete on the server; statuses other than SUCCESS
                    // and FAILURE post nothing.
                    viewModelScope.launch {
                        val result = briefRepository.markBriefAsComplete(briefId)
                        when (result.status) {
                            Resource.Status.SUCCESS -> {
                                command.value = Command.ShowCompleteOverlay()
                            }
                            Resource.Status.FAILURE -> command.value = Command.ShowAlertDialog(
                                DialogData(
                                    messageResId = R.string.error_generic_check_connection,
                                )
                            )
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * The repository decides whether the task may be toggled; each result maps to one dialog or to
     * a state update.
     */
    fun onTaskIconClick(task: Task) {
        briefLiveData.value?.data?.let { brief ->
            when (briefRepository.verifyTaskCanToggleCompletion(task, brief)) {
                BriefRepository.TaskCanToggleCompletionResult.BriefExpired -> {
                    showBriefExpiredDialog()
                }
                BriefRepository.TaskCanToggleCompletionResult.IncompleteAssetRequestUploadRequirement -> {
                    command.value = Command.ShowAlertDialog(
                        DialogData(
                            messageResId = R.string.info_tap_add_assets_to_complete,
                        )
                    )
                }
                BriefRepository.TaskCanToggleCompletionResult.ShareCapturedAssetRequirement -> {
                    command.value = Command.ShowAlertDialog(
                        DialogData(
                            messageResId = R.string.tl_add_assets_share_warn_android,
                        )
                    )
                }
                // The task is reopened only if the user presses the dialog's positive button,
                // whose listener launches the update to incomplete.
                BriefRepository.TaskCanToggleCompletionResult.CompleteTaskAndBriefWarn -> {
                    command.value = Command.ShowAlertDialog(
                        DialogData(
                            messageResId = R.string.reopen_task_helper_body,
                            titleResId = R.string.reopen_task_helper_title,
                            positiveButtonTextId = R.string.common_reopen_button,
                            positiveButtonListener = DialogInterface.OnClickListener { _, _ ->
                                viewModelScope.launch {
                                    updateTaskState(task.briefId, task.id, AthleteTaskState.incomplete)
                                }
                            }
                        )
                    )
                }
                // Pass flips complete and incomplete; any other task state is left as is.
                BriefRepository.TaskCanToggleCompletionResult.Pass -> {
                    viewModelScope.launch {
                        when (task.state) {
                            AthleteTaskState.complete -> updateTaskState(task.briefId, task.id, AthleteTaskState.incomplete)
                            AthleteTaskState.incomplete -> updateTaskState(task.briefId, task.id, AthleteTaskState.complete)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * On failure a connection error is shown whichever way the task was toggled. On success, only
     * marking a task complete checks the returned data, and the completion overlay is shown only
     * if its state is COMPLETE.
     */
    private suspend fun updateTaskState(briefId: String, taskId: String, taskState: AthleteTaskState) {
        val result = briefRepository.updateTaskState(briefId, taskId, taskState)
        when {
            result.status == Resource.Status.FAILURE -> {
                command.value = Command.ShowAlertDialog(
                    DialogData(
                        messageResId = R.string.error_generic_check_connection,
                    )
                )
            }
            taskState == AthleteTaskState.complete -> {
                result.data?.let { if (it.state == Brief.State.COMPLETE) command.value = Command.ShowCompleteOverlay() }
            }
        }
    }

    /**
     * Shared by the complete button and task icon paths whenever the brief has expired.
     */
    private fun showBriefExpiredDialog() {
        command.value = Command.ShowAlertDialog(
            DialogData(
                messageResId = R.string.info_no_modify_expired_brief,
            )
        )
    }
}
