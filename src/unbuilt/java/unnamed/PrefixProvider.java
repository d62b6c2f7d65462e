/*
 * Supplies the package prefix, with its trailing dot, that the given name starts with. Kind 0
 * checks the primary package, and every other kind checks the secondary one.
 */
package unnamed;

public final class PrefixProvider implements Invoker {
    public final String prefix;
    public final int kind;

    public PrefixProvider(String prefix, int kind) {
        this.kind = kind;
        this.prefix = prefix;
    }

    // returns the matching package prefix with its trailing dot, or "" if none matches
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Adding '.' means a name matches only at a package boundary. For package a.b,
                // "a.b.C" returns "a.b." but "a.bc" returns "".
                String candidate = PackageNames.primaryPackage.name.value + '.';
                if (StringUtils.startsWith(this.prefix, candidate, false)) {
                    return candidate;
                }
                break;
            default:
                candidate = PackageNames.secondaryPackage.name.value + '.';
                if (StringUtils.startsWith(this.prefix, candidate, false)) {
                    return candidate;
                }
        }
        return "";
    }
}
