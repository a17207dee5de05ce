/*
 * Shows one tab of the home screen's brief list. Every tab instance shares the activity's
 * HomeViewModel, so all tabs observe the same loading flag and the same map of briefs by type.
 * Each tab picks its own entry by the list type in its arguments. Pulling to refresh asks the
 * shared model to reload, and a tapped card opens the brief screen by its id.
 */
package com.jalsalix.dragon.loggedin.brieflist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.jalsalix.dragon.databinding.FragmentBriefListBinding
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.loggedin.brief.BriefActivity
import com.jalsalix.dragon.loggedin.home.BriefListType
import com.jalsalix.dragon.loggedin.home.HomeVMFactory
import com.jalsalix.dragon.loggedin.home.HomeViewModel

/**
 * One tab of the home screen: the cards of the briefs of one [BriefListType], taken from the
 * home screen's view model; pulling refreshes the list, and an empty tab shows the dead state.
 */
class BriefListFragment : Fragment(), OnBriefClickListener {

    /**
     * Scoped to the activity, so a refresh started from any tab updates the spinner and list of
     * every tab.
     */
    private val homeViewModel: HomeViewModel by activityViewModels { HomeVMFactory }
    /**
     * Created once per fragment and handed to the new view each time onCreateView runs.
     */
    private val briefListAdapter = BriefListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBriefListBinding.inflate(inflater, container, false)
        // The fragment has to be made through newInstance: requireArguments throws without
        // arguments, and the cast fails when the type is missing.
        val briefListType = requireArguments().getSerializable(ARG_BRIEF_LIST_TYPE) as BriefListType

        binding.briefRecyclerView.adapter = briefListAdapter
        binding.briefListSwipeRefresh.setOnRefreshListener { homeViewModel.refreshBriefList() }

        homeViewModel.isLoadingBriefs.observe(viewLifecycleOwner) {
            binding.briefListSwipeRefresh.isRefreshing = it
        }
        homeViewModel.briefsByType.observe(viewLifecycleOwner) { briefsByType ->
            val briefs = briefsByType[briefListType].orEmpty()
            briefListAdapter.setBriefs(briefs)
            binding.briefListDeadState.root.visibility = briefs.isEmpty().toVisibility()
        }
        return binding.root
    }

    override fun onBriefClick(briefId: String) {
        startActivity(BriefActivity.newIntent(requireContext(), briefId))
    }

    companion object {
        private const val ARG_BRIEF_LIST_TYPE = "com.jalsalix.dragon.BRIEF_LIST_TYPE"

        fun newInstance(briefListType: BriefListType): BriefListFragment =
            BriefListFragment().apply { arguments = bundleOf(ARG_BRIEF_LIST_TYPE to briefListType) }
    }
}
