package unnamed

import androidx.lifecycle.SavedStateHandle as StateHandle
import androidx.lifecycle.ViewModel as CloseableManager

/**
 * Carries only its StateHandle and adds no other state.
 */
class SavedStateViewModel(
    val savedStateHandle: StateHandle,
) : CloseableManager()
