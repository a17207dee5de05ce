/*
 * Runs the share gallery: the paged asset list of the base gallery activity, with an overlay on
 * top holding an action button, a bottom-sheet share drawer and an animated overlay. The view
 * model is built from intent extras and drives the screen through LiveData: the title counts, the
 * action button and one-shot commands handled in onCommand. The drawer fragment reports back
 * through ShareDrawerController. Its button picks a share behavior with ShareInitiator and starts
 * the share. Saving and resuming use the same initiator, and every share call goes through
 * tryToShare, so an exception ends the loading state and shows a toast.
 */
package com.jalsalix.dragon.loggedin.sharegallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.ShareGalleryOverlayBinding
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.global.ui.SnackDuration
import com.jalsalix.dragon.global.ui.extensions.ToolbarButtonMode
import com.jalsalix.dragon.global.ui.extensions.attach
import com.jalsalix.dragon.global.ui.extensions.makeSnackbar
import com.jalsalix.dragon.global.ui.extensions.setButtonMode
import com.jalsalix.dragon.global.ui.extensions.showAlertBottomSheetDialog
import com.jalsalix.dragon.global.ui.extensions.showAlertDialog
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.loggedin.gallery.BaseGalleryActivity
import com.jalsalix.dragon.loggedin.sharegallery.ShareGalleryViewModel.ActionButtonState
import com.jalsalix.dragon.loggedin.sharegallery.ShareGalleryViewModel.Command
import com.jalsalix.dragon.loggedin.task.share.AppNotInstalledException
import com.jalsalix.dragon.loggedin.task.share.ShareDrawerController
import com.jalsalix.dragon.loggedin.task.share.ShareDrawerFragment
import com.jalsalix.dragon.loggedin.task.share.ShareItem
import com.jalsalix.dragon.loggedin.task.share.behavior.ShareInitiator
import com.jalsalix.ktx.content.toast
import kotlinx.coroutines.launch

/**
 * Pages through a share task's assets to pick the ones to share, with the share drawer below
 * them; the drawer's button hands the picked assets to the social app.
 */
class ShareGalleryActivity : BaseGalleryActivity<ShareGalleryActivity, ShareGalleryViewModel>(), ShareDrawerController {

    /**
     * The deprecated intent getters are suppressed. The factory runs on first access: a missing
     * brief or task id throws, a missing channel fails the cast, missing item lists become empty,
     * and auto-open defaults to false.
     */
    @Suppress("DEPRECATION")
    override val galleryViewModel: ShareGalleryViewModel by viewModels {
        ShareGalleryVMFactory(
            intent.getStringExtra(EXTRA_BRIEF_ID) ?: error("No brief id found"),
            intent.getStringExtra(EXTRA_TASK_ID) ?: error("No task id found"),
            intent.getSerializableExtra(EXTRA_SOCIAL_CHANNEL) as SocialChannel,
            intent.getParcelableArrayListExtra<ShareItem>(EXTRA_ITEMS).orEmpty(),
            intent.getParcelableArrayListExtra<ShareItem>(EXTRA_SELECTED_ITEMS).orEmpty(),
            intent.getBooleanExtra(EXTRA_AUTO_OPEN_DRAWER, false)
        )
    }

    private lateinit var overlayBinding: ShareGalleryOverlayBinding
    /**
     * Looked up on each access, so it is usable only after onCreate has set overlayBinding.
     */
    private val drawerBehavior get() = BottomSheetBehavior.from(overlayBinding.shareDrawerContainer)
    /**
     * One initiator per activity instance, used for sharing, saving and resuming.
     */
    private val shareInitiator = ShareInitiator()

