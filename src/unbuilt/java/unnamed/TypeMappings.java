/*
 * Builds MAPPINGS once, at class load: a class id in the built-ins package for each primitive
 * kind, plus three extra ids. Each id becomes a Mapping of its relative name and package string.
 * The LinkedHashSet keeps that order and drops any mapping equal to an earlier one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class TypeMappings {
    public static final LinkedHashSet MAPPINGS;

    static {
        Iterable kinds = PrimitiveKind.VALUES;
        ArrayList classIds = new ArrayList<>(IterableUtils.collectionSizeOrDefault(kinds, 10));
        for (PrimitiveKind kind : (Iterable<PrimitiveKind>) kinds) {
            classIds.add(PackageName.BUILT_INS.classId(kind.typeName));
        }
        ArrayList allIds = CollectionUtils.plus(CollectionUtils.plus(CollectionUtils.plus(classIds,
                KnownNames.FIRST_EXTRA.toClassId()), KnownNames.SECOND_EXTRA.toClassId()), KnownNames.THIRD_EXTRA.toClassId());
        LinkedHashSet set = new LinkedHashSet<>();
        for (ClassRef ref : (ArrayList<ClassRef>) allIds) {
            set.add(new Mapping(ref.relativeName(), ref.packageName.asString()));
        }
        MAPPINGS = set;
    }
}
