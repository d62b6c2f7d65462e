/*
 * Lists the saved remote devices in an ItemAdapter fed by the view model's devices. It opens the
 * device editor either on a tapped device or, through the add button, on no device. The observer
 * is attached before loadDevices runs, and the list is replaced whole on each result.
 */
package com.github.drabetra.unchained.remotedevice.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.RemoteDevice
import unnamed.HiltFragmentBase
import unnamed.ItemAdapter
import unnamed.ListOwner
import unnamed.RemoteDeviceViewModel

/** The remote devices with their number of services and the default mark; a tap opens one. */
class RemoteDeviceListFragment : HiltFragmentBase(R.layout.fragment_remote_device_list), ListOwner {
    private val viewModel: RemoteDeviceViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ItemAdapter(this)
        view.findViewById<RecyclerView>(R.id.rvDevices).adapter = adapter
        viewModel.devices.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // A null device makes the editor start a new one.
        view.findViewById<View>(R.id.addButton).setOnClickListener { openDevice(null) }
        viewModel.loadDevices()
    }

    /** Opens the device editor (ClickListener kind 11), on a new device when null. */
    fun openDevice(device: RemoteDevice?) =
        findNavController().navigate(R.id.action_remoteDeviceListFragment_to_remoteDeviceFragment, bundleOf("device" to device))
}
