package com.jalsalix.ktx.app

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * [FragmentManager.findFragmentByTag] function wrapper to find the tag name easily.
 */
inline fun <reified T> FragmentManager.findFragmentByTag(): T =
    findFragmentByTag(T::class.java.simpleName) as T

/**
 * Allows handling of a transaction block to allow for less boilerplate when modifying
 * a transaction.
 *
 *      supportFragmentManager.doTransaction {
 *          add(MainActivity.CONTAINER_ID, TestFragment())
 *      }
 */
inline fun FragmentManager.doTransaction(action: FragmentTransaction.() -> Unit) =
    beginTransaction().apply {
        // All operations from the block go into one transaction before it is committed. commit()
        // schedules it asynchronously.
        action()
    }.commit()

/**
 * [FragmentManager.doTransaction] function which uses [FragmentTransaction.commitAllowingStateLoss]
 */
inline fun FragmentManager.doTransactionAllowingStateLoss(action: FragmentTransaction.() -> Unit) =
    beginTransaction().apply {
        // State changes may be lost if they happen after the activity's state is saved.
        action()
    }.commitAllowingStateLoss()

/**
 * [FragmentManager.doTransaction] function which uses [FragmentTransaction.commitNow]
 */
inline fun FragmentManager.doTransactionNow(action: FragmentTransaction.() -> Unit) =
    beginTransaction().apply {
        // Runs synchronously; commitNow() does not allow addToBackStack inside the block.
        action()
    }.commitNow()

/**
 * [FragmentManager.doTransaction] function which uses [FragmentTransaction.commitNowAllowingStateLoss]
 */
inline fun FragmentManager.doTransactionNowAllowingStateLoss(action: FragmentTransaction.() -> Unit) =
    beginTransaction().apply {
        // Runs synchronously and tolerates committing after state is saved, at the risk of losing
        // it.
        action()
    }.commitNowAllowingStateLoss()
