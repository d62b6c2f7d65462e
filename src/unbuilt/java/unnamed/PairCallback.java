package unnamed;

/**
 * Callback that receives one key and its payload.
 */
public interface PairCallback {
    /**
     * Performs this operation on the given arguments.
     */
    void accept(Key key, Payload value);
}
