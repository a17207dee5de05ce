package com.jalsalix.dragon.global.submission

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.di.NetworkAvailabilityListener
import com.jalsalix.dragon.global.di.NetworkStateListener
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Gets an upload transfer information store.
 * Sets a listener and informs if there is a network back to retry the failing uploads.
 */
class Uploader<UploadId>(networkStateListener: NetworkStateListener) {
    /**
     * transferInfos will map to upload transfer id the network transfer id and the continuation
     */
    @VisibleForTesting
    internal val transferInfos = mutableMapOf<UploadId, TransferInfo>()

    init {
        networkStateListener.addCallback(object : NetworkAvailabilityListener {
            override fun onNetworkAvailabilityChanged(available: Boolean) {
                if (available) {
                    // Only paused transfers are resumed, and never ones the user has cancelled.
                    transferInfos.forEach { (_, info) ->
                        // Check that upload is not cancelled and that the state is waiting for network
                        if (!info.cancelled && info.transferState == TransferState.WAITING_FOR_NETWORK)
                            info.transferUtility.resume(info.transferId)
                    }
                }
            }
        })
    }

    /**
     * Uploads a file to s3 bucket, lets listeners to get notified of the progress, completion and abortion.
     */
    suspend fun upload(
        uploadId: UploadId,
        context: Context,
        file: File,
        credentials: S3Credentials,
        progress: (progress: Double) -> Unit
    ) = suspendCancellableCoroutine<Unit> { cont ->
        val creds = BasicSessionCredentials(
            credentials.accessKey,
            credentials.secretKey,
            credentials.sessionToken
        )
        // Called only for its side effect; the returned handler is not kept.
        TransferNetworkLossHandler.getInstance(context)

        val clientConfiguration = ClientConfiguration()
        // 0 disables the socket timeout, so long uploads are not cut off while waiting on the
        // socket.
        clientConfiguration.socketTimeout = 0

        val s3client = AmazonS3Client(
            creds,
            Region.getRegion(credentials.region),
            clientConfiguration
        )
        // pref_key_s3_endpoint_url, when set, replaces the region's S3 endpoint.
        PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_key_s3_endpoint_url), null)
            .takeUnless { it.isNullOrEmpty() }?.let { s3client.setEndpoint(it) }
        val options = TransferUtilityOptions()
        val transferUtility: TransferUtility = TransferUtility.builder()
            .context(context)
            .s3Client(s3client)
            .transferUtilityOptions(options)
            .build()

        val upload = transferUtility
            .upload(
                credentials.bucket,
                credentials.uploadKey,
                file
            )

        // Once upload is created, we get the transfer id and put it along with the transfer utility in a hashmap
        val transferInfo =
            TransferInfo(transferUtility, transferId = upload.id, cont = cont)
        // An existing entry with the same uploadId is replaced, so cancel() and network resume
        // reach only the newest transfer.
        transferInfos[uploadId] = transferInfo

        upload.setTransferListener(
            object : TransferListener {
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // Fraction from 0 to 1, for example 512 of 2048 bytes gives 0.25. If
                    // bytesTotal is 0, the result is NaN or infinity rather than an exception.
                    if (cont.isActive) progress(bytesCurrent / bytesTotal.toDouble())
                    else if (cont.isCancelled) {
                        transferUtility.cancel(id)
                    }
                }

                override fun onStateChanged(id: Int, newState: TransferState?) {
                    when (newState) {
                        TransferState.COMPLETED -> {
                            // Callbacks carry the library's transfer id, so the entry is found by
                            // transferId, not uploadId.
                            removeTransferInfo(id)
                            cont.resume(Unit)
                        }
                        TransferState.FAILED, TransferState.CANCELED -> {
                            val info = transferInfos[uploadId]
                            val exception = when {
                                // cancelled is checked as well, so a transfer the user cancelled
                                // still ends with CancellationException even if the library
                                // reports FAILED.
                                newState == TransferState.CANCELED || info?.cancelled == true ->
                                    CancellationException("Upload cancelled by user")
                                // if the state is failed and the upload has not been cancelled by the user, use the reported exception if there is one
                                else -> info?.exception ?: Exception("Upload failed")
                            }

                            removeTransferInfo(id)
                            // cancel() has already ended a transfer that was waiting for network.
                            if (cont.isActive) cont.resumeWithException(exception)
                        }
                        else -> transferInfos[uploadId]?.transferState = newState
                    }
                }

                override fun onError(id: Int, ex: Exception?) {
                    // Only stored; the coroutine is resumed later, when FAILED arrives.
                    transferInfos[uploadId]?.exception = ex
                }
            }
        )
        // upload() may already have set a state (WAITING_FOR_NETWORK when offline) that reached no
        // listener; read it so cancel() sees it.
        upload.refresh()
        transferInfo.transferState = upload.state
    }

    /**
     * Removes the transfer info with the given transfer id from transferInfos.
     */
    @VisibleForTesting
    internal fun removeTransferInfo(transferId: Int) {
        val transferInfosFiltered =
            transferInfos.filter { transferId == it.value.transferId }
        transferInfos.remove(
            transferInfosFiltered.keys.firstOrNull() ?: return
        )
    }

    fun cancel(key: UploadId) {
        transferInfos[key]?.let { info ->
            info.cancelled = true

            info.transferUtility.cancel(info.transferId)

            // A transfer waiting for network is removed and resumed here instead of in
            // onStateChanged.
            if (info.transferState == TransferState.WAITING_FOR_NETWORK) {
                removeTransferInfo(info.transferId)

                info.cont.resumeWithException(CancellationException("Upload cancelled by user with no connection"))
            }
        }
    }

    /**
     * Information about an ongoing transfer is stored in this class
     */
    @VisibleForTesting
    internal class TransferInfo(
        /**
         * transferUtility is the S3 utility provided by the library
         */
        val transferUtility: TransferUtility,
        /**
         * transferId will store an integer from the AWS library to track the upload
         */
        val transferId: Int,
        /**
         * cont stores the continuation to suspend and resume the coroutine transparently
         */
        val cont: CancellableContinuation<Unit>,
        /**
         * transferState will store the state of the current transfer
         */
        var transferState: TransferState? = null,
        /**
         * cancelled will store if the upload has been cancelled by the user
         */
        var cancelled: Boolean = false,
        /**
         * exception will store the exception from the failed transfer (if there is one)
         */
        var exception: Exception? = null
    )

    /**
     * Holds the credentials needed to authorize the file upload to an S3 bucket
     */
    data class S3Credentials(
        val accessKey: String,
        val secretKey: String,
        val sessionToken: String,
        val region: String,
        val bucket: String,
        val uploadKey: String
    )
}
