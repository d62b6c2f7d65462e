/*
 * Contract pairing a reported Type with converting a RequestCall into an object.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeConverter {
    Type getType();

    Object convert(RequestCall json);
}
