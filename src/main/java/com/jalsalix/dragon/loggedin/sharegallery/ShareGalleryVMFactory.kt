/*
 * Passes one screen's arguments (brief and task ids, social channel, items, initial selection and
 * drawer auto-open flag) into a ShareGalleryViewModel, adding the app-wide config provider and the
 * logged-in brief repository. Unlike the object factories, this is a class because these values
 * change from screen to screen.
 */
package com.jalsalix.dragon.loggedin.sharegallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.loggedin.task.share.ShareItem

internal class ShareGalleryVMFactory(
    private val briefId: String,
    private val taskId: String,
    private val socialChannel: SocialChannel,
    private val items: List<ShareItem>,
    private val initiallySelectedItems: List<ShareItem>,
    private val autoOpenDrawer: Boolean,
) : ViewModelProvider.Factory {
    /**
     * The !! throws unless a logged-in module with a brief repository exists, and the result is
     * cast to whatever class was requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ShareGalleryViewModel(
            briefId,
            taskId,
            socialChannel,
            items,
            initiallySelectedItems,
            autoOpenDrawer,
            ApplicationScopedModuleImpl.configProvider,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository!!
        ) as T
}
