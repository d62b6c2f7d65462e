/*
 * An IOException that carries only a message, with no cause attached.
 */
package unnamed;

import java.io.IOException;

public final class ListLoadException extends IOException {
    public ListLoadException(String message) {
        super(message);
    }
}
