/*
 * Edits one service of a remote device inside a ProgressFragment. Its arguments and its view
 * model's owner are both resolved through ArgumentsOrSelf. The form is filled from the service
 * argument or left at its defaults, and the buttons hand form() to the view model to test, save or
 * delete. View model events go to CallbackRouter cases 17 and 1, and a finished connection test
 * stops the indeterminate progress bar.
 */
package com.github.drabetra.unchained.remotedevice.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.data.local.RemoteDevice
import com.github.drabetra.unchained.data.local.RemoteService
import unnamed.ArgumentsOrSelf
import unnamed.CallbackRouter
import unnamed.FragmentRemoteServiceBinding
import unnamed.ProgressFragment
import unnamed.RemoteConnected
import unnamed.RemoteConnectionError
import unnamed.RemoteServiceFragmentArgs
import unnamed.RemoteServiceRepository
import unnamed.RemoteServiceViewModel

/** What the service editor works on: the device, and the service being edited (null while adding one). */
class RemoteServiceState(@JvmField val device: RemoteDevice, @JvmField val service: RemoteService?)

/** Adds or edits a device's service: type, port, credentials, default; tests its connection, saves or deletes it. */
class RemoteServiceFragment : ProgressFragment() {
    private val args: RemoteServiceFragmentArgs by NavArgsLazy(RemoteServiceFragmentArgs::class) { ArgumentsOrSelf(this, 0).invoke() as Bundle }

    private val viewModel: RemoteServiceViewModel by viewModels({ ArgumentsOrSelf(this, 1).invoke() as ViewModelStoreOwner })

    lateinit var binding: FragmentRemoteServiceBinding

    val state: RemoteServiceState get() = RemoteServiceState(args.device, args.item)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRemoteServiceBinding.inflate(inflater, container)
        // Hands the layout's bar to ProgressFragment, which the test button and the event observer
        // then use.
        progressBar = binding.progressBar
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the first VLC + 1 type names are offered, so the picker's order matches the type
        // values up to VLC.
        val types = RemoteServiceRepository.TYPE_NAMES.take(RemoteServiceRepository.VLC + 1).map { getString(it) } // a device's players
        binding.typeInput.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, types))
        val item = args.item
        // A new service starts on the Kodi type.
        binding.typeInput.setText(types[item?.type ?: RemoteServiceRepository.KODI], false)
        if (item != null) {
            binding.portInput.setText(item.port.toString())
            binding.usernameInput.setText(item.username)
            binding.passwordInput.setText(item.password)
            binding.defaultSwitch.isChecked = item.isDefault
        }
        // A service that is not saved yet cannot be deleted, so the button is hidden.
        binding.deleteButton.visibility = if (item == null) View.GONE else View.VISIBLE
        viewModel.events.observe(viewLifecycleOwner) {
            CallbackRouter(17, this).invoke(it)
            // Either test outcome ends the spinner that the test button started.
            if (it === RemoteConnected || it === RemoteConnectionError) progressBar?.isIndeterminate = false
        }
        viewModel.loginEvents.observe(viewLifecycleOwner) { CallbackRouter(1, this).invoke(it) }
        binding.resetButton.setOnClickListener {
            // The button is disabled and the spinner shown only when testConnection accepts the
            // form.
            if (viewModel.testConnection(args.device, form())) {
                binding.resetButton.isEnabled = false
                progressBar?.isIndeterminate = true
            }
        }
        binding.saveButton.setOnClickListener { viewModel.save(form()) }
        // Reached only with a service, since the button is hidden otherwise.
        binding.deleteButton.setOnClickListener { viewModel.delete(item!!) }
    }

    /** The service as the form shows it; a new one gets its id when saved. */
    private fun form(): RemoteService {
        // The type is looked up by its shown name across all TYPE_NAMES. Unmatched text gives -1,
        // which maxOf turns into 0.
        val type = RemoteServiceRepository.TYPE_NAMES.indexOfFirst { getString(it) == binding.typeInput.text.toString() }
        // A blank username or password becomes null, an unreadable port becomes 0, and a new
        // service keeps id 0 until it is saved.
        return RemoteService(
            args.item?.id ?: 0, args.device.id, maxOf(type, 0), binding.portInput.text.toString().toIntOrNull() ?: 0,
            binding.usernameInput.text.toString().ifEmpty { null }, binding.passwordInput.text.toString().ifEmpty { null },
            binding.defaultSwitch.isChecked,
        )
    }
}
