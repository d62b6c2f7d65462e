package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Carries only its SavedStateHandle and adds no other state.
 */
class SavedStateViewModel(
    val savedStateHandle: SavedStateHandle,
) : ViewModel()
