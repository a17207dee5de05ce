/*
 * Holds the process-wide dependency graph as a singleton. initialize builds the user-state,
 * network, telemetry, image, analytics, preferences and config pieces, and each getter below reads
 * one of them or throws ApplicationModuleException. It also reacts to user-state callbacks. Each
 * login or state update rebuilds a logged-in module on a background coroutine and publishes it
 * through a StateFlow, and logout clears it. One job field and locks on this object decide which
 * build may publish.
 */
package com.jalsalix.dragon.global.di

import android.app.Application

import com.jalsalix.dragon.global.config.ConfigProvider
import com.jalsalix.dragon.global.config.ConfigProviderImpl
import com.jalsalix.dragon.global.network.NetworkProviderImpl
import com.jalsalix.dragon.global.prefs.PreferencesProvider
import com.jalsalix.dragon.global.prefs.PreferencesProviderImpl
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.UserStateLifecycleCallback
import com.jalsalix.dragon.global.userstate.UserStateProvider
import com.jalsalix.dragon.global.userstate.di.UserStateDependencyModule
import com.jalsalix.dragon.loggedin.di.LoggedInModule
import com.jalsalix.dragon.loggedin.di.LoggedInModuleImpl
import com.jalsalix.image.ImageProvider
import com.jalsalix.image.impl.ImageManager
import com.jalsalix.omnitureanalytics.OmnitureProvider
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager
import com.jalsalix.segmentanalytics.SegmentProvider
import com.jalsalix.segmentanalytics.implementation.SegmentManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ApplicationScopedModuleImpl : ApplicationScopedModule, UserStateLifecycleCallback {
    private var analyticDependencyModule: AnalyticsDependencyModule? = null
    private var _application: Application? = null
    private var networkDependencyModule: NetworkDependencyModule? = null
    private var telemetryDependencyModule: TelemetryDependencyModule? = null
    private var imageDependencyModule: ImageDependencyModule? = null
    private var userStateDependencyModule: UserStateDependencyModule? = null
    private var _preferencesProvider: PreferencesProvider? = null
    private var _configProvider: ConfigProvider? = null

    /**
     * Holds null while logged out or until the first build finishes. Collectors receive each
     * module as it is published.
     */
    private val _loggedInModuleFlow: MutableStateFlow<LoggedInModule?> = MutableStateFlow(null)
    /**
     * The build in flight. It is read and replaced only while holding this object's monitor, so a
     * cancel and its replacement happen as one step against the publish check in the coroutine.
     */
    private var moduleJob: Job? = null
    override fun getLoggedInModuleFlow(): StateFlow<LoggedInModule?> = _loggedInModuleFlow

    /**
     * The order is required. User state comes first because the network module takes its current
     * user state. Telemetry comes before analytics, which receives getTelemetryProvider().
     * Preferences come before config, and both before the callbacks: at a logged-in start onLogin
     * builds the logged-in module from them.
     */
    fun initialize(application: Application) {
        _application = application
        userStateDependencyModule = UserStateDependencyModule(application)
        networkDependencyModule = NetworkDependencyModule(getUserStateProvider().userState(), application)
        telemetryDependencyModule = TelemetryDependencyModule()

        imageDependencyModule = ImageDependencyModule(application)
        analyticDependencyModule = AnalyticsDependencyModule(application, getTelemetryProvider())

        _preferencesProvider = PreferencesProviderImpl(application)
        _configProvider = ConfigProviderImpl(preferencesProvider = _preferencesProvider!!)

        if (networkDependencyModule != null && analyticDependencyModule != null) {
            // This object is passed with the two modules, so login, update and logout callbacks
            // also drive the logged-in module lifecycle below.
            getUserStateProvider().registerUserStateLifecycleCallback(networkDependencyModule!!, analyticDependencyModule!!, this@ApplicationScopedModuleImpl)
        }
    }

    /**
     * The module is built on Dispatchers.IO, so the flow keeps its previous value until create
     * returns. Collect the flow rather than reading it right after login. A newer build or a
     * logout cancels the build before it, whose module is then never published.
     */
    override fun onLogin(loggedInState: LoggedInState) = synchronized(this) {
        moduleJob?.cancel()
        // GlobalScope ties the build to the process rather than to any screen. Only cancellation
        // through moduleJob stops it.
        moduleJob = GlobalScope.launch(Dispatchers.IO) {
            val module = LoggedInModuleImpl.create(applicationScopedModule = ApplicationScopedModuleImpl)
            synchronized(this@ApplicationScopedModuleImpl) { if (isActive) _loggedInModuleFlow.value = module }
        }
    }

    override fun onLoggedInStateUpdated(loggedInState: LoggedInState) {
        // drop cached profile data before the logged-in module is rebuilt
        loggedInModuleFlow.value?.profileManager?.clearCache()
        // Uses the same cancel-then-relaunch step as onLogin, so after a burst of updates only the
        // last build can publish.
        synchronized(this) {
            moduleJob?.cancel()
            moduleJob = GlobalScope.launch(Dispatchers.IO) {
                val module = LoggedInModuleImpl.create(applicationScopedModule = ApplicationScopedModuleImpl)
                synchronized(this@ApplicationScopedModuleImpl) { if (isActive) _loggedInModuleFlow.value = module }
            }
        }
    }

    /**
     * Cancelling first ensures no pending build publishes after the flow is set to null. The
     * current module's profile cache and workspace assets are cleaned before it is dropped.
     */
    override fun onLogout() = synchronized(this) {
        moduleJob?.cancel()
        loggedInModuleFlow.value?.let {
            it.profileManager.clearCache()
            it.workspaceAssetManager.cleanup()
        }
        _loggedInModuleFlow.value = null
    }

    /**
     * Each of these getters throws ApplicationModuleException until initialize has assigned its
     * backing field.
     */
    override fun getApplication(): Application = _application ?: throw ApplicationModuleException

    override fun getUserStateProvider(): UserStateProvider = userStateDependencyModule?.userStateProvider ?: throw ApplicationModuleException

    override fun getNetworkProvider(): NetworkProviderImpl = networkDependencyModule?.networkProvider ?: throw ApplicationModuleException

    override fun getTelemetryProvider(): DefaultTelemetryProvider = telemetryDependencyModule?.telemetryProvider ?: throw ApplicationModuleException

    override fun getImageManager(): ImageManager = imageDependencyModule?.imageManager ?: throw ApplicationModuleException

    override fun getImageProvider(): ImageProvider = imageDependencyModule?.imageProvider ?: throw ApplicationModuleException

    override fun getSegmentProvider(): SegmentProvider = analyticDependencyModule?.segmentProvider ?: throw ApplicationModuleException

    override fun getOmnitureProvider(): OmnitureProvider = analyticDependencyModule?.omnitureProvider ?: throw ApplicationModuleException

    override fun getSegmentManager(): SegmentManager = analyticDependencyModule?.segmentManager ?: throw ApplicationModuleException

    override fun getOmnitureManager(): OmnitureManager = analyticDependencyModule?.omnitureManager ?: throw ApplicationModuleException

    /**
     * Config is built from preferences in initialize, so both become available together.
     */
    override fun getConfigProvider(): ConfigProvider = _configProvider ?: throw ApplicationModuleException

    override fun getPreferencesProvider(): PreferencesProvider = _preferencesProvider ?: throw ApplicationModuleException
}
