package unnamed

/**
 * Carries only its StateHandle and adds no other state.
 */
class SavedStateViewModel(
    val savedStateHandle: StateHandle,
) : CloseableManager()
