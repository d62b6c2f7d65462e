package unnamed;

/** A screen that owns an ItemAdapter list and handles its rows' clicks. */
public interface ListOwner {
}
