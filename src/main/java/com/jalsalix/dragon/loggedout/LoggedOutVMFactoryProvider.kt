/*
 * Returns the same LoggedOutVMFactory object on every call, wherever it is invoked.
 */
package com.jalsalix.dragon.loggedout

/**
 * Supplies the [LoggedOutVMFactory] singleton.
 */
internal object LoggedOutVMFactoryProvider : () -> LoggedOutVMFactory {
    override fun invoke(): LoggedOutVMFactory = LoggedOutVMFactory
}
