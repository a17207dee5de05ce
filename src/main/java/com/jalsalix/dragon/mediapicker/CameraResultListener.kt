/*
 * Reacts to the media type picked in the type chooser dialog by building the matching capture
 * intent and launching it on the activity's image or video launcher. A value matching neither type
 * launches nothing. Any exception while building or launching is caught and shown as a toast
 * instead of being passed on.
 */
package com.jalsalix.dragon.mediapicker

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.jalsalix.dragon.R
import com.jalsalix.ktx.content.toast

internal class CameraResultListener(private val activity: MediaPickerActivity) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        try {
            val mediaType = result.getInt(MediaTypeChooserDialog.ARG_RESULT_MEDIA_TYPE)
            if (mediaType == MediaType.IMAGE.ordinal) {
                activity.imageCaptureLauncher.launch(activity.newImageCaptureIntent())
            } else if (mediaType == MediaType.VIDEO.ordinal) {
                activity.videoCaptureLauncher.launch(activity.newVideoCaptureIntent())
            }
        } catch (e: UnsupportedOperationException) {
            // An UnsupportedOperationException's own message is shown when it has one; otherwise
            // the generic camera error string is used.
            activity.toast(
                e.message
                    ?: activity.getString(R.string.common_picker_error_could_not_launch_camera)
            )
        } catch (e: Exception) {
            activity.toast(R.string.common_picker_error_could_not_launch_camera)
        }
    }
}
