/*
 * Tests BriefRepository against a StubServer seeded with an open brief and an expired one. setUp
 * starts the app and builds the backend client from the app's network and preference providers. It
 * then takes the repository from a CapturedAssetDependencyModule for user "upm-1" on
 * Dispatchers.IO. Reads return LiveData and are drained with loaded(); updates are suspend calls
 * run in runBlocking that return a Resource directly.
 */
package com.jalsalix.dragon.global.repository

import androidx.lifecycle.LiveData
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.createArmstrongApi
import com.jalsalix.dragon.loggedin.di.CapturedAssetDependencyModule
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * BriefRepository against the stand-in backend: lists and loads briefs, completes tasks and
 * briefs, refuses changes to an expired brief.
 */
@RunWith(RobolectricTestRunner::class)
class BriefRepositoryTest {
    private val server = StubServer(testSeed())
    private lateinit var repository: BriefRepository

    @Before
    fun setUp() {
        val app = startApp(server)
        val armstrong = createArmstrongApi(ApplicationScopedModuleImpl.networkProvider, ApplicationScopedModuleImpl.preferencesProvider)
        repository = CapturedAssetDependencyModule(ApplicationScopedModuleImpl.telemetryProvider, app, "upm-1", Dispatchers.IO, armstrong).briefRepository
    }

    @After
    fun close() = server.close()

    /** The first value that is not loading. */
    private fun <T> LiveData<Resource<T>>.loaded(): Resource<T> {
        var result: Resource<T>? = null
        // Skipping LOADING makes the result the first SUCCESS or FAILURE; the observer stays
        // attached, and awaitOnMain waits on the main looper so LiveData can deliver.
        observeForever { if (it.status != Resource.Status.LOADING) result = it }
        awaitOnMain { result != null }
        return result!!
    }

    @Test
    fun listsBriefsAndLoadsOneById() {
        val list = repository.getBriefList().loaded()
        // The order follows the seed, with the open brief first.
        assertEquals(listOf("brief-open", "brief-closed"), list.data!!.map { it.id })

        val brief = repository.getBriefById("brief-open", BriefRepository.GetBriefMode.ForceFromNetwork).loaded().data!!
        assertEquals(listOf("task-photos", "task-post"), brief.tasks.map { it.id })
        // No task is complete yet, so the brief is NOT_STARTED.
        assertEquals(Brief.State.NOT_STARTED, brief.state)
    }

    @Test
    fun marksATaskAndThenTheBriefComplete() {
        val afterTask = runBlocking { repository.updateTaskState("brief-open", "task-photos", AthleteTaskState.complete) }
        assertEquals(AthleteTaskState.complete, afterTask.data!!.getTaskById("task-photos")!!.state)
        // One of the brief's two tasks is complete, so the brief is IN_PROGRESS; completing the
        // brief next gives COMPLETE.
        assertEquals(Brief.State.IN_PROGRESS, afterTask.data!!.state)

        val afterBrief = runBlocking { repository.markBriefAsComplete("brief-open") }
        assertEquals(Brief.State.COMPLETE, afterBrief.data!!.state)
    }

    @Test
    fun refusesChangesToAnExpiredBrief() {
        val closed = repository.getBriefById("brief-closed", BriefRepository.GetBriefMode.ForceFromNetwork).loaded().data!!
        assertTrue(closed.isExpired)
        assertEquals(BriefRepository.TaskCanToggleCompletionResult.BriefExpired,
            repository.verifyTaskCanToggleCompletion(closed.getTaskById("task-old")!!, closed))

        val refused = runBlocking { repository.markBriefAsComplete("brief-closed") }
        // The refusal comes back as a FAILURE Resource, not as an exception.
        assertEquals(Resource.Status.FAILURE, refused.status)
    }
}
