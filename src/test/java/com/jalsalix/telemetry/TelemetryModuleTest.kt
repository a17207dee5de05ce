/*
 * Builds TelemetryModule for a usage and replaces its console, stdout and external providers with
 * recorders. It then checks which recorders telemetryProviderFor forwards to, given a minimum
 * level and an optional tag filter.
 */
package com.jalsalix.telemetry

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.telemetry.implementation.TagFilter
import com.jalsalix.telemetry.implementation.TagFilterType
import com.jalsalix.telemetry.implementation.Target
import com.jalsalix.telemetry.implementation.TelemetryConfig
import com.jalsalix.telemetry.implementation.TelemetryModule
import com.jalsalix.telemetry.implementation.Usage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Telemetry reaches the providers that TelemetryModule selects for the usage, at or above the level.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelemetryModuleTest {

    private class RecordingProvider : TelemetryProvider {
        val records = mutableListOf<Telemetry>()
        override fun log(tag: String, message: String, throwable: Throwable?) {}
        override fun record(telemetry: Telemetry) { records += telemetry }
    }

    /**
     * The same three recorders go into every module that module() makes. Their records therefore
     * pile up across calls within a test, which is why later checks compare sizes rather than
     * fresh lists.
     */
    private val console = RecordingProvider()
    private val stdOut = RecordingProvider()
    private val external = RecordingProvider()
    private val target = Target("com.jalsalix.dragon", "1.1.0")
    /**
     * Carries the tag "upload", which the tag-filter cases map. error wraps a copy of warn raised
     * to ERROR.
     */
    private val warn = Breadcrumb(BreadcrumbLevel.WARN, "id", "message", tags = listOf(Tag("upload")))
    private val error = HandledException(IllegalStateException(), warn.copy(level = BreadcrumbLevel.ERROR))

    private fun module(usage: Usage) = TelemetryModule(
        TelemetryConfig(ApplicationProvider.getApplicationContext(), "token", usage, withStdOutLogging = true)
    ).apply {
        androidLogTelemetryProvider = console
        stdOutTelemetryProvider = stdOut
        newRelicTelemetryProvider = external
    }

    @Test
    fun breadcrumbAndHandledExceptionReachTheSelectedProviders() {
        // In STORE_RELEASE at the default level, warn and error reach the external recorder and
        // the EVENT copy is dropped. Nothing reaches console or stdOut, as the later lists holding
        // only error show.
        module(Usage.STORE_RELEASE).telemetryProviderFor(target).run {
            record(warn)
            record(error)
            record(warn.copy(level = BreadcrumbLevel.EVENT))
        }
        assertEquals(listOf(warn, error), external.records)

        // In DEVELOPMENT with ERROR as the minimum, warn is dropped. error reaches console and
        // stdOut, and external stays at its earlier two records.
        module(Usage.DEVELOPMENT).telemetryProviderFor(target, BreadcrumbLevel.ERROR).run {
            record(warn)
            record(error)
        }
        assertEquals(listOf(error), console.records)
        assertEquals(listOf(error), stdOut.records)
        assertEquals(2, external.records.size)
    }

    @Test
    fun tagFilterAdmitsByTheLevelsOfItsMappedTags() {
        // Records warn (WARN, tagged "upload") through a fresh STORE_RELEASE module at minimum
        // DEBUG with a one-tag filter. It reports whether the external recorder gained a record.
        fun admitted(type: TagFilterType, tag: String, level: BreadcrumbLevel): Boolean {
            val filter = TagFilter(type, mapOf(Tag(tag) to level))
            val before = external.records.size
            module(Usage.STORE_RELEASE).telemetryProviderFor(target, BreadcrumbLevel.DEBUG, filter).record(warn)
            return external.records.size > before
        }
        // EXCLUSIVE passes warn only when "upload" is mapped. INCREASE blocks it when "upload"
        // maps to ERROR but not when another tag does. DECREASE blocks it at WARN and passes it at
        // EVENT.
        assertEquals(false, admitted(TagFilterType.EXCLUSIVE, "other", BreadcrumbLevel.DEBUG))
        assertEquals(true, admitted(TagFilterType.EXCLUSIVE, "upload", BreadcrumbLevel.WARN))
        assertEquals(true, admitted(TagFilterType.INCREASE, "other", BreadcrumbLevel.ERROR))
        assertEquals(false, admitted(TagFilterType.INCREASE, "upload", BreadcrumbLevel.ERROR))
        assertEquals(false, admitted(TagFilterType.DECREASE, "upload", BreadcrumbLevel.WARN))
        assertEquals(true, admitted(TagFilterType.DECREASE, "upload", BreadcrumbLevel.EVENT))
    }
}
