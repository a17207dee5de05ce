/*
 * Observers on the view model's loggedInModule and authorizationState drive the screen. Sign-in
 * results come back through onActivityResult, which calls onLogin only for REQUEST_CODE_UNITE. An
 * AUTHORIZED state starts the home screen and finishes this one, so back does not return here.
 */
@file:JvmName("LoggedOutActivityKt")

package com.jalsalix.dragon.loggedout

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityLoggedOutBinding
import com.jalsalix.dragon.global.ui.extensions.DialogData
import com.jalsalix.dragon.global.ui.extensions.showAlertDialog
import com.jalsalix.dragon.loggedin.home.HomeActivity

/**
 * Request code matched in onActivityResult; results with any other code reach only the superclass.
 */
internal const val REQUEST_CODE_UNITE = 1

/**
 * The signed-out screen: its button starts sign-in; once the logged-in module exists the athlete's
 * access is checked, and an authorized athlete goes on to the home screen.
 */
class LoggedOutActivity : ScopedAppActivity<LoggedOutActivity>() {

    /**
     * Built through LoggedOutVMFactoryProvider in the store supplied by ViewModelStoreProvider for
     * this activity.
     */
    internal val loggedOutViewModel: LoggedOutViewModel by ViewModelLazy(
        LoggedOutViewModel::class,
        ViewModelStoreProvider(this),
        LoggedOutVMFactoryProvider
    )

    private lateinit var binding: ActivityLoggedOutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoggedOutBinding.inflate(layoutInflater)
        binding.logInButton.setOnClickListener(LogInClickListener(this))

        loggedOutViewModel.loggedInModule.observe(this, LoginStateObserver(this))
        // UNDETERMINED waits silently; every state other than UNDETERMINED and AUTHORIZED gets a
        // dialog built from the strings the view model picks for it.
        loggedOutViewModel.authorizationState.observe(this) { state ->
            when (state) {
                AuthorizationState.UNDETERMINED -> Unit
                AuthorizationState.AUTHORIZED -> {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
                else -> {
                    val info = loggedOutViewModel.getDialogStringsForAuthorizationState(state)
                    showAlertDialog(DialogData(info.bodyStringResId, info.titleStringResId, null, null))
                }
            }
        }
        setContentView(binding.root)
    }

    /**
     * The sign-in screen answers here; onLogin moves on only when a session now exists.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_UNITE) {
            loggedOutViewModel.onLogin()
        }
    }
}
