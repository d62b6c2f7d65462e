/*
 * Value key made of a link, an optional password and an optional remote number, with equality and
 * hashing over all three fields so that equal inputs give equal keys in a hash-based cache.
 */
package unnamed;

public final class LinkCacheKey {
    public final String link;
    public final String password;
    public final Integer remote;

    public LinkCacheKey(String link, String password, Integer remote) {
        this.link = link;
        this.password = password;
        this.remote = remote;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LinkCacheKey)) {
            return false;
        } else {
            LinkCacheKey key = (LinkCacheKey) other;
            // Objects.equals treats two nulls as equal, so two keys that both lack a password or a
            // remote still match.
            if (!java.util.Objects.equals(this.link, key.link)) {
                return false;
            } else if (!java.util.Objects.equals(this.password, key.password)) {
                return false;
            } else {
                return java.util.Objects.equals(this.remote, key.remote);
            }
        }
    }

    @Override
    public final int hashCode() {
        // link is hashed without a null check, so a key that gets hashed needs a non-null link,
        // while a null password or remote simply contributes 0.
        int linkHash = this.link.hashCode();
        String password = this.password;
        int passwordHash = password == null ? 0 : password.hashCode();
        Integer remote = this.remote;
        int remoteHash = remote == null ? 0 : remote.hashCode();
        // With a null password and a null remote, the result is linkHash * 31 * 31, that is
        // linkHash * 961.
        return (linkHash * 31 + passwordHash) * 31 + remoteHash;
    }

    @Override
    public final String toString() {
        return "UnrestrictedLinkCacheKey(link=" + this.link + ", password=" + this.password + ", remote=" + this.remote + ")";
    }
}
