/*
 * Wraps a reflected Field so that MemberBase code reaches it through getMember, which returns the
 * field itself.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Member;

public final class FieldMember extends MemberBase {
    public final Field field;

    public FieldMember(Field field) {
        this.field = field;
    }

    @Override
    public final Member getMember() {
        return field;
    }
}
