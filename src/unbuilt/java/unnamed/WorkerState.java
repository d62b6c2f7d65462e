package unnamed;

/**
 * Five worker states whose ordinals follow declaration order, with CPU_ACQUIRED at 0 and
 * TERMINATED at 4.
 */
public enum WorkerState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED
}
