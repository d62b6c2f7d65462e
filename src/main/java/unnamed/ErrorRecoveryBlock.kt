/*
 * Loads a profile by delegating straight to the given loader.
 */
package unnamed

internal suspend inline fun errorRecoveryProfile(loader: ProfileLoader): Any? = loader.load()
