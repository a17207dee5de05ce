package com.jalsalix.unite.sdk;

/**
 * Whether the signed-in user has completed a user state, as the sign-in service answers it.
 */
public enum UniteUserStateStatus {
    VALID,
    INVALID
}
