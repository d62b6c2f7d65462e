/*
 * Static helpers that inspect and rebuild types of a type model made of KType, TypeConstructor and
 * descriptor objects. Two unrelated utilities sit alongside them: one sets window system-UI flags
 * and one maps a task class to a resolved class. containsTypeConstructor and
 * collectReachableClassifiers walk a type recursively through its arguments. They pair each
 * argument by position with its class's declared type parameter, so parameters in an optional
 * exclusion set can be skipped, and hasUpperBoundWithConstructor builds on the first to inspect a
 * parameter's bounds. The other type helpers produce new types: projections with adjusted
 * variance, arguments replaced by the constructor's own parameters, or merged annotations. Many
 * calls to getClass() only force a NullPointerException on null.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class KotlinTypeUtils {
    public static final int DEFAULT_VALUE = 0;

    /**
     * True when kType's constructor equals typeConstructor, or when any argument, searched depth
     * first, contains it. Star projections are not searched, and neither are arguments whose
     * matching declared parameter is in set; set may be null. Example: searching List<Map<K, T>>
     * for T misses at List and at Map, then at K, and finds T as Map's second argument.
     */
    public static final boolean containsTypeConstructor(KType kType, TypeConstructor typeConstructor, Set set) {
        if (!CoreUtils.equalsNullable(kType.getConstructor(), typeConstructor)) {
            ClassifierDescriptor classifier = kType.getConstructor().getDeclarationDescriptor();
            ClassDescriptor classDescriptor;
            if (classifier instanceof ClassDescriptor) {
                classDescriptor = (ClassDescriptor) classifier;
            } else {
                classDescriptor = null;
            }
            List list;
            if (classDescriptor != null) {
                list = classDescriptor.getDeclaredTypeParameters();
            } else {
                list = null;
            }
            IndexedIterable indexedArguments = CollectionHelpers.withIndex(kType.getArguments());
            // An empty argument collection gives false at once; otherwise the loop stops at the
            // first argument that contains the constructor, and running out of arguments returns
            // false.
            if (!((Object) indexedArguments instanceof Collection) || !((Collection) (Object) indexedArguments).isEmpty()) {
                Iterator iterator = indexedArguments.iterator();
                boolean found;
                do {
                    IndexedIterator indexedIterator = (IndexedIterator) iterator;
                    if (!indexedIterator.delegate.hasNext()) {
                        return false;
                    }
                    IndexedItem item = (IndexedItem) indexedIterator.next();
                    int index = item.index;
                    TypeProjection typeProjection = (TypeProjection) item.value;
                    TypeParameterDescriptor typeParameterDescriptor;
                    if (list != null) {
                        // elementAtOrNull gives null when the class declares fewer parameters than
                        // the type has arguments, or when the classifier is not a ClassDescriptor;
                        // such arguments are always searched.
                        typeParameterDescriptor = (TypeParameterDescriptor) CollectionHelpers.elementAtOrNull(index, list);
                    } else {
                        typeParameterDescriptor = null;
                    }
                    if (typeParameterDescriptor != null && set != null && set.contains(typeParameterDescriptor) || typeProjection.isStarProjection()) {
                        found = false;
                    } else {
                        KType argumentType = typeProjection.getType();
                        argumentType.getClass();
                        found = containsTypeConstructor(argumentType, typeConstructor, set);
                    }
                } while (!found);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The projection becomes INVARIANT when the requested variance equals the parameter's declared
     * variance; otherwise, including when the parameter is null, the requested variance is kept.
     */
    public static final TypeProjectionImpl makeTypeProjection(KType kType, Variance variance, TypeParameterDescriptor typeParameterDescriptor) {
        kType.getClass();
        return new TypeProjectionImpl(kType, (typeParameterDescriptor != null ? typeParameterDescriptor.getVariance() : null) == variance ? Variance.INVARIANT : variance);
    }

    /**
     * Gathers type-parameter classifiers reachable from kType into collection. A type parameter
     * other than simpleType's constructor is added and not descended into, while simpleType's own
     * parameter is replaced by its upper bounds. Class types are descended through their
     * arguments. The walk skips excluded parameters, star projections, arguments whose classifier
     * is already collected, and arguments whose constructor is simpleType's. The LinkedHashSet
     * keeps first-found order and holds each classifier once.
     */
    public static final void collectReachableClassifiers(KType kType, SimpleType simpleType, LinkedHashSet collection, Set set) {
        TypeParameterDescriptor typeParameterDescriptor;
        ClassifierDescriptor classifier = kType.getConstructor().getDeclarationDescriptor();
        if (classifier instanceof TypeParameterDescriptor) {
            if (!CoreUtils.equalsNullable(kType.getConstructor(), simpleType.getConstructor())) {
                collection.add(classifier);
                return;
            }
            for (KType kType2 : (List<KType>) ((TypeParameterDescriptor) classifier).getUpperBounds()) {
                kType2.getClass();
                collectReachableClassifiers(kType2, simpleType, collection, set);
            }
            return;
        }
        ClassifierDescriptor classifier2 = kType.getConstructor().getDeclarationDescriptor();
        List list = null;
        ClassDescriptor classDescriptor = classifier2 instanceof ClassDescriptor ? (ClassDescriptor) classifier2 : null;
        if (classDescriptor != null) {
            list = classDescriptor.getDeclaredTypeParameters();
        }
        int i = 0;
        for (Object obj : kType.getArguments()) {
            int i2 = i + 1;
            TypeProjection typeProjection = (TypeProjection) obj;
            if (list == null) {
                typeParameterDescriptor = null;
            } else {
                typeParameterDescriptor = (TypeParameterDescriptor) CollectionHelpers.elementAtOrNull(i, list);
            }
            if ((typeParameterDescriptor == null || set == null || !set.contains(typeParameterDescriptor)) && !typeProjection.isStarProjection() && !CollectionHelpers.containsElement(collection, typeProjection.getType().getConstructor().getDeclarationDescriptor()) && !CoreUtils.equalsNullable(typeProjection.getType().getConstructor(), simpleType.getConstructor())) {
                KType argumentType = typeProjection.getType();
                argumentType.getClass();
                collectReachableClassifiers(argumentType, simpleType, collection, set);
            }
            i = i2;
        }
    }

    public static final MemberScope getMemberScope(KType kType) {
        kType.getClass();
        MemberScope memberScope = kType.getConstructor().getMemberScope();
        memberScope.getClass();
        return memberScope;
    }

    /**
     * Returns the first upper bound whose classifier has a kind other than INTERFACE or
     * ANNOTATION_CLASS; bounds whose classifier has no kind are passed over. If none qualifies,
     * the first upper bound is returned. Example: bounds [an interface, a class] give the class;
     * [two interfaces] give the first interface.
     */
    public static final KType getClassBound(TypeParameterDescriptor typeParameterDescriptor) {
        Object obj;
        KType kType;
        Collection upperBounds = typeParameterDescriptor.getUpperBounds();
        upperBounds.getClass();
        upperBounds.isEmpty();
        Iterator it = typeParameterDescriptor.getUpperBounds().iterator();
        // the first bound that is a class, neither an interface nor an annotation class
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                ClassifierDescriptor classifier = ((KType) obj).getConstructor().getDeclarationDescriptor();
                ClassifierWithKind classifierWithKind = null;
                if (classifier instanceof ClassifierWithKind) {
                    classifierWithKind = (ClassifierWithKind) classifier;
                }
                if (classifierWithKind != null && classifierWithKind.getKind() != ClassKind.INTERFACE && classifierWithKind.getKind() != ClassKind.ANNOTATION_CLASS) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        KType kType2 = (KType) obj;
        if (kType2 == null) {
            List upperBounds2 = typeParameterDescriptor.getUpperBounds();
            upperBounds2.getClass();
            Object firstBound = CollectionHelpers.firstElement(upperBounds2);
            firstBound.getClass();
            kType = (KType) firstBound;
        } else {
            kType = kType2;
        }
        return kType;
    }

    /**
     * True when some upper bound refers back to the parameter itself, found by searching it for
     * the parameter's own default-type constructor. When typeConstructor is non-null, that bound's
     * constructor must also equal typeConstructor. No bounds gives false. Example: T with bound
     * Comparable<T> matches with a null typeConstructor, and also with Comparable's constructor.
     */
    public static final boolean hasUpperBoundWithConstructor(TypeParameterDescriptor typeParameterDescriptor, TypeConstructor typeConstructor, Set set) {
        typeParameterDescriptor.getClass();
        List upperBounds = typeParameterDescriptor.getUpperBounds();
        upperBounds.getClass();
        if (!upperBounds.isEmpty()) {
            Iterator<KType> it = upperBounds.iterator();
            while (it.hasNext()) {
                KType bound = it.next();
                bound.getClass();
                if (containsTypeConstructor(bound, typeParameterDescriptor.getDefaultType().getConstructor(), set) && (typeConstructor == null || CoreUtils.equalsNullable(bound.getConstructor(), typeConstructor))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Equality is decided by the shared KotlinTypeChecker.DEFAULT instance.
     */
    public static final boolean areEqualTypes(KType kType, KType kType2) {
        kType.getClass();
        kType2.getClass();
        return KotlinTypeChecker.DEFAULT.equalTypes(kType, kType2);
    }

    public static final UnwrappedType approximate(KType kType) {
        kType.getClass();
        UnwrappedType result = TypeApproximator.withNullability(kType, true);
        result.getClass();
        return result;
    }

    public static final KType mergeAnnotations(KType kType, Annotations annotations) {
        // When neither side has annotations, the same instance is returned without unwrapping;
        // otherwise the unwrapped type gets attributes rebuilt from its current ones and the given
        // annotations.
        if (kType.getAnnotations().isEmpty() && annotations.isEmpty()) {
            return kType;
        }
        return kType.unwrap().replaceAttributes(NullabilityUtils.replaceAnnotations(kType.getAttributes(), annotations));
    }

    // Replaces the arguments of each bound with projections of its constructor's own parameters.
    public static final UnwrappedType withFlexibleBounds(KType kType) {
        UnwrappedType resultType;
        kType.getClass();
        UnwrappedType unwrappedType = kType.unwrap();
        // For a flexible type, the lower and upper bounds are rewritten independently and
        // recombined with CoreUtils.mergeTypes. A bound without parameters, or whose constructor
        // has no declaration descriptor, is kept as it is.
        if (unwrappedType instanceof FlexibleType) {
            SimpleType simpleType3 = ((FlexibleType) unwrappedType).lowerBound;
            if (!simpleType3.getConstructor().getParameters().isEmpty() && simpleType3.getConstructor().getDeclarationDescriptor() != null) {
                Iterable parameters = simpleType3.getConstructor().getParameters();
                parameters.getClass();
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(parameters, 10));
                for (TypeParameterDescriptor typeParameterDescriptor : (Iterable<TypeParameterDescriptor>) parameters) {
                    arrayList.add(new TypeProjectionImpl(typeParameterDescriptor));
                }
                simpleType3 = TypeHelpers.replaceArguments(simpleType3, arrayList, null, 2);
            }
            SimpleType simpleType4 = ((FlexibleType) unwrappedType).upperBound;
            if (!simpleType4.getConstructor().getParameters().isEmpty() && simpleType4.getConstructor().getDeclarationDescriptor() != null) {
                Iterable parameters2 = simpleType4.getConstructor().getParameters();
                parameters2.getClass();
                ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(parameters2, 10));
                for (TypeParameterDescriptor typeParameterDescriptor2 : (Iterable<TypeParameterDescriptor>) parameters2) {
                    arrayList2.add(new TypeProjectionImpl(typeParameterDescriptor2));
                }
                simpleType4 = TypeHelpers.replaceArguments(simpleType4, arrayList2, null, 2);
            }
            resultType = CoreUtils.mergeTypes(simpleType3, simpleType4);
        } else {
            // Only flexible and simple unwrapped types are handled; any other kind is reported
            // through Diagnostics.noWhenBranchMatched and yields null.
            if (!(unwrappedType instanceof SimpleType)) {
                Diagnostics.noWhenBranchMatched();
                return null;
            }
            SimpleType simpleType6 = (SimpleType) unwrappedType;
            resultType = simpleType6;
            if (!simpleType6.getConstructor().getParameters().isEmpty() && simpleType6.getConstructor().getDeclarationDescriptor() != null) {
                Iterable parameters3 = simpleType6.getConstructor().getParameters();
                parameters3.getClass();
                ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(parameters3, 10));
                for (TypeParameterDescriptor typeParameterDescriptor3 : (Iterable<TypeParameterDescriptor>) parameters3) {
                    arrayList3.add(new TypeProjectionImpl(typeParameterDescriptor3));
                }
                resultType = TypeHelpers.replaceArguments(simpleType6, arrayList3, null, 2);
            }
        }
        // The rewritten type takes the abbreviation of the original unwrapped type, not of the
        // rebuilt one.
        return AbbreviationUtils.copyAbbreviation(resultType, unwrappedType);
    }

    /**
     * The API 35 check must come before the API 30 check, since both hold on newer releases; each
     * delegates to WindowInsetsHelper. On older releases the decor view's flags are read, modified
     * and written back so unrelated flags survive. enabled clears LAYOUT_STABLE,
     * LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN; disabled sets them.
     */
    public static void setLightStatusBars(Window window, boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsHelper.applyOnApi35(window, enabled);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.applyOnApi30(window, enabled);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(enabled
                    ? systemUiVisibility & ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    : systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * The task is looked up in JavaToKotlinClassMap.KNOWN_CLASSES first and resolved through
     * JavaClassResolver only when the map yields null, whether the key is absent or mapped to
     * null.
     */
    public static final ResolvedClass mapToKotlinClass(CallbackTask callbackTask) {
        callbackTask.getClass();
        ResolvedClass resolvedClass = (ResolvedClass) JavaToKotlinClassMap.KNOWN_CLASSES.get(callbackTask);
        if (resolvedClass == null) {
            resolvedClass = JavaClassResolver.resolve(callbackTask);
        }
        return resolvedClass;
    }
}
