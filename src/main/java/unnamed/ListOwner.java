package unnamed;

/** A screen that owns a list shown by an adapter (ItemAdapter, TransferListAdapter) and handles its rows' clicks. */
public interface ListOwner {
}
