/*
 * Holder with final fields that groups a ResourceHandle, a ResourceInfo and a ResourceLoader so
 * the three travel as one value.
 */
package unnamed;

public final class ResourceSet {
    public final ResourceHandle first;
    public final ResourceInfo second;
    public final ResourceLoader third;

    public ResourceSet(ResourceHandle first, ResourceInfo second, ResourceLoader third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
