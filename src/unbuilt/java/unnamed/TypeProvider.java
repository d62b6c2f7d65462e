package unnamed;

import java.lang.reflect.Type;

/**
 * Invoker whose create hands back the Type given at construction; every branch of the switch
 * returns that same field, whatever value kind holds.
 */
public final class TypeProvider implements Invoker {
    public final int kind;
    public final Type type;

    public TypeProvider(int kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return this.type;
            case 1:
                return this.type;
            case 2:
                return this.type;
            default:
                return this.type;
        }
    }
}
