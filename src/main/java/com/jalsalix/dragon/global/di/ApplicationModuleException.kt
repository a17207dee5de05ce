package com.jalsalix.dragon.global.di

/**
 * Thrown by ApplicationScopedModuleImpl's getters when read before initialize.
 */
object ApplicationModuleException : Throwable("ApplicationScopedModuleImpl.initialize() must be called first")
