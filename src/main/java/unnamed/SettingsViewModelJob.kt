/*
 * Coroutine body with one case: kind 1 removes the preferred video player key. Any other kind does
 * nothing and still returns Unit.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Work that a settings entry starts in SettingsViewModel's scope, picked by kind: 1 forgets the
 * preferred video player, so the next play asks for a player again.
 */
class SettingsViewModelJob(
    private val viewModel: SettingsViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        when (kind) {
            // apply() changes the in-memory preferences at once and writes them to disk in the
            // background.
            1 -> viewModel.preferences.edit().remove("preferred_video_player_package").apply()
        }
        return Unit
    }
}
