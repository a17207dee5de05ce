/*
 * State held while a user is signed in, with that session's credential.
 */
package com.jalsalix.dragon.global.userstate

data class LoggedInState(val userCredential: UserCredential) : UserState()
