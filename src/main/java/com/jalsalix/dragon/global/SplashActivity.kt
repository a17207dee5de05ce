package com.jalsalix.dragon.global

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.FeatureTemplateActivitySplashScreenBinding
import com.jalsalix.dragon.global.ui.extensions.launchAppUpdate

/**
 * The launcher: checks the app version against the remote minimum, then SplashStateObserver
 * moves on to the logged-out or home screen, or the update dialog is shown.
 */
class SplashActivity : ScopedAppActivity<SplashActivity>() {

    val splashViewModel: SplashViewModel by ViewModelLazy(
        SplashViewModel::class,
        SplashActivityViewModelStoreProducer(this),
        SplashViewModelFactoryProvider
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FeatureTemplateActivitySplashScreenBinding.inflate(layoutInflater, findViewById(android.R.id.content))

        splashViewModel.state.observe(this, SplashStateObserver<SplashViewModel.State>(this))
    }

    /**
     * Cannot be dismissed: the button opens the store listing and the dialog stays, so an
     * out-of-date app goes no further.
     */
    fun showAppUpdateDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_update_title)
            .setMessage(R.string.app_update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.app_update_button, AppUpdateDialogClickListener)
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener { launchAppUpdate() }
    }
}
