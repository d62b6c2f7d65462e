/*
 * Fills a form from the navigation argument, or from defaults for a new service, and turns it back
 * into a CompleteRemoteService through form() whenever the user tests or saves. Test, save and
 * delete requests go to a fragment-scoped ServiceStateModel. Its serviceState and loginEvents
 * streams are handed to CallbackRouter. The progress bar spins from an accepted test request until
 * the state reports ServiceConnected or ServiceConnectionError.
 */
package com.github.drabetra.unchained.remoteservice.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import unnamed.CallbackRouter
import unnamed.ProgressFragment
import unnamed.ProviderType
import unnamed.RemoteServiceRepository
import unnamed.ServiceConnected
import unnamed.ServiceConnectionError
import unnamed.ServiceStateModel
import unnamed.ServiceViewState
import unnamed.SettingsLayoutBinding

/** Adds or edits a remote service: type, name, address, credentials; tests its connection, saves or deletes it. */
class CompleteServiceFragment : ProgressFragment() {
    /** The "item" argument: the service shown, or null for a new one. */
    @JvmField
    val viewState: Lazy<ServiceViewState> = NavArgsLazy(ServiceViewState::class) { arguments ?: Bundle() }

    /**
     * Set in onCreateView; onViewCreated and form() both read it, so neither may run before the
     * view exists.
     */
    lateinit var binding: SettingsLayoutBinding

    private val viewModel: ServiceStateModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsLayoutBinding.inflate(inflater, container)
        // Fills the inherited progressBar from this layout; the state observer and the test button
        // switch its indeterminate mode.
        progressBar = binding.rootView.findViewById(R.id.progressBar)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val types = RemoteServiceRepository.TYPE_NAMES.map { getString(it) }
        binding.dropdownInput.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, types))
        val item = viewState.value.item
        // only a player (Kodi, VLC) has a connection test; a search service has none
        binding.dropdownInput.doAfterTextChanged { binding.resetButton.isVisible = ProviderType.of(types.indexOf(it.toString())) == null }
        // Setting the text fires the listener attached just above, so the test button starts shown
        // or hidden for this type. The false keeps the dropdown from filtering its list. A new
        // service starts as KODI.
        binding.dropdownInput.setText(types[item?.type ?: RemoteServiceRepository.KODI], false)
        // A new service starts enabled.
        binding.enableSwitch.isChecked = item?.enabled ?: true
        if (item != null) {
            binding.firstInput.setText(item.name)
            binding.secondInput.setText(item.address)
            binding.thirdInput.setText(item.username)
            binding.fourthInput.setText(item.password)
            binding.fifthInput.setText(item.apiToken)
        }
        viewModel.serviceState.observe(viewLifecycleOwner) {
            CallbackRouter(6, this).invoke(it)
            if (it === ServiceConnected || it === ServiceConnectionError) progressBar?.isIndeterminate = false
        }
        viewModel.loginEvents.observe(viewLifecycleOwner) { CallbackRouter(1, this).invoke(it) }
        binding.cancelButton.setOnClickListener { findNavController().navigateUp() }
        binding.resetButton.setOnClickListener {
            val service = form()
            // The form only turns busy (button off, progress spinning) when the model accepts the
            // test and returns true.
            if (viewModel.testConnection(service.type, service.address, service.username, service.password)) {
                binding.resetButton.isEnabled = false
                progressBar?.isIndeterminate = true
            }
        }
        binding.saveButton.setOnClickListener { viewModel.save(form()) }
        view.findViewById<Button>(R.id.deleteButton).apply {
            visibility = if (item == null) View.GONE else View.VISIBLE
            // The button is GONE when there is no item, so a click only comes with a stored item
            // and the !! holds.
            setOnClickListener { viewModel.delete(item!!) }
        }
    }

    /** The service as the form shows it; a new one gets its id when saved. */
    private fun form(): CompleteRemoteService {
        val item = viewState.value.item
        // This is -1 when the dropdown text matches no type name, for example an empty field;
        // maxOf below turns that into 0.
        val type = RemoteServiceRepository.TYPE_NAMES.indexOfFirst { getString(it) == binding.dropdownInput.text.toString() }
        // An edited service keeps its stored id, default flag and extra fields. Name and address
        // are trimmed, and an empty username or password becomes null. The API token is kept as
        // typed, so an empty one stays an empty string.
        return CompleteRemoteService(
            item?.id ?: 0, binding.firstInput.text.toString().trim(), binding.secondInput.text.toString().trim(),
            binding.thirdInput.text.toString().ifEmpty { null }, binding.fourthInput.text.toString().ifEmpty { null },
            maxOf(type, 0), item?.isDefault ?: false, binding.fifthInput.text.toString(), binding.enableSwitch.isChecked,
            item?.field1 ?: "", item?.field2 ?: "", item?.field3 ?: "",
        )
    }
}
