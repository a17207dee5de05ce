package com.jalsalix.dragon.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.loggedin.profile.ProfileViewModel
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import com.jalsalix.unite.sdk.UniteAccessCredential
import com.jalsalix.unite.sdk.UniteAccountManager
import com.jalsalix.unite.sdk.UniteConfig
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The profile screen's binding shows the signed-in athlete from the view model and hands the
 * screen's clicks to it.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityProfileBindingTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun showsTheAthleteAndSendsClicksToTheViewModel() {
        val app = startApp(server)
        UniteAccountManager.saveCredential(app, UniteConfig.INSTANCE.gson.fromJson(
            """{"upmId": "upm-1", "accessToken": "access-0", "refreshToken": "refresh-1", "expiresIn": "3600",
            "refreshTimestamp": "${System.currentTimeMillis()}"}""", UniteAccessCredential::class.java))
        ApplicationScopedModuleImpl.userStateProvider.onLogin()
        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value != null }
        val viewModel = ProfileViewModel(
            ApplicationScopedModuleImpl.loggedInModuleFlow.value!!, ApplicationScopedModuleImpl.userStateProvider,
            ApplicationScopedModuleImpl.telemetryProvider, Dispatchers.IO
        )
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }

        val binding = ActivityProfileBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)))
        binding.profileViewModel = viewModel
        binding.lifecycleOwner = owner
        awaitOnMain {
            binding.executePendingBindings()
            binding.displayNameTextView.text.isNotEmpty() && binding.emailTextView.text.isNotEmpty()
        }

        assertEquals("Ada Lane", binding.displayNameTextView.text.toString())
        assertEquals("ada@brand.example", binding.emailTextView.text.toString())
        assertEquals(viewModel.version, binding.versionTextView.text.toString())
        binding.closeImageView.performClick()
        assertSame(ProfileViewModel.Command.GoBack, viewModel.command.value)
        binding.manageProfileTextView.performClick()
        assertSame(ProfileViewModel.Command.ManageProfile, viewModel.command.value)
        binding.emailSupportTextView.performClick()
        assertSame(ProfileViewModel.Command.EmailSupport, viewModel.command.value)
        binding.logOutButton.performClick()
        assertSame(ProfileViewModel.Command.LogoutPrompt, viewModel.command.value)
    }
}
