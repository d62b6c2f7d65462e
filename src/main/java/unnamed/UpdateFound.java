/*
 * Update state that carries a signature string and is compared, hashed and printed by that string
 * alone.
 */
package unnamed;

public final class UpdateFound extends UpdateState {

    public final String signature;

    public UpdateFound(String signature) {
        this.signature = signature;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateFound)) {
            return false;
        }
        // The signature is dereferenced without a null check, so an instance built with null
        // throws NullPointerException here and in hashCode.
        return this.signature.equals(((UpdateFound) obj).signature);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.signature.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "UpdateFound(signature=" + this.signature + ")";
    }
}
