/*
 * A closed set of download states: four singletons, plus ProgressState with a percentage from 0 to
 * 100. A control object holds a volatile flag, so the collector's thread can ask the read loop
 * running on the IO dispatcher to stop.
 */
package com.github.drabetra.unchained.utilities.download

/** What a download to the device is doing; DownloadStateCollector turns each into a notification. */
sealed class DownloadState

object QueuedState : DownloadState()

object PausedState : DownloadState()

class ProgressState(@JvmField val progress: Int) : DownloadState()

object StoppedState : DownloadState()

object CompletedState : DownloadState()

/** Tells the running download to stop: the collector sets [ControlState.stopRequested]. */
class DownloadControl {
    @JvmField
    val state = ControlState()
}

class ControlState {
    @Volatile
    @JvmField
    var stopRequested = false
}
