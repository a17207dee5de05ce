/*
 * Pairs the newest user state with the state before it, which is null at first.
 */
package com.jalsalix.dragon.global.userstate

data class ObservableUserState(val latest: UserState, val previous: UserState?)
