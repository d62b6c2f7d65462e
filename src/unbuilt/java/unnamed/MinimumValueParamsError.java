package unnamed;

public final class MinimumValueParamsError extends DescriptorCheck {
    public final int minimumCount;

    public MinimumValueParamsError(int i) {
        // For 1 this reads "must have at least 1 value parameter"; values above 1 add an "s".
        super(StringBuilders.surround(i, "must have at least ", " value parameter").append(i > 1 ? "s" : "").toString(), 1);
        this.minimumCount = i;
    }

    @Override
    public final boolean isApplicable(CheckedFunction function) {
        // Counts only value parameters, so a receiver does not count toward the minimum.
        return function.getValueParameters().size() >= this.minimumCount;
    }
}
