/*
 * A sealed base, so a `when` over user states can cover every subclass.
 */
package com.jalsalix.dragon.global.userstate

sealed class UserState