    /**
     * Forwards the download and link-save progress of the initiator to the view model, which turns
     * it into loading commands; both finish callbacks return null.
     */
    private val shareListener = object : ShareInitiator.InitiateShareListener {
        override fun onProvidedAssetDownloadStart() = galleryViewModel.onProvidedAssetDownloadStart()

        override fun onProvidedAssetDownloadFinished(): Long? {
            galleryViewModel.onProvidedAssetDownloadFinished(lifecycleScope)
            return null
        }

        override fun onShallowLinkSaveStart() = galleryViewModel.onShallowLinkSaveStart()

        override fun onShallowLinkSaveFinished(): Long? {
            galleryViewModel.onShallowLinkSaveFinished()
            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added with addContentView over the layout that the base activity already set, filling
        // the parent so the drawer and button sit above the gallery.
        overlayBinding = ShareGalleryOverlayBinding.inflate(layoutInflater)
        addContentView(
            overlayBinding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        binding.toolbar.attach(this)
        binding.toolbar.setButtonMode(ToolbarButtonMode.ShowTripleDotButton)
        binding.toolbar.tripleDotButton.setOnClickListener { galleryViewModel.onTripleDotMenuClicked() }
        // The adapter gets a snapshot of the current selection (empty if none is set yet); each
        // later change goes back to the view model through onSelectionChange.
        binding.assetRecyclerView.adapter = ShareGalleryAdapter(
            galleryViewModel.items,
            galleryViewModel.selectedItems.value.orEmpty(),
            object : ShareGalleryAdapter.Listener {
                override fun onAssetPlayButtonClick(item: ShareItem) {
                    // With no app able to view the item's type, startActivity throws; the
                    // exception is ignored, so the tap has no effect.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(item.fullUri, item.mimeType))
                    } catch (e: Exception) {
                    }
                }
            },
            galleryViewModel::onSelectionChange
        )
        // A null or negative index leaves the list at its first page.
        galleryViewModel.initialPageIndex?.takeIf { it >= 0 }?.let {
            binding.assetRecyclerView.scrollToPosition(it)
        }
        overlayBinding.shareGalleryActionButton.setOnClickListener {
            // Opening the drawer from the button; the drawer's own callbacks report the new state.
            drawerBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The !! cannot fail here: the view model was already built above, and its factory throws
        // on either missing id. A restored drawer fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.share_drawer_container,
                    ShareDrawerFragment.newInstance(intent.getStringExtra(EXTRA_BRIEF_ID)!!, intent.getStringExtra(EXTRA_TASK_ID)!!)
                )
                .commit()
        }
        galleryViewModel.titleState.observe(this) {
            // Formats the selected count and the page total, so 2 of 10 pages gives the string
            // filled with 2 and 10.
            supportActionBar?.title = getString(R.string.share_gallery_title, it.selectedCount, it.totalPages)
        }
        galleryViewModel.actionButtonState.observe(this) { state ->
            overlayBinding.shareGalleryActionButton.visibility = (state is ActionButtonState.Visible).toVisibility()
            if (state is ActionButtonState.Visible) {
                overlayBinding.shareGalleryActionButton.text =
                    getString(R.string.share_gallery_share_button, state.selectedCount)
            }
        }
        // Observed so that a resume reads the post fields' current value.
        galleryViewModel.socialPostInfo.observe(this) {}
        // Commands are one-shot events, each handled once by onCommand.
        galleryViewModel.command.observe(this) { onCommand(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another app.
        galleryViewModel.onActivityResume()
    }

    private fun onCommand(command: Command) {
        val overlay = overlayBinding.shareGalleryAnimatedOverlay
        // With no selection the save dialog omits the save-selected button: 0 selected gives
        // save-all and cancel, while 3 selected adds a save-selected button for 3. The complete
        // snackbar runs updateTask in lifecycleScope, so the update is cancelled if the activity
        // is destroyed.
        when (command) {
            is Command.ShowSaveDialog -> showAlertBottomSheetDialog(
                null,
                getString(R.string.share_gallery_save_prompt),
                listOfNotNull(
                    if (command.selectedCount == 0) null else AlertBottomSheetDialog.Button(
                        getString(R.string.share_gallery_save_selected_button, command.selectedCount)
                    ) { save(galleryViewModel.selectedItems.value.orEmpty()) },
                    AlertBottomSheetDialog.Button(getString(R.string.share_gallery_save_all_button, command.totalCount)) {
                        save(galleryViewModel.items)
                    },
                    AlertBottomSheetDialog.Button(getString(R.string.common_cancel_button)) {}
                )
            )
            is Command.StartLoadingAnimation -> overlay.startLoadingAnimation(getString(R.string.share_gallery_loading))
            is Command.FinishLoadingAnimation ->
                overlay.finishLoadingAnimation(getString(R.string.share_gallery_ready), LOADING_LINGER_TIME)
            is Command.CancelLoadingAnimation -> overlay.cancelAnimation()
            is Command.ShowCompleteOverlay ->
                overlay.displayTaskBriefCompletionAnimation(getString(R.string.share_gallery_task_complete))
            is Command.ShowAlertDialog -> showAlertDialog(command.dialogData)
            is Command.ShowCompleteSnackBar -> showSnackbar(
                getString(R.string.share_gallery_complete_snack),
                getString(R.string.brief_status_complete)
            ) { lifecycleScope.launch { galleryViewModel.updateTask(AthleteTaskState.complete) } }
            is Command.ShowResumeSnackBar -> showSnackbar(
                getString(R.string.share_gallery_resume_snack, command.socialChannelName ?: galleryViewModel.socialChannel.value),
                getString(R.string.share_gallery_resume_button)
            ) {
                // Without a social config, tapping resume only dismisses the snackbar.
                galleryViewModel.socialConfig?.let { config ->
                    tryToShare { shareInitiator.resumeShare(this, galleryViewModel.socialChannel, config) }
                }
            }
        }
    }

    /**
     * The snackbar is indefinite, so it stays until its button is tapped; the action runs first,
     * then the snackbar is dismissed.
     */
    private fun showSnackbar(message: String, actionText: String, action: () -> Unit) {
        makeSnackbar(message, SnackDuration.Indefinite).apply {
            setActionButtonText(actionText)
            setActionButtonOnClickListener {
                action()
                dismiss()
            }
            show()
        }
    }

    /**
     * Runs in lifecycleScope so the inline tryToShare block can make its suspend call; the job is
     * cancelled with the activity.
     */
    private fun save(items: List<ShareItem>) {
        lifecycleScope.launch {
            tryToShare { shareInitiator.saveShareItemsToMediaStore(this@ShareGalleryActivity, items, shareListener) }
        }
    }

    /**
     * A failure ends the loading animation and tells the user; a missing app is named.
     */
    private inline fun tryToShare(block: () -> Unit) {
        // Being inline, the block may call suspend functions when used inside a coroutine. The
        // specific AppNotInstalledException has to be caught before the general Exception, or the
        // general catch would take it.
        try {
            block()
        } catch (e: AppNotInstalledException) {
            galleryViewModel.onProvidedAssetDownloadError()
            toast(getString(R.string.share_gallery_app_not_installed, e.socialChannel.value))
        } catch (e: Exception) {
            galleryViewModel.onProvidedAssetDownloadError()
            toast(R.string.share_gallery_share_error)
        }
    }

    /**
     * Drawer state changes reach the view model as a boolean, false when collapsed and true when
     * expanded.
     */
    override fun onDrawerCollapsed() = galleryViewModel.onDrawerStateChanged(false)

    override fun onDrawerExpanded() = galleryViewModel.onDrawerStateChanged(true)

    /**
     * Without a config for the channel there is no way to share to it.
     */
    override fun onDrawerFabClick() {
        // Channel and selection are read at click time, before the coroutine starts. Both toast
        // and this function return Unit, so the missing-config case returns the toast call.
        val channel = galleryViewModel.socialChannel
        val items = galleryViewModel.selectedItems.value.orEmpty()
        val config = galleryViewModel.socialConfig ?: return toast(R.string.share_gallery_share_error)
        lifecycleScope.launch {
            tryToShare {
                // onSuccessfulShareInitiation is reached only when neither call throws; an
                // exception jumps to tryToShare's handlers.
                val behavior = shareInitiator.determineBehavior(channel, config, items)
                shareInitiator.initiateShare(this@ShareGalleryActivity, channel, config, behavior, items, shareListener)
                galleryViewModel.onSuccessfulShareInitiation()
            }
        }
    }

    override fun onDrawerViewCreated() {
        // Set from the intent extra, which defaults to false.
        if (galleryViewModel.autoOpenDrawer) {
            drawerBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The sheet is not laid out yet, so the behavior keeps the state without calling back.
            onDrawerExpanded()
        }
    }

    override fun onAllPostInfoCopied() = galleryViewModel.onAllPostInfoCopied()

    override fun onOffsetChanged(percent: Float) {
        // Fades the button as the drawer opens: a percent of 0 gives alpha 1, 0.5 gives 0.5 and 1
        // gives 0.
        overlayBinding.shareGalleryActionButton.alpha = 1f - percent
    }

    companion object {
        /**
         * Extra keys; each must match between newIntent and the view model factory.
         */
        private const val EXTRA_BRIEF_ID = "com.jalsalix.dragon.loggedin.sharegallery.EXTRA_BRIEF_ID"
        private const val EXTRA_TASK_ID = "com.jalsalix.dragon.loggedin.sharegallery.EXTRA_TASK_ID"
        private const val EXTRA_SOCIAL_CHANNEL = "com.jalsalix.dragon.loggedin.sharegallery.EXTRA_SOCIAL_CHANNEL"
        private const val EXTRA_ITEMS = "com.jalsalix.dragon.loggedin.sharegallery.EXTRA_ITEMS"
        private const val EXTRA_SELECTED_ITEMS = "com.jalsalix.dragon.loggedin.sharegallery.EXTRA_SELECTED_ITEMS"
        private const val EXTRA_AUTO_OPEN_DRAWER = "com.jalsalix.dragon.loggedin.sharegallery.EXTRA_AUTO_OPEN_DRAWER"
        /**
         * Milliseconds passed to finishLoadingAnimation.
         */
        private const val LOADING_LINGER_TIME = 500L

        /**
         * The lists are copied into ArrayList because putParcelableArrayListExtra takes that type.
         */
        fun newIntent(
            context: Context,
            briefId: String,
            taskId: String,
            socialChannel: SocialChannel,
            items: List<ShareItem>,
            initiallySelectedItems: List<ShareItem>,
            autoOpenDrawer: Boolean
        ): Intent = Intent(context, ShareGalleryActivity::class.java)
            .putExtra(EXTRA_BRIEF_ID, briefId)
            .putExtra(EXTRA_TASK_ID, taskId)
            .putExtra(EXTRA_SOCIAL_CHANNEL, socialChannel)
            .putParcelableArrayListExtra(EXTRA_ITEMS, ArrayList(items))
            .putParcelableArrayListExtra(EXTRA_SELECTED_ITEMS, ArrayList(initiallySelectedItems))
            .putExtra(EXTRA_AUTO_OPEN_DRAWER, autoOpenDrawer)
    }
}
