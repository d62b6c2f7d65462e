/*
 * Describes the search service kinds by id, label and icon resources, and maps a stored id back to
 * the shared instance.
 */
package unnamed;

import com.github.drabetra.unchained.R;

/**
 * The kind of a remote service, stored as its id in complete_remote_service.type, with the label
 * and icon the app shows for it.
 */
public class ProviderType {
    public static final ProviderType PROWLARR = new ProviderType(3, R.string.prowlarr, R.drawable.icon_prowlarr, false);

    public final int id;
    public final int label;
    public final int icon;
    /** Not read by the app; JACKETT and PROWLARR pass false. */
    public final boolean flag;

    public ProviderType(int id, int label, int icon, boolean flag) {
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.flag = flag;
    }

    /** The search service type of that id, or null for another kind of service. */
    public static ProviderType of(int id) {
        if (id == JackettProvider.JACKETT.id) {
            return JackettProvider.JACKETT;
        }
        // Returns the shared constant, so callers can compare types by identity. Example: 3 gives
        // PROWLARR, and the id of any other kind of service gives null.
        return id == PROWLARR.id ? PROWLARR : null;
    }
}
