/*
 * Shows a message for when storage permission is missing and takes its description from the view's
 * description XML attribute. It also underlines the permissions link text. Tapping anywhere in the
 * view opens this app's details page in system settings. It goes through launcher when one is set,
 * otherwise through a plain startActivity.
 */
package com.jalsalix.dragon.mediapicker

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.PermissionDeadStateBinding

class StoragePermissionDeadStateView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private val binding = PermissionDeadStateBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The host sets this before a tap to get the settings screen's result. If it is left null, the
     * tap uses startActivity.
     */
    var launcher: ActivityResultLauncher<Intent>? = null

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StoragePermissionDeadStateView,
            0,
            0
        ).apply {
            try {
                // If the attribute is absent, the layout's own description text is kept.
                getString(R.styleable.StoragePermissionDeadStateView_description)
                    ?.also { description -> binding.descriptionTextView.text = description }
            } finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // throws.
                recycle()
            }
        }
        binding.permissionsLinkTextView.paintFlags = binding.permissionsLinkTextView.paintFlags or
                Paint.UNDERLINE_TEXT_FLAG

        binding.root.setOnClickListener {
            val appInfoIntent = Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + context.packageName))
            if (launcher == null) {
                context.startActivity(appInfoIntent)
            } else {
                launcher?.launch(appInfoIntent)
            }
        }
    }
}
