/*
 * Tests how UserStateProviderImpl and ApplicationScopedModuleImpl publish a logged-in module. A
 * signed-in credential is saved with saveSignedInCredential, and then either onLogin is called or
 * the app is started with it. The module appears in loggedInModuleFlow asynchronously, so each
 * check of it waits on the main looper. Logging out clears the flow, restores LoggedOutState and
 * reports one logout to the UniteService.
 */
package com.jalsalix.dragon.global.userstate

import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.saveSignedInCredential
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.UniteService

/**
 * Signing in builds the logged-in module, at login or at a start with a saved credential; logging
 * out drops it.
 */
@RunWith(RobolectricTestRunner::class)
class UserStateProviderImplTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun loginBuildsAndLogoutDropsTheLoggedInModule() {
        val app = startApp(server)
        val userStateProvider = ApplicationScopedModuleImpl.userStateProvider
        // Before any credential exists, the state is the LoggedOutState object itself and no
        // module is published.
        assertSame(LoggedOutState, userStateProvider.userState())
        assertNull(ApplicationScopedModuleImpl.loggedInModuleFlow.value)

        // What the sign-in screen leaves behind, then the result that reaches onLogin.
        saveSignedInCredential(app)
        userStateProvider.onLogin()

        val loggedIn = userStateProvider.userState() as LoggedInState
        assertEquals("upm-1", loggedIn.userCredential.upmID)
        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value != null }
        val module = ApplicationScopedModuleImpl.loggedInModuleFlow.value!!
        assertEquals("upm-1", module.profileProvider.profile.upmID)
        // The module's athlete manager reaches the seeded backend, which returns athlete-1.
        assertEquals("athlete-1", runBlocking { module.armstrongAthleteManager.getAthlete() }!!.id)

        userStateProvider.logOut()

        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value == null }
        assertSame(LoggedOutState, userStateProvider.userState())
        // The first value of the observed flow also has to carry LoggedOutState as latest.
        assertSame(LoggedOutState, runBlocking { userStateProvider.observeUserState().first() }.latest)
        assertEquals(1, server.service<UniteService>().logoutReasons.size)

        // A logout while the login's module is still being built leaves none published.
        saveSignedInCredential(app)
        // Calls the module's hooks directly, with no wait between login and logout.
        ApplicationScopedModuleImpl.onLogin(loggedIn)
        ApplicationScopedModuleImpl.onLogout()
        // A fixed pause, so that a build still in flight would have time to publish.
        Thread.sleep(3000)
        assertNull(ApplicationScopedModuleImpl.loggedInModuleFlow.value)
    }

    @Test
    fun aStartWithASignedInUserBuildsTheLoggedInModule() {
        // Saved before startApp, so the start itself finds the signed-in user.
        saveSignedInCredential(ApplicationProvider.getApplicationContext())
        startApp(server)

        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value != null }
        assertEquals("upm-1", ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.profileProvider.profile.upmID)
    }
}
