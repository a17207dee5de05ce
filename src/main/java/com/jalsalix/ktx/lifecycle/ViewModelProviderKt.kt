package com.jalsalix.ktx.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Get or create the [ViewModel]
 */
@Deprecated("Will be removed on future release", replaceWith = ReplaceWith("androidx.lifecycle.get", imports = []))
inline fun <reified T : ViewModel> ViewModelProvider.get(): T = get(T::class.java)

/**
 * Get or create the [ViewModel] with key
 */
inline fun <reified T : ViewModel> ViewModelProvider.get(key: String): T =
        get(key, T::class.java)
