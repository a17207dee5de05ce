/*
 * Runnable singleton that ends the whole process with exit status zero.
 */
package com.jalsalix.dragon.loggedin

object ExitAppRunnable : Runnable {
    override fun run() {
        System.exit(0)
    }
}
