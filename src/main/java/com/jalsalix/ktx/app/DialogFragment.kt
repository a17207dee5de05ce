package com.jalsalix.ktx.app

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * [DialogFragment.show] function wrapper to find the tag name easily.
 */
fun DialogFragment.show(manager: FragmentManager) =
    show(manager, this::class.java.simpleName)

/**
 * [DialogFragment.show] function wrapper to find the tag name easily.
 */
fun DialogFragment.show(transaction: FragmentTransaction) =
    show(transaction, this::class.java.simpleName)

/**
 * [DialogFragment.showNow] function wrapper to find the tag name easily.
 */
fun DialogFragment.showNow(manager: FragmentManager) =
    showNow(manager, this::class.java.simpleName)
