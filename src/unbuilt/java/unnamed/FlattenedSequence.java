package unnamed;

/**
 * Sequence that maps each item through a function before flattening.
 */
public final class FlattenedSequence implements ItemSequence {
    public final SingleArgFunction transformer;
    public final ItemSequence source;

    public FlattenedSequence(ItemSequence sequence, SingleArgFunction function) {
        sequence.getClass();
        // Unwraps a nested flattened sequence to its source; that sequence's function runs first.
        this.transformer = sequence instanceof FlattenedSequence ? value -> function.invoke(((FlattenedSequence) sequence).transformer.invoke(value)) : function;
        this.source = sequence instanceof FlattenedSequence ? ((FlattenedSequence) sequence).source : sequence;
    }
}
