package unnamed;

import java.util.List;

/**
 * Builds one of three values from a class descriptor, chosen by kind. Kind 0 yields a simple type
 * made from the descriptor's type constructor and member scope, kind 1 a ScopeWrapper around the
 * member scope, and any other kind a DescriptorWrapper around the descriptor. The parameter order
 * is descriptor then kind.
 */
public final class TypeSubstitutionProvider implements Invoker {
    public final int kind;
    public final ClassDescriptorBase type;

    public TypeSubstitutionProvider(ClassDescriptorBase descriptor, int kind) {
        this.kind = kind;
        this.type = descriptor;
    }

    @Override
    public final Object create() {
        ClassDescriptorBase descriptor = this.type;
        switch (this.kind) {
            case 0:
                // The member scope is read before the error check, so it is fetched even for error
                // descriptors.
                MemberScope memberScope = descriptor.getMemberScope();
                RefinerFunction refiner = new RefinerFunction(1, this);
                ErrorTypeHolder errorType = TypeApproximator.ERROR_TYPE;
                SimpleType simpleType;
                // A descriptor that ErrorUtils marks as an error becomes an
                // UNABLE_TO_SUBSTITUTE_TYPE error type, with the descriptor's string form as its
                // only argument.
                if (ErrorUtils.isError(descriptor)) {
                    String[] args = {descriptor.toString()};
                    simpleType = ErrorUtils.createErrorType(ErrorTypeKind.UNABLE_TO_SUBSTITUTE_TYPE, args);
                } else {
                    TypeConstructor typeConstructor = descriptor.getTypeConstructor();
                    // A null type constructor or member scope is reported through
                    // TypeApproximator.reportNull, then throw null raises NullPointerException.
                    if (typeConstructor == null) {
                        TypeApproximator.reportNull(12);
                        throw null;
                    }
                    if (memberScope == null) {
                        TypeApproximator.reportNull(13);
                        throw null;
                    }
                    // Each type parameter gets its default projection, so the class is applied to
                    // its own parameters, with empty attributes, the false flag and the refiner
                    // built above.
                    List projections = TypeApproximator.getDefaultTypeProjections(typeConstructor.getParameters());
                    TypeAttributes.Companion.getClass();
                    simpleType = CoreUtils.createSimpleTypeWithRefiner(TypeAttributes.EMPTY, typeConstructor, projections, false, memberScope, refiner);
                }
                return simpleType;
            case 1:
                return new ScopeWrapper(descriptor.getMemberScope());
            default:
                return new DescriptorWrapper(descriptor);
        }
    }
}
