/*
 * Immutable value bundling a type usage, a flexibility, raw and annotation-parameter flags, a set
 * of visited type parameters and an optional default type. The mask constructor and copy take bit
 * masks that choose, field by field, between a passed value and a fallback. equals and hashCode
 * cover every field except visitedTypeParameters.
 */
package unnamed;

import java.util.Set;

public final class JavaTypeAttributes {

    public final TypeUsage howThisTypeIsUsed;

    public final TypeFlexibility flexibility;

    public final boolean isRaw;

    public final boolean isForAnnotationParameter;
    public final Set visitedTypeParameters;
    public final SimpleType defaultType;

    public JavaTypeAttributes(TypeUsage typeUsage, boolean isRaw, boolean isForAnnotationParameter, Set visitedTypeParameters, int mask) {
        // Mask bit 4 forces isRaw to false, bit 8 forces isForAnnotationParameter to false, and
        // bit 16 drops the visited set to null. Flexibility is always INFLEXIBLE and the default
        // type is always null. A mask of 12, for example, clears both flags whatever was passed.
        this(typeUsage, TypeFlexibility.INFLEXIBLE, (mask & 4) != 0 ? false : isRaw, (mask & 8) != 0 ? false : isForAnnotationParameter, (mask & 16) != 0 ? null : visitedTypeParameters, null);
    }

    // Values whose bit is set in the mask are taken from the original.
    public static JavaTypeAttributes copy(JavaTypeAttributes javaTypeAttributes, TypeFlexibility typeFlexibility, boolean isRaw, Set visitedTypeParameters, SimpleType simpleType, int mask) {
        if ((mask & 2) != 0) {
            typeFlexibility = javaTypeAttributes.flexibility;
        }
        if ((mask & 4) != 0) {
            isRaw = javaTypeAttributes.isRaw;
        }
        if ((mask & 16) != 0) {
            visitedTypeParameters = javaTypeAttributes.visitedTypeParameters;
        }
        if ((mask & 32) != 0) {
            simpleType = javaTypeAttributes.defaultType;
        }
        // Usage and isForAnnotationParameter always come from the original. Bits 2, 4, 16 and 32
        // pick flexibility, isRaw, the visited set and the default type, and bits 1 and 8 have no
        // effect here.
        return new JavaTypeAttributes(javaTypeAttributes.howThisTypeIsUsed, typeFlexibility, isRaw, javaTypeAttributes.isForAnnotationParameter, visitedTypeParameters, simpleType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof JavaTypeAttributes) {
            JavaTypeAttributes javaTypeAttributes = (JavaTypeAttributes) obj;
            // visitedTypeParameters is not compared, so attributes that differ only in the visited
            // set are equal; hashCode leaves it out to match.
            return CoreUtils.areEqual(javaTypeAttributes.defaultType, this.defaultType) && javaTypeAttributes.howThisTypeIsUsed == this.howThisTypeIsUsed && javaTypeAttributes.flexibility == this.flexibility && javaTypeAttributes.isRaw == this.isRaw && javaTypeAttributes.isForAnnotationParameter == this.isForAnnotationParameter;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        KotlinType kotlinType = this.defaultType;
        int hashCode = kotlinType != null ? kotlinType.hashCode() : 0;
        // Each step adds the next field to the running hash times 32 (h * 31 + h). With a null
        // default type, the running hash starts from 0.
        int usageHash = this.howThisTypeIsUsed.hashCode() + (hashCode * 31) + hashCode;
        int flexibilityHash = this.flexibility.hashCode() + (usageHash * 31) + usageHash;
        int rawHash = (flexibilityHash * 31) + (this.isRaw ? 1 : 0) + flexibilityHash;
        return (rawHash * 31) + (this.isForAnnotationParameter ? 1 : 0) + rawHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JavaTypeAttributes(howThisTypeIsUsed=");
        sb.append(this.howThisTypeIsUsed);
        sb.append(", flexibility=");
        sb.append(this.flexibility);
        sb.append(", isRaw=");
        sb.append(this.isRaw);
        sb.append(", isForAnnotationParameter=");
        sb.append(this.isForAnnotationParameter);
        sb.append(", visitedTypeParameters=");
        sb.append(this.visitedTypeParameters);
        sb.append(", defaultType=");
        sb.append(this.defaultType);
        sb.append(')');
        return sb.toString();
    }

    public JavaTypeAttributes(TypeUsage typeUsage, TypeFlexibility typeFlexibility, boolean isRaw, boolean isForAnnotationParameter, Set visitedTypeParameters, SimpleType simpleType) {
        this.howThisTypeIsUsed = typeUsage;
        this.flexibility = typeFlexibility;
        this.isRaw = isRaw;
        this.isForAnnotationParameter = isForAnnotationParameter;
        this.visitedTypeParameters = visitedTypeParameters;
        this.defaultType = simpleType;
    }
}
