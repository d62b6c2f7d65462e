package unnamed;

/** A screen that owns a list shown by an adapter and handles its rows' clicks. */
public interface ListOwner {
}
