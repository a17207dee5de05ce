/*
 * Builds one ImageManager over the application and a new OkHttpClient for each instance, and
 * exposes that manager's own provider, so the manager and provider stay paired.
 */
package com.jalsalix.dragon.global.di

import android.app.Application

import com.jalsalix.image.ImageProvider
import com.jalsalix.image.impl.ImageManager

import okhttp3.OkHttpClient

class ImageDependencyModule(application: Application) {
    val imageManager = ImageManager(
        ImageManager.Configuration(
            application,
            OkHttpClient(),
        )
    )

    val imageProvider: ImageProvider = imageManager.imageProvider
}
