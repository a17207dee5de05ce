/*
 * Drives the logged-in home screen: a header with date, greeting name, flavor text and avatar sits
 * above tabs paged to one brief-list fragment per entry of BRIEF_LIST_TYPES. onCreate attaches
 * observers to HomeViewModel LiveData, so the view model owns the UI state and sends one-off
 * commands (profile navigation, storage permission prompt, snackbar) that the activity carries
 * out. Tab selection and each new briefs map pass the selected tab position back to the view
 * model, whose flavor text resource id is then observed. The storage permission result goes back
 * through onStoragePermissionResult, and a dead-state flag swaps the pager for a placeholder view.
 */
package com.jalsalix.dragon.loggedin.home

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityHomeBinding
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.ui.extensions.makeSnackbar
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.loggedin.brieflist.BriefListFragment
import com.jalsalix.dragon.loggedin.home.HomeViewModel.Companion.BRIEF_LIST_INFO_BY_TYPE
import com.jalsalix.dragon.loggedin.home.HomeViewModel.Companion.BRIEF_LIST_TYPES
import com.jalsalix.dragon.loggedin.profile.ProfileActivity
import com.jalsalix.image.ImageLoadOptions
import com.jalsalix.image.ImageSource
import com.jalsalix.image.ImageTransform
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.profile.Avatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeActivity : ScopedAppActivity<HomeActivity>() {

  private lateinit var binding: ActivityHomeBinding
  private lateinit var requestStoragePermissionLauncher: ActivityResultLauncher<String>
  /**
   * Built by HomeVMFactory on first access and kept across configuration changes, so observers
   * re-attached after recreation get the current values.
   */
  private val homeViewModel: HomeViewModel by viewModels { HomeVMFactory }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityHomeBinding.inflate(layoutInflater)

    // Tabs and their custom views are built before the observers are attached, so updateTabCounts
    // has tab_count views to fill when data arrives.
    initializeBriefListFragments()
    // The launcher must be registered here in onCreate, because activity result launchers have to
    // be registered before the activity reaches STARTED.
    initializeStoragePermissionLauncher()

    observeBriefsMap()
    observeCommand()
    observeDateText()
    observeFlavorText()
    observeProfile()
    observeShowStoragePermissionDeadState()
    observeUserDisplayName()

    binding.avatarImageView.setOnClickListener {
      homeViewModel.navigateToAvatar()
    }

    homeViewModel.onSystemLanguageChange()
    homeViewModel.upkeepNotificationState(
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    )

    // The content view is set only after the binding is fully wired, so the first frame already
    // has its adapter and listeners.
    setContentView(binding.root)
  }

  private fun observeBriefsMap() {
    homeViewModel.briefsByType.observe(this) { briefsMap ->
      briefsMap?.let { map ->
        updateTabCounts(map)
        // A change in brief counts may change the flavor text, so it is recomputed for the tab
        // currently selected.
        updateFlavorText()
      }
    }
  }

  private fun observeCommand() {
    homeViewModel.command.observe(this) { command ->
      when (command) {
        is HomeViewModel.Command.NavigateToProfile -> {
          startActivity(
            Intent(this, ProfileActivity::class.java)
          )
        }
        is HomeViewModel.Command.PromptStoragePermission -> {
          promptStoragePermission()
        }
        is HomeViewModel.Command.PromptSnackbar -> {
          // The command carries string resource ids for the message and title, which are resolved
          // here before the snackbar is built.
          this
            .getString(command.message)
            .let {
              this.makeSnackbar(
                message = it,
                duration = command.duration
              )
                .apply {
                  setTitleText(getString(command.title))
                  show()
                }
            }
        }
      }
    }
  }

  private fun observeDateText() {
    homeViewModel
      .dateText
      .observe(this) {
        binding.textViewHeaderDate.text = it
      }
  }

  private fun observeFlavorText() {
    homeViewModel.flavorTextViewResourceId
      .observe(this) {
        it?.let {
          binding.textViewHeaderFlavor.text = resources.getString(it)
        }
      }
  }

  private fun observeProfile() {
    homeViewModel.profile
      .observe(this) { profile ->
        launch(Dispatchers.Main) {
          ApplicationScopedModuleImpl.imageProvider
            .loadImage(
              source = profile?.avatar.getImageUri() ?: DEFAULT_IMAGE_SOURCE,
              imageView = binding.avatarImageView,
              loadOptions = ImageLoadOptions(
                transforms = listOf(
                  ImageTransform.CircleCrop
                )
              )
            )
        }

        // Each profile emission, including a null one, also asks the view model to sync.
        homeViewModel.syncAthlete()
      }
  }

  private fun observeShowStoragePermissionDeadState() {
    homeViewModel.showStoragePermissionDeadState.observe(this) {
      // The pager and the dead-state view always get opposite visibility from the same flag, so
      // exactly one of them is meant to show.
      binding.viewPager.visibility = (!it).toVisibility()
      binding.permissionDeadState.visibility = it.toVisibility()
    }
  }

  private fun observeUserDisplayName() {
    homeViewModel
      .displayName
      .observe(this) {
        // A trailing comma is appended, so a value X is shown as "X,"; no name shows nothing.
        binding.textViewHeaderUserName.text = it?.let { name -> "$name," }
      }
  }

  private fun initializeStoragePermissionLauncher() {
    requestStoragePermissionLauncher = registerForActivityResult(
      ActivityResultContracts.RequestPermission()
    ) { isGranted ->
      homeViewModel.onStoragePermissionResult(isGranted)
    }
  }

  /**
   * Three outcomes: already granted does nothing; denied with a rationale due tells the view
   * model; otherwise the system dialog opens and the answer comes back through the launcher.
   */
  private fun promptStoragePermission() =
    if (ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_EXTERNAL_STORAGE
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
        homeViewModel.onShouldShowStoragePermissionRationale()
      } else {
        requestStoragePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
      }
    } else {
      // no-op
    }

  private fun initializeBriefListFragments() {
    val homePagerAdapter = object : FragmentStateAdapter(this) {
      // One page per brief list type; page position i shows BRIEF_LIST_TYPES[i], the same order
      // used for tab labels and counts.
      override fun getItemCount() = BRIEF_LIST_TYPES.size

      override fun createFragment(position: Int): Fragment =
        BriefListFragment.newInstance(BRIEF_LIST_TYPES[position])
    }

    val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab) {
        // Only a new selection refreshes the flavor text; reselecting or leaving a tab does
        // nothing.
        updateFlavorText()
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
        //no-op
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
        //no-op
      }
    }
    binding.tabLayoutBriefList.addOnTabSelectedListener(tabSelectedListener)

    binding.viewPager.adapter = homePagerAdapter
    TabLayoutMediator(
      binding.tabLayoutBriefList,
      binding.viewPager
    ) { tab, position ->
      val tabView: View = layoutInflater.inflate(R.layout.tab_item_brief_list, null)
      tab.customView = tabView

      val label = tabView.findViewById<TextView>(R.id.tab_label)

      // A type missing from BRIEF_LIST_INFO_BY_TYPE leaves its tab label empty.
      val briefListInfo = BRIEF_LIST_INFO_BY_TYPE[BRIEF_LIST_TYPES[position]]
      briefListInfo?.let {
        label.text = resources.getString(it.labelResourceId)
      }
    }.attach()
  }

  private fun updateFlavorText() {
    // selectedTabPosition is -1 when no tab is selected, and that value is passed on unchanged.
    val tabPosition = this@HomeActivity.binding.tabLayoutBriefList.selectedTabPosition

    homeViewModel.updateFlavorText(tabPosition)
  }

  private fun updateTabCounts(briefsByType: Map<BriefListType, List<Brief>>) {
    // Tab i is matched to BRIEF_LIST_TYPES[i]; for example three briefs of that type set the count
    // to "3", while a type absent from the map keeps its previous text.
    for (i in 0 until binding.tabLayoutBriefList.tabCount) {
      binding
        .tabLayoutBriefList
        .getTabAt(i)
        ?.customView
        ?.findViewById<TextView>(R.id.tab_count)
        ?.let {
          briefsByType[BRIEF_LIST_TYPES[i]]
            ?.size
            ?.let { size -> it.text = size.toString() }
        }
    }
  }
}

/**
 * Shown whenever the profile gives no usable avatar URL.
 */
internal val DEFAULT_IMAGE_SOURCE = ImageSource.ResourceId(R.drawable.feature_template_ic_profile_avatar)

/**
 * Small is preferred over medium over large; the chosen URL is turned to a string and parsed into
 * an Android Uri.
 */
internal fun Avatar?.getImageUri(): ImageSource.Uri? =
    (this?.smallURL ?: this?.mediumURL ?: this?.largeURL)?.let {
        ImageSource.Uri(Uri.parse(it.toString()))
    }
