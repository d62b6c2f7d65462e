/*
 * Descriptor check that passes when a function has at least minimumCount value parameters. Its
 * message appends an s only when the count exceeds one.
 */
package unnamed;

public final class MinimumValueParamsError extends DescriptorCheck {
    public final int minimumCount;

    public MinimumValueParamsError(int minimumCount) {
        super(StringBuilders.surround(minimumCount, "must have at least ", " value parameter").append(minimumCount > 1 ? "s" : "").toString(), 1);
        this.minimumCount = minimumCount;
    }

    @Override
    public final boolean isApplicable(CheckedFunction function) {
        return function.getValueParameters().size() >= this.minimumCount;
    }
}
