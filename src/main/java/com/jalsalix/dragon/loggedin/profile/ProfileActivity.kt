/*
 * Shows the signed-in user's profile screen and wires its controls to ProfileViewModel through
 * data binding and LiveData observers. onCreate inflates the binding, registers observers and
 * click handlers, and builds the clickable legal text. The view model sends Command values back,
 * and observeCommands turns them into dialogs, email, browser launches or finishing. Logout first
 * tears down push registration, then clears the view model state, and then restarts the task at
 * the logged-out screen.
 */
package com.jalsalix.dragon.loggedin.profile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityProfileBinding
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.ui.ClickableToken
import com.jalsalix.dragon.global.ui.SnackDuration
import com.jalsalix.dragon.global.ui.SpannableHelper
import com.jalsalix.dragon.global.ui.extensions.DialogData
import com.jalsalix.dragon.global.ui.extensions.launchEmailActivity
import com.jalsalix.dragon.global.ui.extensions.launchUrl
import com.jalsalix.dragon.global.ui.extensions.makeSnackbar
import com.jalsalix.dragon.global.ui.extensions.showAlertDialog
import com.jalsalix.dragon.global.ui.extensions.underLine
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.loggedin.DevMenuActivity
import com.jalsalix.dragon.loggedout.LoggedOutActivity
import com.jalsalix.image.ImageLoadOptions
import com.jalsalix.image.ImageSource
import com.jalsalix.image.ImageTransform
import com.jalsalix.ktx.content.getFormattedString
import com.jalsalix.profile.Avatar
import com.urbanairship.UAirship
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fallback avatar used whenever the profile's avatar has no usable URL.
 */
internal val DEFAULT_IMAGE_SOURCE = ImageSource.ResourceId(R.drawable.feature_template_ic_profile_avatar)

/**
 * Prefers the smallest image available, so with smallURL null and mediumURL set the medium URL is
 * used; returns null when the avatar is null or all three URLs are null.
 */
internal fun Avatar?.getImageUri(): ImageSource.Uri? =
    (this?.smallURL ?: this?.mediumURL ?: this?.largeURL)?.let {
        ImageSource.Uri(Uri.parse(it.toString()))
    }

class ProfileActivity : ScopedAppActivity<ProfileActivity>() {
    private lateinit var binding: ActivityProfileBinding

    /**
     * Created lazily by ProfileVMFactory on first access, which here is the binding assignment in
     * onCreate.
     */
    private val profileViewModel: ProfileViewModel by viewModels { ProfileVMFactory }

    companion object {
        private const val LOG_TAG = "ProfileActivity"
        private const val PRIVACY_POLICY_QUERY_PARAM = "privacyPolicy"
        private const val TERMS_OF_USE_QUERY_PARAM = "termsOfUse"
        private const val TOKEN_TERMS_OF_USE = "Terms_of_Use_Link"
        private const val TOKEN_PRIVACY_POLICY = "Privacy_Policy_Link"
        /**
         * Milliseconds logout waits after profileViewModel.logOut() before navigating away.
         */
        private const val LOGOUT_DELAY = 200L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_profile
        )
        binding.profileViewModel = profileViewModel
        // Without a lifecycle owner, binding expressions that read the view model's LiveData would
        // not refresh.
        binding.lifecycleOwner = this

        binding.emailSupportTextView.underLine()

        initializeDevMenuLauncher()

        observeProfile()
        observeCommands()

        observeSystemNotificationsWarning()

