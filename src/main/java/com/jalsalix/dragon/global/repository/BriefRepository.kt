/*
 * Loads athlete briefs from the remote API and turns them into app briefs, filling each task with
 * its first captured-asset update. Results are exposed as refreshable LiveData streams of loading,
 * success and failure resources. Each stream first emits loading and then a network or cached
 * result. It then stays registered on the shared cache's broadcaster and re-emits whatever the
 * cache broadcasts. Update calls go through updateAthleteBrief, which stashes the returned brief
 * in that cache, and a separate check decides whether a task's completion may be toggled.
 */
package com.jalsalix.dragon.global.repository

import androidx.lifecycle.asLiveData
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.livedata.RefreshableLiveData
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.toResult
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBrief
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBriefState
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBriefTaskUpdate
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBriefUpdateRequest
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext

class BriefRepository(
    private val armstrong: DefaultApi,
    private val capturedAssetRepository: CapturedAssetRepository,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Shared by every flow built here, so stashing a brief in it is the path by which updates
     * reach streams that are already open.
     */
    private val briefCache = BriefCache()

    fun getBriefList(): RefreshableLiveData<Resource<List<Brief>>> =
        RefreshableLiveData({ getBriefListFlow().asLiveData(dispatcher) })

    fun getBriefById(
        id: String,
        mode: GetBriefMode
    ): RefreshableLiveData<Resource<Brief>> {
        return RefreshableLiveData({
            getBriefByIdFlow(id, mode).asLiveData(dispatcher)
        }, {
            // This second factory ignores the caller's mode and always forces the network, even
            // when the first one was built with UseCachedIfAvailable.
            getBriefByIdFlow(id, GetBriefMode.ForceFromNetwork).asLiveData(dispatcher)
        })
    }

    private fun getBriefListFlow(): Flow<Resource<List<Brief>>> = callbackFlow {
        offer(Resource.loading(null))

        try {
            val response = armstrong.getAthleteBriefs().toResult()
            val briefs = response.objects.map { gatherAssetsAndConvertBrief(it) }
            briefCache.stashBriefList(briefs)
            offer(Resource.success(briefs))
        } catch (exception: Exception) {
            offer(Resource.failure(exception))
        }

        val briefUpdateObserver = object : BriefCache.Observer {
            override fun onChange(item: List<Brief>) {
                offer(Resource.success(item))
            }
        }

        briefCache.broadcaster.addObserver(briefUpdateObserver)
        // awaitClose keeps the callbackFlow open until the collector cancels, and only then
        // unregisters the observer.
        awaitClose { briefCache.broadcaster.removeObserver(briefUpdateObserver) }
    }

    private fun getBriefByIdFlow(
        id: String,
        mode: GetBriefMode
    ): Flow<Resource<Brief>> = callbackFlow {
        offer(Resource.loading(null))

        try {
            val cachedBrief = briefCache.cachedBriefs[id]
            if (cachedBrief != null) {
                // Only the two cache-using modes emit the cached brief right away;
                // ForceFromNetwork skips it and waits for the network result.
                when (mode) {
                    GetBriefMode.UseCachedAndForceFromNetwork,
                    GetBriefMode.UseCachedIfAvailable ->
                        offer(Resource.success(cachedBrief))
                    else -> {
                        // no-op
                    }
                }
            }

            // For example, UseCachedIfAvailable with a cache hit emits loading and then the cached
            // brief, with no request; on a miss it emits loading and then the network brief.
            // UseCachedAndForceFromNetwork can emit both.
            val shouldFetchFromNetwork = when (mode) {
                GetBriefMode.ForceFromNetwork,
                GetBriefMode.UseCachedAndForceFromNetwork -> true
                GetBriefMode.UseCachedIfAvailable -> cachedBrief == null
            }
            if (shouldFetchFromNetwork) {
                val response = armstrong.getAthleteBriefById(id).toResult()
                val actualBrief = gatherAssetsAndConvertBrief(response)
                // The observer is added only after this stash, so this stash is not re-delivered
                // through this flow's own observer.
                briefCache.stashBrief(actualBrief)
                offer(Resource.success(actualBrief))
            }
        } catch (exception: Exception) {
            offer(Resource.failure(exception))
        }

        val briefUpdateObserver = object : BriefCache.Observer {
            override fun onChange(item: List<Brief>) {
                // Broadcasts are whole lists; anything without this id is ignored, and nothing is
                // emitted if the brief is absent from the list.
                item.find { it.id == id }
                    ?.let { offer(Resource.success(it)) }
            }
        }

        briefCache.broadcaster.addObserver(briefUpdateObserver)
        awaitClose { briefCache.broadcaster.removeObserver(briefUpdateObserver) }
    }

    private suspend fun gatherAssetsAndConvertBrief(
        armstrongBrief: AthleteBrief
    ): Brief {
        // Tasks are processed one after another, and each waits for its first asset update. If
        // that flow ends without emitting, capturedAssets stays null.
        val tasks = armstrongBrief.tasks.map { task ->
            var capturedAssets: List<CapturedAsset>? = null
            // Only the first asset update is needed to build the task
            capturedAssetRepository.getAssetUpdatesFlow(task.id)
                .take(1)
                .collect { capturedAssets = it.assets }
            Task(task, capturedAssets, ApplicationScopedModuleImpl.configProvider)
        }

        return Brief(armstrongBrief, tasks)
    }

    private suspend fun updateAthleteBrief(
        briefId: String,
        update: AthleteBriefUpdateRequest
    ): Resource<Brief> {
        // Runs on the repository dispatcher and reports errors as a failure resource instead of
        // throwing them to the caller.
        return withContext(dispatcher) {
            try {
                val updatedBrief = armstrong.updateAthleteBrief(briefId, update).toResult().let {
                    gatherAssetsAndConvertBrief(it)
                }
                // Stashing the brief lets open list and detail streams pick up the server's
                // updated version.
                briefCache.stashBrief(updatedBrief)
                Resource.success(updatedBrief)
            } catch (ex: Exception) {
                Resource.failure(ex)
            }
        }
    }

    suspend fun markBriefAsComplete(briefId: String): Resource<Brief> {
        return updateAthleteBrief(briefId, AthleteBriefUpdateRequest(
            state = AthleteBriefState.complete
        ))
    }

    suspend fun updateTaskState(
        briefId: String,
        taskId: String,
        taskState: AthleteTaskState
    ): Resource<Brief> {
        return updateAthleteBrief(briefId, AthleteBriefUpdateRequest(
            tasks = listOf(AthleteBriefTaskUpdate(taskId, taskState))
        ))
    }

    fun verifyTaskCanToggleCompletion(task: Task, brief: Brief): TaskCanToggleCompletionResult {
        // Expiry is checked first, so an expired brief returns BriefExpired whatever the task's
        // state.
        if (brief.isExpired) {
            return TaskCanToggleCompletionResult.BriefExpired
        }
        when (task.state) {
            AthleteTaskState.incomplete -> {
                when {
                    // The comparison with true means a null capturedAssets list does not trigger
                    // this requirement; only an empty list does.
                    task.type == TaskType.assetRequest &&
                            task.capturedAssets?.isEmpty() == true -> {
                        return TaskCanToggleCompletionResult.IncompleteAssetRequestUploadRequirement
                    }
                    // This case blocks the toggle only when captured assets are allowed, provided
                    // assets are not explicitly allowed, and the brief has no submitted assets.
                    // Otherwise it falls through to Pass.
                    task.type == TaskType.shareToSocial &&
                            task.allowCapturedAssets == true &&
                            task.allowProvidedAssets != true -> {
                        if (brief.hasSubmittedAssets.not()) {
                            return TaskCanToggleCompletionResult.ShareCapturedAssetRequirement
                        }
                    }
                }
            }
            AthleteTaskState.complete -> {
                // A complete task in a brief that is itself complete gets a warning result instead
                // of being blocked.
                if (brief.state == Brief.State.COMPLETE) {
                    return TaskCanToggleCompletionResult.CompleteTaskAndBriefWarn
                }
            }
            else -> {
                // no-op
            }
        }
        // Reached by every case that did not return earlier, including task states other than
        // incomplete and complete.
        return TaskCanToggleCompletionResult.Pass
    }

    enum class GetBriefMode {
        ForceFromNetwork,
        UseCachedIfAvailable,
        UseCachedAndForceFromNetwork
    }

    enum class TaskCanToggleCompletionResult {
        BriefExpired,
        IncompleteAssetRequestUploadRequirement,
        ShareCapturedAssetRequirement,
        CompleteTaskAndBriefWarn,
        Pass
    }
}
