/*
 * Function object that always returns the single SplashVMFactory instance.
 */
package com.jalsalix.dragon.global

internal object SplashViewModelFactoryProvider : () -> SplashVMFactory {

    override fun invoke(): SplashVMFactory {
        return SplashVMFactory
    }
}
