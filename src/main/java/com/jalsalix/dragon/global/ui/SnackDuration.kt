/*
 * Wraps the duration value passed to a snackbar: two fixed values, Snackbar's indefinite constant,
 * or any custom value.
 */
package com.jalsalix.dragon.global.ui

import com.google.android.material.snackbar.Snackbar

sealed class SnackDuration(val duration: Int) {
    object Short : SnackDuration(1000)
    object Long : SnackDuration(5000)
    object Indefinite : SnackDuration(Snackbar.LENGTH_INDEFINITE)
    class Custom(customDuration: Int) : SnackDuration(customDuration)
}
