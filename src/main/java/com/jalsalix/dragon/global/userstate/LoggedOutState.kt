/*
 * A single shared value meaning no user is signed in.
 */
package com.jalsalix.dragon.global.userstate

object LoggedOutState : UserState()
