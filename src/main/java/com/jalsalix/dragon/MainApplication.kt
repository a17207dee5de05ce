package com.jalsalix.dragon

import android.app.Application
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.di.DefaultTelemetryProvider

open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // DefaultTelemetryProvider is initialized separately from the rest of the App Dragon modules
        initializeDefaultTelemetryProvider()

        // Runs only after the default telemetry provider is initialized, so keep this call second
        // when adding startup steps.
        ApplicationScopedModuleImpl.initialize(this)
    }

    private fun initializeDefaultTelemetryProvider() {
        DefaultTelemetryProvider.initialize(this)
    }
}
