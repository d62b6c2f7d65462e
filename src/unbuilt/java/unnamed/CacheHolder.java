/*
 * Groups a data source with four lookup caches and a string-builder pool, all created once in the
 * constructor; the caches get the distinct numbers 8 to 11 and the pool gets 4.
 */
package unnamed;

public final class CacheHolder {
    public final DataSource dataSource;
    public final LookupCache idCache;
    public final LookupCache nameCache;
    public final LookupCache sizeCache;
    public final ObjectPool stringBuilderPool;
    public final LookupCache urlCache;

    public CacheHolder(DataSource dataSource) {
        this.dataSource = dataSource;
        this.idCache = new LookupCache(8);
        this.nameCache = new LookupCache(9);
        this.urlCache = new LookupCache(10);
        this.sizeCache = new LookupCache(11);
        this.stringBuilderPool = new ObjectPool(4);
    }
}
