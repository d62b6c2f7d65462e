/*
 * Pairs a ContextStore with a DownloadsWrapper in final fields set by the constructor and read
 * directly.
 */
package unnamed;

/** The repository over the downloads API; its service is the DownloadsWrapper. */
public final class RepositoryImpl {
    public final ContextStore contextStore;
    public final DownloadsWrapper service;

    public RepositoryImpl(ContextStore contextStore, DownloadsWrapper service) {
        this.contextStore = contextStore;
        this.service = service;
    }
}