        // The underlined warning label opens the system notification settings for this app's
        // package.
        binding.profileSystemNotificationLabel.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.profileSystemNotificationLabel.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            startActivity(intent)
        }

        // The movement method is required for the ClickableSpans in this text to receive taps.
        binding.termsAndPrivacyTextView.text = getTermsAndPrivacySpannable()
        binding.termsAndPrivacyTextView.movementMethod = LinkMovementMethod.getInstance()

        this.binding.notificationToggleSwitchView.apply {
            // The checked state is set before the listener is attached, so this initial sync does
            // not call onNotificationToggleClick.
            isChecked = UAirship.shared().pushManager.userNotificationsEnabled
            setOnCheckedChangeListener { _, isChecked ->
                profileViewModel.onNotificationToggleClick(isChecked)
            }
        }
    }

    override fun onResume() {
        // Rechecks notification permission on every resume, so the warning label updates when the
        // user returns from the settings screen it opens.
        profileViewModel.updateSystemNotificationStatus(this)
        super.onResume()
    }

    private fun observeSystemNotificationsWarning() {
        profileViewModel.systemNotificationsWarningVisible.observe(
            this,
            Observer { isSystemWarningVisible ->
                binding.profileSystemNotificationLabel.visibility =
                    isSystemWarningVisible.toVisibility()
            }
        )
    }

    /**
     * Null profiles are ignored; otherwise the avatar is loaded into a circle-cropped ImageView on
     * the main dispatcher.
     */
    private fun observeProfile() =
        profileViewModel.profile.observe(
            this,
            Observer {
                it?.let {
                    launch(Dispatchers.Main) {
                        ApplicationScopedModuleImpl.imageProvider.loadImage(
                            it.avatar.getImageUri() ?: DEFAULT_IMAGE_SOURCE,
                            findViewById<ImageView>(R.id.avatar_image_view),
                            ImageLoadOptions(listOf(ImageTransform.CircleCrop))
                        )
                    }
                }
            }
        )

    private fun observeCommands() =
        profileViewModel.command.observe(
            this,
            Observer {
                // Maps each view model command to a single screen action.
                when (it) {
                    is ProfileViewModel.Command.LogoutPrompt -> logOutPrompt()
                    is ProfileViewModel.Command.ManageProfile ->
                        launchNikeProfile()
                    is ProfileViewModel.Command.EmailSupport -> launchSupportEmail()
                    is ProfileViewModel.Command.GoBack -> goBack()
                }
            }
        )

    // A long press on the email opens the dev menu
    private fun initializeDevMenuLauncher() =
        binding.emailTextView.setOnLongClickListener {
            startActivity(DevMenuActivity.newIntent(this))
            // Returning true consumes the long press so no ordinary click follows.
            true
        }

    private fun goBack() = finish()

    /**
     * Only the OK button gets a handler, and logout runs in lifecycleScope, so it is cancelled if
     * the activity is destroyed.
     */
    private fun logOutPrompt() =
        showAlertDialog(
            DialogData(
                R.string.logout_confirm,
                null,
                R.string.common_ok_button,
                DialogInterface.OnClickListener { _, _ -> lifecycleScope.launch { logout() } }
            )
        )

    /**
     * Runs in a fixed order: push unregistration, disabling push notifications, view model logout,
     * a short delay, then navigation.
     */
    internal suspend fun logout() {
        try {
            // Unregistration is skipped when there is no logged-in module or it has no push
            // notification manager.
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.let { loggedInModule ->
                loggedInModule.pushNotificationManager?.unregisterWithCds()
            }

            UAirship.shared().pushManager.userNotificationsEnabled = false

            profileViewModel.logOut()

            delay(LOGOUT_DELAY)

            val intent = Intent(this, LoggedOutActivity::class.java)
            // NEW_TASK with CLEAR_TASK drops this activity and everything below it, so Back cannot
            // return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            // Any exception thrown above keeps the user on this screen and shows an error snackbar
            // that stays until dismissed.
            makeSnackbar(
                getString(R.string.error_generic_check_connection),
                SnackDuration.Indefinite
            ).show()
        }
    }

    private fun launchSupportEmail() =
        launchEmailActivity(
            arrayOf(getString(R.string.support_email)),
            null,
            getString(R.string.support_mail_body)
        )

    /**
     * Opens the external profile management page whose address is stored in a string resource.
     */
    private fun launchNikeProfile() {
        launchUrl(
            getString(R.string.nike_profile_link)
        )
    }

    private fun getTermsAndPrivacySpannable(): CharSequence {
        val privacyPolicyLink = getString(R.string.privacy_policy_link)
        val termsOfUseLink = getString(R.string.terms_of_use_link)
        // The two tokens in the legal text are replaced with the link labels; the ClickableTokens
        // below then find those same labels and turn them into spans.
        val formattedTermsAndPrivacyText = getFormattedString(
            R.string.legal_profile_text,
            TOKEN_PRIVACY_POLICY to privacyPolicyLink,
            TOKEN_TERMS_OF_USE to termsOfUseLink
        )

        // The locale is read from the view model when the link is tapped, not when the text is
        // built.
        val privacyPolicyToken = ClickableToken(privacyPolicyLink) {
            val agreementUrl = getAgreementUrl(
                PRIVACY_POLICY_QUERY_PARAM,
                profileViewModel.userLocaleInfo.country,
                profileViewModel.userLocaleInfo.language
            )
            launchUrl(
                agreementUrl
            )
        }

        val termsOfUseToken = ClickableToken(termsOfUseLink) {
            val agreementUrl = getAgreementUrl(
                TERMS_OF_USE_QUERY_PARAM,
                profileViewModel.userLocaleInfo.country,
                profileViewModel.userLocaleInfo.language
            )
            launchUrl(
                agreementUrl
            )
        }

        // Styles the formatted text with the grey and blue color resources and attaches both
        // clickable tokens.
        return SpannableHelper.replaceTokenWithClickableSpan(
            this,
            formattedTermsAndPrivacyText,
            R.color.grey_75,
            R.color.blue,
            true,
            privacyPolicyToken,
            termsOfUseToken
        )
    }

    /**
     * For example, ("termsOfUse", "US", "en") gives
     * agreementType=termsOfUse&country=US&language=en followed by the fixed mobileStatus,
     * requestType and uxId parameters; the values are inserted as given.
     */
    private fun getAgreementUrl(agreementType: String, country: String, language: String) =
        "https://legal-docs.example/rest/agreement?agreementType=$agreementType" +
                "&country=$country&language=$language&mobileStatus=true&requestType=redirect" +
                "&uxId=YOUR_UX_ID"
}
