/*
 * Returns the object's string form, prefixed with "(raw) " when raw is set; for example, 42
 * becomes "(raw) 42" and null becomes "null".
 */
package unnamed;

public final class RawPrefixFormatter implements Callback {

    public final boolean raw;

    public RawPrefixFormatter(boolean raw) {
        this.raw = raw;
    }

    @Override
    public final Object format(Object obj) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.raw ? "(raw) " : "");
        sb.append(obj);
        return sb.toString();
    }
}
