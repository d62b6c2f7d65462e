package unnamed

/** The result of the start-up update check; UpdateFound when the signing channel has a newer version. */
abstract class UpdateState
