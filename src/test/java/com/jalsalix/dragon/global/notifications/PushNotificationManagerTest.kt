/*
 * Tests PushNotificationManager against a StubServer's CdsService, whose registrations map the
 * test reads directly. Each manager is built from the app's preferences and OkHttp client builder,
 * so startApp has to run before manager(). Telemetry goes to an in-memory list, so a failure shows
 * up as a record rather than as an exception.
 */
package com.jalsalix.dragon.global.notifications

import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.CdsService
import stubserver.StubServer

/**
 * PushNotificationManager registers the push token with the CDS stand-in and unregisters it; a
 * failed call is recorded.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationManagerTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and an empty
     * recorded list.
     */
    private val server = StubServer(testSeed())
    private val recorded = mutableListOf<Telemetry>()
    private val telemetry = object : TelemetryProvider {
        override fun log(tag: String, message: String, throwable: Throwable?) {}
        // Only record is kept; log output is dropped.
        override fun record(telemetry: Telemetry) { recorded += telemetry }
    }

    @After
    fun close() = server.close()

    private fun manager(upmId: String) = PushNotificationManager(ApplicationScopedModuleImpl.preferencesProvider, telemetry, upmId,
        ApplicationScopedModuleImpl.networkProvider.currentOkHttpClientBuilder)

    @Test
    fun registersAndUnregistersThePushToken() {
        val app = startApp(server)
        val registrations = server.service<CdsService>().registrations

        runBlocking { manager("upm-1").registerWithCds() }
        // single fails unless exactly one registration exists.
        assertEquals("upm-1", registrations.values.single()["upmId"].asString)
        assertTrue(PushNotificationManager.getAthleteStudioPushEnabled(app))

        runBlocking { manager("upm-1").unregisterWithCds() }
        assertTrue(registrations.isEmpty())
        assertFalse(PushNotificationManager.getAthleteStudioPushEnabled(app))
        assertTrue(recorded.isEmpty())
    }

    @Test
    fun failedUnregisterIsRecordedNotThrown() {
        startApp(server)
        runBlocking { manager("upm-1").registerWithCds() }

        // No registration exists for this id, so the call fails; runBlocking would rethrow an
        // exception, so reaching the next line with one record shows the failure was recorded, not
        // thrown.
        runBlocking { manager("someone-else").unregisterWithCds() }

        assertEquals(1, server.service<CdsService>().registrations.size)
        assertEquals(1, recorded.size)
    }
}
