/*
 * Shows plug-in repositories and their plug-ins as one flat list. RepositoryViewModel publishes
 * the rows and the fragment pushes them into RepositoryAdapter. Each row's button calls back into
 * the same view model through the fragment. The add button and the filter field send requests in,
 * while the status text and the empty message follow the model's LiveData. The first load runs in
 * the view model's scope, using whatever filter text the field holds when the view is created.
 */
package com.github.drabetra.unchained.repository.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import kotlinx.coroutines.launch
import unnamed.FragmentRepositoryBinding
import unnamed.HiltFragmentBase
import unnamed.ListItemThemeBinding
import unnamed.PluginRow
import unnamed.RepositoryInfoEntry
import unnamed.RepositoryViewHolder
import unnamed.RepositoryViewModel
import unnamed.SearchTextWatcher
import unnamed.SuspendTaskLambda

/** The plug-in repositories: add one by its address, filter their plug-ins, install or uninstall them. */
class RepositoryFragment : HiltFragmentBase() {
    /**
     * Public because the adapter's click handlers reach the model through the fragment held by
     * each view holder.
     */
    val viewModel: RepositoryViewModel by viewModels()

    private lateinit var binding: FragmentRepositoryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRepositoryBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = RepositoryAdapter(this)
        binding.pluginList.layoutManager = LinearLayoutManager(requireContext())
        binding.pluginList.adapter = adapter
        binding.addButton.setOnClickListener {
            // Passes the application context, so the request holds no reference to this fragment's
            // activity.
            viewModel.addRepository(requireContext().applicationContext, binding.linkInput.text.toString().trim())
        }
        binding.filterInput.addTextChangedListener(SearchTextWatcher(2, this))
        viewModel.rows.observe(viewLifecycleOwner) { rows ->
            adapter.rows = rows
            // The whole list is rebound, since the rows arrive as one new list with no per-item
            // changes.
            adapter.notifyDataSetChanged()
            binding.emptyText.isVisible = rows.isEmpty()
        }
        viewModel.status.observe(viewLifecycleOwner) { binding.status.text = it }
        val context = requireContext().applicationContext
        val query = binding.filterInput.text?.toString()
        // Launched in viewModelScope, so the load is not cancelled when the view is destroyed.
        viewModel.viewModelScope.launch { SuspendTaskLambda(viewModel, query, context, null).invoke(this) }
    }
}

/** A row per repository followed by a row per plug-in of it. */
private class RepositoryAdapter(private val fragment: RepositoryFragment) : RecyclerView.Adapter<RepositoryViewHolder>() {
    /**
     * Must hold only RepositoryInfoEntry and PluginRow objects. Anything else is given the plug-in
     * view type and then fails the cast in onBindViewHolder.
     */
    var rows: List<Any> = emptyList()

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is RepositoryInfoEntry) REPOSITORY else PLUGIN

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepositoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = if (viewType == REPOSITORY) {
            val root = inflater.inflate(R.layout.item_plugin_repository_repo, parent, false) as ConstraintLayout
            // A repository row has no action view, so its checkView stays null; only plug-in rows
            // get one.
            ListItemThemeBinding(root, root, null, root.findViewById(R.id.repositoryName), null, REPOSITORY)
        } else {
            val root = inflater.inflate(R.layout.item_plugin_repository_plugin, parent, false) as ConstraintLayout
            ListItemThemeBinding(root, root, null, root.findViewById(R.id.pluginName), root.findViewById(R.id.pluginAction), PLUGIN)
        }
        return RepositoryViewHolder(binding, fragment)
    }

    override fun onBindViewHolder(holder: RepositoryViewHolder, position: Int) {
        val name = holder.binding.nameView as TextView
        val context = name.context
        val row = rows[position]
        if (row is RepositoryInfoEntry) {
            // With an author, the title comes from repository_author; a description goes on a
            // second line.
            val title = if (row.author == null) row.name else context.getString(R.string.repository_author, row.name, row.author)
            name.text = if (row.description == null) title else title + "\n" + row.description
            return
        }
        row as PluginRow
        val action = holder.binding.checkView as TextView
        val pluginName = row.plugin.pluginName
        // An installed version wins over an offered one, so an installed plug-in shows its own
        // version even when another is offered.
        name.text = when {
            row.installed != null -> context.getString(R.string.plugin_installed_version, pluginName, row.installed.version.toString())
            row.offered != null -> context.getString(R.string.plugin_offered, pluginName, row.offered.version.toString())
            else -> context.getString(R.string.plugin_unsupported, pluginName)
        }
        // A plug-in with no version this app reads is not offered.
        action.isVisible = row.installed != null || row.offered != null
        action.setText(if (row.installed != null) R.string.uninstall else R.string.install)
        // The listener is replaced on every bind, so it always acts on the row now in this holder.
        // Whether it installs or uninstalls is decided from row.installed.
        action.setOnClickListener {
            val viewModel = holder.fragment.viewModel
            val appContext = context.applicationContext
            if (row.installed != null) viewModel.uninstall(appContext, row) else viewModel.install(appContext, row)
        }
    }

    companion object {
        /** The layouts' numbers, as the binding's kind. */
        const val PLUGIN = 34
        const val REPOSITORY = 35
    }
}
