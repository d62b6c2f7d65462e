/*
 * Lists the stored services in a RecyclerView fed by the fragment-scoped ServiceStateModel. It
 * opens the edit screen with the tapped service, or with none for a new one, under the "item"
 * argument that screen reads.
 */
package com.github.drabetra.unchained.remoteservice.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import unnamed.HiltFragmentBase
import unnamed.RemoteServiceRepository
import unnamed.ServiceListState
import unnamed.ServiceRowAdapter
import unnamed.ServiceStateModel

/** The remote services (Kodi, VLC, Jackett, Prowlarr): a tap opens one, "Add service" a new one, "Devices" the device list. */
class CompleteServiceListFragment : HiltFragmentBase(R.layout.fragment_complete_service_list) {
    private val viewModel: ServiceStateModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each row gets the service name, a second line made of the type's label, " · " and the
        // address, and the default flag.
        val adapter = ServiceRowAdapter<CompleteRemoteService>({
            Triple(it.name, getString(RemoteServiceRepository.TYPE_NAMES[it.type]) + " · " + it.address, it.isDefault)
        }) { open(it) }
        view.findViewById<RecyclerView>(R.id.rvServices).adapter = adapter
        @Suppress("UNCHECKED_CAST")
        viewModel.state.observe(viewLifecycleOwner) {
            // Only a ServiceListState replaces the rows; any other state leaves the list as it
            // was.
            if (it is ServiceListState) adapter.items = it.services as List<CompleteRemoteService>
        }
        view.findViewById<View>(R.id.addButton).setOnClickListener { open(null) }
        view.findViewById<View>(R.id.devicesButton).setOnClickListener {
            findNavController().navigate(R.id.action_completeServiceListFragment_to_remoteDeviceListFragment)
        }
        // Loading starts after the observer is attached, so the first list reaches the adapter.
        viewModel.load()
    }

    private fun open(service: CompleteRemoteService?) =
        findNavController().navigate(R.id.action_completeServiceListFragment_to_completeServiceFragment, bundleOf("item" to service))
}
