package com.jalsalix.dragon.loggedin.task.repost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.jalsalix.dragon.databinding.FragmentRepostTaskDetailsBinding
import com.jalsalix.dragon.global.ui.extensions.launchUrl
import com.jalsalix.dragon.loggedin.task.TaskActivityController
import com.jalsalix.ktx.app.argument

/**
 * A repost task: when and where to repost, the post fields to copy, a tip (bound by the layout),
 * and the repost button of the hosting task screen.
 */
class RepostTaskDetailsFragment : Fragment() {
    private val briefId: String by argument(ARG_BRIEF_ID)
    private val taskId: String by argument(ARG_TASK_ID)

    val repostTaskDetailsViewModel: RepostTaskDetailsViewModel by ViewModelLazy(
        RepostTaskDetailsViewModel::class,
        RepostTaskDetailsViewModelStoreProvider(RepostTaskDetailsFragmentProvider(this))::invoke
    ) { RepostTaskVMFactory(briefId, taskId) }

    lateinit var binding: FragmentRepostTaskDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRepostTaskDetailsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.repostTaskDetailsViewModel = repostTaskDetailsViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = repostTaskDetailsViewModel
        viewModel.bindResponderToList(binding.repostShareInfoList)
        viewModel.task.observe(viewLifecycleOwner, RepostTaskDetailsTaskObserver(this))
        // Observed so that the tip box reads the post fields' current value.
        viewModel.socialPostInfo.observe(viewLifecycleOwner) {}
        viewModel.command.observe(viewLifecycleOwner, RepostTaskDetailsCommandObserver(this))
        viewModel.repostContext.observe(viewLifecycleOwner) { context ->
            context?.let { binding.repostInstruction.updateRepostContext(it) }
        }
        // Post fields can be copied only inside the repost time window.
        viewModel.isWithinRepostTimeWindow().observe(viewLifecycleOwner) {
            binding.repostShareInfoList.setShareCopyButtonsEnabled(it)
        }
        viewModel.repostFabSettings.observe(viewLifecycleOwner) { (style, action) ->
            (activity as? TaskActivityController)?.setActionButton(style, action)
        }
    }

    override fun onResume() {
        super.onResume()
        repostTaskDetailsViewModel.onFragmentResume()
    }

    /**
     * Opens the post to repost in whichever app handles its URL.
     */
    fun onRepostClick(url: String) {
        requireActivity().launchUrl(url)
    }

    companion object {
        private const val ARG_BRIEF_ID = "com.jalsalix.dragon.loggedin.task.repost.ARG_BRIEF_ID"
        private const val ARG_TASK_ID = "com.jalsalix.dragon.loggedin.task.repost.ARG_TASK_ID"

        fun newInstance(briefId: String, taskId: String) = RepostTaskDetailsFragment().apply {
            arguments = bundleOf(ARG_BRIEF_ID to briefId, ARG_TASK_ID to taskId)
        }
    }
}
