/*
 * Hosts the downloads and torrents lists in a two-page ViewPager2 joined to a TabLayout, with a
 * search field and a new-download button. onViewCreated refreshes the lists and restores the saved
 * tab. Tab selection and button clicks go to ListsTabClickListener, search text goes to
 * SearchTextWatcher, and tab reselection goes to the view model's scrollEvents. It also watches
 * the activity's uri events and moves to the new-download screen with the shared uri.
 */
package com.github.drabetra.unchained.lists.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.github.drabetra.unchained.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Job
import unnamed.DownloadsListFragment
import unnamed.Event
import unnamed.FragmentTabListsBinding
import unnamed.HiltFragmentBase
import unnamed.ListsTabClickListener
import unnamed.ListsTabViewModel
import unnamed.MainActivityViewModel
import unnamed.SearchTextWatcher
import unnamed.TorrentsListFragment

/** The lists tab: a search field above two tabs, the downloads and the torrents, and a new-download button. */
class ListsTabFragment : HiltFragmentBase() {
    val viewModel: ListsTabViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    lateinit var binding: FragmentTabListsBinding

    /** The running search; a change of the search text cancels it (SearchTextWatcher). */
    @JvmField
    var searchJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTabListsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // back from another screen, the lists load what was deleted or added meanwhile
        viewModel.refresh()
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            // Position 0 is always the downloads list and position 1 the torrents list, and the
            // tab titles follow the same order.
            override fun createFragment(position: Int): Fragment = if (position == 0) DownloadsListFragment() else TorrentsListFragment()
        }
        // Jumps to the saved tab without animation. With no saved value it starts on the downloads
        // tab.
        binding.pager.setCurrentItem(viewModel.tabState.value ?: 0, false)
        // The two flags ask the mediator to follow adapter changes and not to animate the page
        // switch when a tab is tapped.
        TabLayoutMediator(binding.tabs, binding.pager, true, false) { tab, position ->
            tab.setText(if (position == 0) R.string.downloads else R.string.torrents)
        }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = ListsTabClickListener(1, this@ListsTabFragment).onClick(tab.view)

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tapping the tab that is already shown posts that tab's position as a one-time
                // scroll event.
                viewModel.scrollEvents.value = Event(tab.position)
            }
        })
        binding.newDownloadButton.setOnClickListener(ListsTabClickListener(0, this))
        // The watcher is attached to the EditText inside the SearchView, found by AppCompat's
        // search_src_text id.
        binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            .addTextChangedListener(SearchTextWatcher(3, this))
        // a link or file shared to the app (SuspendWorker case 21) opens the new-download screen with it
        activityViewModel.uriEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { uri ->
                findNavController().navigate(R.id.action_list_tabs_dest_to_newDownloadFragment, bundleOf("externalUri" to uri))
            }
        }
    }
}
