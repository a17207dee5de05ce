/*
 * Copy status flows from the info list, through the responder bound in onViewCreated, into
 * onCopyStatusChanged. That method keeps the latest map and hands it to the view model, whose
 * fabEnabled and newContextStringResId then set the button and the hint text. A tap on the button
 * marks the share as started and recomputes the button from the kept map, while collapsing the
 * drawer clears that mark. The bottom sheet callback gets a lambda that resets the list's copy
 * status. Each ShareDrawerController event is passed on to the activity after the fragment's own
 * handling.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.dragon.databinding.FragmentShareDrawerBinding
import com.jalsalix.dragon.global.model.SocialPostField
import com.jalsalix.dragon.global.model.SocialPostFieldType
import com.jalsalix.dragon.loggedin.task.common.ShareInfoFieldResponder
import com.jalsalix.ktx.app.argument

/**
 * The share drawer: a bottom sheet with the task's post fields to copy, a hint that follows what
 * was copied, and the button that starts the share. Its container must carry a
 * BottomSheetBehavior. Every drawer event is also handed on to the host activity when that is a
 * [ShareDrawerController].
 */
class ShareDrawerFragment : Fragment(), ShareDrawerController {
    private val briefId: String by argument(ARG_BRIEF_ID)
    private val taskId: String by argument(ARG_TASK_ID)

    /**
     * Scoped to this fragment; the factory reads briefId and taskId, so the arguments from
     * newInstance must be set before first use.
     */
    private val shareDrawerViewModel: ShareDrawerViewModel by viewModels { ShareDrawerVMFactory(briefId, taskId) }

    private lateinit var binding: FragmentShareDrawerBinding
    /**
     * Latest copy status reported by the list, empty until its first report; onDrawerFabClick
     * reuses it because a tap carries no status of its own.
     */
    private var postFieldCopyStatus: Map<SocialPostFieldType, Boolean> = mapOf()

    /**
     * Looked up on every call, so it is null while detached or when the activity is not a
     * ShareDrawerController, and forwarding then does nothing.
     */
    private val host: ShareDrawerController? get() = activity as? ShareDrawerController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShareDrawerBinding.inflate(inflater, container, false)
        binding.shareDrawerFab.setOnClickListener(ShareDrawerFabClickListener(this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before the list is filled, which reports the first (reset) copy status.
        binding.shareDrawerInfoList.bindInfoFieldResponder(object : ShareInfoFieldResponder {
            override fun onShareInfoFieldCopied(postField: SocialPostField, postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) =
                onCopyStatusChanged(postFieldCopyStatus)

            override fun onShareInfoFieldCopiedReset(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) =
                onCopyStatusChanged(postFieldCopyStatus)

            // All-copied leaves the stored status and the button as they are; it is only
            // forwarded.
            override fun onShareInfoFieldAllCopied(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>) =
                onAllPostInfoCopied()
        })
        shareDrawerViewModel.socialPostInfo.observe(viewLifecycleOwner) { info ->
            info?.let { binding.shareDrawerInfoList.initializePostInfoRecyclerView(it) }
        }
        shareDrawerViewModel.fabEnabled.observe(viewLifecycleOwner) { binding.shareDrawerFab.isEnabled = it }
        shareDrawerViewModel.newContextStringResId.observe(viewLifecycleOwner) {
            binding.shareDrawerContextTextView.setText(it)
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless the parent's layout
        // params are CoordinatorLayout params holding that behavior.
        BottomSheetBehavior.from(view.parent as View).addBottomSheetCallback(
            ShareDrawerBottomSheetCallback(this) { binding.shareDrawerInfoList.resetShareInfoFieldCopiedStatus() }
        )
        onDrawerViewCreated()
    }

    /**
     * Stored before the view model is updated, so a later tap recomputes the button from this same
     * map.
     */
    private fun onCopyStatusChanged(status: Map<SocialPostFieldType, Boolean>) {
        postFieldCopyStatus = status
        shareDrawerViewModel.updateFabEnabled(status)
        shareDrawerViewModel.updateContextStringResId(status)
    }

    /**
     * A closed drawer forgets the share, so the button waits for a new copy.
     */
    override fun onDrawerCollapsed() {
        shareDrawerViewModel.updateShareInitiated(false)
        host?.onDrawerCollapsed()
    }

    override fun onDrawerExpanded() {
        host?.onDrawerExpanded()
    }

    override fun onDrawerFabClick() {
        shareDrawerViewModel.updateShareInitiated(true)
        // Recomputed with the kept status right after the flag changes, so the button follows the
        // new flag without waiting for another copy.
        shareDrawerViewModel.updateFabEnabled(postFieldCopyStatus)
        host?.onDrawerFabClick()
    }

    override fun onDrawerViewCreated() {
        host?.onDrawerViewCreated()
    }

    override fun onAllPostInfoCopied() {
        host?.onAllPostInfoCopied()
    }

    override fun onOffsetChanged(percent: Float) {
        host?.onOffsetChanged(percent)
    }

    companion object {
        private const val ARG_BRIEF_ID = "com.jalsalix.dragon.loggedin.task.share.drawer.ARG_BRIEF_ID"
        private const val ARG_TASK_ID = "com.jalsalix.dragon.loggedin.task.share.drawer.ARG_TASK_ID"

        fun newInstance(briefId: String, taskId: String) = ShareDrawerFragment().apply {
            arguments = bundleOf(ARG_BRIEF_ID to briefId, ARG_TASK_ID to taskId)
        }
    }
}
