/*
 * Edits one remote device and, once the device exists, its services. The device comes from the
 * "device" argument and is replaced by whatever the view model reports as saved. showDevice then
 * reveals the delete button, the service list and the add-service button, and loads the services.
 * Save builds a RemoteDevice from the form, and delete asks the view model, leaving the screen
 * once it confirms.
 */
package com.github.drabetra.unchained.remotedevice.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.RemoteDevice
import com.github.drabetra.unchained.data.local.RemoteService
import com.google.android.material.materialswitch.MaterialSwitch
import unnamed.HiltFragmentBase
import unnamed.RemoteDeviceViewModel
import unnamed.RemoteServiceRepository
import unnamed.ServiceRowAdapter
import unnamed.SettingsUtils

/** Adds or edits a device (name, address, default) and lists its services; a saved device can get services. */
class RemoteDeviceFragment : HiltFragmentBase(R.layout.fragment_remote_device) {
    private val viewModel: RemoteDeviceViewModel by viewModels()

    /** The device shown: the argument, then the one saved. */
    private var device: RemoteDevice? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps a device this instance already holds, so a view recreated after a save still shows
        // the saved device instead of the argument.
        @Suppress("DEPRECATION")
        device = device ?: arguments?.getSerializable("device") as RemoteDevice?
        val name = view.findViewById<EditText>(R.id.nameInput)
        val address = view.findViewById<EditText>(R.id.addressInput)
        val isDefault = view.findViewById<MaterialSwitch>(R.id.defaultSwitch)
        device?.let {
            name.setText(it.name)
            address.setText(it.address)
            isDefault.isChecked = it.isDefault
        }
        val adapter = ServiceRowAdapter<RemoteService>({
            // Each row shows the service type's name (looked up by index in TYPE_NAMES), its port
            // and its default flag.
            Triple(getString(RemoteServiceRepository.TYPE_NAMES[it.type]), getString(R.string.remote_port_format, it.port), it.isDefault)
        }) { openService(it) }
        view.findViewById<RecyclerView>(R.id.rvServices).adapter = adapter
        viewModel.services.observe(viewLifecycleOwner) { adapter.items = it }
        viewModel.saved.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                device = it
                SettingsUtils.showToastResource(requireContext(), R.string.updated, 0)
                showDevice(view)
            }
        }
        viewModel.deleted.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                SettingsUtils.showToastResource(requireContext(), R.string.remote_device_deleted, 0)
                findNavController().navigateUp()
            }
        }
        view.findViewById<Button>(R.id.saveButton).setOnClickListener {
            // Keeps the shown device's id so the save applies to it. A device that was never saved
            // goes out with id 0.
            viewModel.save(RemoteDevice(device?.id ?: 0, name.text.toString().trim(), address.text.toString().trim(), isDefault.isChecked))
        }
        // Does nothing before the device is saved, when the button is hidden anyway.
        view.findViewById<Button>(R.id.deleteButton).setOnClickListener { device?.let { viewModel.delete(it) } }
        view.findViewById<Button>(R.id.addServiceButton).setOnClickListener { openService(null) }
        // Sets the visibilities for the current device before any save.
        showDevice(view)
    }

    /** A saved device can be deleted and shows its services. */
    private fun showDevice(view: View) {
        val visibility = if (device == null) View.GONE else View.VISIBLE
        for (id in intArrayOf(R.id.deleteButton, R.id.addServiceButton, R.id.rvServices)) view.findViewById<View>(id).visibility = visibility
        device?.let { viewModel.loadServices(it) }
    }

    /**
     * The service editor receives both the device and the service, with the service null when
     * adding one.
     */
    private fun openService(service: RemoteService?) = findNavController().navigate(
        R.id.action_remoteDeviceFragment_to_remoteServiceFragment, bundleOf("device" to device, "item" to service),
    )
}
