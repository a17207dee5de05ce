package com.jalsalix.omnitureanalytics.implementation

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.jalsalix.omnitureanalytics.OmnitureProvider
import com.jalsalix.omnitureanalytics.implementation.internal.DefaultOmnitureWrapper
import com.jalsalix.omnitureanalytics.implementation.internal.OmnitureProviderImpl
import com.jalsalix.omnitureanalytics.implementation.internal.OmnitureWrapper
import com.jalsalix.omnitureanalytics.implementation.middleware.OmnitureMiddleware
import com.jalsalix.telemetry.TelemetryProvider

/**
 * An interface for Omniture.
 */
public class OmnitureManager internal constructor(
    configuration: Configuration,
    internal val omniture: OmnitureWrapper,
    telemetryProvider: TelemetryProvider
) {

    /**
     * you use shared instance after passing in configuration to configure the shared manager
     */
    public companion object {
        /**
         * Null until configure runs, and shared() throws while it is null. Assigning it directly
         * skips the once-only check in configure.
         */
        public var sharedOmnitureManager: OmnitureManager? = null

        /**
         * Configures the shared omniture manager with a configuration.
         *
         * The manager can only be configured once. If you call it twice, it will throw an error.
         *
         * @param configuration the Configuration for our manager
         * @param context application context required to initialize Omniture
         * @param telemetryProvider the telemetry provider used by the manager
         */
        @JvmStatic
        public fun configure(
            configuration: Configuration,
            context: Context,
            telemetryProvider: TelemetryProvider
        ) {
            // A second call throws before assigning, so the manager from the first call stays in
            // place.
            if (sharedOmnitureManager != null) {
                throw RuntimeException("Omniture manager does not support configuration override. You can only configure it once.")
            }
            sharedOmnitureManager = OmnitureManager(configuration, context, telemetryProvider)
        }

        /**
         * Retrieve the shared manager. You may only access this function after configuring the manager.
         */
        public fun shared(): OmnitureManager {
            // Throws until configure has run at least once.
            return sharedOmnitureManager
                ?: throw RuntimeException("Manager must be configured before you can access it.")
        }
    }

    /**
     * Builds its own wrapper from configuration.usage.configPath. This constructor never touches
     * sharedOmnitureManager, so managers built this way exist beside the shared one.
     */
    public constructor(
        configuration: Configuration,
        context: Context,
        telemetryProvider: TelemetryProvider
    ) : this(
        configuration = configuration,
        omniture = DefaultOmnitureWrapper(context, configuration.usage.configPath, configuration.trackingServer),
        telemetryProvider = telemetryProvider
    )

    /**
     * Property initializers run in declaration order, after the constructor parameters are bound.
     * The provider therefore receives the same wrapper passed to this manager. All calls below go
     * through omnitureProvider.omniture rather than the omniture property.
     */
    internal val omnitureProvider = OmnitureProviderImpl(
        config = configuration,
        omniture = omniture,
        telemetryProvider = telemetryProvider
    )

    /**
     * The current marketing cloud ID for the visitor.
     */
    public val marketingCloudID: String
        get() = omnitureProvider.omniture.visitorMarketingCloudID()

    /**
     * Returns the Omniture SDK version
     */
    public val sdkVersion: String
        get() = omnitureProvider.omniture.sdkVersion()

    /**
     * Lets Omniture know what type of visitor you're.
     *
     * @param visitorState - visitor state
     * @param identifiers - a map of other identifying parameters
     */
    public fun setVisitorSyncIdentifiers(
        visitorState: VisitorState,
        identifiers: Map<String, Any>
    ) {
        omnitureProvider.omniture.visitorSyncIdentifiers(visitorState, identifiers)
    }

    /**
     * Sends any queued hits to Omniture.
     */
    public fun sync() {
        omnitureProvider.omniture.sendQueuedHits()
    }

    /**
     * Tracks a deep link URI to Adobe Analytics for deep link attribution purposes,
     * based on the parameters contained within the Uri.
     *
     * @param url - The deep link URI to track in Adobe Analytics.
     */
    public fun track(url: Uri) {
        omnitureProvider.omniture.trackAdobeDeepLink(url)
    }

    /**
     * Utility function which attaches marketing ID to a string
     * so links will be tracked properly.
     */
    public fun appendMarketingID(url: String): String {
        // Strings are immutable, so the caller's url is left unchanged and the result must be
        // used.
        return omnitureProvider.omniture.appendMarketingID(url)
    }

    /**
     * Returns the same provider on every call and does not create a new one.
     */
    public fun makeOmnitureProvider(): OmnitureProvider {
        return omnitureProvider
    }

    public fun collectLifecycleData(
        activity: Activity,
        contextData: Map<String, Any>
    ) {
        omnitureProvider.omniture.collectLifecycleData(activity, contextData)
    }

    public fun pauseLifecycleData() {
        omnitureProvider.omniture.pauseLifecycleData()
    }

    /**
     * The enabled state of the manager.
     */
    public var isEnabled: Boolean
        get() = omnitureProvider.isEnabled
        set(value) {
            // The enabled state lives only in the provider. The manager keeps no copy, so reads
            // and writes here match the provider exactly.
            omnitureProvider.isEnabled = value
        }

    /**
     * The state of the visitor, passed along with the sync identifiers.
     */
    public enum class VisitorState {
        /** The user is authenticated. */
        AUTHENTICATED,

        /**
         * An anonymous, logged out user.
         */
        LOGGEDOUT,

        /**
         * The visitor's state is unknown.
         */
        UNKNOWN
    }

    /**
     * When no middleware is given, the list is empty. trackingServer, a URL, replaces the default
     * configuration's tracking server if set.
     */
    public data class Configuration(
        public val isEnabled: Boolean,
        public val usage: Usage,
        public val middleware: List<OmnitureMiddleware> = listOf(),
        public val trackingServer: String? = null
    ) {
        /**
         * How the omniture manager is used. Each usage supplies the configuration path.
         */
        public sealed class Usage {
            /**
             * This decides which file DefaultOmnitureWrapper is created with when the public
             * constructor is used.
             */
            public abstract val configPath: ConfigurationPath

            /**
             * Usage for development, always with the default configuration path.
             */
            public object Development : Usage() {
                /**
                 * Development cannot override the path. Test and Production only default to
                 * Default and may be given another path.
                 */
                override val configPath: ConfigurationPath = ConfigurationPath.Default
            }

            /**
             * Usage for tests.
             */
            public data class Test(
                override val configPath: ConfigurationPath = ConfigurationPath.Default
            ) : Usage()

            /**
             * Usage for production.
             */
            public data class Production(
                override val configPath: ConfigurationPath = ConfigurationPath.Default
            ) : Usage()
        }

        /**
         * Represents the path to the configuration file in the application.
         */
        public sealed class ConfigurationPath {
            /**
             * Used to access a file in the assets folder.
             */
            public data class Asset(
                val path: String
            ) : ConfigurationPath()

            /**
             * Used to access a file by its resource id.
             */
            public data class Resource(
                val pathResourceId: Int
            ) : ConfigurationPath()

            /**
             * Used to access a file by its path.
             */
            public data class Filepath(
                val path: String
            ) : ConfigurationPath()

            /**
             * The default configuration path.
             */
            public object Default : ConfigurationPath()
        }
    }
}
