/*
 * Each test calls open(), which signs in, sets the push flag, builds ProfileActivity, takes its
 * data binding from the email view and waits until the name and email are shown. The tests click
 * the bound views, then check the outcome in three places: Robolectric shadows (started intents,
 * the latest dialog), the StubServer's services (CDS registrations, the athlete's device, logout
 * reasons) and the Urban Airship push manager. The avatar is a red PNG written to a temp file when
 * the test class is constructed and linked from the seeded profile by its file URI.
 */
package com.jalsalix.dragon.loggedin.profile

import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.databinding.DataBindingUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.databinding.ActivityProfileBinding
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.userstate.LoggedOutState
import com.jalsalix.dragon.loggedin.DevMenuActivity
import com.jalsalix.dragon.loggedout.LoggedOutActivity
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import com.urbanairship.UAirship
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.CdsService
import stubserver.StubServer
import stubserver.UniteService

/**
 * The profile screen, signed in as upm-1 against the stand-in services: what it shows, the push
 * toggle, its links, logging out and the way into the developer menu.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileActivityTest {
    /**
     * A 16x16 red PNG in a temp file that is deleted when the JVM exits.
     */
    private val avatar = File.createTempFile("avatar", ".png").apply {
        deleteOnExit()
        outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    private val server = StubServer(testSeed().apply {
        getAsJsonObject("profile").getAsJsonObject("upm-1").add("avatar", JsonObject().apply { addProperty("small", avatar.toURI().toString()) })
    })

    @After
    fun close() = server.close()

    /** Opens the profile signed in, with the push setting [pushOn], once the athlete and profile are shown. */
    private fun open(pushOn: Boolean = false): Pair<ProfileActivity, ActivityProfileBinding> {
        startSignedIn(server)
        // The push flag is set before the activity is built, so the toggle starts in that state.
        UAirship.shared().pushManager.userNotificationsEnabled = pushOn
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // findBinding returns the binding that owns the email view, which gives the test the whole
        // ActivityProfileBinding.
        val binding = DataBindingUtil.findBinding<ActivityProfileBinding>(activity.findViewById(R.id.email_text_view))!!
        awaitOnMain { binding.displayNameTextView.text.isNotEmpty() && binding.emailTextView.text.isNotEmpty() }
        return activity to binding
    }

    /**
     * GETs athlete nu-1 and returns its only device. single() throws if there is no device or more
     * than one.
     */
    private fun athleteDevice(): JsonObject =
        JsonParser.parseString(URL(server.urlOf("/armstrong") + "athletes/nu-1").readText()).asJsonObject
            .getAsJsonArray("devices").single().asJsonObject

    @Test
    fun showsAvatarNameEmailAndVersion() {
        val (_, binding) = open()

        awaitOnMain { binding.avatarImageView.drawable != null }
        // While cross-fading, the drawable is a TransitionDrawable whose last layer is the loaded
        // image; otherwise the drawable itself is the image.
        val shown = binding.avatarImageView.drawable.let { (it as? TransitionDrawable)?.run { getDrawable(numberOfLayers - 1) } ?: it }
        val bitmap = (shown as BitmapDrawable).bitmap
        assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        assertEquals("Ada Lane", binding.displayNameTextView.text.toString())
        assertEquals("ada@brand.example", binding.emailTextView.text.toString())
        assertTrue(binding.versionTextView.text.startsWith("Dragon v"))
    }

    @Test
    fun notificationToggleOffThenOnUnregistersAndRegistersAndSyncsTheAthlete() {
        // With push on, the switch starts checked, so the first click turns push off.
        val (_, binding) = open(pushOn = true)
        val registrations = server.service<CdsService>().registrations
        assertTrue(binding.notificationToggleSwitchView.isChecked)

        binding.notificationToggleSwitchView.performClick()
        // runCatching turns a device or field that is not there yet into false, so polling goes on
        // instead of failing.
        awaitOnMain { runCatching { !athleteDevice()["pushOptIn"].asBoolean }.getOrDefault(false) }
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
        // Turning push off must also remove the CDS registration.
        assertTrue(registrations.isEmpty())

        binding.notificationToggleSwitchView.performClick()
        awaitOnMain { athleteDevice()["pushOptIn"].asBoolean }
        assertTrue(UAirship.shared().pushManager.userNotificationsEnabled)
        // Turning push on again leaves exactly one registration, for upm-1.
        assertEquals("upm-1", registrations.values.single()["upmId"].asString)
    }

    @Test
    fun toggleWithTheServiceDownLeavesPushOffWithoutCrashing() {
        val (activity, binding) = open()
        // Asking the same activity with the same factory returns the activity's existing
        // ProfileViewModel, whose scope is watched below.
        val viewModel = ViewModelProvider(activity, ProfileVMFactory)[ProfileViewModel::class.java]
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Failures thrown on this thread are collected instead of ending the test; the old handler
        // is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        // With the server closed, every network call from the toggle fails.
        server.close()

        try {
            binding.notificationToggleSwitchView.performClick()
            // The toggle's work is done when viewModelScope has no child jobs left.
            awaitOnMain { viewModel.viewModelScope.coroutineContext[Job]!!.children.none() }
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }

        // No exception may escape, and push must stay off after the failed toggle.
        assertEquals(emptyList<Throwable>(), uncaught)
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
    }

    @Test
    fun linksFireTheirIntentsAndCloseLeaves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // System notifications are turned off, so the profile shows its label pointing to the
        // notification settings.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val (activity, binding) = open()
        // Each call removes the next started intent, so the clicks below must be checked in the
        // order they happen.
        fun next() = shadowOf(activity).nextStartedActivity

        assertEquals(View.VISIBLE, binding.profileSystemNotificationLabel.visibility)
        binding.profileSystemNotificationLabel.performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next().action)
        binding.manageProfileTextView.performClick()
        assertEquals(activity.getString(R.string.nike_profile_link), next().dataString)
        binding.emailSupportTextView.performClick()
        // The started intent carries the mail intent under EXTRA_INTENT.
        val mail = next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:support@jalsalix.example?"))
        val legal = binding.termsAndPrivacyTextView.text as Spanned
        // Clicks every ClickableSpan in the legal text. Two intents are expected, compared as a
        // set of agreementType values, so their order does not matter.
        legal.getSpans(0, legal.length, ClickableSpan::class.java).forEach { it.onClick(binding.termsAndPrivacyTextView) }
        val agreements = listOf(next(), next()).map { Uri.parse(it.dataString!!).getQueryParameter("agreementType") }
        assertEquals(setOf("privacyPolicy", "termsOfUse"), agreements.toSet())
        binding.closeImageView.performClick()
        // The close button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logOutAsksThenUnregistersLogsOutAndReturnsToTheLoggedOutScreen() {
        val (activity, binding) = open(pushOn = true)
        // Registers with CDS up front, so logging out has a registration to remove.
        runBlocking { ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.pushNotificationManager.registerWithCds() }

        binding.logOutButton.performClick()
        // Idling lets the confirmation dialog show before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitOnMain {
            // Each poll moves the main looper 50 ms ahead, so delayed steps of the logout run
            // until the activity finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            activity.isFinishing
        }

        assertTrue(server.service<CdsService>().registrations.isEmpty())
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
        // The logged-out state and the server's logout reason are set asynchronously, so the test
        // waits for each.
        awaitOnMain { ApplicationScopedModuleImpl.userStateProvider.userState() == LoggedOutState }
        awaitOnMain { server.service<UniteService>().logoutReasons == listOf("userLogout") }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoggedOutActivity::class.java.name, next.component!!.className)
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the logged-out screen starts a
        // fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun longPressOnEmailOpensTheDevMenu() {
        val (activity, binding) = open()

        // performLongClick returns true only if a listener handled the long press.
        assertTrue(binding.emailTextView.performLongClick())

        assertEquals(DevMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
