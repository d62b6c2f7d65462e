/*
 * Viewport hint for the initial load that carries its base class's two item counts and two page
 * offsets and prints them in a readable multi-line form.
 */
package unnamed;

public final class InitialViewportHint extends ViewportHintBase {
    @Override
    public final String toString() {
        // Every line after the first starts with spaces and a pipe so trimMargin can strip
        // everything up to the pipe, leaving one field per line inside ViewportHint.Initial(...).
        final StringBuilder sb = new StringBuilder("ViewportHint.Initial(\n            |    presentedItemsBefore=");
        sb.append(this.presentedItemsBefore);
        sb.append(",\n            |    presentedItemsAfter=");
        sb.append(this.presentedItemsAfter);
        sb.append(",\n            |    originalPageOffsetFirst=");
        sb.append(this.originalPageOffsetFirst);
        sb.append(",\n            |    originalPageOffsetLast=");
        sb.append(this.originalPageOffsetLast);
        sb.append(",\n            |)");
        return TextMargins.trimMargin(sb.toString());
    }

    public InitialViewportHint(final int presentedItemsBefore, final int presentedItemsAfter, final int originalPageOffsetFirst, final int originalPageOffsetLast) {
        super(presentedItemsBefore, presentedItemsAfter, originalPageOffsetFirst, originalPageOffsetLast);
    }
}
