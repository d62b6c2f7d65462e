/*
 * Builds the plug-in search tab: a search button and results list wired to SearchViewModel, and a
 * column of switches, one per installed plug-in and per search service. Results arrive through
 * searchState. A saved result list is put back into it before observing, if the state has no
 * value. Toggling a switch goes to CheckedChangeListener, and a tapped result opens the item
 * screen with that result as its argument.
 */
package com.github.drabetra.unchained.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.plugins.model.ScrapedItem
import com.google.android.material.materialswitch.MaterialSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CheckedChangeListener
import unnamed.ClientContext
import unnamed.ComputeTask
import unnamed.PluginSearchOwnerProducer
import unnamed.ProviderType
import unnamed.ResultCallback
import unnamed.ResultListAdapter
import unnamed.SearchState
import unnamed.SearchViewModel
import unnamed.ViewClickListener

/**
 * The plug-ins tab of the search screen: the query, a switch per installed plug-in and search
 * service, and the results.
 */
class PluginSearchFragment : Fragment() {
    @Suppress("UNCHECKED_CAST")
    val viewModel: SearchViewModel by viewModels(ComputeTask(14, PluginSearchOwnerProducer(this)) as () -> ViewModelStoreOwner)

    private lateinit var binding: ClientContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ClientContext.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ResultListAdapter(::openItem)
        binding.resultsList.layoutManager = LinearLayoutManager(requireContext())
        binding.resultsList.adapter = adapter
        binding.searchButton.setOnClickListener(ViewClickListener(binding, this, adapter, 1))
        binding.repositoriesButton.setOnClickListener { findNavController().navigate(R.id.action_search_to_repository) }
        // After the process was stopped the last results come back from the saved state.
        if (viewModel.searchState.value == null) {
            viewModel.savedStateHandle.get<ArrayList<ScrapedItem>>(SearchViewModel.SEARCH_RESULTS_KEY)
                ?.let { viewModel.searchState.value = SearchState(it, 0, false) }
        }
        // Attached after the restore, so the first value it sees is the restored list.
        viewModel.searchState.observe(viewLifecycleOwner, ResultCallback(this, adapter, binding, 2))
        // Scoped to the view's lifecycle, so the work stops with the view and never touches a
        // destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch { showSources(binding) }
    }

    private suspend fun showSources(binding: ClientContext) {
        val plugins = viewModel.pluginRepository
        val (installed, unreadable) = plugins.loadPlugins()
        // The reads run on the IO dispatcher. Each withContext returns to the main thread before
        // the views below are changed.
        val disabled = withContext(Dispatchers.IO) { plugins.disabledPlugins() }
        val services = withContext(Dispatchers.IO) { viewModel.serviceSource.searchServices() }
        // Clears earlier switches so that each source appears only once.
        binding.sources.removeAllViews()
        for (plugin in installed) {
            // A plug-in's switch is on unless its name is in the disabled set.
            addSwitch(binding, plugin.name, 0, plugin.name !in disabled, CheckedChangeListener(this, 2, plugin))
        }
        for (service in services) {
            val type = ProviderType.of(service.type)
            // The label joins the service name with its type's label; the icon comes from the same
            // provider type.
            addSwitch(binding, getString(R.string.search_service_switch, service.name, getString(type.label)), type.icon,
                service.enabled, CheckedChangeListener(this, 3, service))
        }
        binding.pluginErrors.isVisible = unreadable > 0
        // The text is set even when hidden. The count picks the plural form and fills in the
        // number, so 1 and 3 read differently.
        binding.pluginErrors.text = resources.getQuantityString(R.plurals.plugins_not_read, unreadable, unreadable)
        if (installed.isEmpty() && services.isEmpty()) binding.status.setText(R.string.search_no_sources)
    }

    private fun addSwitch(binding: ClientContext, text: String, icon: Int, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        val switch = MaterialSwitch(requireContext())
        switch.text = text
        // An icon of 0 leaves the start side without a drawable.
        switch.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        switch.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.search_icon_padding)
        switch.isChecked = checked
        // Set after isChecked, so putting in the stored state does not fire the listener.
        switch.setOnCheckedChangeListener(listener)
        binding.sources.addView(switch)
    }

    private fun openItem(item: ScrapedItem) {
        findNavController().navigate(R.id.action_search_to_search_item, SearchItemFragmentArgs(item).toBundle())
    }
}
