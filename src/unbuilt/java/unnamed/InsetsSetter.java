package unnamed;

public class InsetsSetter extends InsetsBuilderBase {
    public InsetsSetter() {
    }

    @Override
    public void apply(int i, InsetValues insetValues) {
        InsetsApi.setInsets(this.platformBuilder, InsetsTypes.toPlatformType(i), insetValues.toPlatformInsets());
    }

    public InsetsSetter(InsetsCompat insetsCompat) {
        super(insetsCompat);
    }
}
