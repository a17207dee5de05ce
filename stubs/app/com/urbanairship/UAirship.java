package com.urbanairship;

/**
 * Stand-in for the Urban Airship push SDK (no registry serves it): the one shared instance and its
 * push manager, which keeps the user's notifications setting in memory. Nothing is sent anywhere.
 */
public class UAirship {
    private static final UAirship SHARED = new UAirship();

    private final PushManager pushManager = new PushManager();

    public static UAirship shared() {
        return SHARED;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    /**
     * Whether the user wants push notifications; off until set.
     */
    public static class PushManager {
        private volatile boolean userNotificationsEnabled;

        public boolean getUserNotificationsEnabled() {
            return userNotificationsEnabled;
        }

        public void setUserNotificationsEnabled(boolean enabled) {
            userNotificationsEnabled = enabled;
        }
    }
}
