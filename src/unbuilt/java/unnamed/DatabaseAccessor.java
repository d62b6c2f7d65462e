/*
 * Wraps a Database and runs every lookup and write through DatabaseConstants.run, passing each
 * operation as a query object that carries the string argument and a number selecting the
 * statement. Read methods pass the flag pair true, false, and write methods pass false, true.
 * Every method first null-checks its string with getClass().
 */
package unnamed;

public final class DatabaseAccessor
{
    public final Database database;
    public final QueryCache cache;
    
    public DatabaseAccessor(final Database database) {
        this.database = database;
        this.cache = new QueryCache(14);
    }
    
    /**
     * findEntry and findRecord differ only in the selector given to QueryLambda, 13 versus 12, and
     * each casts the untyped result to its own return type.
     */
    public final Entry findEntry(final String s) {
        s.getClass();
        return (Entry) DatabaseConstants.run(this.database, true, false, new QueryLambda(s, 13));
    }
    
    public final StoredRecord findRecord(final String s) {
        s.getClass();
        return (StoredRecord) DatabaseConstants.run(this.database, true, false, new QueryLambda(s, 12));
    }
    
    /**
     * The run result is cast to Number and its int value read, then dropped; a result of any other
     * type would throw ClassCastException. save reads its result the same way.
     */
    public final void updateId(final long n, final String s) {
        s.getClass();
        ((Number) DatabaseConstants.run(this.database, false, true, new IdQuery(n, s, 0))).intValue();
    }
    
    public final void update(final int n, final String s) {
        s.getClass();
        DatabaseConstants.run(this.database, false, true, new IndexQuery(s, n, 1));
    }
    
    public final void delete(final long n, final String s) {
        s.getClass();
        DatabaseConstants.run(this.database, false, true, new IdQuery(n, s, 1));
    }
    
    public final void save(final Entry entry, final String s) {
        s.getClass();
        ((Number) DatabaseConstants.run(this.database, false, true, new EntryQuery(entry, 25, s))).intValue();
    }
    
    public final void remove(final int n, final String s) {
        s.getClass();
        DatabaseConstants.run(this.database, false, true, new IndexQuery(n, s));
    }
}
