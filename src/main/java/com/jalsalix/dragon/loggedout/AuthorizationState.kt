/*
 * Possible results of checking whether the current user is authorized.
 */
package com.jalsalix.dragon.loggedout

enum class AuthorizationState {
    UNDETERMINED,
    AUTHORIZED,
    UNAUTHORIZED,
    UNKNOWN_ERROR
}
