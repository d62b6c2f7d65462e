package unnamed;

/** A screen that owns a list shown by ItemAdapter and handles its rows' clicks. */
public interface ListOwner {
}
