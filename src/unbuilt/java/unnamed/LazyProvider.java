/*
 * Produces lazily loaded constant values for a declared property, in four modes selected by kind.
 * Kinds 0 and 1 build a new LazyProvider of kind 2 or 3 and wrap it in a LazyValue bound to the
 * storage host, so the actual load runs through that value. Kinds 2 and 3 do the loading: they
 * resolve the container from the scope's components, then ask the member loader for either the
 * constant or the default value of the proto, typed by the property's return type.
 */
package unnamed;

public final class LazyProvider implements Invoker {
    public final int kind;
    public final DeserializationScope scope;
    public final MemberProto proto;
    public final DeclaredProperty property;

    public LazyProvider(final DeserializationScope scope, final MemberProto proto, final DeclaredProperty property, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.proto = proto;
        this.property = property;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> {
                final StorageHost storage = ((CoreComponents) this.scope.components.core).storage;
                final LazyProvider next = new LazyProvider(this.scope, this.proto, this.property, 2);
                // getClass() serves only as a null check on the storage host before it goes into
                // LazyValue.
                storage.getClass();
                yield new LazyValue(storage, next);
            }
            case 1 -> {
                final StorageHost storage2 = ((CoreComponents) this.scope.components.core).storage;
                final LazyProvider next2 = new LazyProvider(this.scope, this.proto, this.property, 3);
                storage2.getClass();
                yield new LazyValue(storage2, next2);
            }
            case 2 -> {
                final ComponentSet components = this.scope.components;
                final OwnerContainer container = this.scope.containerFor((ContainerSource) components.container);
                final MemberLoader loader = ((CoreComponents) components.core).loader;
                final ValueType type = this.property.returnType();
                yield (ConstValue) loader.loadConstant(container, this.proto, type);
            }
            // Any kind other than 0, 1 and 2 ends up here and loads the default value.
            default -> {
                final ComponentSet components2 = this.scope.components;
                final OwnerContainer container2 = this.scope.containerFor((ContainerSource) components2.container);
                final MemberLoader loader2 = ((CoreComponents) components2.core).loader;
                final ValueType type2 = this.property.returnType();
                yield (ConstValue) loader2.loadDefaultValue(container2, this.proto, type2);
            }
        };
    }
}
