package com.jalsalix.dragon.global.ui.extensions

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.jalsalix.dragon.databinding.ToolbarBinding
import com.jalsalix.dragon.global.ui.toVisibility

/**
 * Makes this toolbar the activity's action bar, with the up button, which the activity answers in
 * onSupportNavigateUp. An activity that is no AppCompatActivity is left as it is.
 */
fun ToolbarBinding.attach(activity: Activity) {
    (activity as? AppCompatActivity)?.run {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}

/**
 * Shows the button the mode names and hides the other one.
 */
fun ToolbarBinding.setButtonMode(mode: ToolbarButtonMode) {
    roundButton.visibility = (mode == ToolbarButtonMode.ShowRoundButton).toVisibility()
    tripleDotButton.visibility = (mode == ToolbarButtonMode.ShowTripleDotButton).toVisibility()
}
