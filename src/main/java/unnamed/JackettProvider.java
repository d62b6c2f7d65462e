/*
 * Singleton provider type with id 2, the Jackett label and icon, and its last flag false. Equality
 * depends only on the class, so every instance equals every other, all hash to one constant, and
 * each prints as JACKETT.
 */
package unnamed;

import com.github.drabetra.unchained.R;

public final class JackettProvider extends ProviderType {

    public static final JackettProvider JACKETT = new JackettProvider(2, R.string.jackett, R.drawable.icon_jackett, false);

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JackettProvider)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -978125859;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "JACKETT";
    }

    public JackettProvider(int id, int label, int icon, boolean flag) {
        super(id, label, icon, flag);
    }
}
