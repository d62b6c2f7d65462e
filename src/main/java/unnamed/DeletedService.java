/*
 * Carries one RemoteService as a RemoteEvent, held in a final field. Equality, hash code and
 * string form all come from that single service, so two instances holding equal services compare
 * equal.
 */
package unnamed;

import com.github.drabetra.unchained.data.local.RemoteService;

import java.util.Objects;

public final class DeletedService extends RemoteEvent {
    public final RemoteService service;

    public DeletedService(RemoteService service) {
        super();
        this.service = service;
    }

    @Override
    public final String toString() {
        return "DeletedService(service=" + service + ")";
    }

    @Override
    public final int hashCode() {
        return service.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof DeletedService)) return false;
        DeletedService castOther = (DeletedService) other;
        if (!Objects.equals(this.service, castOther.service)) return false;
        return true;
    }
}
