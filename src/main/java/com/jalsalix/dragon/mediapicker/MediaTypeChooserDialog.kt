/*
 * Bottom sheet that lets the user pick image or video and reports the pick through the fragment
 * result API, under the request key passed to newInstance. Tapping a button posts the choice and
 * dismisses the sheet. Cancelling posts OTHER instead. Receivers read ARG_RESULT_MEDIA_TYPE and
 * map the ordinal back to MediaType.
 */
package com.jalsalix.dragon.mediapicker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.MediaPickerCaptureTypeChooserDialogBinding

class MediaTypeChooserDialog : BottomSheetDialogFragment() {

    private lateinit var binding: MediaPickerCaptureTypeChooserDialogBinding

    companion object {
        /**
         * Argument key under which the caller's request key is stored.
         */
        private var ARG_REQUEST_KEY = "com.jalsalix.dragon.mediapicker.ARG_REQUEST_KEY"
        /**
         * Bundle key of the posted result; the setter is private, so other code can only read it.
         */
        var ARG_RESULT_MEDIA_TYPE = "com.jalsalix.dragon.mediapicker.ARG_RESULT_MEDIA_TYPE"
            private set

        /**
         * Use this factory so the request key is in the arguments; without it, setResult posts
         * nothing.
         */
        fun newInstance(requestKey: String): MediaTypeChooserDialog {
            val bundle = Bundle()
            bundle.putString(ARG_REQUEST_KEY, requestKey)
            val instance = MediaTypeChooserDialog()
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MediaPickerCaptureTypeChooserDialogBinding.inflate(inflater, container, false)

        binding.imageButton.setOnClickListener {
            setResult(MediaType.IMAGE, true)
        }
        binding.videoButton.setOnClickListener {
            setResult(MediaType.VIDEO, true)
        }

        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling (back press or tapping outside) already closes the sheet, so dismiss is false
        // here.
        setResult(null, false)
    }

    private fun setResult(type: MediaType?, dismiss: Boolean) {
        // No result is posted when the request key is missing from the arguments
        val requestKey = arguments?.getString(ARG_REQUEST_KEY)

        if (requestKey != null)
            setFragmentResult(
                requestKey,
                bundleOf(ARG_RESULT_MEDIA_TYPE to (type ?: MediaType.OTHER).ordinal)
            )

        if (dismiss) dismiss()
    }

    override fun getTheme(): Int {
        return R.style.MediaTypeChooserTheme
    }
}
