package com.jalsalix.ktx.app

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Dynamically grabs the class name of the added class and uses that to reduce boilerplate
 */
fun FragmentTransaction.addWithTag(fragment: Fragment) =
    add(fragment, fragment::class.java.simpleName)

/**
 * Dynamically grabs the class name of the added class and uses that to reduce boilerplate
 */
fun FragmentTransaction.addWithTag(@IdRes containerViewId: Int, fragment: Fragment) =
    add(containerViewId, fragment, fragment::class.java.simpleName)

/**
 * Dynamically grabs the class name of the added class and uses that to reduce boilerplate
 */
fun FragmentTransaction.replaceWithTag(@IdRes containerViewId: Int, fragment: Fragment) =
    replace(containerViewId, fragment, fragment::class.java.simpleName)
