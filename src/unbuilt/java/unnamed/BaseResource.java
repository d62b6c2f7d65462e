package unnamed;

import java.io.Closeable;

/**
 * Loading this class forces the shared ResourceBase instance to be touched first.
 */
public abstract class BaseResource extends ResourceBase
implements Closeable,
AutoCloseable {
    static {
        // Touches the base class's shared instance when this class is loaded
        ResourceBase.instance.getClass();
    }
}
