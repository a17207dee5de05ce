/*
 * Declares the shared services as getters; three come in pairs, an analytics or image manager next
 * to the provider interface callers use. ApplicationModuleException carries the message asking for
 * initialize() before these are read.
 */
package com.jalsalix.dragon.global.di;

import android.app.Application;

import com.jalsalix.dragon.global.config.ConfigProvider;
import com.jalsalix.dragon.global.network.NetworkProviderImpl;
import com.jalsalix.dragon.global.prefs.PreferencesProvider;
import com.jalsalix.dragon.global.userstate.UserStateProvider;
import com.jalsalix.dragon.loggedin.di.LoggedInModule;
import com.jalsalix.image.ImageProvider;
import com.jalsalix.image.impl.ImageManager;
import com.jalsalix.omnitureanalytics.OmnitureProvider;
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager;
import com.jalsalix.segmentanalytics.SegmentProvider;
import com.jalsalix.segmentanalytics.implementation.SegmentManager;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The process-wide services, read as properties from Kotlin; the logged-in module is null while no
 * user is signed in.
 */
public interface ApplicationScopedModule {
    /**
     * A StateFlow always holds a value, so collectors get the current module at once and then
     * every switch between signed-in and signed-out.
     */
    StateFlow<LoggedInModule> getLoggedInModuleFlow();

    Application getApplication();

    UserStateProvider getUserStateProvider();

    /**
     * Returns the concrete NetworkProviderImpl, not an interface.
     */
    NetworkProviderImpl getNetworkProvider();

    DefaultTelemetryProvider getTelemetryProvider();

    ImageManager getImageManager();

    ImageProvider getImageProvider();

    SegmentProvider getSegmentProvider();

    OmnitureProvider getOmnitureProvider();

    SegmentManager getSegmentManager();

    OmnitureManager getOmnitureManager();

    ConfigProvider getConfigProvider();

    PreferencesProvider getPreferencesProvider();
}
