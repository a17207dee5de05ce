/*
 * Builds the captured-asset services for one signed-in user. Properties are created in declaration
 * order, and each uses earlier ones. The uploader feeds the submitter, the submitter and the
 * database feed the workspace manager, and both of those feed the repositories.
 */
package com.jalsalix.dragon.loggedin.di

import android.app.Application
import com.jalsalix.dragon.global.db.AppDatabase
import com.jalsalix.dragon.global.di.NetworkStateListenerImpl
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.repository.CapturedAssetRepository
import com.jalsalix.dragon.global.submission.AssetSubmitter
import com.jalsalix.dragon.global.submission.Uploader
import com.jalsalix.dragon.global.submission.WorkspaceAssetManager
import com.jalsalix.telemetry.TelemetryProvider
import kotlinx.coroutines.CoroutineDispatcher

class CapturedAssetDependencyModule(
    telemetryProvider: TelemetryProvider,
    application: Application,
    upmId: String,
    dispatcher: CoroutineDispatcher,
    val armstrong: DefaultApi,
) {
    private val networkStateListener = NetworkStateListenerImpl(application)
    private val uploader = Uploader<AssetSubmitter.Submission.Id>(networkStateListener)
    private val database = AppDatabase.create(application, "app.db")

    val assetSubmitter = AssetSubmitter(uploader, armstrong, dispatcher)

    /**
     * Bound to the given upmId, and reads content through the application's content resolver.
     */
    val workspaceAssetManager = WorkspaceAssetManager(
        database,
        upmId,
        assetSubmitter,
        application.contentResolver,
        telemetryProvider,
        dispatcher
    )
    val capturedAssetRepository = CapturedAssetRepository(assetSubmitter, workspaceAssetManager, dispatcher)
    /**
     * Reads through the captured-asset repository, so it must stay declared after it.
     */
    val briefRepository = BriefRepository(armstrong, capturedAssetRepository, dispatcher)
}
