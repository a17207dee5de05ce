@file:JvmName("LoggedOutActivityKt")

package com.jalsalix.dragon.loggedout

/**
 * Changing this value also requires changing the literal in LogInClickListener.
 */
private const val REQUEST_CODE_UNITE = 1
