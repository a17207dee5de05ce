package com.jalsalix.dragon.global.userstate

import android.app.Application
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import com.jalsalix.unite.sdk.UniteAccessCredential
import com.jalsalix.unite.sdk.UniteAccountManager
import com.jalsalix.unite.sdk.UniteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.UniteService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserStateProviderImplTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun loginBuildsAndLogoutDropsTheLoggedInModule() {
        val app = startApp(server)
        val userStateProvider = ApplicationScopedModuleImpl.userStateProvider
        assertSame(LoggedOutState, userStateProvider.userState())
        assertNull(ApplicationScopedModuleImpl.loggedInModuleFlow.value)

        // What the sign-in screen leaves behind, then the result that reaches onLogin.
        UniteAccountManager.saveCredential(app, UniteConfig.INSTANCE.gson.fromJson("""{"upmId": "upm-1", "accessToken": "access-0",
            "refreshToken": "refresh-1", "expiresIn": "3600", "refreshTimestamp": "${System.currentTimeMillis()}"}""",
            UniteAccessCredential::class.java))
        userStateProvider.onLogin()

        assertEquals("upm-1", (userStateProvider.userState() as LoggedInState).userCredential.upmID)
        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value != null }
        val module = ApplicationScopedModuleImpl.loggedInModuleFlow.value!!
        assertEquals("upm-1", module.profileProvider.profile.upmID)
        assertEquals("athlete-1", runBlocking { module.armstrongAthleteManager.getAthlete() }!!.id)

        userStateProvider.logOut()

        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value == null }
        assertSame(LoggedOutState, userStateProvider.userState())
        assertSame(LoggedOutState, runBlocking { userStateProvider.observeUserState().first() }.latest)
        assertEquals(1, server.service<UniteService>().logoutReasons.size)
    }
}
