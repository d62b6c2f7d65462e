/*
 * Describes a function-type interface of a given kind and arity, building its type parameter list
 * once in the constructor and answering every other descriptor query from fields or fixed values.
 * The constructor stores the storage provider, containing declaration, kind and arity. It then
 * creates a receiver parameter and a member scope that both point back at this instance, and
 * finally builds the P1..Pn, R list. The getters return those stored objects. The remaining
 * overrides report an abstract public interface with no constructors, companion, annotations,
 * source or static members, and with every is* flag false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Describes the synthetic interface for a function type with a given arity. It has no
 * constructors, no annotations, and no source.
 */
public final class PlaceholderClassDescriptor extends BaseClassDeclaration
{
    /**
     * Class id of Function in the kotlin package. It is assigned, like the KFunction id below, in
     * the static initializer.
     */
    public static final ClassIdentifier FUNCTION_CLASS_ID;
    public static final ClassIdentifier K_FUNCTION_CLASS_ID;
    /**
     * Count of in-variance parameters. The declared list holds arity + 1 entries because R is
     * appended last.
     */
    public final int arity;
    /**
     * Returned by getContainingDeclaration. This is the constructor argument, not the package
     * fragment handed to the superclass.
     */
    public final PackagePart containingPackage;
    public final List declaredTypeParameters;
    public final ClassReceiverParameter classReceiver;
    public final FunctionFamily kind;
    /**
     * Built with this descriptor as owner. getMemberScope returns this same instance whatever
     * refiner is passed.
     */
    public final FunctionMemberScope memberScope;
    public final StorageProvider storageManager;
    
    static {
        K_FUNCTION_CLASS_ID = new ClassIdentifier(BuiltinPackages.KOTLIN_REFLECT_PACKAGE, DeclarationName.identifier("KFunction"));
        FUNCTION_CLASS_ID = new ClassIdentifier(BuiltinPackages.KOTLIN_PACKAGE, DeclarationName.identifier("Function"));
    }
    
    public PlaceholderClassDescriptor(final StorageProvider lockBasedStorageManager, final ContainingDeclaration containingDeclaration, final FunctionFamily kind, final int arity) {
        // The package fragment passed to the superclass depends on both the kind and the arity.
        super(lockBasedStorageManager, kind.getPackageFragment(arity));
        // Dereferencing the argument makes a null containing declaration fail with
        // NullPointerException before any field is stored.
        containingDeclaration.getClass();
        this.storageManager = lockBasedStorageManager;
        this.containingPackage = containingDeclaration;
        this.kind = kind;
        this.arity = arity;
        this.classReceiver = new ClassReceiverParameter(this);
        this.memberScope = new FunctionMemberScope(this.storageManager, this, 0);
        final ArrayList list = new ArrayList();
        // Creates one in-variance parameter per argument, named P1 to Pn, followed by one
        // out-variance parameter named R. For example, arity 2 gives P1, P2, R with indexes 0, 1,
        // 2.
        final StepProgression until = new ClosedIntRange(1, arity, 1);
        final Iterator iterator = until.iterator();
        while (((IntIteratorBase)iterator).hasNext) {
            final int nextInt = ((PrimitiveIntIterator)iterator).nextInt();
            final StringBuilder sb = new StringBuilder();
            sb.append('P');
            sb.append(nextInt);
            final DeclarationName identifier = DeclarationName.identifier(sb.toString());
            // Taking the index from the current list size keeps each index equal to its list
            // position, so P1 gets 0 and Pn gets arity - 1.
            final int index = list.size();
            list.add(TypeParameterFactory.create(this, VarianceKind.IN_VARIANCE, identifier, index, this.storageManager));
        }
        final DeclarationName resultName = DeclarationName.identifier("R");
        // The R parameter always takes the last index, which equals the arity.
        final int resultIndex = list.size();
        list.add(TypeParameterFactory.create(this, VarianceKind.OUT_VARIANCE, resultName, resultIndex, this.storageManager));
        // getDeclaredTypeParameters returns this list object itself on each call, in the index
        // order built above.
        this.declaredTypeParameters = ReadOnlyLists.unmodifiable(list);
        final FunctionFamily currentKind = this.kind;
        FunctionClassKinds.Companion.getClass();
        currentKind.getClass();
        // The result of the final equality check is discarded, so the constructor does the same
        // thing for every kind.
        if (currentKind.equals(FunctionKind.FUNCTION) || currentKind.equals(KFunctionKind.FUNCTION) || currentKind.equals(SuspendFunctionKind.FUNCTION)) {
            return;
        }
        currentKind.equals(KSuspendFunctionKind.FUNCTION);
    }
    
    @Override
    public final CompanionObjectDescriptor getCompanionObjectDescriptor() {
        return null;
    }
    
    @Override
    public final ValueClassInfo getValueClassRepresentation() {
        return null;
    }
    
    @Override
    public final Collection getConstructors() {
        return EmptyValues.INSTANCE;
    }
    
    @Override
    public final DeclarationNode getContainingDeclaration() {
        return this.containingPackage;
    }
    
    @Override
    public final List getDeclaredTypeParameters() {
        return this.declaredTypeParameters;
    }
    
    @Override
    public final AnnotationSet getAnnotations() {
        return NoAnnotations.INSTANCE;
    }
    
    @Override
    public final ClassCategory getKind() {
        return ClassCategory.INTERFACE;
    }
    
    @Override
    public final DeclarationScope getMemberScope(final TypeRefiner kotlinTypeRefiner) {
        return this.memberScope;
    }
    
    @Override
    public final ModalityKind getModality() {
        return ModalityKind.ABSTRACT;
    }
    
    @Override
    public final SourceInfo getSource() {
        return SourceInfo.NO_SOURCE;
    }
    
    @Override
    public final DeclarationScope getStaticScope() {
        // The static scope is always empty, unlike getMemberScope, which returns the scope built
        // in the constructor.
        return MemberScopeEmpty.INSTANCE;
    }
    
    @Override
    public final ReceiverParameter getThisAsReceiverParameter() {
        return this.classReceiver;
    }
    
    @Override
    public final VisibilityLevel getVisibility() {
        return VisibilityLevels.PUBLIC;
    }
    
    @Override
    public final String toString() {
        // Prints only the name from getName, so descriptors with equal names print the same.
        return this.getName().asString();
    }
    
    /**
     * This method and every is* override below return false, so the interface is never treated as
     * actual, expect, data, external, inline, inner, companion, fun or value.
     */
    @Override
    public final boolean isActual() {
        return false;
    }
    
    @Override
    public final boolean isData() {
        return false;
    }
    
    @Override
    public final boolean isExpect() {
        return false;
    }
    
    @Override
    public final boolean isExternal() {
        return false;
    }
    
    @Override
    public final boolean isInline() {
        return false;
    }
    
    @Override
    public final boolean isInner() {
        return false;
    }
    
    @Override
    public final boolean isCompanionObject() {
        return false;
    }
    
    @Override
    public final boolean isFun() {
        return false;
    }
    
    @Override
    public final boolean isValue() {
        return false;
    }
}
